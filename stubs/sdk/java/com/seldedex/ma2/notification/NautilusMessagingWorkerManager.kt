// Stand-in for the Nautilus SDK (vendor SDK, not available): the background push-device registration; registers the device at once (no WorkManager here).
package com.seldedex.ma2.notification

import android.content.Context

object NautilusMessagingWorkerManager {

    fun enqueueRegistrationWorker(context: Context) {
        NautilusNotification.registerNotificationDevice(object : NautilusNotification.NotificationDeviceRegistrationResponseListener {})
    }
}
