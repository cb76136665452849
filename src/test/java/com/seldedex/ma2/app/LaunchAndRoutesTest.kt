/*
 * Tests how each way into the app reaches a screen: NautilusNavigation routes,
 * MainActivity.navigate paths, push and scheme Intents through SplashActivity, and the SDK's
 * notification and in-app message hooks before and after initialization. Each test starts its own
 * backend and empties the static list of NautilusWebHelper JavaScript interfaces. Outcomes are
 * read from the selected bottom-navigation item, the navigation host's primary fragment, the
 * activities queued on the application shadow and the opened-push list in the nautilus_data
 * preferences.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.navigation.NautilusScreenActivity
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.view.browser.NautilusWebHelper
import custom.feature.member.MemberFragment
import custom.feature.reservation.WebReservationFragment
import custom.feature.settings.SettingActivity
import custom.feature.top.RaffineTopFragment
import custom.feature.web.CustomInAppBrowserActivity
import custom.util.BadgeUtil
import custom.util.RaffineInfoManager
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** Routes, and the launches and hand-offs that give NautilusNavigation a path. */
@RunWith(AppTestRunner::class)
class LaunchAndRoutesTest {

    private lateinit var backend: Backend
    /**
     * This is read on each use, since every test gets a new Application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MAApplication
    private val couponTab = MainActivity.nav_graph.dest.tab5

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        // The list is static and would otherwise keep interfaces added by an earlier test's
        // launch.
        NautilusWebHelper.javascriptInterfaces.clear()
    }

    @After
    fun tearDown() = backend.stop()

    private fun MainActivity.tab(): Int = findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId

    private fun MainActivity.tabScreen(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The next activity started by the app, skipping MainActivity being brought back to front. */
    private fun nextStarted(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className != MainActivity::class.java.name }

    /** Launches the app and forgets what its start opened (onboarding, permission requests). */
    private fun launch(): MainActivity = AppHost.launch().get().also {
        AppHost.idle()
        // Idling first lets the start queue all of its activities, so clearing removes every one
        // of them.
        shadowOf(app).clearNextStartedActivities()
    }

    /**
     * This is null until the app records an opened push, and then holds a JSON array text with one
     * object per open.
     */
    private fun openedPushes(): String? =
        app.getSharedPreferences("nautilus_data", Context.MODE_PRIVATE).getString("notification_opened_messages", null)

