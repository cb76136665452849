/*
 * Stores whether the notification list request returned any messages, and counts the latch down on
 * every outcome. Both failure paths skip the flag and leave its stored value as it was.
 */
package custom.feature.top

import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError
import custom.util.RaffineInfoManager
import java.util.concurrent.CountDownLatch

class CheckNewNotificationListener(
    private val latch: CountDownLatch
): NautilusNotification.RemoteMessageListListener {
    override fun onSuccess(result: MutableList<NautilusRemoteMessage>) {
        // An empty list clears the flag; one or more messages set it.
        RaffineInfoManager.setHasNewNotification(!(result.isEmpty()))
        latch.countDown()
    }

    override fun onApiProcessFailure(error: NotificationApiError) {
        latch.countDown()
    }

    override fun onFailure(exception: java.lang.Exception) {
        latch.countDown()
    }

}
