/*
 * Waits until the latch opens, records whether the summed count is positive, then calls the
 * fragment's updateMenu on the main dispatcher.
 */
package custom.feature.top

import custom.util.RaffineInfoManager
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkNewContentAndNewNotificationCoroutine(latch: CountDownLatch, totalCount : Ref.IntRef, fragment : RaffineTopFragment) {
    latch.await()
    RaffineInfoManager.setHasNewContents(totalCount.element > 0)
    withContext(Dispatchers.Main) {
        fragment.updateMenu()
    }
}
