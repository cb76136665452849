/*
 * Copies a previously stored install ID into the notification library's device registration. This
 * happens only when a stored ID exists and the library has no device ID yet. Registration is
 * asynchronous and its outcome is only logged, so the Boolean return says whether a request was
 * started, not whether it succeeded.
 */
package custom.feature.notification

import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotification.NotificationDeviceRegistrationResponseListener
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.tools.logging.Plank
import custom.util.SharedPreferencesUtil

object CustomNotificationHelper {
    private const val INSTALL_ID = "INSTALL_ID"

    //既存の端末デバイスidを、NautilusNotificationでも使うようにする対応
    fun registerInstallIdIfNeeded(): Boolean {
        val installId = SharedPreferencesUtil.getString(INSTALL_ID, null)
        if (!needMigrateToken(installId)) {
            return false
        }

        // The !! cannot fail here, because needMigrateToken returns true only for a non-null ID.
        NautilusNotification.registerInstallId(installId!!, makeResponseListener())
        return true
    }

    private fun needMigrateToken(installId: String?): Boolean {
        // A null or blank device ID in the library counts as not yet registered, so the migration
        // runs.
        return installId != null && NautilusNotification.getNotificationDeviceId().isNullOrBlank()
    }

    /**
     * All three outcomes are only logged; nothing is stored or retried, so a failed registration
     * is attempted again on the next call while the device ID stays blank.
     */
    private fun makeResponseListener(): NotificationDeviceRegistrationResponseListener {
        return object : NotificationDeviceRegistrationResponseListener {
            override fun onSuccess(result: String) {
                Plank.d("registerInstallId success: device id = $result")
            }

            override fun onApiProcessFailure(error: NotificationApiError) {
                Plank.d("registerInstallId failure: error = $error")
            }

            override fun onFailure(exception: Exception) {
                Plank.d("registerInstallId failure: exception = $exception")
            }
        }
    }
}
