/*
 * Tests ValuableCardActivity opened through the "vc" navigation route. Login details, token and
 * cached cards live in RaffineInfoManager; storeLogin leaves a token the backend rejects, so
 * online runs show the screen logging in again with the stored id and password before fetching and
 * caching the cards and filling the pager. With the backend stopped the screen falls back to the
 * cached cards. Error dialogs and the destroyed-screen case are observed through ShadowDialog.
 */
package custom.feature.card

import android.content.DialogInterface
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import backend.Backend
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.api.Card
import custom.util.RaffineInfoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class ValuableCardActivityTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /** A member whose stored token the backend no longer knows. */
    private fun storeLogin(loginId: String, password: String) {
        RaffineInfoManager.setLoginId(loginId)
        RaffineInfoManager.setLoginPassword(password)
        // A token the backend does not accept forces the screen down the re-login path.
        RaffineInfoManager.setAccessToken("expired-token")
    }

    /** Opens the "vc" route as the member tab, a banner or a push does. */
    private fun openVc(main: MainActivity): ValuableCardActivity {
        // navigate reports whether the route opened; without a token it refuses, as the third test
        // shows.
        assertTrue(NautilusNavigation.navigate("vc"))
        // The recorded intent is popped and built by hand, since Robolectric does not launch it.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ValuableCardActivity::class.java, intent).setup().visible().get()
    }

    private fun text(vc: ValuableCardActivity, id: Int) = vc.findViewById<TextView>(id).text.toString()

    /**
     * The !! throws if the latest dialog has no message view.
     */
    private fun dialogMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun onlineLogsInAgainShowsTheSelectedCardStoresTheCardsAndRefreshesWithoutDuplicates() {
        val main = AppHost.launch().get()
        storeLogin("10254831", "raffine01")
        // Fixes the system brightness before the screen opens, so the window brightness asserted
        // below comes from the screen itself.
        Settings.System.putInt(main.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 100)
        val vc = openVc(main)
        // The card code is filled only once the cards have arrived.
        AppHost.waitUntil { text(vc, R.id.card_code).isNotEmpty() }

        // A replaced token shows that the re-login happened.
        assertNotEquals("expired-token", RaffineInfoManager.getAccessToken())
        assertEquals("2901030005127", text(vc, R.id.card_code))
        assertEquals("バリューカード 3万円", text(vc, R.id.card_name))
        // The full-width space in the stored shop name becomes a line break, as the cached value
        // in the offline test shows.
        assertEquals("グランラフィネ\n銀座店", text(vc, R.id.shop))
        assertEquals("有効期限：2028/12/31", text(vc, R.id.expire))
        // The raw balance is shown with thousands separators.
        assertEquals("23,400", text(vc, R.id.balance))
        assertNotNull(vc.findViewById<ImageView>(R.id.barcode).drawable)
        // The fetched cards are cached in order for later offline use.
        assertEquals(listOf("2901030005127", "2901030005295"), RaffineInfoManager.getValuableCard().map { it.cardCode })

        val pager = vc.findViewById<ViewPager>(R.id.view_pager)
        // Turning the page refills the shared detail views from the second card.
        pager.currentItem = 1
        assertEquals("5,800", text(vc, R.id.balance))
        assertEquals("ラフィネ\n新宿西口店", text(vc, R.id.shop))
        assertEquals(0.95f, vc.window.attributes.screenBrightness)

        AppHost.pullToRefresh(vc.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh))
        AppHost.waitUntil { !vc.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing }
        // Still two pages after the refresh: the cards are replaced, not appended.
        assertEquals(2, pager.adapter!!.count)
        assertEquals("2901030005127", text(vc, R.id.card_code))
    }

    @Test
    fun offlineShowsTheStoredCardsWithoutExpiryAndBalance() {
        val main = AppHost.launch().get()
        // Any token lets the route open the screen.
        RaffineInfoManager.setAccessToken("token")
        RaffineInfoManager.setValuableCard(Gson().fromJson<List<Card>>(
            """[{"CardCode":"2901030005127","CardName":"バリューカード 3万円","Balance":"23400","Expire":"20281231","PurchaseStore":"グランラフィネ　銀座店"}]""",
            object : TypeToken<List<Card>>() {}.type))
        // With the backend stopped the fetch fails, so only the cached cards are left to show.
        backend.stop()
        val vc = openVc(main)
        AppHost.waitUntil { text(vc, R.id.card_code).isNotEmpty() }

        assertEquals("2901030005127", text(vc, R.id.card_code))
        assertEquals("グランラフィネ\n銀座店", text(vc, R.id.shop))
        // Offline, expiry and balance are shown as dashes instead of the cached values.
        assertEquals("有効期限：-", text(vc, R.id.expire))
        assertEquals("-", text(vc, R.id.balance))
    }

    @Test
    fun opensOnlyWithATokenClosesWhenNoCardsAndShowsAFailedReLogin() {
        val main = AppHost.launch().get()
        // No token is stored yet, so the route refuses.
        assertFalse(NautilusNavigation.navigate("vc"))
        storeLogin("10592640", "raffine05")
        // This member owns no cards; the screen shows the no-card dialog, and confirming it closes
        // the screen.
        val empty = openVc(main)
        AppHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.no_card_error_mes), dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        assertTrue(empty.isFinishing)

        // A wrong stored password makes the re-login fail, which surfaces as the system error
        // message.
        storeLogin("10254831", "wrong")
        openVc(main)
        AppHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.system_error_mes), dialogMessage())
    }

    @Test
    fun leavingBeforeTheCardsArriveShowsNothingOnTheClosedScreen() {
        val main = AppHost.launch().get()
        storeLogin("10592640", "raffine05")
        assertTrue(NautilusNavigation.navigate("vc"))
        // The screen is destroyed right after setup, before its fetch can complete.
        Robolectric.buildActivity(ValuableCardActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().pause().stop().destroy()
        // Whatever dialog is latest now, possibly null, is the baseline.
        val shown = ShadowDialog.getLatestDialog()
        // About a second of sleeping and idling gives the background fetch time to finish and post
        // its result.
        repeat(100) { Thread.sleep(10); AppHost.idle() }
        // The same latest dialog means the closed screen showed nothing new.
        assertSame(shown, ShadowDialog.getLatestDialog())
    }
}
