/*
 * Tests MAApplication's behavior around the screens by setting NautilusConfig.overrides before a
 * launch or between starts, then reading dialogs, started activities, analytics events and push
 * registration. Each test starts its own backend and clears the static analytics event list and
 * worker counter, which would otherwise carry over from earlier tests. A return to the foreground
 * is simulated in three steps: MainActivity is stopped, the looper clock passes the process
 * lifecycle's delay, and the same activity is restarted, which runs the foreground checks again.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import backend.Backend
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusOnboardingActivity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import custom.util.SharedPreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** What MAApplication does around the screens: start-up outcomes, version checks, foreground events, push registration. */
@RunWith(AppTestRunner::class)
class MAApplicationTest {

    private lateinit var backend: Backend
    private val app get() = RuntimeEnvironment.getApplication() as MAApplication

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        NautilusAnalytics.sentEvents.clear()
        NautilusMessagingWorkerManager.enqueuedWorkers = 0
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Only the latest dialog is returned, so a later one hides any earlier dialog.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    private fun AlertDialog.message() = shadowOf(this).message.toString()

    /**
     * This consumes queued Intents up to the first onboarding one, or all of them, so a repeat
     * call only sees later starts.
     */
    private fun onboardingStarted() = generateSequence { shadowOf(app).nextStartedActivity }
        .any { it.component?.className == NautilusOnboardingActivity::class.java.name }

    /** The process leaves the foreground (ProcessLifecycleOwner tells it 700 ms after the last stop). */
    private fun background(main: ActivityController<MainActivity>) {
        main.pause().stop()
        // idleFor moves the looper's clock forward, so the delayed background callback runs with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    private fun backgroundAndForeground(main: ActivityController<MainActivity>) {
        background(main)
        // restart then resume brings the same MainActivity back, which counts as the process
        // returning to the foreground.
        main.restart().resume()
        AppHost.idle()
    }

    @Test
    fun updateAvailableAtStartIsShownByOnboardingNavigationInsteadOfOnboarding() {
        // A latest version newer than the installed one, e.g. 1.1.0 here, brings up the update
        // dialog at start.
        NautilusConfig.overrides["app_latest_version"] = "1.1.0"
        AppHost.launch()
        assertFalse(onboardingStarted())
        assertEquals("アプリが更新されています。ストアからアプリの更新をしますか？", dialog().message())
        // An available update may be dismissed, unlike a required one.
        assertTrue(shadowOf(dialog()).isCancelable)
    }

    @Test
    fun updateRequiredAtStartCannotBeDismissed() {
        // A required version above the installed one blocks use, e.g. 2.0 here.
        NautilusConfig.overrides["app_required_version"] = "2.0"
        AppHost.launch()
        assertFalse(onboardingStarted())
        assertEquals("アプリが更新されています。アプリを引き続きご利用するには、アプリの更新が必要です。", dialog().message())
        assertFalse(shadowOf(dialog()).isCancelable)
    }

    @Test
    fun failedCheckAtStartShowsTheFailureInsteadOfOnboarding() {
        // The override makes the version check fail at the API.
        NautilusConfig.overrides["versioning_error"] = "api_error"
        AppHost.launch()
        assertFalse(onboardingStarted())
        assertEquals("バージョン情報を取得できませんでした。", dialog().message())
    }

