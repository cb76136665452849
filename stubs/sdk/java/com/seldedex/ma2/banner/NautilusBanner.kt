// Stand-in for the Nautilus SDK (vendor SDK, not available): banner categories and banners from the Nautilus data, the banner views, and the log of banner taps.
package com.seldedex.ma2.banner

import android.content.Context
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
import com.seldedex.ma2.banner.view.NautilusBannerListView
import com.seldedex.ma2.standin.NautilusData
import com.seldedex.ma2.standin.NautilusData.text

object NautilusBanner {

    private const val KEY_ACTION_LOG = "banner_action_log"

    interface CategoryListResponseListener : BannerCategoryListCallbacks

    interface BannerListResponseListener {
        fun onSuccess(result: List<Banner>)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: BannerApiError)
    }

    interface SendBannerLogResponseListener {
        fun onSuccess(broadcastId: Int)
        fun onError(broadcastId: Int)
    }

    fun getBannerCategoryList(listener: CategoryListResponseListener) = NautilusData.answer(
        { NautilusData.list("bannerCategories").map { BannerCategory(it.getInt("categoryId"), it.text("alias")) } },
        { listener.onSuccess(it) }, { listener.onApiProcessFailure(BannerApiError(it)) }, { listener.onFailure(it) }
    )

    /** The banners of one category, in the data's order. */
    fun getBannerList(categoryId: Int, listener: BannerListResponseListener) = NautilusData.answer(
        {
            NautilusData.list("banners").filter { it.getInt("categoryId") == categoryId }.map {
                Banner(it.getInt("bannerId"), it.text("title"), it.text("color"), it.text("linkType"), it.text("link"))
            }
        },
        listener::onSuccess, { listener.onApiProcessFailure(BannerApiError(it)) }, listener::onFailure
    )

    fun getBannerCarouselView(context: Context): NautilusBannerCarouselView = NautilusBannerCarouselView(context)

    fun getBannerListView(context: Context): NautilusBannerListView = NautilusBannerListView(context)

    /** Keeps a tap for the next [flushBannerActionLog]. */
    internal fun logAction(banner: Banner) {
        val preferences = NautilusData.preferences()
        val log = preferences.getString(KEY_ACTION_LOG, null)
        preferences.edit().putString(KEY_ACTION_LOG, listOfNotNull(log, banner.bannerId.toString()).joinToString(",")).apply()
    }

    /** Sends the taps logged since the last flush (one per tapped banner id) and empties the log. */
    fun flushBannerActionLog(listener: SendBannerLogResponseListener) {
        val preferences = NautilusData.preferences()
        val sent = preferences.getString(KEY_ACTION_LOG, null)?.split(",")?.map { it.toInt() }.orEmpty()
        preferences.edit().remove(KEY_ACTION_LOG).apply()
        NautilusData.post { sent.forEach { listener.onSuccess(it) } }
    }
}
