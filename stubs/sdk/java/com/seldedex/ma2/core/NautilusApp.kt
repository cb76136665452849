// Stand-in for the Nautilus SDK (vendor SDK, not available): SDK entry point; keeps the app context, starts config and identity, reports the start-up outcome set in nautilus_config.json.
package com.seldedex.ma2.core

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank

object NautilusApp : NautilusCore {

    /** The application context, set by [initialize]. */
    internal var context: Context? = null
        private set

    internal fun requireContext(): Context =
        context ?: throw IllegalStateException("NautilusApp.initialize has not been called")

    override var nautilusConfig: NautilusAppConfig = NautilusAppConfig.Builder().build()
        private set

    override val nautilusAppInfo: NautilusAppInfo
        get() = NautilusAppInfo.of(requireContext())

    override val shopAccountAppId: Int
        get() = requireContext().resources.getInteger(R.integer.ma2_shop_account_app_id)

    override val cryptographyUtil = NautilusCryptographyUtil()

    fun setLogLevel(level: LogLevel) {
        Plank.logLevel = level
    }

    /**
     * Keeps the context, opens the value store and loads the config, then reports to [listener] once an
     * activity is on screen: the config key "nautilus_initialize_result" decides the outcome
     * ("success", "crypto_error", "illegal_state").
     */
    fun initialize(application: Application, config: NautilusAppConfig, listener: NautilusGlobalEventListener) {
        val appContext = application.applicationContext
        context = appContext
        nautilusConfig = config
        NautilusActivityTracker.register(application)
        cryptographyUtil.initialize(appContext)
        NautilusConfig.load(appContext)
        NautilusActivityTracker.whenResumed {
            when (val result = NautilusConfig.getValueForKey(KEY_INITIALIZE_RESULT, "success").stringValue) {
                "crypto_error" -> listener.onNautilusInitializeFailed(NautilusCryptoException("stored values cannot be decrypted"))
                "illegal_state" -> listener.onNautilusInitializeFailed(NautilusIllegalStateException("the app is restricted"))
                "success" -> {
                    NautilusIdentify.prepareUser(appContext)
                    listener.onNautilusInitialized()
                }
                else -> listener.onNautilusInitializeFailed(IllegalStateException("unknown initialize result: $result"))
            }
        }
    }

    fun getApiKey(): String? =
        context?.let { runCatching { it.getString(R.string.ma2_api_key) }.getOrNull() }

    /** The newest last-known device location, when location permission is granted. */
    @get:JvmName("latestLocationProperty")
    val latestLocation: Location?
        get() = getLatestLocation()

    fun getLatestLocation(): Location? {
        val context = context ?: return null
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }

    private const val KEY_INITIALIZE_RESULT = "nautilus_initialize_result"
}
