// Stand-in for the Nautilus SDK (vendor SDK, not available): app version check; compares the installed version with the latest and required versions in the config.
package com.seldedex.ma2.appversioning

import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import java.io.IOException

object NautilusVersioning {

    private const val KEY_LATEST_VERSION = "app_latest_version"
    private const val KEY_REQUIRED_VERSION = "app_required_version"
    private const val KEY_ERROR = "versioning_error"
    private const val KEY_ERROR_MESSAGE = "versioning_error_message"

    /**
     * Answers on the main thread: "versioning_error" = "api_error" or "network_error" makes the check
     * fail; otherwise an installed version below "app_required_version" needs an update, one below
     * "app_latest_version" may update, and anything else (or an unknown installed version) has none.
     */
    fun checkVersion(callback: Callback) {
        Handler(Looper.getMainLooper()).post {
            val error = NautilusConfig.getValueForKey(KEY_ERROR, "").stringValue
            val message = NautilusConfig.getValueForKey(KEY_ERROR_MESSAGE, "").stringValue
            val installed = NautilusApp.context?.let {
                runCatching { it.packageManager.getPackageInfo(it.packageName, 0).versionName }.getOrNull()
            }
            val required = NautilusConfig.getValueForKey(KEY_REQUIRED_VERSION, "").stringValue
            val latest = NautilusConfig.getValueForKey(KEY_LATEST_VERSION, "").stringValue
            when {
                error == "api_error" ->
                    callback.onApiProcessFailureCheckAppVersion(VersioningApiError(message))
                error == "network_error" ->
                    callback.onFailureCheckAppVersion(IOException(message))
                installed != null && isOlder(installed, required) -> callback.onAppUpdateRequired()
                installed != null && isOlder(installed, latest) -> callback.onAppUpdateAvailable()
                else -> callback.onNoUpdateAvailable()
            }
        }
    }

    /** Compares dotted versions number by number: "1.2" is older than "1.10"; a blank [other] is never newer. */
    private fun isOlder(version: String, other: String?): Boolean {
        if (other.isNullOrBlank()) return false
        val mine = version.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val theirs = other.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = theirs.getOrElse(i) { 0 }
            if (a != b) return a < b
        }
        return false
    }

    interface Callback {
        fun onAppUpdateAvailable()
        fun onAppUpdateRequired()
        fun onNoUpdateAvailable()
        fun onApiProcessFailureCheckAppVersion(error: VersioningApiError)
        fun onFailureCheckAppVersion(exception: Exception)
    }
}

class VersioningApiError(private val errorMessage: String?) {
    fun getErrorMessage(): String? = errorMessage

    override fun toString(): String = "VersioningApiError($errorMessage)"
}
