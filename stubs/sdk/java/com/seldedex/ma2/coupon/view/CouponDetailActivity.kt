// Stand-in for the Nautilus SDK (vendor SDK, not available): the coupon detail screen; a plain screen naming the coupon it was opened for.
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.standin.NautilusDetailActivity

class CouponDetailActivity : NautilusDetailActivity("coupon:detail") {

    companion object {
        fun createIntent(context: Context, couponId: Int, couponType: String): Intent =
            Intent(context, CouponDetailActivity::class.java)
                .putExtra("couponId", couponId)
                .putExtra("couponType", couponType)
    }
}
