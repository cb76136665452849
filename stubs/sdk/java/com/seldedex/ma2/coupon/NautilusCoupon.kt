// Stand-in for the Nautilus SDK (vendor SDK, not available): coupon lists (common, favourite shops', the user's own), the count of coupons newer than a date and prize-coupon publishing, from the Nautilus data.
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.standin.NautilusData
import com.seldedex.ma2.standin.NautilusData.ints
import com.seldedex.ma2.standin.NautilusData.page
import com.seldedex.ma2.standin.NautilusData.strings
import com.seldedex.ma2.standin.NautilusData.text
import org.json.JSONObject

object NautilusCoupon {

    private const val KEY_PUBLISHED = "published_prize_coupon_ids"

    interface CouponListResponseListener {
        fun onSuccess(result: List<Coupon>)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }

    interface CouponCountResponseListener {
        fun onSuccess(result: Int)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }

    interface PublishCouponResponseListener {
        fun onSuccess(result: List<PrizeCoupon>)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }

    /** Coupons for everyone ("common" in the data). */
    fun getCommonCouponList(
        offset: Int?, limit: Int?, categoryIdList: List<Int>?, shopIdList: List<Int>?, publishedSince: NautilusZonedDateTime?,
        publishedUntil: NautilusZonedDateTime?, isUsed: Boolean?, listener: CouponListResponseListener
    ) = couponList({ coupons("common") }, offset, limit, categoryIdList, shopIdList, publishedSince, publishedUntil, isUsed, listener)

    /** Coupons of the shops the user keeps as favourites ("favoriteShop" in the data). */
    fun getFavoriteShopCouponList(
        offset: Int?, limit: Int?, categoryIdList: List<Int>?, shopIdList: List<Int>?, publishedSince: NautilusZonedDateTime?,
        publishedUntil: NautilusZonedDateTime?, isUsed: Boolean?, listener: CouponListResponseListener
    ) = couponList(
        { NautilusShop.favoriteShopIds().let { favorites -> coupons("favoriteShop").filter { it.optInt("shopId") in favorites } } },
        offset, limit, categoryIdList, shopIdList, publishedSince, publishedUntil, isUsed, listener
    )

    /** The user's own coupons: "private" ones and the prize coupons published to the user. */
    fun getPrivateCouponList(
        offset: Int?, limit: Int?, categoryIdList: List<Int>?, shopIdList: List<Int>?, publishedSince: NautilusZonedDateTime?,
        publishedUntil: NautilusZonedDateTime?, isUsed: Boolean?, listener: CouponListResponseListener
    ) = couponList(
        {
            val published = NautilusData.intSet(NautilusData.preferences(), KEY_PUBLISHED)
            coupons("private") + coupons("prize").filter { it.getInt("couponId") in published }
        },
        offset, limit, categoryIdList, shopIdList, publishedSince, publishedUntil, isUsed, listener
    )

    fun getCommonCouponCount(since: NautilusZonedDateTime, listener: CouponCountResponseListener) = NautilusData.answer(
        { coupons("common").count { NautilusData.millis(it.getString("publishStartDateTime")) > since.toEpochMilli() } },
        listener::onSuccess, { listener.onApiProcessFailure(CouponApiError(it)) }, listener::onFailure
    )

    /** Publishes to the user the prize coupons of [trigger] not yet published; answers with those. */
    fun publishPrizeCoupon(trigger: CouponPublishTrigger, listener: PublishCouponResponseListener) = NautilusData.answer(
        {
            val preferences = NautilusData.preferences()
            val published = NautilusData.intSet(preferences, KEY_PUBLISHED)
            val prizes = coupons("prize").map { it.getInt("couponId") to it.text("trigger") }
                .filter { (id, key) -> key == trigger.key && id !in published }
                .map { (id, _) -> id }
            NautilusData.putIntSet(preferences, KEY_PUBLISHED, published + prizes)
            prizes.map(::PrizeCoupon)
        },
        listener::onSuccess, { listener.onApiProcessFailure(CouponApiError(it)) }, listener::onFailure
    )

    private fun coupons(scope: String): List<JSONObject> = NautilusData.list("coupons").filter { it.getString("scope") == scope }

    /** Coupons in any of the categories and shops asked for, published in the period, used or not as asked, then paged. */
    private fun couponList(
        source: () -> List<JSONObject>, offset: Int?, limit: Int?, categoryIdList: List<Int>?, shopIdList: List<Int>?,
        since: NautilusZonedDateTime?, until: NautilusZonedDateTime?, isUsed: Boolean?, listener: CouponListResponseListener
    ) = NautilusData.answer(
        {
            source()
                .filter { coupon -> categoryIdList == null || coupon.ints("categoryIds").orEmpty().any { it in categoryIdList } }
                .filter { shopIdList == null || it.optInt("shopId") in shopIdList }
                .filter {
                    val published = NautilusData.millis(it.getString("publishStartDateTime"))
                    (since == null || published > since.toEpochMilli()) && (until == null || published <= until.toEpochMilli())
                }
                .filter { isUsed == null || it.isNull("couponUseDateTime") != isUsed }
                .page(offset, limit)
                .map {
                    Coupon(
                        it.getInt("couponId"), it.text("couponType"), it.strings("imageUrls")?.map(::CouponImage),
                        NautilusZonedDateTime(it.getString("publishStartDateTime")), it.text("couponUseDateTime")?.let(::NautilusZonedDateTime)
                    )
                }
        },
        listener::onSuccess, { listener.onApiProcessFailure(CouponApiError(it)) }, listener::onFailure
    )
}
