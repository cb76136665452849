/*
 * Adds each successful count into the shared counter and counts the latch down in all three
 * callbacks, so a waiter is released even when a request fails.
 */
package custom.feature.top

import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CheckNewContentCountListener(
    private val totalCount: Ref.IntRef,
    private val latch: CountDownLatch
): NautilusContent.ContentCountResponseListener {
    override fun onSuccess(result: Int) {
        totalCount.element += result
        latch.countDown()
    }

    override fun onApiProcessFailure(error: ContentApiError) {
        // Failed requests add nothing, so the total sums only the counts that succeeded.
        latch.countDown()
    }

    override fun onFailure(exception: java.lang.Exception) {
        latch.countDown()
    }
}
