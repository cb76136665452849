// Stand-in for the Nautilus SDK (vendor SDK, not available): coupons, their images, prize coupons and publish triggers, as the coupon data gives them.
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

class Coupon(
    val couponId: Int,
    val couponType: String?,
    val couponImages: List<CouponImage>?,
    val publishStartDateTime: NautilusZonedDateTime,
    val couponUseDateTime: NautilusZonedDateTime?
)

class CouponImage(val imageUrl: String?)

data class PrizeCoupon(val couponId: Int)

/** What a prize coupon is published for; [key] is the coupon data's "trigger". */
sealed class CouponPublishTrigger(internal val key: String) {
    class CouponPublishTriggerInitialMemberRegistration : CouponPublishTrigger("initialMemberRegistration")
}

data class CouponApiError(val message: String)
