/*
 * Tests the member tab of MainActivity against a local backend started for each test. A test that
 * needs a logged-in member seeds RaffineInfoManager before launch. memberTab selects the third
 * bottom tab and returns the MemberFragment's view, and tests poll that view's texts and
 * visibilities. startedBy clicks a view and pops the next activity MainActivity started. setUp
 * clears NautilusAnalytics.sentEvents so each test sees only the events it caused.
 */
package custom.feature.member

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import custom.feature.background.SelectBackgroundActivity
import custom.feature.card.ValuableCardActivity
import custom.feature.login.RaffineLoginActivity
import custom.feature.web.CustomInAppBrowserActivity
import custom.util.RaffineInfoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class MemberFragmentTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        NautilusAnalytics.sentEvents.clear()
    }

    @After
    fun tearDown() = backend.stop()

    private fun selectTab(main: MainActivity, tab: Int) {
        main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = tab
        AppHost.idle()
    }

    private fun memberTab(main: MainActivity): View {
        selectTab(main, MainActivity.nav_graph.dest.tab3)
        val host = main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        // The cast throws if the third tab does not host a MemberFragment.
        return (host.childFragmentManager.primaryNavigationFragment as MemberFragment).requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.visibility(id: Int) = findViewById<View>(id).visibility

    private fun View.startedBy(main: MainActivity, id: Int): Intent {
        findViewById<View>(id).performClick()
        AppHost.idle()
        // Pops the start, so each call returns the next intent in the order the clicks caused
        // them.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun loggedInTabLogsInAgainAndShowsCardStatusAndValuableCardsWhileBright() {
        RaffineInfoManager.setLoginId("10254831")
        RaffineInfoManager.setLoginPassword("raffine01")
        RaffineInfoManager.setCardCode("2100102548313")
        // A stale token together with a stored id and password makes the tab log in again on open.
        RaffineInfoManager.setAccessToken("expired-token")
        val main = AppHost.launch().get()
        // Sets the system brightness so the tab's brightness override can be seen against it.
        Settings.System.putInt(main.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 100)
        val view = memberTab(main)
        // Progress shows as soon as the tab opens and hides once the rank text arrives.
        assertEquals(View.VISIBLE, view.visibility(R.id.custom_progress))
        AppHost.waitUntil { view.text(R.id.status_rank).isNotEmpty() }

        assertEquals(View.GONE, view.visibility(R.id.custom_progress))
        assertTrue(NautilusAnalytics.sentEvents.any { it is CustomAnalyticsEvent.ShowMembershipCertificateScreen })
        // The re-login replaced the stale token.
        assertNotEquals("expired-token", RaffineInfoManager.getAccessToken())
        assertEquals("2100102548313", view.text(R.id.card_number_text_view))
        assertNotNull(view.findViewById<ImageView>(R.id.barcode_image_view).drawable)
        // The tab raises window brightness to 0.95 while the membership card is shown; leaving the
        // tab resets it.
        assertEquals(0.95f, main.window.attributes.screenBrightness)
        assertEquals(listOf("ゴールド", "ゴールド", "プラチナまであと18,000円", "1,250", "2027/3/31", "120", "佐藤　美咲"),
            listOf(R.id.status_rank, R.id.status_rank_candidates, R.id.remaining_up_to_next_rank, R.id.point_value,
                R.id.expiration_date, R.id.expiration_date_point, R.id.my_page_name).map { view.text(it) })
        val pager = view.findViewById<ViewPager2>(R.id.viewpager_valuable_card)
        // The pager and its tab indicator must agree on the number of cards, here two.
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(2, view.findViewById<TabLayout>(R.id.valuable_card_tab).tabCount)
        assertTrue(AppHost.visibleTexts(pager).containsAll(
            listOf("バリューカード 3万円", "23,400", "有効期限：2028.12.31", "グランラフィネ\n銀座店", "2028年12月31日", "2901030005127")))

        AppHost.pullToRefresh(view.findViewById(R.id.swipe_refresh))
        AppHost.waitUntil { !view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing }
        // A refresh reloads the cards without adding duplicates.
        assertEquals(2, pager.adapter!!.itemCount)

        assertEquals(ValuableCardActivity::class.java.name, view.startedBy(main, R.id.btn_vc).component!!.className)
        assertEquals(CustomInAppBrowserActivity::class.java.name, view.startedBy(main, R.id.my_page).component!!.className)
        selectTab(main, MainActivity.nav_graph.dest.tab1)
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, main.window.attributes.screenBrightness)
    }

    @Test
    fun loggedOutTabOffersTheLoginAndShowsTheMemberAfterIt() {
        val main = AppHost.launch().get()
        val view = memberTab(main)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE),
            listOf(R.id.members_login, R.id.flame, R.id.valuable_card_view, R.id.custom_progress).map { view.visibility(it) })

        AppHost.logIn(main, "10592640", "raffine05")
        // Delivers an OK result as if from the login screen, which makes the tab load the member
        // it now finds stored.
        shadowOf(main).receiveResult(Intent(main, RaffineLoginActivity::class.java), Activity.RESULT_OK, null)
        AppHost.waitUntil { view.text(R.id.status_rank).isNotEmpty() }
        // This member has no cards, so the card section stays hidden.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.members_login, R.id.flame, R.id.valuable_card_view).map { view.visibility(it) })
        assertEquals("2100105926408", view.text(R.id.card_number_text_view))
    }

    @Test
    fun aFailedReLoginLogsTheMemberOut() {
        RaffineInfoManager.setLoginId("10254831")
        RaffineInfoManager.setLoginPassword("changed-elsewhere")
        RaffineInfoManager.setCardCode("2100102548313")
        RaffineInfoManager.setAccessToken("expired-token")
        val main = AppHost.launch().get()
        val view = memberTab(main)
        AppHost.waitUntil { view.visibility(R.id.custom_progress) == View.GONE }
        // When the stored password no longer works, the tab clears the token and card code and
        // falls back to the login button.
        assertEquals(listOf("", ""), listOf(RaffineInfoManager.getAccessToken(), RaffineInfoManager.getCardCode()))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.members_login, R.id.flame).map { view.visibility(it) })
    }

    @Test
    fun backgroundChoiceIsConfirmedSavedCheckedAndShownOnTheTab() {
        val controller = AppHost.launch()
        val view = memberTab(controller.get())
        // Re-reads the background drawable on each call, so later checks see the current resource
        // id.
        val background = { shadowOf(view.findViewById<ImageView>(R.id.back_layout).drawable).createdFromResId }
        assertEquals(R.drawable.background_raffine, background())

        val select = Robolectric.buildActivity(SelectBackgroundActivity::class.java,
            view.startedBy(controller.get(), R.id.back_change)).setup().get()
        assertEquals(View.VISIBLE, select.findViewById<View>(R.id.raffine_check).visibility)
        select.findViewById<View>(R.id.plus_select).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        assertEquals(listOf(View.GONE, View.VISIBLE),
            listOf(R.id.raffine_check, R.id.plus_check).map { select.findViewById<View>(it).visibility })

        select.finish()
        // The tab shows the saved background only after MainActivity is paused and resumed.
        controller.pause().resume()
        assertEquals(R.drawable.background_plus, background())
    }
}
