/*
 * Holds app-wide settings: the version, running state and reload flag persist through
 * cryptographyUtil, which comes from the NautilusApp delegate, while launch parameters stay in
 * memory. prepare must run first, because it initializes cryptographyUtil before anything reads or
 * writes through it. prepare then reads the installed version name, sets the reload flag by
 * comparing it with the stored version, and only then overwrites the stored version. The object
 * also shows the update dialogs, which share openStorePage for sending the user to the store.
 */
package com.seldedex.ma2.apputil

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore

object AppSettings : NautilusCore by NautilusApp {

    /**
     * Each storage key is the class's canonical name plus a suffix, which keeps these entries
     * apart from other keys in the same store.
     */
    private val KEY_LATEST_APP_VERSION = AppSettings::class.java.canonicalName + ".LATEST_APP_VERSION"
    private val KEY_APP_RUNNING_STATE = AppSettings::class.java.canonicalName + ".APP_RUNNING_STATE"
    private val KEY_NEED_RELOAD_CONFIG = AppSettings::class.java.canonicalName + ".NEED_RELOAD_CONFIG"

    /**
     * Gets latest app version.
     *
     * @return The latest app version.
     */
    val latestAppVersion: String?
        get() {
            var value: String? = null
            try {
                // If this read throws UninitializedPropertyAccessException, the getter returns
                // null instead of failing.
                value = cryptographyUtil.load(KEY_LATEST_APP_VERSION)
            } catch (ignore: UninitializedPropertyAccessException) {
            }

            return value
        }

    /**
     * Gets app running state.
     *
     * @return The app running state.
     */
    /**
     * Sets app running state.
     *
     * @param appRunningState The app running state
     */
    var runningState: AppRunningState
        get() = loadRunningState()
        set(appRunningState) {
            // Only the state's progressValue is persisted; see saveRunningState.
            saveRunningState(appRunningState)
        }

    /**
     * Check need reload config.
     *
     * @return Whether need reload config.
     */
    /**
     * Set need reload config.
     *
     * @param reload Whether need reload config.
     */
    var needReloadConfig: Boolean
        get() = cryptographyUtil.getRawBoolean(KEY_NEED_RELOAD_CONFIG, false)
        set(reload) {
            // Stored as a raw boolean, and read back as false when nothing has been saved yet.
            cryptographyUtil.putRawBoolean(KEY_NEED_RELOAD_CONFIG, reload)
        }

    /**
     * These values are read once, when AppSettings is first initialized; assigning a new value
     * changes only this in-memory field.
     */
    var customApiKey = getCustomApiKey()
    var customEndPoint = getCustomApiEndpoint()
    var customMyPageWebBookingUrl = getCustomMyPageWebBookingUrl()
    var customMyPageUrl = getCustomMyPageUrl()
    var customMyPageFromBookingUrl = getCustomMyPageFromBookingUrl()
    var customWithdrawalUrl = getCustomWithdrawalUrl()
    var customEmployeeUrl = getCustomEmployeeViewUrl()
    var customShopSearchTabIdRaffine = getCustomShopSearchTabIdRaffine()
    var customShopSearchTabIdPlus = getCustomShopSearchTabIdPlus()
    var customShopSearchTabIdPetit = getCustomShopSearchTabIdPetit()
    var customShopSearchTabIdGrand = getCustomShopSearchTabIdGrand()
    var customShopSearchTabIdBb = getCustomShopSearchTabIdBb()
    var customShopSearchTabIdNatural = getCustomShopSearchTabIdNatural()
    var customShopSearchTabIdTherapy = getCustomShopSearchTabIdTherapy()
    var customShopSearchTabIdFoot = getCustomShopSearchTabIdFoot()
    var customShopSearchTabIdRefle = getCustomShopSearchTabIdRefle()

    /**
     * Has no backing field, so getDefaultDeploymentEnvironment runs on every read.
     */
    val defaultDevelopmentEnvironment: DevelopmentEnvironment
        get() = getDefaultDeploymentEnvironment()

    /**
     * Call this early, before anything that needs cryptographyUtil. checkReloadConfig must run
     * before saveLatestAppVersion, or it would compare the new version with itself and never see a
     * change.
     */
    fun prepare(context: Context) {
        // Initialize cryptographyUtil
        cryptographyUtil.initialize(context)

        // Get app version.
        val appVersion = getVersionName(context)

        // Check/Save reload config flag
        checkReloadConfig(appVersion)

        // Save the new app version.
        saveLatestAppVersion(appVersion)
    }

    private fun checkReloadConfig(version: String?) {
        // A null version means the package lookup failed, so the stored flag is left as it was.
        if (version == null) {
            return
        }

        val reload = cryptographyUtil.getRawBoolean(KEY_NEED_RELOAD_CONFIG, false)
        val newReload: Boolean
        val oldVersion = latestAppVersion
        // For example, stored "1.2.0" and installed "1.3.0" set true, while equal versions set
        // false. When no version has been stored yet, the existing flag (false by default) is
        // kept.
        newReload = if (oldVersion != null) { oldVersion != version } else reload

        cryptographyUtil.putRawBoolean(KEY_NEED_RELOAD_CONFIG, newReload)
    }

    /**
     * Skipping null keeps the previously stored version rather than erasing it.
     */
    private fun saveLatestAppVersion(version: String?) {
        if (version != null) {
            cryptographyUtil.save(KEY_LATEST_APP_VERSION, version)
        }
    }