    @Test
    fun laterForegroundUpdateAvailableOffersTheStoreAndLater() {
        val main = AppHost.launch()
        // The override is set after the first start, so only the next foreground check sees it.
        NautilusConfig.overrides["app_latest_version"] = "1.0.1"
        backgroundAndForeground(main)
        val dialog = dialog()
        assertEquals("更新しない", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        // The positive button opens the store listing, which is then read from the activity's
        // started queue.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        val store = shadowOf(main.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.seldedex.ma2"), store.data)
    }

    @Test
    fun laterForegroundUpdateRequiredOffersOnlyTheStore() {
        val main = AppHost.launch()
        NautilusConfig.overrides["app_required_version"] = "1.0.1"
        backgroundAndForeground(main)
        val dialog = dialog()
        assertEquals("アプリが更新されています。アプリを引き続きご利用するには、アプリの更新が必要です。", dialog.message())
        assertEquals("更新する", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // The negative button exists but is hidden, so the store is the only way out.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        assertFalse(shadowOf(dialog).isCancelable)
        // Neither back nor a touch outside dismisses a required update.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
    }

    @Test
    fun laterForegroundCheckFailureRetriesAndFinishes() {
        val main = AppHost.launch()
        // A network error on the foreground check shows UpdateCheckFailedDialogFragment, which is
        // found by its TAG.
        NautilusConfig.overrides["versioning_error"] = "network_error"
        backgroundAndForeground(main)
        val fragments = main.get().supportFragmentManager
        val first = fragments.findFragmentByTag(UpdateCheckFailedDialogFragment.TAG) as UpdateCheckFailedDialogFragment
        // The retry checks again and fails again, this time at the API: the dialog comes back.
        NautilusConfig.overrides["versioning_error"] = "api_error"
        (first.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        val second = fragments.findFragmentByTag(UpdateCheckFailedDialogFragment.TAG) as UpdateCheckFailedDialogFragment
        // The retry shows a new dialog fragment rather than keeping the first one.
        assertNotEquals(first, second)
        assertFalse(main.get().isFinishing)
        (second.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppHost.idle()
        // The negative button gives up and finishes MainActivity.
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun cryptoFailureMakesTheAppUnavailableOnEveryStartedActivity() {
        // The override makes initialization fail with a crypto error, the same case the next test
        // reports directly.
        NautilusConfig.overrides["nautilus_initialize_result"] = "crypto_error"
        val main = AppHost.launch()
        assertFalse(onboardingStarted())
        val title = app.getString(R.string.ma2_app_unavailable_error_dialog_title)
        assertEquals(title, shadowOf(dialog()).title)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        assertTrue(shadowOf(main.get()).isTaskMovedToBack)
        // Reset clears the recorded dialogs, so the dialog read after foregrounding must be a new
        // one.
        ShadowAlertDialog.reset()
        NautilusAnalytics.sentEvents.clear()
        backgroundAndForeground(main)
        assertEquals(title, shadowOf(dialog()).title)
        // An unavailable app sends no foreground event.
        assertEquals(listOf("move app background"), NautilusAnalytics.sentEvents.map { it.eventName }.filter { it.startsWith("move app") })
    }

    @Test
    fun cryptoFailureReportedBeforeAnyScreenShowsOnTheFirstStart() {
        // The failure is reported before any activity exists, and the first MainActivity built
        // afterwards must still show the dialog.
        app.onNautilusInitializeFailed(NautilusCryptoException("stored values cannot be decrypted"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(app.getString(R.string.ma2_app_unavailable_error_dialog_title), shadowOf(dialog()).title)
    }

    @Test
    fun illegalStateShowsTheRestrictedDialogWhichFinishesTheTask() {
        NautilusConfig.overrides["nautilus_initialize_result"] = "illegal_state"
        val main = AppHost.launch()
        assertEquals(app.getString(R.string.ma2_app_restricted_error_dialog_title), shadowOf(dialog()).title)
        assertFalse(shadowOf(dialog()).isCancelable)
        // The restricted dialog's button finishes MainActivity, whereas the unavailable dialog
        // only moved the task back.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun foregroundEventsCarryTheLaunchAndBackgroundEventsFollow() {
        // These are the event properties compared for each foreground event, in this order.
        val keys = listOf("startup_trigger", "push_id", "push_title", "launch_command", "launch_url", "startup_state", "is_start_app")
        val first = AppHost.launch(app.provideIntent("coupon:list", "12", "3", "Sale"))
        // No launch type remains in AppSettings after the push launch has been handled.
        assertNull(AppSettings.appLaunchType)
        background(first)
        // This removes the queued activities of this start, e.g. the onboarding, so the next
        // launch sees only its own.
        shadowOf(app).clearNextStartedActivities()
        // Raising the installed versionName makes the second start an upgraded launch, as
        // UPGRADED_LAUNCH below shows.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.1.0"
        // The raffine scheme gives a URL_SCHEME trigger, with the link as launch_url.
        val second = AppHost.launch(Intent(Intent.ACTION_VIEW, Uri.parse("raffine://coupon/list")))
        background(second)
        shadowOf(app).clearNextStartedActivities()
        AppHost.launch()
        // Only the first start counts as the app's start: is_start_app is true for the push launch
        // and false afterwards.
        assertEquals(
            listOf(
                listOf("PUSH_NOTIFICATION", "12", "Sale", "coupon:list", null, "INITIAL_LAUNCH", true),
                listOf("URL_SCHEME", null, null, null, "raffine://coupon/list", "UPGRADED_LAUNCH", false),
                listOf("OTHER", null, null, null, null, "USUALLY_LAUNCH", false),
            ),
            NautilusAnalytics.sentEvents.filter { it.eventName == "move app foreground" }
                .map { event -> keys.map { event.eventProperties[it] } })
        // Each background event falls between two foreground events, five in all for three starts.
        assertEquals(listOf("move app foreground", "move app background", "move app foreground", "move app background", "move app foreground"),
            NautilusAnalytics.sentEvents.map { it.eventName }.filter { it.startsWith("move app") })
    }

    @Test
    fun anOldInstallIdIsMigratedInsteadOfARegistration() {
        // The key is written before launch so that the start-up migration finds it.
        SharedPreferencesUtil.setString("INSTALL_ID", "install-7")
        AppHost.launch()
        assertEquals("install-7", NautilusNotification.getNotificationDeviceId())
        assertEquals(0, NautilusMessagingWorkerManager.enqueuedWorkers)
    }

    @Test
    fun withNotificationPermissionTheSdkRegistersTheDeviceAtStartAndInForeground() {
        // With POST_NOTIFICATIONS granted the SDK registers directly, so the worker count stays at
        // zero even after a foreground.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = AppHost.launch()
        assertNotNull(NautilusNotification.getNotificationDeviceId())
        backgroundAndForeground(main)
        assertEquals(0, NautilusMessagingWorkerManager.enqueuedWorkers)
    }

    @Test
    fun withoutNotificationPermissionTheWorkerIsEnqueuedAtStartAndInForeground() {
        val main = AppHost.launch()
        // Without the permission, each start or foreground queues one worker, e.g. 1 after launch
        // and 2 after returning.
        assertEquals(1, NautilusMessagingWorkerManager.enqueuedWorkers)
        backgroundAndForeground(main)
        assertEquals(2, NautilusMessagingWorkerManager.enqueuedWorkers)
        assertNotNull(NautilusNotification.getNotificationDeviceId())
    }
}
