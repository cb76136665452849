/*
 * Wraps the notification permission request in a lifecycle observer. The launcher is created in
 * the observer's onCreate, and the system prompt's answer arrives in the callback registered
 * there. request either reports at once that notifications are allowed or starts that prompt.
 */
package com.seldedex.ma2.apputil

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Asks for the notification permission (POST_NOTIFICATIONS, Android 13 and above). Add it as an
 * observer of the activity's lifecycle in onCreate, so that the permission launcher is registered
 * before the activity is started, then call request.
 *
 * - Notifications already permitted (below Android 13, or granted before): onNotificationPermitted.
 * - The permission granted from the request dialog: onRequiredNotificationPermitted.
 * - The permission refused: neither is run.
 */
class PermitNotificationRequest(
    private val activity: ComponentActivity,
    private val onNotificationPermitted: Runnable,
    private val onRequiredNotificationPermitted: Runnable,
) : DefaultLifecycleObserver {

    /**
     * Null until the owner's onCreate fires; a request made before that shows no prompt and runs
     * neither callback.
     */
    private var launcher: ActivityResultLauncher<String>? = null

    override fun onCreate(owner: LifecycleOwner) {
        launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                onRequiredNotificationPermitted.run()
            }
        }
    }

    fun request() {
        // Before API 33 the permission does not exist at runtime, so the check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        ) {
            onNotificationPermitted.run()
            return
        }
        launcher?.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
