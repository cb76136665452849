// Stand-in for the Nautilus SDK (vendor SDK, not available): a banner view; loads the banners of its category from the Nautilus data, shows each as a coloured text cell and hands a tap to the action listener by the banner's link type.
package com.seldedex.ma2.banner.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.LinearLayout
import android.widget.LinearLayout.HORIZONTAL
import android.widget.LinearLayout.LayoutParams
import android.widget.TextView
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerViewEventListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.standin.NautilusData

abstract class NautilusBannerView(context: Context, orientation: Int) : LinearLayout(context) {

    private var actionListener: NautilusBannerViewActionListener? = null
    private var eventListener: NautilusBannerViewEventListener? = null

    init {
        this.orientation = orientation
    }

    fun setBannerActionListener(listener: NautilusBannerViewActionListener) {
        actionListener = listener
    }

    fun setBannerEventListener(listener: NautilusBannerViewEventListener) {
        eventListener = listener
    }

    /** Starts loading the category's banners; posted, so listeners set right after this call hear the load. */
    fun setCurrentBannerCategory(category: BannerCategory) = NautilusData.post {
        eventListener?.onStartBannerLoad()
        NautilusBanner.getBannerList(category.categoryId, object : NautilusBanner.BannerListResponseListener {
            override fun onSuccess(result: List<Banner>) {
                removeAllViews()
                result.forEach { addView(cell(it)) }
                eventListener?.onFinishBannerLoad()
            }

            override fun onFailure(exception: Exception) {
                eventListener?.onFailBannerLoad()
            }

            override fun onApiProcessFailure(error: BannerApiError) {
                eventListener?.onFailBannerLoad()
            }
        })
    }

    private fun cell(banner: Banner): TextView {
        val padding = (16 * resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            text = banner.title
            setTextColor(Color.WHITE)
            setBackgroundColor(banner.color?.let(Color::parseColor) ?: Color.DKGRAY)
            setPadding(padding, padding, padding, padding)
            layoutParams = if (this@NautilusBannerView.orientation == HORIZONTAL) LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                else LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setOnClickListener { onTap(banner) }
        }
    }

    /** A web link the app leaves unhandled (false) is opened in the browser. */
    private fun onTap(banner: Banner) {
        NautilusBanner.logAction(banner)
        val listener = actionListener ?: return
        val handled = when (banner.linkType) {
            "inApp" -> true.also { listener.onClickBannerInAppLink(banner, NautilusBannerAppLink(banner.link)) }
            "external" -> listener.onClickBannerExternalLink(banner, NautilusBannerWebLink(banner.link))
            "internal" -> listener.onClickBannerInternalLink(banner, NautilusBannerWebLink(banner.link))
            else -> true
        }
        if (!handled && banner.link != null) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(banner.link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
