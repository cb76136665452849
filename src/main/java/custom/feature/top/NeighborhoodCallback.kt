/*
 * Turns listener callbacks into a coroutine result: success resumes with the shop list, and
 * failure resumes with null.
 */
package custom.feature.top

import com.seldedex.ma2.shop.Shop
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class NeighborhoodCallback(
    private val continuation: Continuation<List<Shop>?>,
) : Neighborhood.NeighborhoodListener {
    override fun onSuccess(result: List<Shop>) {
        continuation.resume(result)
    }

    override fun onFailure() {
        continuation.resume(null)
    }
}
