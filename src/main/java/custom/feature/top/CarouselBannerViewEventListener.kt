/*
 * Drives the carousel's progress spinner and view visibility from banner-load events. Each binding
 * access is null-safe, so no call changes anything once the fragment's binding is null.
 */
package custom.feature.top

import com.seldedex.ma2.banner.NautilusBannerViewEventListener
import kotlin.jvm.internal.Ref

internal class CarouselBannerViewEventListener(
    private val fragment: RaffineTopFragment,
    private val bannerCarouselCount: Ref.IntRef,
) : NautilusBannerViewEventListener {
    override fun onFailBannerLoad() {
        fragment.binding?.bannerLoadProgress?.visibility = android.view.View.GONE
        fragment.binding?.bannerCarouselView?.visibility = android.view.View.GONE
    }

    override fun onFinishBannerLoad() {
        fragment.binding?.bannerLoadProgress?.visibility = android.view.View.GONE
        // The carousel stays visible only when the shared count is positive. For example, a count
        // of 3 shows the view, while 0 or less hides it.
        if (bannerCarouselCount.element > 0) {
            fragment.binding?.bannerCarouselView?.visibility = android.view.View.VISIBLE
        } else {
            fragment.binding?.bannerCarouselView?.visibility = android.view.View.GONE
        }
    }

    override fun onStartBannerLoad() {
        fragment.binding?.bannerLoadProgress?.visibility = android.view.View.VISIBLE
        fragment.binding?.bannerCarouselView?.visibility = android.view.View.VISIBLE
    }
}
