/*
 * Stores the size of a returned banner list in the shared IntRef and counts the latch down on
 * success, API failure or exception. This way each outcome, failures included, releases one
 * waiting count.
 */
package custom.feature.top

import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.NautilusBanner
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class BannerListCountListener(
    private val latch: CountDownLatch,
    private val bannerListCount: Ref.IntRef,
) : NautilusBanner.BannerListResponseListener {
    override fun onApiProcessFailure(error: BannerApiError) {
        latch.countDown()
    }

    override fun onFailure(exception: Exception) {
        latch.countDown()
    }

    override fun onSuccess(result: List<Banner>) {
        bannerListCount.element = result.size
        latch.countDown()
    }
}