    private fun getVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            // If the package is not found, the exception is swallowed and null is returned.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            versionName = packageInfo.versionName
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        return versionName
    }

    fun showUpdateAvailableDialog(activity: Activity, listener: UpdateAvailableDialogListener? = null) {
        // Building and showing the dialog on the UI thread lets callers invoke this from any
        // thread.
        activity.runOnUiThread {
            val alertBuilder = AlertDialog.Builder(activity)
            // Each text comes from NautilusConfig by key, with a built-in text passed alongside
            // it.
            alertBuilder.setMessage(NautilusConfig.getValueForKey("app_update_available_message", "アプリが更新されています。ストアからアプリの更新をしますか？").stringValue)
                    .setPositiveButton(NautilusConfig.getValueForKey("app_update_via_store_button", "更新する").stringValue) { _, _ ->
                        listener?.onOpenStorePage()
                        // The listener is told before the store page is opened, and it may be
                        // null.
                        openStorePage(activity)
                    }
                    .setNegativeButton(NautilusConfig.getValueForKey("app_update_cancel", "更新しない").stringValue) { _, _ -> listener?.onCancel() }
                    .setOnCancelListener {
                        // Dismissing with back or a touch outside also reports onCancel, so both
                        // ways of declining reach the same callback.
                        listener?.onCancel()
                    }
                    .show()
        }
    }

    fun showUpdateRequiredDialog(activity: Activity) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                    .setMessage(NautilusConfig.getValueForKey("app_update_required_message", "アプリが更新されています。アプリを引き続きご利用するには、アプリの更新が必要です。").stringValue)
                    .setPositiveButton(NautilusConfig.getValueForKey("app_update_via_store_button", "更新する").stringValue) { _, _ ->
                        openStorePage(activity)
                    }
                    .create().apply {
                        // With no negative button and cancelling disabled, the store button is the
                        // only way out of this dialog.
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
        }
    }

    /**
     * %s is replaced by the app's package name.
     */
    private const val GOOGLE_PLAY_DETAIL_URL = "https://play.google.com/store/apps/details?id=%s"
    private const val MARKET_DETAIL_URI = "market://details?id=%s"

    fun openStorePage(context: Context) {
        val packageName = context.packageName
        try {
            // The market: URI is tried first. If no activity handles it, the
            // ActivityNotFoundException falls through to the web URL.
            val marketDetailUrl = String.format(MARKET_DETAIL_URI, packageName)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketDetailUrl)))
        } catch (exception: ActivityNotFoundException) {
            val playStoreDetailUrl = String.format(GOOGLE_PLAY_DETAIL_URL, packageName)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(playStoreDetailUrl)))
        }

    }

    /**
     * Only progressValue is written, so any other data in AppRunningState is not kept.
     */
    private fun saveRunningState(appRunningState: AppRunningState) {
        // Save only progressValue
        cryptographyUtil.save(KEY_APP_RUNNING_STATE, appRunningState.progressValue)

    }

    private fun loadRunningState(): AppRunningState {
        // Load progressValue
        val progressValue = cryptographyUtil.load(KEY_APP_RUNNING_STATE)
        // The state is rebuilt from the stored progress value alone.
        return AppRunningState.fromProgressValue(progressValue)
    }

    /* App launched before by push notification. */
    var appLaunchPushId: String? = null
        /**
         * These launch fields live only in memory and are reset when the process restarts. Outside
         * code can change them only through the save and clear functions below.
         */
        private set
    var appLaunchPushIdType: String? = null
        private set
    var appLaunchPushTitle: String? = null
        private set
    var appLaunchPushCommand: String? = null
        private set

    /* App launched before by url scheme. */
    var appLaunchUrl: Uri? = null
        private set

    /* App launch type. */
    var appLaunchType: AppLaunchType? = null
        private set

    /**
     * Save app launched params come from push notification.
     */
    fun saveAppLaunchParamsFromPush(pushId: String?, pushIdType: String?, pushTitle: String?, pushCommand: String?) {
        // The URL is nulled, so only the push fields describe this launch.
        appLaunchPushId = pushId
        appLaunchPushIdType = pushIdType
        appLaunchPushTitle = pushTitle
        appLaunchPushCommand = pushCommand
        appLaunchUrl = null
        appLaunchType = AppLaunchType.PUSH_NOTIFICATION
    }

    /**
     * Save app launched params come from url scheme.
     */
    fun saveAppLaunchParamsFromScheme(scheme: Uri) {
        // The push fields are cleared, so only the URL describes this launch.
        appLaunchPushId = null
        appLaunchPushIdType = null
        appLaunchPushTitle = null
        appLaunchPushCommand = null
        appLaunchUrl = scheme
        appLaunchType = AppLaunchType.URL_SCHEME
    }

    /**
     * Clear app launched params.
     */
    fun clearAppLaunchParams() {
        appLaunchPushId = null
        appLaunchPushIdType = null
        appLaunchPushTitle = null
        appLaunchPushCommand = null
        appLaunchUrl = null
        // A null type means no launch source is recorded.
        appLaunchType = null
    }

    /**
     * onOpenStorePage fires before the store opens; onCancel fires on the negative button or any
     * cancel.
     */
    interface UpdateAvailableDialogListener {
        fun onOpenStorePage()
        fun onCancel()
    }

}
