/*
 * Tests MainActivity's fourth tab: the login prompt, the upcoming and past booking lists, booking
 * details, cancellation, token renewal, and what happens when a screen is left while its work is
 * still pending. Before each test a backend is started and MainActivity is launched, and the
 * helpers look up the current fragment again each time because navigation replaces it. Lists are
 * checked as the ordered visible texts of their RecyclerView: each upcoming row gives date and
 * time, shop and persons, and each history row gives date and shop. Some tests change the stored
 * token or password in RaffineInfoManager, or call the backend directly, to set up the states the
 * app has to recover from.
 */
package custom.feature.reservation

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import custom.feature.login.RaffineLoginActivity
import custom.feature.web.CustomInAppBrowserActivity
import custom.util.RaffineInfoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.CountDownLatch

@RunWith(AppTestRunner::class)
class WebReservationFragmentTest {
    private lateinit var backend: Backend
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        NautilusAnalytics.sentEvents.clear()
        // Launched here, so each test starts with a fresh MainActivity on its first tab.
        main = AppHost.launch().get()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * The formatted date fromNow days after today in yyyy/MM/dd, the format the lists show; for
     * example, day(-6) is six days before today.
     */
    private fun day(fromNow: Long) = LocalDate.now().plusDays(fromNow).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun dialogMessage() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Taps the newest dialog's positive button and lets the queued work run.
     */
    private fun tapDialogOk() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
    }

    private fun tap(id: Int) {
        content().requireView().findViewById<View>(id).performClick()
        AppHost.idle()
    }

    /**
     * Collects the visible texts under the view, in order. Three upcoming rows give 9 texts and
     * three history rows give 6.
     */
    private fun texts(id: Int) = AppHost.visibleTexts(content().requireView().findViewById(id))

    private fun tabBar() = main.findViewById<BottomNavigationView>(R.id.home_navigation)

    private fun content(): Fragment {
        val f = main.supportFragmentManager.findFragmentById(R.id.home_main_content_view)!!
        // The container holds a NavHostFragment for tabs, but booking detail screens replace it
        // directly, so a fragment that is not a NavHostFragment is returned as it is.
        return if (f is NavHostFragment) f.childFragmentManager.primaryNavigationFragment!! else f
    }

    /** Taps tab 4 and waits until both lists have loaded. */
    private fun openReservationTab(): WebReservationFragment {
        // Changing the selected item triggers tab navigation just as a tap would.
        tabBar().selectedItemId = MainActivity.nav_graph.dest.tab4
        AppHost.idle()
        return listLoaded()
    }

    private fun listLoaded(): WebReservationFragment {
        val list = content() as WebReservationFragment
        AppHost.waitUntil {
            // The two lists load separately, each with its own progress view. The safe calls keep
            // the wait polling while the view does not exist yet.
            listOf(R.id.booking_progress, R.id.booking_history_progress)
                .all { list.view?.findViewById<View>(it)?.visibility == View.GONE }
        }
        return list
    }

    private fun logIn() = AppHost.logIn(main, "10254831", "raffine01")

    private fun tapRow(recycler: Int, position: Int) {
        content().requireView().findViewById<RecyclerView>(recycler)
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppHost.idle()
    }

    /**
     * Takes the next started intent from the queue, checks that it opens the in-app browser, and
     * returns its URL extra.
     */
    private fun startedWebUrl() = shadowOf(main).nextStartedActivity.let {
        assertEquals(CustomInAppBrowserActivity::class.java.name, it.component!!.className)
        it.getStringExtra("ARGS_WEB_URL")
    }

    /**
     * isShown is true only when the view and all its ancestors are visible.
     */
    private fun isShown(id: Int) = content().requireView().findViewById<View>(id).isShown

    @Test
    fun loggedOutMemberLogsInAndSeesBookingsHistoryAndTheirDetails() {
        tabBar().selectedItemId = MainActivity.nav_graph.dest.tab4
        AppHost.idle()
        // When logged out, opening the tab shows a login dialog. OK sends the user back to tab 1
        // and starts the login screen for a result.
        assertEquals(main.getString(R.string.reservation_dialog_message_need_login), dialogMessage())
        tapDialogOk()
        assertEquals(MainActivity.nav_graph.dest.tab1, tabBar().selectedItemId)
        assertEquals(RaffineLoginActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        logIn()
        openReservationTab()

        // HowMany 3: the soonest three upcoming bookings; the plus-one one counts two persons.
        assertEquals(listOf("${day(1)} 11:00", "REFLE　池袋サンシャイン店", "1名様",
            "${day(3)} 14:30", "グランラフィネ　銀座店", "1名様",
            "${day(10)} 19:00", "ラフィネ　新宿西口店", "2名様"), texts(R.id.reservation_booking_recycler))
        // The description text is shown in this state; after the plus-one cancel in the next test
        // it is hidden.
        assertTrue(isShown(R.id.booking_description_text))
        assertEquals(listOf(day(-6), "グランラフィネ　銀座店", day(-27), "プチラフィネ　渋谷マークシティ店",
            day(-58), "ラフィネ　新宿西口店"), texts(R.id.reservation_booking_history_recycler))
        assertFalse(isShown(R.id.booking_empty) || isShown(R.id.booking_history_empty))

        tap(R.id.reservation_top_button)
        assertEquals(AppSettings.customMyPageWebBookingUrl, startedWebUrl())
        tap(R.id.reservation_favorite_button)
        // The favourite button opens the shop:favorite path through an intent extra instead of a
        // browser URL.
        assertEquals("shop:favorite", shadowOf(main).nextStartedActivity.getStringExtra("nautilus_path"))

        // A booking that can't be cancelled in the app: brand icon, shop phone, courses.
        tapRow(R.id.reservation_booking_recycler, 0)
        val detail = content() as BookingDetailFragment
        // The detail replaces the whole container content instead of being a destination inside
        // the NavHostFragment.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) === detail)
        assertEquals(listOf("REFLE　池袋サンシャイン店", "${day(1)} 11:00", "コース", "リフレクソロジー40分",
            main.getString(R.string.booking_cancel_message), "03-5957-0310"), texts(R.id.nested_scroll))
        // createdFromResId tells which drawable resource the icon was set from.
        assertEquals(R.drawable.refle, shadowOf(detail.requireView().findViewById<ImageView>(R.id.shop_type_icon).drawable).createdFromResId)
        assertFalse(isShown(R.id.cancel_button))
        tap(R.id.my_page_button)
        assertEquals(AppSettings.customMyPageFromBookingUrl, startedWebUrl())

        main.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        // Back returns to the list, and the wait for both progress views is repeated before a row
        // is tapped.
        listLoaded()
        tapRow(R.id.reservation_booking_history_recycler, 1)
        assertTrue(content() is BookingHistoryDetailFragment)
        // History row 1 is the second past booking, 27 days ago; only its first four texts are
        // compared.
        assertEquals(listOf("プチラフィネ　渋谷マークシティ店", day(-27), "コース", "ヘッドケア20分"), texts(R.id.nested_scroll).take(4))

        main.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        tap(R.id.reservation_shop_button)
        // The shop button switches the tab bar to tab 2.
        assertEquals(MainActivity.nav_graph.dest.tab2, tabBar().selectedItemId)
    }

    @Test
    fun cancellingABookingWithAPlusOneAsksThenCancelsBoth() {
        logIn()
        openReservationTab()
        // Row 2 is the booking ten days ahead for 2 persons, so its detail shows the person count
        // and the plus-one courses.
        tapRow(R.id.reservation_booking_recycler, 2)
        assertTrue(isShown(R.id.booking_person_quantity_text) && isShown(R.id.recycler_course_plus_one))

        tap(R.id.cancel_button)
        assertEquals(main.getString(R.string.booking_plus_one_cancel_dialog_message), dialogMessage())
        tapDialogOk()
        AppHost.waitUntil { content() is WebReservationFragment }
        val list = listLoaded()
        assertTrue(NautilusAnalytics.sentEvents.any { it is CustomAnalyticsEvent.DoneReservationCancellation })
        // i % 3 == 1 keeps the shop names, texts 1, 4 and 7. After the cancel, the third row is a
        // booking that was not in the first three before.
        assertEquals(listOf("REFLE　池袋サンシャイン店", "グランラフィネ　銀座店", "ラフィネプリュス　横浜ランドマーク店"),
            texts(R.id.reservation_booking_recycler).filterIndexed { i, _ -> i % 3 == 1 })
        assertFalse(list.requireView().findViewById<View>(R.id.booking_description_text).isShown)
    }

    @Test
    fun anExpiredTokenIsRenewedOnceWithTheStoredLoginAndAFailedRenewalLogsOut() {
        logIn()
        // One renewal with the stored ID and password replaces the expired token, and both lists
        // still load in full.
        RaffineInfoManager.setAccessToken("expired")
        openReservationTab()
        assertEquals(9, texts(R.id.reservation_booking_recycler).size)
        assertEquals(6, texts(R.id.reservation_booking_history_recycler).size)
        assertNotEquals("expired", RaffineInfoManager.getAccessToken())

        // The password was changed elsewhere: the renewal fails.
        tabBar().selectedItemId = MainActivity.nav_graph.dest.tab1
        RaffineInfoManager.setAccessToken("expired")
        // A wrong stored password makes the renewal fail, which logs the member out: both empty
        // views are shown and the token and card code are cleared.
        RaffineInfoManager.setLoginPassword("old-password")
        openReservationTab()
        assertTrue(isShown(R.id.booking_empty) && isShown(R.id.booking_history_empty))
        assertEquals("", RaffineInfoManager.getAccessToken())
        assertEquals("", RaffineInfoManager.getCardCode())
    }

    @Test
    fun leavingTheTabBeforeItsListsLoadEndsNothingAndTheyLoadOnReturn() {
        logIn()
        // Every IO worker (at most 64 at once) is held, so the tab's fetch starts only once it is left.
        val hold = CountDownLatch(1)
        // Dispatchers.IO runs at most max(64, cores) threads, so this many coroutines blocked on
        // the latch take every worker, and any IO work the tab starts has to wait in the queue.
        val holders = List(maxOf(64, Runtime.getRuntime().availableProcessors())) {
            CoroutineScope(Dispatchers.IO).launch { hold.await() }
        }
        tabBar().selectedItemId = MainActivity.nav_graph.dest.tab4
        AppHost.idle()
        val left = content() as WebReservationFragment
        tabBar().selectedItemId = MainActivity.nav_graph.dest.tab1
        AppHost.idle()
        // A null context shows that the left fragment is detached before its fetch could run.
        assertNull(left.context)
        hold.countDown()
        // Releasing the latch frees the workers; joinAll waits only for the blockers, not for the
        // queued fetch.
        runBlocking { holders.joinAll() }

        openReservationTab()
        assertEquals(9, texts(R.id.reservation_booking_recycler).size)
        // The tab loads in full on return, so the fetch abandoned earlier left nothing broken.
        assertEquals(6, texts(R.id.reservation_booking_history_recycler).size)
    }

    /** The booking is cancelled from another device while its detail is open. */
    private fun cancelElsewhere(id: Int) {
        // Calls the backend directly with the current token, so the server cancels the booking
        // while the app's detail still shows it.
        val url = "${backend.url()}McApp/Booking/Cancel?Key=${AppSettings.customApiKey}&AccessToken=${RaffineInfoManager.getAccessToken()}&Id=$id"
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).apply { requestMethod = "POST" }.responseCode)
    }

    @Test
    fun aRefusedCancelShowsTheErrorAlsoAfterRenewingTheToken() {
        logIn()
        openReservationTab()
        tapRow(R.id.reservation_booking_recycler, 1)
        cancelElsewhere(100101)
        // Runs once with the current token and once with an expired one, so the refusal must
        // appear both without and after a renewal.
        for (token in listOf(RaffineInfoManager.getAccessToken(), "expired")) {
            RaffineInfoManager.setAccessToken(token)
            tap(R.id.cancel_button)
            assertEquals(main.getString(R.string.booking_single_cancel_dialog_message), dialogMessage())
            tapDialogOk()
            AppHost.waitUntil { dialogMessage() == main.getString(R.string.cancel_booking_error_mes) }
            // The token is the assertion message, which tells the failing round apart.
            assertFalse(token, isShown(R.id.custom_progress))
            assertTrue(content() is BookingDetailFragment)
            // Dismissing clears the error so that the next round starts without it.
            dialog().dismiss()
        }
    }

    @Test
    fun leavingTheDetailWhileItsCancelIsPendingStillCancelsAndEndsNothing() {
        logIn()
        openReservationTab()
        tapRow(R.id.reservation_booking_recycler, 1)
        tap(R.id.cancel_button)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click only queues the OK handling. runOneTask runs that one task, which sends the
        // cancel, while the answer stays unhandled.
        shadowOf(Looper.getMainLooper()).runOneTask() // the OK click, which sends the cancel
        // The server cancels and answers; the user leaves before the answer reaches the screen.
        val upcoming = "${backend.url()}McApp/Booking/?Key=${AppSettings.customApiKey}&AccessToken=${RaffineInfoManager.getAccessToken()}&HowMany=3"
        val deadline = System.currentTimeMillis() + 10_000
        // Polls the backend's upcoming list every 10 ms for up to 10 seconds until booking 100101
        // is gone, which proves the server has cancelled it.
        while ("100101" in URL(upcoming).readText()) {
            check(System.currentTimeMillis() < deadline) { "the cancel was not sent" }
            Thread.sleep(10)
        }
        // Back leaves the detail while its answer is still pending, and the list must load without
        // booking 100101.
        main.onBackPressedDispatcher.onBackPressed()
        listLoaded()
        assertEquals(listOf("REFLE　池袋サンシャイン店", "ラフィネ　新宿西口店", "ラフィネプリュス　横浜ランドマーク店"),
            texts(R.id.reservation_booking_recycler).filterIndexed { i, _ -> i % 3 == 1 })
    }

    @Test
    fun aFailedRenewalOnCancelOpensTheTopAndLeavesNoProgressOnTheDetail() {
        logIn()
        openReservationTab()
        tapRow(R.id.reservation_booking_recycler, 1)
        RaffineInfoManager.setAccessToken("expired")
        // An expired token plus a wrong stored password makes the renewal during the cancel fail.
        RaffineInfoManager.setLoginPassword("old-password")
        // Clears older intents so that the wait ends only on the intent started after the failed
        // renewal.
        shadowOf(main).clearNextStartedActivities()
        tap(R.id.cancel_button)
        tapDialogOk()
        AppHost.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("top", shadowOf(main).nextStartedActivity.getStringExtra("nautilus_path"))
        // Progress must not be left shown on the detail after the failure.
        assertFalse(isShown(R.id.custom_progress))
    }

    @Test
    fun cancellingWithAnExpiredTokenLogsInAgainAndKeepsTheCard() {
        logIn()
        val card = RaffineInfoManager.getCardCode()
        openReservationTab()
        tapRow(R.id.reservation_booking_recycler, 1)
        // Only the token is spoiled and the stored password still works, so the cancel renews the
        // token and succeeds.
        RaffineInfoManager.setAccessToken("expired")
        tap(R.id.cancel_button)
        tapDialogOk()
        AppHost.waitUntil { content() is WebReservationFragment }
        listLoaded()
        // Logging in again keeps the same card code and stores a non-empty token.
        assertEquals(card, RaffineInfoManager.getCardCode())
        assertNotEquals("", RaffineInfoManager.getAccessToken())
        assertEquals(listOf("REFLE　池袋サンシャイン店", "ラフィネ　新宿西口店", "ラフィネプリュス　横浜ランドマーク店"),
            texts(R.id.reservation_booking_recycler).filterIndexed { i, _ -> i % 3 == 1 })
    }
}
