/*
 * Adds its count result to the shared IntRef on success. Any outcome, including both failure
 * kinds, counts the latch down once, so a waiter on the latch can proceed.
 */
package custom.feature.top

import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class CheckNewContentDistributeCountListener(
    private val totalCount: Ref.IntRef,
    private val latch: CountDownLatch
): NautilusContent.ContentCountResponseListener {
    override fun onSuccess(result: Int) {
        totalCount.element += result
        latch.countDown()
    }

    override fun onApiProcessFailure(error: ContentApiError) {
        latch.countDown()
    }

    /**
     * Failures leave totalCount untouched; a total of zero therefore reads the same as no new
     * content.
     */
    override fun onFailure(exception: java.lang.Exception) {
        latch.countDown()
    }
}