    @Test
    fun tabRoutesOpenAsTheirHandlersSay() {
        val main = launch()
        // navigate returns true when a route takes the name.
        assertTrue(NautilusNavigation.navigate("member"))
        AppHost.idle()
        assertTrue(main.tabScreen() is MemberFragment)
        // Logged out, the reservation tab asks to log in and stays where it was.
        NautilusNavigation.navigate("web_reservation")
        AppHost.idle()
        assertTrue(main.tabScreen() is MemberFragment)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.reservation_dialog_message_need_login),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.dismiss()
        // A stored access token is enough for the route to count the member as logged in.
        RaffineInfoManager.setAccessToken("token")
        NautilusNavigation.navigate("web_reservation")
        AppHost.idle()
        assertTrue(main.tabScreen() is WebReservationFragment)
        NautilusNavigation.navigate("top")
        AppHost.idle()
        assertTrue(main.tabScreen() is RaffineTopFragment)
        // No tab shows the settings: they open as their own screen.
        assertTrue(NautilusNavigation.navigate("settings"))
        // nextStarted skips MainActivity Intents, so the settings screen must be the first other
        // activity started.
        assertEquals(SettingActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun ma1PathsSelectTheTabOfTheirScreenAndPathsWithoutATabAreRefused() {
        val main = AppHost.launch().get()
        // Paths for MainActivity.navigate choose the tab of their screen. coupon: with nothing
        // after the colon still reaches the coupon tab, and shop reaches the second tab.
        assertTrue(main.navigate("coupon:"))
        AppHost.idle()
        assertEquals(couponTab, main.tab())
        assertTrue(main.navigate("shop"))
        AppHost.idle()
        assertEquals(MainActivity.nav_graph.dest.tab2, main.tab())
        // news and settings have no tab, so navigate refuses them, even though settings is a
        // NautilusNavigation route.
        assertFalse(main.navigate("news"))
        assertFalse(main.navigate("settings"))
    }

    @Test
    fun pushLaunchNavigatesToItsCommandAndRegistersTheOpen() {
        // provideIntent takes the command, message id, message type and title of a push and
        // addresses the Intent to SplashActivity.
        val intent = app.provideIntent("coupon:list", "12", "3", "Sale")
        assertEquals(SplashActivity::class.java.name, intent.component?.className)
        val main = AppHost.launch(intent).get()
        assertEquals(couponTab, main.tab())
        // The first recorded open carries the push's id and type, e.g. 12 and 3 from the Intent.
        val opened = JSONArray(openedPushes()).getJSONObject(0)
        assertEquals(12, opened.getInt("messageId"))
        assertEquals(3, opened.getInt("messageType"))
    }

    @Test
    fun aRecreatedScreenDoesNotRepeatItsPushLaunch() {
        val main = AppHost.launch(app.provideIntent("coupon:list", "12", "3", "Sale"))
        main.recreate()
        AppHost.idle()
        // One entry, not two, shows that the recreated activity did not handle the launch Intent
        // again.
        assertEquals(1, JSONArray(openedPushes()).length())
    }

    @Test
    fun contentListPushRecordsTheContentDateFirstAndAnOpenWithoutNumericIdsIsNotRegistered() {
        // The message type push is not a number, so this open has no numeric ids and is not
        // registered. The title may be null.
        AppHost.launch(app.provideIntent("content:list", "12", "push", null))
        assertTrue(BadgeUtil.getLastDateShowContent().toEpochMilli() > 0)
        val screen = nextStarted()!!
        assertEquals(NautilusScreenActivity::class.java.name, screen.component?.className)
        assertEquals("content:list", screen.getStringExtra("nautilus_path"))
        assertNull(openedPushes())
    }

    @Test
    fun linkWithTheAppsSchemeOpensItsHostAndPath() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("bodywork://coupon/list"))
        // The manifest sends the bodywork scheme to SplashActivity, so a link starts like any
        // other launch.
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        // The host and path, coupon and list, select the coupon tab just as the command
        // coupon:list does.
        val main = AppHost.launch(intent).get()
        assertEquals(couponTab, main.tab())
    }

    @Test
    fun beforeTheSdkIsReadyNotificationAndInAppMessageUrlsOpenOutsideTheApp() {
        // This override makes SDK initialization end unreachable, so isInitialized stays false.
        NautilusConfig.overrides["nautilus_initialize_result"] = "unreachable"
        val main = launch()
        assertFalse(app.isInitialized.get())
        val tap = NautilusNotificationUi.listItemOnClickListener!!
        // Before initialization a web URL leaves the app as a plain ACTION_VIEW Intent. Comparing
        // toUri(0) compares action, data and extras at once.
        assertTrue(tap.onClickNotification(RemoteMessageForView(7, "https://example.com/news")))
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news")).toUri(0), nextStarted()?.toUri(0))
        // notification:list is accepted but starts no activity at this stage.
        assertTrue(tap.onClickNotification(RemoteMessageForView(7, "notification:list")))
        assertNull(nextStarted())
        // Without a URL there is nothing to open, so the listener returns false.
        assertFalse(tap.onClickNotification(RemoteMessageForView(7, null)))
        assertTrue(tap.onClickNotification(RemoteMessageForView(7, "coupon")))
        AppHost.idle()
        assertEquals(couponTab, main.tab())
        val messages = NautilusMessaging.transactionListener!!
        // isAppHandlingTransactUrl is false before initialization, and transactUrl still opens the
        // URL outside the app.
        assertFalse(messages.isAppHandlingTransactUrl(URL("https://example.com/sale")))
        messages.transactUrl(URL("https://example.com/sale"))
        assertEquals(Intent.ACTION_VIEW, nextStarted()?.action)
    }

    @Test
    fun onceTheSdkIsReadyNotificationAndInAppMessageTransitionsGoThroughTheRoutes() {
        val main = launch()
        assertTrue(app.isInitialized.get())
        assertTrue(NautilusWebHelper.javascriptInterfaces.isEmpty())
        val tap = NautilusNotificationUi.listItemOnClickListener!!
        assertTrue(tap.onClickNotification(RemoteMessageForView(7, "https://example.com/news")))
        // After initialization, web URLs open in the app's own browser screen instead.
        assertEquals(CustomInAppBrowserActivity::class.java.name, nextStarted()?.component?.className)
        assertFalse(tap.onClickNotification(RemoteMessageForView(7, null)))
        val messages = NautilusMessaging.transactionListener!!
        assertTrue(messages.isAppHandlingTransactUrl(URL("https://example.com/sale")))
        messages.transactUrl(URL("https://example.com/sale"))
        assertEquals(CustomInAppBrowserActivity::class.java.name, nextStarted()?.component?.className)
        messages.invokeInAppTransition("coupon:list")
        AppHost.idle()
        assertEquals(couponTab, main.tab())
    }

    @Test
    fun analyticsBridgeIsAddedWhenTheConfigEnablesIt() {
        // This is set before launch, because the interface is added while the app starts.
        NautilusConfig.overrides["app_enable_inappbrowser_analytics_web_bridging"] = true
        AppHost.launch()
        assertEquals(listOf("AnalyticsInterface"), NautilusWebHelper.javascriptInterfaces.map { it.interfaceName })
    }
}
