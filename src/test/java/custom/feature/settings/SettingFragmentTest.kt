/*
 * Tests the settings list: which rows it shows for each login state, what each row opens, and
 * logout with its confirmation. Rows are found by their single visible label after scrolling to
 * them, so a test taps by label instead of by position. Started intents are read from the
 * application's shadow and checked by class name, action, data or the text of their extras. The
 * logout tests seed RaffineInfoManager, and one of them uses a NautilusConfig override to put the
 * settings on MainActivity's first tab.
 */
package custom.feature.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.mikepenz.aboutlibraries.ui.LibsActivity
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.UserAttributeActivity
import com.seldedex.ma2.appnavigation.NautilusOnboardingActivity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import custom.feature.employee.EmployeeActivity
import custom.feature.settings.SettingListAdapter.SettingItem.*
import custom.feature.web.CustomInAppBrowserActivity
import custom.util.RaffineInfoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class SettingFragmentTest {

    private lateinit var backend: Backend

    /**
     * Labels in display order: the general rows always appear, and the account rows follow them
     * only after a login.
     */
    private val general = listOf("アプリのご紹介", "使い方", "よくあるご質問", "利用規約", "プライバシーポリシー", "お問い合わせ", "アンケート")
    private val account = listOf("カード情報をメールで送る", "ログアウト", "グループより退会する")

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Takes, and removes, the next intent recorded on the application's shadow, whichever screen
     * started it.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun screen(intent: Intent) = intent.component!!.className

    /**
     * Bundle.toString lists extras as key=value, which the tests search with contains.
     */
    private fun values(intent: Intent): String = intent.extras.toString()

    private fun openSettings(main: MainActivity): SettingActivity {
        main.findViewById<View>(R.id.other).performClick()
        AppHost.idle()
        // visible() attaches the window so that the RecyclerView lays out its rows.
        return Robolectric.buildActivity(SettingActivity::class.java, nextStarted()).setup().visible().get()
            .also { AppHost.idle() }
    }

    /** The row at [position], scrolled to as a user does. */
    private fun row(activity: Activity, position: Int): View {
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Scrolling first makes sure a view holder exists for rows below the fold; otherwise !!
        // fails.
        recycler.scrollToPosition(position)
        AppHost.idle()
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Visits every row. single() fails the test if a row shows anything other than exactly one
     * visible text.
     */
    private fun labels(activity: Activity): List<String> =
        (0 until activity.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
            .map { AppHost.visibleTexts(row(activity, it)).single() }

    private fun tap(activity: Activity, label: String) {
        // A missing label gives index -1, and looking up that row fails the test.
        row(activity, labels(activity).indexOf(label)).performClick()
        AppHost.idle()
    }

    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        AppHost.idle()
    }

    @Test
    fun otherButtonOpensTheSettingsWhoseRowsOpenTheirScreens() {
        val settings = openSettings(AppHost.launch().get())
        assertEquals(general, labels(settings))

        tap(settings, "アプリのご紹介")
        assertEquals(NautilusOnboardingActivity::class.java.name, screen(nextStarted()))
        tap(settings, "使い方")
        // The how-to row's intent carries the howto_bodywork address key in its extras.
        assertTrue(values(nextStarted()).contains("a_url=howto_bodywork"))
        tap(settings, "よくあるご質問")
        nextStarted().let { assertEquals(CustomInAppBrowserActivity::class.java.name, screen(it)); assertTrue(values(it).contains("a_url=faq_bodywork")) }
        tap(settings, "利用規約")
        assertEquals("http://127.0.0.1:8089/rule", nextStarted().dataString)
        tap(settings, "プライバシーポリシー")
        assertEquals("http://127.0.0.1:8089/privacy", nextStarted().dataString)
        tap(settings, "お問い合わせ")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Inquiry only shows a dialog, which is dismissed so that later taps reach the list.
        ShadowDialog.getLatestDialog().dismiss()
        tap(settings, "アンケート")
        assertEquals(UserAttributeActivity::class.java.name, screen(nextStarted()))

        settings.findViewById<View>(R.id.layout_open_source_license).performClick()
        AppHost.idle()
        val licences = Robolectric.buildActivity(LibsActivity::class.java, nextStarted()).setup().visible().get()
        AppHost.idle()
        // The licence screen is built from the recorded intent and shown, so its title and the
        // library name must appear in its views.
        assertTrue(AppHost.visibleTexts(licences.window.decorView).containsAll(listOf("オープンソースライセンス", "AboutLibraries")))
    }

    @Test
    fun staffRowsSendTheCardOpenWithdrawalAndStaffScreenAndLogOutAfterConfirming() {
        val main = AppHost.launch().get()
        AppHost.logIn(main, "20093375", "raffine04")
        val settings = openSettings(main)
        // A staff login adds the account rows and the employee row.
        assertEquals(general + account + "従業員メニュー", labels(settings))

        tap(settings, "カード情報をメールで送る")
        nextStarted().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            // The card row builds a SENDTO intent whose text carries the login ID.
            assertEquals("お客様番号：20093375", it.getStringExtra(Intent.EXTRA_TEXT))
        }
        tap(settings, "グループより退会する")
        assertTrue(values(nextStarted()).contains("ARGS_WEB_URL=${AppSettings.customWithdrawalUrl}"))
        tap(settings, "従業員メニュー")
        assertEquals(EmployeeActivity::class.java.name, screen(nextStarted()))

        tap(settings, "ログアウト")
        // Declining the confirmation keeps the screen open and the login stored.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(settings.isFinishing)
        assertEquals("20093375", RaffineInfoManager.getLoginId())
        tap(settings, "ログアウト")
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(settings.isFinishing)
        // Confirming clears every stored credential and the staff code, empties the valuable card
        // and finishes the settings screen.
        assertEquals(listOf("", "", "", "", ""), listOf(RaffineInfoManager.getAccessToken(), RaffineInfoManager.getCardCode(),
            RaffineInfoManager.getLoginId(), RaffineInfoManager.getLoginPassword(), RaffineInfoManager.getStaffCode()))
        assertTrue(RaffineInfoManager.getValuableCard().isEmpty())
    }

    /** With the settings as MainActivity's first tab, logging out there works the same. */
    @Test
    fun logoutFromTheSettingsTabOfMainActivity() {
        RaffineInfoManager.setAccessToken("token")
        RaffineInfoManager.setStaffCode("ST04817")
        RaffineInfoManager.setLoginId("20093375")
        // The override puts the settings list on tab 1, so MainActivity itself holds the recycler,
        // and logging out there must leave it running.
        NautilusConfig.overrides["app_tab_bar_item_1_screen"] = "settings"
        val main = AppHost.launch().get()
        assertEquals(general + account + "従業員メニュー", labels(main))
        tap(main, "ログアウト")
        answer(DialogInterface.BUTTON_POSITIVE)
        assertFalse(main.isFinishing)
        assertEquals(listOf("", "", ""), listOf(RaffineInfoManager.getAccessToken(), RaffineInfoManager.getLoginId(), RaffineInfoManager.getStaffCode()))
    }

    @Test
    fun accountRowsNeedALoginAndTheEmployeeRowAStaffCodeToo() {
        RaffineInfoManager.setStaffCode("ST04817")
        // makeItems takes the access token: an empty token gives only the seven general items,
        // even when a staff code is set.
        assertEquals(listOf(INTRODUCTION, HOW_TO, FAQ, RULE, PRIVACY_POLICY, INQUIRY, SURVEY), SettingListAdapter.SettingItem.makeItems(""))
        // drop(7) skips the general items. The employee row also needs a non-empty staff code.
        assertEquals(listOf(SEND_CARD_INFO, LOGOUT, WITHDRAWAL, EMPLOYEE), SettingListAdapter.SettingItem.makeItems("token").drop(7))
        RaffineInfoManager.setStaffCode("")
        assertEquals(listOf(SEND_CARD_INFO, LOGOUT, WITHDRAWAL), SettingListAdapter.SettingItem.makeItems("token").drop(7))
    }
}
