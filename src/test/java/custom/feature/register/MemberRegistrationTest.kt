/*
 * Runs member registration, member update and mail registration end to end under Robolectric,
 * against a local backend that setUp starts and tearDown stops for every test. Robolectric only
 * records the activities an app starts, so each test builds the next screen itself from the
 * recorded intent. It then fills fields by view ID, taps buttons and waits with AppHost.waitUntil
 * until the screen finishes, its progress view hides or a new dialog appears. Results are read
 * back from RaffineInfoManager, NautilusAnalytics.sentEvents, dialog messages and the result codes
 * the shadows keep. Some tests point AppSettings.customEndPoint at another server partway through
 * a flow.
 */
package custom.feature.register

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import custom.feature.login.ExpiredFragment
import custom.feature.login.RaffineLoginActivity
import custom.feature.top.RaffineTopFragment
import custom.util.RaffineInfoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.FutureTask

@RunWith(AppTestRunner::class)
class MemberRegistrationTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        // The event list is shared by all tests, so it is emptied here so that the analytics
        // assertion sees only this test's events.
        NautilusAnalytics.sentEvents.clear()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * The cast fails if no dialog has been shown yet, or if the newest dialog is not an androidx
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The !! fails the test when the dialog has no platform message view.
     */
    private fun dialogMessage() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Tab screens live inside a NavHostFragment, so the visible screen is the primary fragment of
     * its child manager, or null if it has none.
     */
    private fun content(main: MainActivity): Fragment? =
        (main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Opens the login screen from the current tab's login button and, given an ID, logs in (or tries to). */
    private fun login(main: MainActivity, loginId: String = "", password: String = ""): RaffineLoginActivity {
        // The members_login button is looked up in the current tab's view, so that tab must show
        // it.
        content(main)!!.requireView().findViewById<View>(R.id.members_login).performClick()
        // The intent is only peeked, so it stays in the started-activity queue.
        val login = Robolectric.buildActivity(RaffineLoginActivity::class.java, shadowOf(main).peekNextStartedActivityForResult().intent)
            .setup().get()
        // With an empty loginId the screen is only opened, which the first test needs so it can
        // tap new-member registration there.
        if (loginId.isNotEmpty()) {
            fill(login, R.id.login_id to loginId, R.id.login_password to password)
            login.findViewById<View>(R.id.login).performClick()
            // Either outcome ends the wait: a login that succeeds finishes the screen, and one
            // that stays on the screen, such as the expired case, hides the progress view.
            AppHost.waitUntil { login.isFinishing || progress(login) == View.GONE }
        }
        return login
    }

    /** Opens the latest screen of [type] that [from] started. */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        // Started intents are taken in order, and the ones before the match are used up.
        // generateSequence ends at the first null, so first throws NoSuchElementException if no
        // screen of that class was started.
        val intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Pairs are applied in order, so a later pair for the same ID overwrites an earlier one, as
     * the mismatched repeated-mail case relies on.
     */
    private fun fill(screen: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> screen.findViewById<TextView>(id).text = text }

    private fun progress(screen: Activity) = screen.findViewById<View>(R.id.custom_progress).visibility

    /** Taps Register and waits until the screen finishes or shows a message. */
    private fun register(screen: Activity, afterTap: () -> Unit = {}) {
        // The dialog on screen before the tap is remembered so that the wait can tell a new dialog
        // from it by identity; without this, an old dialog would end the wait at once.
        val shown = ShadowDialog.getLatestDialog()
        screen.findViewById<View>(R.id.register).performClick()
        // afterTap runs after the click but before the wait, so a test can move the endpoint while
        // the request is already under way.
        afterTap()
        AppHost.waitUntil { screen.isFinishing || ShadowDialog.getLatestDialog() !== shown }
    }

    /**
     * Fills every field with valid data, puts the same address in both mail fields and uses
     * matching passwords, so any refusal comes from the address under test.
     */
    private fun fillMemberForm(screen: RegisterMemberActivity, email: String) = fill(
        screen, R.id.last_name to "山田", R.id.first_name to "花子", R.id.last_name_kana to "ヤマダ",
        R.id.first_name_kana to "ハナコ", R.id.tel to "0312345678", R.id.edtEmail to email, R.id.edtReEmail to email,
        R.id.password to "hanako01", R.id.re_password to "hanako01"
    )

    /**
     * Covers the path from the login screen: a confirmation dialog, the registration form, then a
     * return to login with RESULT_OK.
     */
    @Test
    fun newMemberRegistersFromTheLoginScreenAndGetsThePrizeCoupon() {
        val main = AppHost.launch().get()
        val login = login(main)
        login.findViewById<View>(R.id.new_member_registration).performClick()
        assertEquals(login.getString(R.string.register_confirm), dialogMessage())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        // Consuming the for-result intent here also gives the request intent used later to hand
        // the result back to login.
        val started = shadowOf(login).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(RegisterMemberActivity::class.java, started.intent).setup().get()

        screen.findViewById<View>(R.id.register_sex).performClick()
        // clickOnItem(2) picks the third entry of the sex list, which the next line expects to
        // show as 女性.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals("女性", screen.findViewById<TextView>(R.id.register_sex).text.toString())
        fillMemberForm(screen, "hanako.yamada@example.jp")
        screen.findViewById<View>(R.id.register).performClick()
        // Checked straight after the click and before any wait, so it shows that the progress view
        // is up while the request is still pending.
        assertEquals(View.VISIBLE, progress(screen))
        AppHost.waitUntil { screen.isFinishing }

        val cardCode = RaffineInfoManager.getCardCode()
        assertTrue(cardCode.startsWith("2100"))
        // The login ID is the card code's characters 4 to 11. For example, the card code
        // 2100104811262 of the update test gives substring(4, 12) = 10481126.
        assertEquals(cardCode.substring(4, 12), RaffineInfoManager.getLoginId())
        assertEquals("hanako01", RaffineInfoManager.getLoginPassword())
        assertTrue(RaffineInfoManager.getAccessToken().isNotEmpty())
        assertTrue(RaffineInfoManager.hasRegisteredManageCode() && RaffineInfoManager.hasRegisteredManageCodeForPush())
        assertFalse(RaffineInfoManager.hasTimingCouponRegistered())
        var coupons: List<Coupon>? = null
        // The coupon list arrives through a callback. Only onSuccess sets coupons, so only a
        // successful answer ends the wait.
        NautilusCoupon.getPrivateCouponList(null, null, null, null, null, null, null, object : NautilusCoupon.CouponListResponseListener {
            override fun onSuccess(result: List<Coupon>) { coupons = result }
            override fun onFailure(exception: Exception) = throw exception
            override fun onApiProcessFailure(error: CouponApiError) = throw AssertionError(error)
        })
        AppHost.waitUntil { coupons != null }
        assertTrue(coupons!!.any { it.couponId == 531 })

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(CompleteRegisterMailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Robolectric does not deliver activity results, so the registration screen's result code
        // is passed to login by hand with the original request intent. Login then has to finish
        // with RESULT_OK as well.
        shadowOf(login).receiveResult(started.intent, shadowOf(screen).resultCode, null)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun progressStaysUpUntilTheRegistrationAnswersAndRegistrationEndsWithoutAPushUser() {
        val main = AppHost.launch().get()
        // The registration screen is built without an intent, straight after launching
        // MainActivity.
        val screen = Robolectric.buildActivity(RegisterMemberActivity::class.java).setup().get()
        fillMemberForm(screen, "hanako.yamada@example.jp")
        // The card code comes from the backend, the registration goes to a server that never answers.
        ServerSocket(0).use { silent ->
            val sent = FutureTask { silent.accept() }.also { Thread(it).start() }
            screen.findViewById<View>(R.id.register).performClick()
            // The endpoint moves only after the click, so the requests sent before it still reach
            // the backend.
            AppSettings.customEndPoint = "http://127.0.0.1:${silent.localPort}/"
            AppHost.waitUntil { sent.isDone }
            assertEquals(View.VISIBLE, progress(screen))
            // Closing the accepted connection ends the pending request, and only then must the
            // progress view hide.
            sent.get().close()
        }
        AppHost.waitUntil { progress(screen) == View.GONE }

        // The manage code was set earlier, but the SDK has no current user for the push target.
        AppSettings.customEndPoint = backend.url()
        RaffineInfoManager.setHasRegisteredManageCode(true)
        // commit writes synchronously, so the pid is gone before the registration runs.
        main.getSharedPreferences("nautilus_identify", Context.MODE_PRIVATE).edit().remove("pid").commit()
        register(screen)
        assertTrue(screen.isFinishing)
        // Registration still finishes, but the push flag stays false when no push user exists.
        assertFalse(RaffineInfoManager.hasRegisteredManageCodeForPush())
    }

    @Test
    fun registrationFromTheExpiredScreenShowsEachRefusal() {
        val main = AppHost.launch().get()
        // This account does not finish the login; the login screen shows an ExpiredFragment under
        // the tag TAG, which holds its own new-member button.
        val login = login(main, "10367492", "raffine02")
        (login.supportFragmentManager.findFragmentByTag("TAG") as ExpiredFragment)
            .requireView().findViewById<View>(R.id.new_member_registration).performClick()
        val screen = open(login, RegisterMemberActivity::class.java)

        fillMemberForm(screen, "hanako.yamada@example.jp")
        // Overrides only the repeated address, so the two mail fields differ and the mismatch
        // message is expected.
        fill(screen, R.id.edtReEmail to "hanako@example.jp")
        register(screen)
        assertEquals(screen.getString(R.string.mail_input_difference_mes), dialogMessage())
        // The form is refilled each time so both mail fields match again, and each address gets
        // the refusal message paired with it.
        for ((email, message) in listOf(
            "misaki.sato@example.jp" to R.string.mail_registered_error_mes,
            "web-only@example.jp" to R.string.mail_used_other_membership_error_mes
        )) {
            fillMemberForm(screen, email)
            register(screen)
            assertEquals(screen.getString(message), dialogMessage())
        }
        // The new card code comes from one backend, the registration goes to another that never issued it.
        fillMemberForm(screen, "hanako.yamada@example.jp")
        // Port 0 lets the system choose a free port for a second, separate backend.
        val other = Backend.start(0)
        try {
            // The endpoint moves only after the tap, so the card code is fetched from the first
            // backend and the registration is sent to the second.
            register(screen) { AppSettings.customEndPoint = other.url() }
            assertEquals(screen.getString(R.string.member_register_error_mes), dialogMessage())
        } finally {
            // The second server is stopped even when the assertion fails.
            other.stop()
        }
        assertFalse(screen.isFinishing)
        // After all the refusals, no access token has been stored and the screen is still open.
        assertEquals("", RaffineInfoManager.getAccessToken())
    }

    @Test
    fun firstLoginUpdatesTheMemberThenRegistersTheMailAndGoesBackToTop() {
        val main = AppHost.launch().get()
        main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = MainActivity.nav_graph.dest.tab3
        AppHost.idle()
        val login = login(main, "10481126", "kari0311")
        // peek leaves the intent queued so that open can still find it. This first token is kept
        // to show that the update replaces it.
        val firstToken = shadowOf(login).peekNextStartedActivity().getStringExtra(RaffineLoginActivity.KEY_ACCESS_TOKEN)
        val update = open(login, UpdateMemberActivity::class.java)
        // The update screen shows the login ID in its card code field.
        assertEquals("10481126", update.findViewById<TextView>(R.id.card_code).text.toString())

        fill(update, R.id.edtMyPageName to "田中　由美", R.id.edtMyPageNameYomi to "たなかゆみ", R.id.tel to "09011112222",
            R.id.password to "yumi0311", R.id.re_password to "yumi0311")
        register(update)
        // The hiragana reading is refused here and the katakana reading below is accepted.
        assertEquals(update.getString(R.string.my_page_name_yomi_invalid_mes), dialogMessage())
        fill(update, R.id.edtMyPageNameYomi to "タナカユミ")
        register(update)
        assertTrue(update.isFinishing)
        assertNotEquals(firstToken, RaffineInfoManager.getAccessToken())
        assertEquals("10481126", RaffineInfoManager.getLoginId())
        assertEquals("yumi0311", RaffineInfoManager.getLoginPassword())
        assertEquals("2100104811262", RaffineInfoManager.getCardCode())
        // A successful update leaves mail registration pending, and the update screen starts the
        // mail screen next.
        assertTrue(RaffineInfoManager.hasShouldRegisterEmail())

        val mail = open(update, RegisterMailActivity::class.java)
        fill(mail, R.id.mail_address to "misaki.sato@example.jp", R.id.re_mail_address to "misaki.sato@example.jp")
        register(mail)
        assertEquals(mail.getString(R.string.mail_used_other_membership_error_mes), dialogMessage())
        // A refused address leaves the pending flag set.
        assertTrue(RaffineInfoManager.hasShouldRegisterEmail())
        fill(mail, R.id.mail_address to "yumi.tanaka@example.jp", R.id.re_mail_address to "yumi.tanaka@example.jp")
        register(mail)
        assertTrue(mail.isFinishing)
        assertFalse(RaffineInfoManager.hasShouldRegisterEmail())
        val event = NautilusAnalytics.sentEvents.filterIsInstance<CustomAnalyticsEvent.DoneAppMemberMailRegistration>().single()
        // Builds the expected registration date the same way, from today's date with the
        // yyyy年MM月dd日 pattern, and compares it with the single mail-registration event's property.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), event.eventProperties["アプリ会員登録日"])

        val complete = open(mail, CompleteRegisterMailActivity::class.java)
        complete.findViewById<View>(R.id.back_to_top).performClick()
        AppHost.idle()
        assertTrue(complete.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(complete).nextStartedActivity.component!!.className)
        // back_to_top starts MainActivity and finishes the completion screen, and main's visible
        // tab screen is then RaffineTopFragment.
        assertTrue(content(main) is RaffineTopFragment)
    }

    @Test
    fun pendingMailRegistrationOpensAtStartAndChecksTheAddresses() {
        // Set before launch so that MainActivity starts the mail screen on its own.
        RaffineInfoManager.setShouldRegisterEmail(true)
        val main = AppHost.launch().get()
        val mail = open(main, RegisterMailActivity::class.java)
        fill(mail, R.id.mail_address to "yumi@example", R.id.re_mail_address to "yumi@example")
        register(mail)
        // An address without a dotted domain fails the local check before anything is sent.
        assertEquals(mail.getString(R.string.mail_not_valid_mes), dialogMessage())
        // Without a valid token the backend refuses the address.
        fill(mail, R.id.mail_address to "yumi.tanaka@example.jp", R.id.re_mail_address to "yumi.tanaka@example.jp")
        register(mail)
        assertEquals(mail.getString(R.string.mail_register_error_mes), dialogMessage())
        // The refusal leaves the pending flag set, so the mail screen would open again at the next
        // start.
        assertTrue(RaffineInfoManager.hasShouldRegisterEmail())
    }
}
