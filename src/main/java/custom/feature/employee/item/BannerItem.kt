package custom.feature.employee.item

import android.view.View
import android.view.ViewGroup

import com.seldedex.ma2.R
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
import com.seldedex.ma2.databinding.CustomLayoutBannerBinding
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

class BannerItem(
    private val bannerView: NautilusBannerCarouselView
) : BindableItem<CustomLayoutBannerBinding>(bannerView.hashCode().toLong()) {

    override fun getLayout(): Int {
        return R.layout.custom_layout_banner
    }

    override fun initializeViewBinding(view: View): CustomLayoutBannerBinding {
        return CustomLayoutBannerBinding.bind(view)
    }

    override fun bind(viewBinding: CustomLayoutBannerBinding, position: Int) {
        // Clears this container first so rebinding does not add the banner twice, and takes the
        // banner out of a container it was bound to before, which addView would refuse.
        viewBinding.containerCampaign?.removeAllViews()
        (bannerView.parent as? ViewGroup)?.removeView(bannerView)
        viewBinding.containerCampaign?.addView(bannerView)
        viewBinding.bannerLoadProgress?.visibility = View.GONE
        viewBinding.bannerCarouselView?.visibility = View.VISIBLE
    }

    override fun unbind(viewHolder: GroupieViewHolder<CustomLayoutBannerBinding>) {
        super.unbind(viewHolder)
    }
}
