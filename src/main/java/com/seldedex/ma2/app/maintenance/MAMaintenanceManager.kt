/*
 * Gates the app on a maintenance flag from the remote config. checkMaintenance drops the given
 * callback while under maintenance, and onActivityCreated covers every new activity with a
 * blocking notice whose button ends the task. Both read the flag again on each call, so nothing is
 * cached here.
 */
package com.seldedex.ma2.app.maintenance

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.config.NautilusConfig

/**
 * Maintenance is switched on by the config key maintenance_mode (Boolean); the notice text is the
 * config key maintenance_message.
 */
object MAMaintenanceManager {

    private const val KEY_MAINTENANCE_MODE = "maintenance_mode"
    private const val KEY_MAINTENANCE_MESSAGE = "maintenance_message"

    /**
     * Until the config is ready this is false, so the app runs normally until values arrive; a
     * missing Boolean also counts as false.
     */
    private fun isUnderMaintenance(): Boolean =
        NautilusConfig.isReady && NautilusConfig.getValueForKey(KEY_MAINTENANCE_MODE, false).boolean == true

    /**
     * Calls onNotInMaintenance only when the app is not under maintenance.
     */
    fun checkMaintenance(onNotInMaintenance: () -> Unit) {
        if (!isUnderMaintenance()) {
            onNotInMaintenance()
        }
    }

    /**
     * While under maintenance, every created activity shows the maintenance notice, whose button
     * closes the app.
     */
    fun onActivityCreated(activity: Activity) {
        if (!isUnderMaintenance()) {
            return
        }
        // Posted so that the activity finishes its onCreate first; one that has already finished
        // (such as SplashActivity) shows nothing.
        Handler(Looper.getMainLooper()).post {
            // The state is checked when the posted block runs, not when it was posted, so an
            // activity closed in between gets no dialog.
            if (activity.isFinishing || activity.isDestroyed) {
                return@post
            }
            // Not cancelable, so the back key cannot dismiss the notice; the only exit is the
            // button that removes the task.
            AlertDialog.Builder(activity)
                .setMessage(
                    NautilusConfig.getValueForKey(
                        KEY_MAINTENANCE_MESSAGE,
                        "ただいまメンテナンス中です。しばらくしてから再度お試しください。"
                    ).stringValue
                )
                .setPositiveButton("OK") { _, _ -> activity.finishAndRemoveTask() }
                .setCancelable(false)
                .show()
        }
    }
}
