/*
 * Adds the reported count into the shared total on success. The latch is counted down in all three
 * callbacks, so one response of any kind releases one count.
 */
package custom.feature.top

import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CheckNewContentPresentCountListener(
    private val totalCount: Ref.IntRef,
    private val latch: CountDownLatch
): NautilusContent.ContentCountResponseListener {
    override fun onSuccess(result: Int) {
        totalCount.element += result
        latch.countDown()
    }

    /**
     * Failures add nothing to the total.
     */
    override fun onApiProcessFailure(error: ContentApiError) {
        latch.countDown()
    }

    override fun onFailure(exception: java.lang.Exception) {
        latch.countDown()
    }
}
