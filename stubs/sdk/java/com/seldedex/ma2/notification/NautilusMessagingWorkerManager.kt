// Stand-in for the Nautilus SDK (vendor SDK, not available): the background push-device registration; registers the device at once (no WorkManager here).
package com.seldedex.ma2.notification

import android.content.Context

object NautilusMessagingWorkerManager {

    /** How many registration workers were enqueued (a run may reset it). */
    var enqueuedWorkers = 0

    fun enqueueRegistrationWorker(context: Context) {
        enqueuedWorkers++
        NautilusNotification.registerNotificationDevice(object : NautilusNotification.NotificationDeviceRegistrationResponseListener {})
    }
}
