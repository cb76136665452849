/*
 * Sets up the app process by configuring crash reporting and analytics plugins, starting the
 * Nautilus SDK and its navigation, and registering the app's screen routes and notification
 * handlers. It then reacts to the SDK's success or failure callbacks. State is shared through
 * three AtomicBoolean flags (initialized, appAvailable, sdkRestricted) and a weak reference to the
 * resumed activity. Activity lifecycle callbacks keep that reference current, and the
 * version-check, notification and dialog code reads it to find a host screen. onCreate installs
 * temporary listeners before calling NautilusApp.initialize, and onNautilusInitialized replaces
 * them once the SDK is ready. That method then runs a maintenance check, a version check and, if
 * no update is pending, onboarding. Each process foreground start sends an analytics event and,
 * once initialized, repeats the maintenance and version checks.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.URLUtil

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.AnalyticsFirebasePlugin
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.app.maintenance.CheckFailedAction
import com.seldedex.ma2.app.maintenance.MAMaintenanceManager
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusMessagingEventListener
import com.seldedex.ma2.messaging.NautilusTransactionListener
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.addOnboardingNavigation
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.NautilusWovnPlugin
import com.seldedex.ma2.util.wovn.NautilusWovnProvider
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.InAppBrowserContainerFragment
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.shop.NautilusShop

import custom.feature.card.ValuableCardActivity
import custom.feature.member.MemberFragment
import custom.feature.notification.CustomNotificationHelper
import custom.feature.reservation.WebReservationFragment
import custom.feature.settings.SettingActivity
import custom.feature.settings.SettingFragment
import custom.feature.shop.CustomShopPinImageProvider
import custom.feature.top.RaffineTopFragment
import custom.feature.web.CustomInAppBrowserActivity
import custom.feature.web.CustomInAppBrowserFragment
import custom.util.CustomAppNavigation
import custom.util.RaffineInfoManager
import custom.util.SharedPreferencesUtil

import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements the SDK's listener and provider interfaces itself, so passing `this` to
 * NautilusApp.initialize and the notification handler routes their callbacks back into this class.
 */
