/*
 * Tests the login screen against a local backend, opening it from the login button on
 * MainActivity's current tab or from the reservation dialog. Each test builds RaffineLoginActivity
 * from the intent that MainActivity started for a result, fills in the id and password, clicks
 * login, and waits until the screen finishes or hides its progress view. returnResult pops that
 * same for-result start and hands the login's result code back to MainActivity, so the tab that
 * asked can react. Stored login state is read through RaffineInfoManager, and errors through the
 * message of the latest AlertDialog. closedPortUrl gives an endpoint with no listener, so requests
 * fail as network errors.
 */
package custom.feature.login

import android.app.Activity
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
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import custom.feature.member.MemberFragment
import custom.feature.register.RegisterMemberActivity
import custom.feature.register.UpdateMemberActivity
import custom.feature.web.CustomInAppBrowserActivity
import custom.util.RaffineInfoManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket

@RunWith(AppTestRunner::class)
class RaffineLoginActivityTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Casts the most recent dialog, so it throws if the latest dialog is of another type or none
     * was shown.
     */
    private fun dialogMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * The visible tab's fragment is the NavHostFragment's primary navigation fragment, which is
     * null before any destination is shown.
     */
    private fun content(main: MainActivity): Fragment? =
        (main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Taps [button] of the current tab and opens the login screen it asks for. */
    private fun openLogin(main: MainActivity, button: Int): RaffineLoginActivity {
        content(main)!!.requireView().findViewById<View>(button).performClick()
        // Peeks rather than pops, so returnResult can later take the same for-result record and
        // reply to it.
        return Robolectric.buildActivity(RaffineLoginActivity::class.java, shadowOf(main).peekNextStartedActivityForResult().intent)
            .setup().get()
    }

    private fun submit(login: RaffineLoginActivity, loginId: String, password: String) {
        // Sets the text directly, without key events, then clicks login as a user would.
        login.findViewById<TextView>(R.id.login_id).text = loginId
        login.findViewById<TextView>(R.id.login_password).text = password
        login.findViewById<View>(R.id.login).performClick()
    }

    private fun progress(login: Activity) = login.findViewById<View>(R.id.custom_progress).visibility

    private fun returnResult(main: MainActivity, login: Activity) {
        val started = shadowOf(main).nextStartedActivityForResult
        // Passes the login activity's result code with no data intent, as Android would on finish,
        // then idles so the tab's reaction runs.
        shadowOf(main).receiveResult(started.intent, shadowOf(login).resultCode, null)
        AppHost.idle()
    }

    @Test
    fun staffLogsInFromTheTopTabAndTheTopReloadsAsMember() {
        val main = AppHost.launch().get()
        val login = openLogin(main, R.id.members_login)
        submit(login, "20093375", "raffine04")
        // The progress view appears as soon as the click happens, before the login request
        // returns.
        assertEquals(View.VISIBLE, progress(login))
        AppHost.waitUntil { login.isFinishing }

        assertEquals(View.GONE, progress(login))
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // A successful staff login stores the token, card code, id, password and staff code.
        assertTrue(RaffineInfoManager.getAccessToken().isNotEmpty())
        assertEquals("2100200933752", RaffineInfoManager.getCardCode())
        assertEquals("20093375", RaffineInfoManager.getLoginId())
        assertEquals("raffine04", RaffineInfoManager.getLoginPassword())
        assertEquals("ST04817", RaffineInfoManager.getStaffCode())
        // The staff code reaches the user attribute OPTION1 asynchronously, so the test polls
        // until it appears.
        AppHost.waitUntil { runBlocking { NautilusUserInfo.loadUserAttribute() }.options[NautilusUserOptionalAttributeKey.OPTION1] == "ST04817" }

        val top = content(main)!!.requireView()
        assertEquals(View.VISIBLE, top.findViewById<View>(R.id.register_member_view).visibility)
        returnResult(main, login)
        // The register view hides only once the result is delivered, so the top tab reacts to the
        // returned result rather than to the stored login.
        assertEquals(View.GONE, top.findViewById<View>(R.id.register_member_view).visibility)
    }

    @Test
    fun loginFromTheReservationDialogGoesToTheMemberTab() {
        val main = AppHost.launch().get()
        // Selecting this tab while logged out shows a dialog whose positive button starts the
        // login for a result.
        main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = MainActivity.nav_graph.dest.tab4
        AppHost.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        val login = Robolectric.buildActivity(RaffineLoginActivity::class.java, shadowOf(main).peekNextStartedActivityForResult().intent)
            .setup().get()
        submit(login, "10254831", "raffine01")
        AppHost.waitUntil { login.isFinishing }
        returnResult(main, login)
        // After an OK result, navigation moves to the member tab.
        assertTrue(content(main) is MemberFragment)
    }

    @Test
    fun loginFromTheMemberTabShowsTheCard() {
        val main = AppHost.launch().get()
        main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = MainActivity.nav_graph.dest.tab3
        AppHost.idle()
        val login = openLogin(main, R.id.members_login)
        submit(login, "10254831", "raffine01")
        AppHost.waitUntil { login.isFinishing }
        val member = content(main)!!.requireView()
        // The card stays hidden after login until MainActivity receives the result.
        assertEquals(View.GONE, member.findViewById<View>(R.id.flame).visibility)
        returnResult(main, login)
        assertEquals(View.VISIBLE, member.findViewById<View>(R.id.flame).visibility)
        assertEquals("2100102548313", member.findViewById<TextView>(R.id.card_number_text_view).text.toString())
    }

    @Test
    fun firstLoginOpensTheMemberUpdateInsteadOfStoringTheLogin() {
        val main = AppHost.launch().get()
        val login = openLogin(main, R.id.members_login)
        submit(login, "10481126", "kari0311")
        AppHost.waitUntil { login.isFinishing }
        // This account's login starts UpdateMemberActivity from the login screen itself, passing
        // card code, id and token as extras.
        val update = shadowOf(login).nextStartedActivity
        assertEquals(UpdateMemberActivity::class.java.name, update.component!!.className)
        assertEquals("2100104811262", update.getStringExtra(RaffineLoginActivity.KEY_CARD_CODE))
        assertEquals("10481126", update.getStringExtra(RaffineLoginActivity.KEY_LOGIN_ID))
        assertTrue(update.getStringExtra(RaffineLoginActivity.KEY_ACCESS_TOKEN)!!.isNotEmpty())
        // For this path the token and card code are not stored.
        assertEquals("", RaffineInfoManager.getAccessToken())
        assertEquals("", RaffineInfoManager.getCardCode())
    }

    @Test
    fun emptyFieldsShowTheirMessageAndSendNoRequest() {
        val main = AppHost.launch().get()
        val login = openLogin(main, R.id.members_login)
        // Points requests at a closed port, so any request that slipped out would end in a network
        // error dialog.
        AppSettings.customEndPoint = closedPortUrl()
        submit(login, "", "raffine01")
        assertEquals(login.getString(R.string.login_id_not_input_mes), dialogMessage())
        submit(login, "10254831", "")
        assertEquals(login.getString(R.string.password_not_input_mes), dialogMessage())
        // Gives a stray request time to fail; the dialog still showing the password message and
        // the hidden progress view show that no request was sent.
        Thread.sleep(500)
        AppHost.idle()
        assertEquals(login.getString(R.string.password_not_input_mes), dialogMessage())
        assertEquals(View.GONE, progress(login))
    }

    @Test
    fun wrongPasswordAndNetworkFailureShowTheirDialogs() {
        val main = AppHost.launch().get()
        val login = openLogin(main, R.id.members_login)
        submit(login, "10254831", "raffine99")
        // Both failures end by hiding progress, which is what the test waits on before reading the
        // dialog.
        AppHost.waitUntil { progress(login) == View.GONE }
        assertEquals(login.getString(R.string.login_or_password_error_mes), dialogMessage())

        AppSettings.customEndPoint = closedPortUrl()
        submit(login, "10254831", "raffine01")
        AppHost.waitUntil { progress(login) == View.GONE }
        assertEquals(login.getString(R.string.dlg_network_error), dialogMessage())
        // A network failure keeps the login screen open and stores no token.
        assertFalse(login.isFinishing)
        assertEquals("", RaffineInfoManager.getAccessToken())
    }

    @Test
    fun expiredPasswordOpensExpiredScreenWhoseButtonsRegisterOrCloseAndClear() {
        val main = AppHost.launch().get()
        val login = openLogin(main, R.id.members_login)
        submit(login, "10367492", "raffine02")
        AppHost.waitUntil { progress(login) == View.GONE }
        // An expired password shows ExpiredFragment under the tag "TAG" instead of finishing.
        val expired = login.supportFragmentManager.findFragmentByTag("TAG") as ExpiredFragment
        expired.requireView().findViewById<View>(R.id.new_member_registration).performClick()
        assertEquals(RegisterMemberActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // Close removes the fragment and clears only the password, keeping the id for another try.
        expired.requireView().findViewById<View>(R.id.close_button).performClick()
        AppHost.idle()
        assertNull(login.supportFragmentManager.findFragmentByTag("TAG"))
        assertEquals("", login.findViewById<TextView>(R.id.login_password).text.toString())
        assertEquals("10367492", login.findViewById<TextView>(R.id.login_id).text.toString())
    }

    @Test
    fun forgottenPasswordOpensTheReissuePage() {
        val main = AppHost.launch().get()
        val login = openLogin(main, R.id.members_login)
        login.findViewById<View>(R.id.way_of_forgotten_password).performClick()
        val page = shadowOf(login).nextStartedActivity
        assertEquals(CustomInAppBrowserActivity::class.java.name, page.component!!.className)
        // The reissue page opens in the in-app browser with the URL from the string resource.
        assertEquals(login.getString(R.string.password_reissue_url), page.getStringExtra("ARGS_WEB_URL"))
    }

    /**
     * ServerSocket(0) binds a free port and use closes it again, leaving a port with no listener.
     */
    private fun closedPortUrl() = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
}