class MAApplication : Application(),
    NautilusGlobalEventListener,
    NautilusMessagingEventListener,
    NautilusApplicationInterface,
    NautilusNotificationHandler.NotificationIntentProvider,
    NautilusWovnProvider {

    /**
     * Starts false. Only onNautilusInitialized sets it true, and onNautilusInitializeFailed sets
     * it back to false. The process onStart reads it, so a foreground start that happens before
     * initialization finishes skips the maintenance and version checks.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Starts true. It is cleared only for a NautilusCryptoException, and nothing in this class
     * sets it back. While it is false, the process onStart returns early and every activity start
     * shows the unavailable dialog again.
     */
    private val appAvailable = AtomicBoolean(true)
    /**
     * Set by processNautilusIllegalState and never reset here, so once it is true every later
     * activity start runs the restricted handling and dialog again.
     */
    private val sdkRestricted = AtomicBoolean(false)
    /**
     * Weak reference to the most recently resumed activity, so the application object does not
     * keep a finished screen alive. Pause, stop and destroy clear it only when the event belongs
     * to the held activity, so get() is null between that activity pausing and the next one
     * resuming.
     */
    private var currentActivity: WeakReference<Activity?>? = null
    /**
     * True until the first foreground analytics event of this process is sent.
     * sendMoveAppForegroundEvent passes it with the event and then sets it false, so only that
     * first event reports a fresh start.
     */
    private var isStartApp = true

    /**
     * Required by NautilusWovnProvider; this class never assigns it, so it stays null unless other
     * code sets it.
     */
    override var nautilusWovnPlugin: NautilusWovnPlugin? = null

    /**
     * Returns the same AtomicBoolean instance rather than a copy, so readers see live state and
     * could also change it.
     */
    val isInitialized: AtomicBoolean
        get() = initialized

    /**
     * Runs once per process. The SDK's result arrives later through onNautilusInitialized or
     * onNautilusInitializeFailed, so anything that depends on a ready SDK is done there and not
     * here.
     */
    override fun onCreate() {
        super.onCreate()

        // A boolean resource decides whether Crashlytics collects reports, so a build can switch
        // collection without changing code.
        val useFirebaseCrashlytics =
            resources.getBoolean(R.bool.ma2_use_firebase_crashlytics)
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(useFirebaseCrashlytics)

        ShowTopPageUtil.initialize()

        //　✳️ ログの出力レベルを指定できる
        NautilusApp.setLogLevel(LogLevel.None)

        Plank.d("onCreate")

        // Amplitudeを利用する場合、（利用するかしないかの設定はリソースに依存）
        if (resources.getBoolean(R.bool.ma2_use_amplitude_plugin)) {
            // The API key and the session-replay switch both come from resources, and the plugin
            // is added to NautilusAnalytics so that events later sent through
            // NautilusAnalytics.sendEvent also reach it.
            val amplitudeApiKey =
                getString(R.string.ma2_amplitude_api_key)
            val useAmplitudeSessionReplay =
                resources.getBoolean(R.bool.ma2_use_amplitude_session_replay)
            val amplitudePlugin = NautilusAnalyticsAmplitudePlugin(
                apiKey = amplitudeApiKey,
                enabledSessionReplay = useAmplitudeSessionReplay
            )
            NautilusAnalytics.addPlugin(amplitudePlugin)
        }

        // Firebaseを利用する場合、（利用するかしないかの設定はリソースに依存）
        if (resources.getBoolean(R.bool.ma2_use_firebase_plugin)) {
            // Registered independently of the Amplitude plugin, so when both resource flags are
            // true both plugins receive every event.
            val firebasePlugin = AnalyticsFirebasePlugin("AnalyticsFirebasePlugin")
            NautilusAnalytics.addPlugin(firebasePlugin)
        }

        /*
         * 通知一覧の項目がタップされた時の処理。
         * http(s) の URL は Chrome Custom Tab で開き、それ以外はアプリ内遷移する。
         */
        NautilusNotificationHandler.setNotificationIntentProvider(this)
        // This listener applies only until the SDK reports success, because onNautilusInitialized
        // installs a different one.
        NautilusNotificationUi.setNotificationListItemOnClickListener(object :
            NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(
                remoteMessage: RemoteMessageForView
            ): Boolean {
                val parameter = remoteMessage.getTransitionParameter()
                return if (parameter != null) {
                    if (URLUtil.isHttpUrl(parameter) || URLUtil.isHttpsUrl(parameter)) {
                        val uri = Uri.parse(parameter)
                        uri?.let {
                            // Uses the currently resumed activity as the launch context, so it
                            // relies on an activity being held when the notification item is
                            // tapped.
                            NautilusWebHelper.launchUrl(
                                context = this@MAApplication.currentActivity?.get()!!,
                                uri = uri,
                                browseType = URLBrowseType.CHROME_CUSTOM_TABS
                            )
                        }
                        true
                    } else {
                        if (parameter == CoreAppNavigation.NOTIFICATION_LIST.path) {
                            true
                        } else {
                            // The push id goes through a string template, so a null id is passed
                            // as the text "null" under the key notificationPushId.
                            NautilusNavigation.navigate(
                                parameter, mapOf(
                                    Pair(
                                        "notificationPushId",
                                        "${remoteMessage.getPushId()}"
                                    )
                                )
                            )
                        }
                    }
                } else {
                    false
                }
            }
        })

        /*
         *  開発環境の接続先を指定して Nautilus SDK を初期化する。
         */
        val config = NautilusAppConfig.Builder().setEnvironment(
            AppSettings.defaultDevelopmentEnvironment
        ).build()
        // The application is passed both as the context and as the global event listener that
        // receives the initialized or failed callback. Navigation is set up next, and then the SDK
        // routes are added before the app's own routes.
        NautilusApp.initialize(this, config, this);
        NautilusNavigation.initialize(this)
        addRoutesFromNautilus(this)
        addRoutesFromApp()

        // Initialized after the SDK and route setup and before any listener below can run, since
        // those listeners only fire later.
        SharedPreferencesUtil.initialize(this)

        // A temporary transaction listener. It opens URLs in a custom tab from the resumed
        // activity and reports that the app does not handle URLs itself. On success it is replaced
        // by one that routes URLs through navigation.
        NautilusMessaging.setTransactionListener(object : NautilusTransactionListener {
            override fun invokeInAppTransition(transitionParams: String) {
                NautilusNavigation.navigate(transitionParams)
            }

            override fun transactUrl(url: URL) {
                NautilusWebHelper.launchUrl(
                    context = this@MAApplication.currentActivity?.get()!!,
                    uri = Uri.parse(url.toString()),
                    browseType = URLBrowseType.CHROME_CUSTOM_TABS
                )
            }

            override fun isAppHandlingTransactUrl(url: URL): Boolean {
                return false
            }
        })
        // Adds the onboarding routes; those screens are what showAppUpdateDialog(type),
        // executeOnboarding and showUpdateCheckFailedDialog(message) drive after the first version
        // check.
        addOnboardingNavigation(this)

        // Assigns the lateinit callback that MaintenanceCheckCallback and the retry button use.
        // Each handler prefers a resumed activity that implements the onboarding listener, falls
        // back to a FragmentActivity dialog, and shows nothing when no activity is held (for
        // example, between pause and resume).
        onForegroundVersioningCheckCallback = object : NautilusVersioning.Callback {
            override fun onAppUpdateAvailable() {
                Plank.d("onAppUpdateAvailable:${this@MAApplication.currentActivity?.get()}")
                val onboardingNavigationListener = this@MAApplication.currentActivity?.get()
                        as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener
                if (onboardingNavigationListener != null) {
                    onboardingNavigationListener.showAppUpdateDialog(
                        NautilusAppUpdateType.AVAILABLE
                    )
                } else {
                    val activity = this@MAApplication.currentActivity?.get()
                    if (activity is FragmentActivity) {
                        showAppUpdateDialog(activity, NautilusAppUpdateType.AVAILABLE)
                    }
                }
            }

            override fun onAppUpdateRequired() {
                Plank.d("onAppUpdateRequired:${this@MAApplication.currentActivity?.get()}")
                val onboardingNavigationListener = this@MAApplication.currentActivity?.get()
                        as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener
                if (onboardingNavigationListener != null) {
                    onboardingNavigationListener.showAppUpdateDialog(
                        NautilusAppUpdateType.REQUIRED
                    )
                } else {
                    val activity = this@MAApplication.currentActivity?.get()
                    if (activity is FragmentActivity) {
                        showAppUpdateDialog(activity, NautilusAppUpdateType.REQUIRED)
                    }
                }
            }

            // Nothing needs showing when the installed version is current.
            override fun onNoUpdateAvailable() {
                // nop
            }

            // The API failure carries a server error message, while onFailureCheckAppVersion below
            // passes exception.message, which may be null.
            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
                Plank.d("onApiProcessFailureCheckAppVersion:${this@MAApplication.currentActivity?.get()}")
                val onboardingNavigationListener = this@MAApplication.currentActivity?.get()
                        as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener
                if (onboardingNavigationListener != null) {
                    onboardingNavigationListener.showUpdateCheckFailedDialog(error.getErrorMessage())
                } else {
                    val activity = this@MAApplication.currentActivity?.get()
                    if (activity is FragmentActivity) {
                        showUpdateCheckFailedDialog(activity, error.getErrorMessage())
                    }
                }
            }

            override fun onFailureCheckAppVersion(exception: Exception) {
                Plank.d("onFailureCheckAppVersion:${this@MAApplication.currentActivity?.get()}")
                val onboardingNavigationListener = this@MAApplication.currentActivity?.get()
                        as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener
                if (onboardingNavigationListener != null) {
                    onboardingNavigationListener.showUpdateCheckFailedDialog(exception.message)
                } else {
                    val activity = this@MAApplication.currentActivity?.get()
                    if (activity is FragmentActivity) {
                        showUpdateCheckFailedDialog(activity, exception.message)
                    }
                }
            }
        }

        // ProcessLifecycleOwner reports onStart when the first activity of the process starts, and
        // onStop after a short delay once the last one stops. These callbacks therefore track the
        // whole app going to the foreground or background, not single screens.
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Plank.d("onStart")
                // メンテナンス中であればこれ以降の処理は不要
                if (!appAvailable.get()) {
                    return
                }
                // フォアグラウンド起動時にアナリティクスイベントを送る
                sendMoveAppForegroundEvent()

                // On a cold start this can run before initialization completes. In that case the
                // check is skipped here, and onNautilusInitialized runs the maintenance and
                // version check itself with the onboarding callback.
                if (this@MAApplication.isInitialized.get())   // Nautilusが初期化済みか？
                {
                    // Nautilusが初期化済み
                    MAMaintenanceManager.checkMaintenance(MaintenanceCheckCallback(this@MAApplication))
                    // Runs on every foreground start once initialized, so device registration is
                    // retried each time the app returns to the foreground.
                    registerNotificationDevice()
                }
            }

            /**
             * MAApplication#onCreate で定義した `ProcessLifecycleOwner` の`onStop`を
             * オーバーライドすることで、アプリが閉じられたタイミング（バックグラウンド移行）をキャッチできる。
             */
            override fun onStop(owner: LifecycleOwner) {
                // バックグランドに移行する際にアナリティクスのイベントを送る
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.MoveAppBackground())
            }
        }

        /*
         *  表示中の Activity を保持し、アプリ利用不可・利用制限時のダイアログを表示する。
         */
        val activityCallbacks = object : ActivityLifecycleCallbacks {
            // The maintenance manager is told about every created activity, whatever the flags
            // say.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                MAMaintenanceManager.onActivityCreated(activity)
            }

            // Checked on each start rather than once, so moving to another activity shows the
            // unavailable or restricted dialog again over the new screen.
            override fun onActivityStarted(activity: Activity) {
                if (!appAvailable.get()) {
                    showAppUnavailableDialog(activity)
                }
                if (sdkRestricted.get()) {
                    processNautilusIllegalState(activity)
                }
            }

            // Clearing the old reference only empties that WeakReference object, which is then
            // replaced. The held activity is always the one resumed last.
            override fun onActivityResumed(activity: Activity) {
                Plank.d("onActivityResumed")
                if (currentActivity?.get() != null) {
                    currentActivity?.clear()
                }
                currentActivity = WeakReference(activity)
            }

            // Android pauses activity A before resuming activity B. When A pauses it is still the
            // held one, so the reference is cleared, and B's resume then sets it again.
            override fun onActivityPaused(activity: Activity) {
                Plank.d("onActivityPaused")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            // By the time A stops, B is usually held already, so this equality check stops A's
            // stop from clearing B.
            override fun onActivityStopped(activity: Activity) {
                Plank.d("onActivityStopped")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // do nothing
            }

            // Same equality check as pause and stop, so destroying a background activity never
            // drops the reference to the visible one.
            override fun onActivityDestroyed(activity: Activity) {
                Plank.d("onActivityDestroyed")
                if (currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }
        }

        // The observers are registered last, after the versioning callback has been assigned, so
        // the process onStart never sees the lateinit callback unset.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        registerActivityLifecycleCallbacks(activityCallbacks)
    }

    /**
     * Maps stamp card and stamp rally screen types to this app's activity classes, then registers
     * a NautilusNavigation handler per path. Each handler can supply an Intent, a Fragment or a
     * nav graph destination, and a null Intent or Fragment means that form offers no target.
     */
    private fun addRoutesFromApp() {
        /*
         * スタンプカードのQRコードリーダー画面として BasicCodeReaderActivity を登録する。
         */
        NautilusStampCardUI.getRouter()
            .register(
                NautilusStampCardScreenType.QR_CODE_READER,
                BasicCodeReaderActivity::class.java
            )

        /*
         *  スタンプカード一覧画面として GPS を利用する Activity を登録する。
         */
        NautilusStampCardUI.getRouter()
            .register(
                NautilusStampCardScreenType.STAMP_CARD_LIST,
                StampCardListWithGpsActivity::class.java
            )

        /*
         *  スタンプカード詳細画面として GPS を利用する Activity を登録する。
         */
        NautilusStampCardUI.getRouter()
            .register(
                NautilusStampCardScreenType.STAMP_CARD_DETAIL,
                StampCardDetailWithGpsActivity::class.java
            )

        /*
         *  スタンプラリー一覧画面として GPS を利用する Activity を登録する。
         */
        NautilusStampRallyUI.getRouter()
            .register(
                NautilusStampRallyScreenType.STAMP_RALLY_LIST,
                StampRallyListWithGpsActivity::class.java
            )

        /*
         *  スタンプラリー詳細画面として GPS を利用する Activity を登録する。
         */
        NautilusStampRallyUI.getRouter()
            .register(
                NautilusStampRallyScreenType.STAMP_RALLY_DETAIL,
                StampRallyDetailWithGpsActivity::class.java
            )

        /*
         * スタンプラリーのQRコードリーダー画面として BasicCodeReaderActivity を登録する。
         */
        NautilusStampRallyUI.getRouter()
            .register(
                NautilusStampRallyScreenType.QR_CODE_READER,
                BasicCodeReaderActivity::class.java
            )

        /*
         *  スタンプラリーのスポット一覧画面を登録する。
         */
        NautilusStampRallyUI.getRouter()
            .register(
                NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST,
                BasicStampRallySpotListViewActivity::class.java
            )

        // The "vc" path has only an Intent form, and only when RaffineInfoManager returns a
        // non-empty access token. Otherwise both createIntent and createFragment return null and
        // no destination is added.
        NautilusNavigation.register("vc", object : NautilusNavigation.Handler {
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                // アクセストークンがないときは遷移しない
                val accessToken = RaffineInfoManager.getAccessToken()
                return if (accessToken.isEmpty()) null else ValuableCardActivity.createIntent(context)
            }
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                // No implementation needed
            }
            override fun createFragment(parameters: Map<String, String>): Fragment? {
                return  null
            }
        })

        // The TOP path is fragment-only: createIntent returns null, and the nav destination uses
        // the same RaffineTopFragment class as createFragment.
        NautilusNavigation.register(
            CustomAppNavigation.TOP.path,
            object : NautilusNavigation.Handler {
                override fun createFragment(parameters: Map<String, String>): Fragment? {
                    return RaffineTopFragment.newInstance()
                }

                override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                    Log.d("TAG","今：MAAPPTICATION TOP")
                    navGraphBuilder.destination(
                        FragmentNavigatorDestinationBuilder(
                            navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                            destId,
                            RaffineTopFragment::class
                        )
                    )
                }

                override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                    return null
                }
            })

        // The MEMBER path is fragment-only, like TOP, and uses MemberFragment both for
        // createFragment and for the destination class.
        NautilusNavigation.register(
            CustomAppNavigation.MEMBER.path,
            object : NautilusNavigation.Handler {
                override fun createFragment(parameters: Map<String, String>): Fragment? {
                    return MemberFragment.newInstance()
                }

                override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                    Log.d("TAG","今：MAAPPTICATION MEMBER")

                    navGraphBuilder.destination(
                        FragmentNavigatorDestinationBuilder(
                            navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                            destId,
                            MemberFragment::class
                        )
                    )
                }

                override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                    return null
                }
            })

        // The SETTING path offers both forms: an Intent that opens SettingActivity, and
        // SettingFragment for fragment-based navigation and the nav graph.
        NautilusNavigation.register(
            CustomAppNavigation.SETTING.path,
            object : NautilusNavigation.Handler {
                override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                    return SettingActivity.createIntent(context)
                }

                override fun createFragment(parameters: Map<String, String>): Fragment? {
                    return SettingFragment.newInstance()
                }

                override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                    navGraphBuilder.destination(
                        FragmentNavigatorDestinationBuilder(
                            navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                            destId,
                            SettingFragment::class
                        )
                    )
                }
            })

        // The WEB_RESERVATION path is fragment-only; createIntent returns null.
        NautilusNavigation.register(
            CustomAppNavigation.WEB_RESERVATION.path,
                object : NautilusNavigation.Handler{
                    override fun createFragment(parameters: Map<String, String>): Fragment? {
                        return WebReservationFragment.newInstance()
                    }

                    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),destId,WebReservationFragment::class))
                    }

                    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                        return null
                    }


                }
        )


        NautilusNavigation.register(
            CustomAppNavigation.SETTING.path,
            object : NautilusNavigation.Handler {
                override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                    return SettingActivity.createIntent(context)
                }

                override fun createFragment(parameters: Map<String, String>): Fragment? {
                    return SettingFragment.newInstance()
                }

                override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                    navGraphBuilder.destination(
                        FragmentNavigatorDestinationBuilder(
                            navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                            destId,
                            SettingFragment::class
                        )
                    )
                }
            })

        NautilusNavigation.register(
            CoreAppNavigation.URL.path,
            object : NautilusNavigation.Handler {

                override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {

                    val url = parameters["url"]

                    if (url != null) {

                        return CustomInAppBrowserActivity.createIntentForWebPage(
                            context,
                            Uri.parse(url),
                            NautilusInAppBrowserSetting(),
                            NautilusInAppBrowserOption(null, false)
                        )

                    }else {
                        return null
                    }

                }

                override fun createFragment(parameters: Map<String, String>): Fragment? {

                    val url = parameters["url"]

                    if (url != null) {

                        return CustomInAppBrowserFragment.newInstanceForWebPage(
                            Uri.parse(url),
                            NautilusInAppBrowserSetting(),
                            NautilusInAppBrowserOption(null, false)
                        )

                    }else {
                        return null
                    }

                }

                override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {

                    navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java), destId,
                        InAppBrowserContainerFragment::class))
                }

            })

        // リダイレクタ
        NautilusNavigation.register(
            CoreAppNavigation.REDIRECTOR.path,
            object : NautilusNavigation.Handler {

                // Needs a "redirect_key" parameter and returns null without it. The oid comes from
                // the current user's pId and is null when NautilusIdentify has no current user.
                // The cid comes from getCurrentCId. Unlike the URL handler, the option passes true
                // as its second argument.
                override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {

                    val redirectorKey = parameters["redirect_key"]

                    if (redirectorKey != null) {

                        val oid: String? = NautilusIdentify.getCurrentUser()?.pId


                        val cid: String? = NautilusIdentify.getCurrentCId()

                        return CustomInAppBrowserActivity.createIntentForRedirector(
                            context,
                            redirectorKey,
                            NautilusInAppBrowserSetting(oid, cid, NautilusApp),
                            NautilusInAppBrowserOption(null, true)
                        )

                    }else {
                        return null
                    }

                }

                // Builds the same setting and option as createIntent, but as a fragment. The ids
                // are read again on each call, so they reflect whoever is the current user at that
                // moment.
                override fun createFragment(parameters: Map<String, String>): Fragment? {

                    val redirectorKey = parameters["redirect_key"]

                    if (redirectorKey != null) {

                        val oid: String? = NautilusIdentify.getCurrentUser()?.pId

                        val cid: String? = NautilusIdentify.getCurrentCId()
                        return CustomInAppBrowserFragment.newInstanceForRedirector(
                            redirectorKey,
                            NautilusInAppBrowserSetting(oid, cid, NautilusApp),
                            NautilusInAppBrowserOption(null, true)
                        )

                    }else {
                        return null
                    }

                }

                override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {

                    navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java), destId,
                        InAppBrowserContainerFragment::class))
                }

            })
    }

    /**
     * Nautilusの初期化が失敗したときに呼ばれる
     */
    override fun onNautilusInitializeFailed(throwable: Throwable) {
        // Resets initialized so the process onStart skips maintenance and version checks.
        // Throwables other than the two types below change nothing else.
        Plank.d("onNautilusInitializeFailed")
        initialized.set(false)
        if (throwable is NautilusCryptoException) {
            appAvailable.set(false)
            // With no activity held now, the next started activity shows the dialog.
            currentActivity?.get()?.let { showAppUnavailableDialog(it) }
        } else if (throwable is NautilusIllegalStateException) {
            // The restricted handling runs only when an activity is held. If none is,
            // sdkRestricted stays false, so later activity starts show no restricted dialog from
            // this failure.
            val currentActivity = this@MAApplication.currentActivity
            if (currentActivity != null) {
                val activity = currentActivity.get()
                if (activity != null) {
                    processNautilusIllegalState(activity)
                }
            }
        }
    }

    /**
     * Marks the SDK as restricted, activates the config if it is ready, reloads it once while
     * AppSettings asks for a reload, and then shows the restricted dialog. That dialog's only
     * button finishes the given activity's task.
     */
    private fun processNautilusIllegalState(activity: Activity) {
        sdkRestricted.set(true)
        if (NautilusConfig.isReady) {
            NautilusConfig.activate()
            // The flag is cleared right after the reload, so repeated calls reload only once until
            // AppSettings sets needReloadConfig again.
            if (AppSettings.needReloadConfig) {
                NautilusConfig.reload()
                AppSettings.needReloadConfig = false
            }
        }
        showAppRestrictedDialog(activity, RestrictedDialogCallback(activity))
    }

    /**
     * Nautilusの初期化が成功したときに呼ばれる
     */
    override fun onNautilusInitialized() {
        // Runs the ready-SDK setup in order: set the flag, activate the config, reload it if
        // requested, run the maintenance check, then the version check, then register the
        // messaging listener and the device.
        Plank.d("onNautilusInitialized")
        initialized.set(true)
        NautilusConfig.activate()
        if (AppSettings.needReloadConfig) {
            NautilusConfig.reload()
            AppSettings.needReloadConfig = false
        }

        // The version check starts only from the maintenance check's completion block and uses the
        // onboarding callback, so a first launch reaches onboarding only after both checks
        // succeed.
        MAMaintenanceManager.checkMaintenance {
            NautilusVersioning.checkVersion(onboardingVersioningCheckCallback)
        }

        NautilusMessaging.setEventListener(this)
        registerNotificationDevice()

        // オプションとして、WebView内部から invoke した javascript からプラグインのメソッドを呼び出すための機能を利用する場合に設定
        if (NautilusConfig.getValueForKey(
                "app_enable_inappbrowser_analytics_web_bridging",
                false
            ).boolean!!
        ) {
            val jsInterfaceName = NautilusConfig.getValueForKey(
                "app_android_inappbrowser_analytics_js_interface_name",
                "AnalyticsInterface"
            ).stringValue
            NautilusWebHelper.addJavascriptInterface(
                NautilusAnalyticsJavaScriptInterface(
                    this,
                    jsInterfaceName!!
                )
            )

        }

        /*
         * ✳️ リッチバナーのタップイベントのログをサーバーに送信する。
         */
        NautilusBanner.flushBannerActionLog(SendBannerLogResponseListener())

        /*
         * ✳️ OSS Licenses画面のToolbarタイトルをConfigから取得して設定する
         */
        val ossScreenTitle =
            NautilusConfig.getValueForKey("app_oss_licenses_screen_title", "").stringValue
        if (!ossScreenTitle.isNullOrEmpty()) {
            OssLicensesMenuActivity.setActivityTitle(ossScreenTitle)
        }

        /*
         * ✴️ ShopUIで利用するShopPinImageProviderを定義
         * デフォルトの ShopPinImageProvider を利用しない場合は独自に実装(`custom.feature.shop.CustomShopPinImageProvider`を参照).
         */
        NautilusShop.setShopPinImageProvider(CustomShopPinImageProvider())


        // Replaces the pre-initialization click listener. Now every non-null parameter, including
        // http URLs, goes through NautilusNavigation.navigate and returns true, and a null
        // parameter returns false.
        NautilusNotificationUi.setNotificationListItemOnClickListener(object : NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(
                remoteMessage: RemoteMessageForView
            ): Boolean {
                return remoteMessage.getTransitionParameter()?.let {
                    NautilusNavigation.navigate(it)
                    return@let true
                } ?: false
            }
        })

        // Replaces the earlier transaction listener. URLs are passed to navigation as strings, and
        // isAppHandlingTransactUrl returns true, so the app now handles URLs itself.
        NautilusMessaging.setTransactionListener(object : NautilusTransactionListener {
            override fun invokeInAppTransition(transitionParams: String) {
                NautilusNavigation.navigate(transitionParams)
            }

            override fun transactUrl(url: URL) {
                NautilusNavigation.navigate(url.toString())
            }

            override fun isAppHandlingTransactUrl(url: URL): Boolean {
                return true
            }
        })
    }

    /**
     * The custom helper runs first, and a true result skips the default path. On Android 13
     * (TIRAMISU) and later, registration is immediate only with notification permission. Without
     * permission, and always on older versions, a background registration worker is queued
     * instead.
     */
    private fun registerNotificationDevice() {
        if (CustomNotificationHelper.registerInstallIdIfNeeded()) {
            // registerInstallIdIfNeeded が true を返した場合は、デフォルトの通知登録は実行しない。
            return
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (NautilusNotificationHandler.hasNotificationPermission(this)) {
                NautilusNotification.registerNotificationDevice(
                    NotificationDeviceRegistrationListener()
                )
            } else {
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
            }
        } else {
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
        }
    }

    /*
     *  アプリIn Appメッセージで未表示のメッセージがあった場合はこのメソッドが呼ばれる
     */
    override fun undisplayedInAppMessage(eventId: String) {
        // Only logs the event id; undisplayed in-app messages are not shown again here.
        Plank.d("undisplayedInAppMessage: eventId = $eventId")
    }

    /*
     *  アプリを強制再起動する
     */
    override fun onActivityForceRestart(activity: Activity) {
        // Uses the package's launch intent. NEW_TASK is needed because the start comes from the
        // application context. If the package has no launch intent, nothing happens and the
        // activity stays open.
        val intent =
            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        if (intent != null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The current task is removed before the new launch, so the restart opens in a fresh
            // task instead of on top of the old screens.
            activity.finishAndRemoveTask()
            startActivity(intent)
        }
    }

    /*
     *　通知タップ時に起動する SplashActivity への Intent を生成する
     */
    override fun provideIntent(
        command: String, pushId: String?, pushIdType: String?, pushTitle: String?
    ): Intent {
        // Packs the notification's command, push id, id type and title into SplashActivity's
        // extras. NEW_TASK allows the start from outside an activity, and CLEAR_TOP removes
        // activities above an existing SplashActivity in the task.
        val bundle = LaunchedParams.createBundle(command, pushId, pushIdType, pushTitle)
        val intent = Intent(this, SplashActivity::class.java).apply {
            putExtras(bundle)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    /**
     * Used for the first check after initialization. Each branch sets initialVersionCheckFinished
     * before acting, and only the no-update branch starts onboarding. Its dialogs go through
     * NautilusOnboardingNavigation instead of a specific activity.
     */
    internal val onboardingVersioningCheckCallback = object : NautilusVersioning.Callback {
        override fun onAppUpdateAvailable() {
            Plank.d("onAppUpdateAvailable")
            initialVersionCheckFinished = true
            showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
        }

        override fun onAppUpdateRequired() {
            Plank.d("onAppUpdateRequired")
            initialVersionCheckFinished = true
            showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
        }

        override fun onNoUpdateAvailable() {
            Plank.d("onNoUpdateAvailable")
            initialVersionCheckFinished = true
            executeOnboarding()
        }

        override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
            Plank.d("onApiProcessFailureCheckAppVersion")
            initialVersionCheckFinished = true
            showUpdateCheckFailedDialog(error.getErrorMessage())
        }

        override fun onFailureCheckAppVersion(exception: Exception) {
            Plank.d("onFailureCheckAppVersion")
            initialVersionCheckFinished = true
            showUpdateCheckFailedDialog(exception.message)
        }
    }

    /**
     * Unlike the overload that takes an activity, this one leaves the choice of host screen to the
     * onboarding navigation.
     */
    private fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        Plank.d("showAppUpdateDialog")
        NautilusOnboardingNavigation.showAppUpdateDialog(type)
    }

    private fun executeOnboarding() {
        NautilusOnboardingNavigation.startOnboarding()
    }

    private fun showUpdateCheckFailedDialog(message: String?) {
        NautilusOnboardingNavigation.showUpdateCheckFailedDialog(message)
    }

    /**
     * アプリがフォアグランド起動した時にアナリティクスイベントを送る
     */
    private fun sendMoveAppForegroundEvent() {
        // Maps the launch type to a trigger. A PUSH_NOTIFICATION launch gives trigger
        // PUSH_NOTIFICATION, the push command and a null URL. A URL_SCHEME launch gives trigger
        // URL_SCHEME, a null command and the URL text. Any other type gives OTHER with both null.
        val startupTrigger = when (AppSettings.appLaunchType) {
            AppLaunchType.PUSH_NOTIFICATION -> NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION
            AppLaunchType.URL_SCHEME -> NautilusBasicAnalyticsEvent.StartupTrigger.URL_SCHEME
            else -> NautilusBasicAnalyticsEvent.StartupTrigger.OTHER
        }

        // The push id and title are passed whatever the launch type is; only the command and the
        // URL depend on it.
        val pushId = AppSettings.appLaunchPushId
        val pushTitle = AppSettings.appLaunchPushTitle
        val launchCommand =
            if (AppSettings.appLaunchType === AppLaunchType.PUSH_NOTIFICATION) AppSettings.appLaunchPushCommand else null
        val launchUrl =
            if (AppSettings.appLaunchType === AppLaunchType.URL_SCHEME) AppSettings.appLaunchUrl?.toString() else null

        // INITIAL_LAUNCH and VERSION_UP have their own startup states; every other running state
        // is reported as a usual launch.
        val startupState =
            when (AppSettings.runningState) {
                AppRunningState.INITIAL_LAUNCH -> NautilusBasicAnalyticsEvent.StartupState.INITIAL_LAUNCH
                AppRunningState.VERSION_UP -> NautilusBasicAnalyticsEvent.StartupState.UPGRADED_LAUNCH
                else -> NautilusBasicAnalyticsEvent.StartupState.USUALLY_LAUNCH
            }

        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.MoveAppForeground(
                startupTrigger,
                pushId, pushTitle,
                launchCommand,
                launchUrl,
                startupState,
                isStartApp
            )
        )

        // イベントをアナリティクスに送信したあとは、一度この値をクリアする(次イベント送信時に意図しない値を掴みにいかないように)
        AppSettings.clearAppLaunchParams()
        /*
         *  アプリ起動後初回のイベント送信が済んだことを記録する
         */
        isStartApp = false
    }

    /**
     * The retry action reruns the foreground check with the same callback, so another failure
     * while this activity is held shows this dialog again. Any other parsed action does nothing.
     */
    private fun showUpdateCheckFailedDialog(activity: FragmentActivity, message: String?) {
        // Registered before show() so the button result is not missed. Because it is tied to the
        // activity's lifecycle, the listener is dropped when that activity is destroyed, and it
        // replaces any earlier listener for that request key.
        activity.supportFragmentManager.setFragmentResultListener(
            UpdateCheckFailedDialogFragment.REQUEST_KEY,
            activity
        ) { _, bundle ->
            when (CheckFailedAction.parse(bundle)) {
                CheckFailedAction.FINISH_APP -> activity.finishAndRemoveTask()
                CheckFailedAction.RETRY_UPDATE_CHECK -> NautilusVersioning.checkVersion(
                    onForegroundVersioningCheckCallback
                )
                else -> { //パターン網羅のため
                }
            }
        }
        UpdateCheckFailedDialogFragment.newInstance()
            .show(activity.supportFragmentManager, UpdateCheckFailedDialogFragment.TAG)
    }

    /**
     * For an available update, the dialog gets a listener whose cancel only logs. For a required
     * update, no listener is passed. Any other type shows no dialog.
     */
    private fun showAppUpdateDialog(activity: FragmentActivity, type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.AVAILABLE -> {
                AppSettings.showUpdateAvailableDialog(
                    activity,
                    UpdateAvailableDialogListener(activity)
                )
            }
            NautilusAppUpdateType.REQUIRED -> {
                AppSettings.showUpdateRequiredDialog(activity)
            }

            else -> {
                // nop
            }
        }
    }

    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException, as it
     * would from MaintenanceCheckCallback or the retry button.
     */
    internal lateinit var onForegroundVersioningCheckCallback: NautilusVersioning.Callback

    // 起動時のバージョンチェックが完了したかどうか
    internal var initialVersionCheckFinished = false

    /**
     * ユーザーがアプリを使えない状態であることを表す警告ダイアログ表示
     */
    private fun showAppUnavailableDialog(activity: Activity) {
        // Posts to the activity's UI thread, so callers on any thread can use it. The dialog
        // cannot be dismissed by back or an outside tap. Its button only moves the task to the
        // back, so the next activity start shows it again while appAvailable stays false.
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_unavailable_error_dialog_title)
                .setMessage(R.string.ma2_app_unavailable_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    activity.moveTaskToBack(true)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Holds the activity weakly so the dialog callback does not keep it alive, and does nothing if
     * it has already been collected. finishAndRemoveTask needs API 21 (LOLLIPOP), and older
     * devices fall back to finish().
     */
    private class RestrictedDialogCallback(activity: Activity) : () -> Unit {
        private val activityWeakReference: WeakReference<Activity> = WeakReference(activity)
        override fun invoke() {
            val activity = activityWeakReference.get()
            if (activity != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    activity.finishAndRemoveTask()
                } else {
                    activity.finish()
                }
            }
        }
    }

    /**
     * Non-cancelable, so the only way out is the button, which dismisses the dialog and then runs
     * the callback. From processNautilusIllegalState, that callback finishes the task.
     */
    private fun showAppRestrictedDialog(activity: Activity, callback: () -> Unit) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                .setMessage(R.string.ma2_app_restricted_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_restricted_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    callback()
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * In Appメッセージの表示・クローズ時のコールバック（処理なし）
     */
    override fun beforeDisplayInAppMessage(messageId: Int?) {}
    override fun afterDisplayInAppMessage(messageId: Int?) {}
    override fun beforeCloseInAppMessage(messageId: Int?) {}
    override fun afterCloseInAppMessage(messageId: Int?) {}
    override fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int) {}
    override fun onClickCloseButtonInAppMessage(messageId: Int?) {}

    /**
     * Runs after the foreground maintenance check completes and starts the foreground version
     * check. It holds the application weakly and reads the lateinit callback when it is invoked.
     */
    private class MaintenanceCheckCallback(app: MAApplication) : () -> Unit {
        private val applicationWeakReference: WeakReference<MAApplication> = WeakReference(app)
        override fun invoke() {
            val application = applicationWeakReference.get()

            if (application != null) {
                NautilusVersioning.checkVersion(application.onForegroundVersioningCheckCallback)
            }
        }
    }

    /**
     * Its cancel only logs the held activity, and opening the store does nothing here. The weak
     * reference is used only for that log line.
     */
    private class UpdateAvailableDialogListener(activity: FragmentActivity) :
        AppSettings.UpdateAvailableDialogListener {
        private val activityWeakReference: WeakReference<FragmentActivity> =
            WeakReference(activity)

        override fun onCancel() {
            Plank.d("onLaterSelected: ${activityWeakReference.get()}")
        }

        override fun onOpenStorePage() {}
    }

    /**
     * Log-only listener; the flush result does not change any state in this class.
     */
    private class SendBannerLogResponseListener : NautilusBanner.SendBannerLogResponseListener {
        override fun onSuccess(broadcastId: Int) {
            Plank.d("onSuccess: broadcastId $broadcastId")
        }

        override fun onError(broadcastId: Int) {
            Plank.d("onError: broadcastId $broadcastId")
        }
    }

    /**
     * Log-only listener for the direct registration path used on Android 13 and later when
     * notification permission has been granted.
     */
    private class NotificationDeviceRegistrationListener :
        NautilusNotification.NotificationDeviceRegistrationResponseListener {
        override fun onSuccess() {
            Plank.d("registerNotificationDeviceSuccess")
        }

        override fun onError() {
            Plank.d("registerNotificationDeviceError")
        }
    }
}
