// Stand-in for the Nautilus SDK (vendor SDK, not available): the shop detail screen; a plain screen naming the shop it was opened for.
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.standin.NautilusDetailActivity

class ShopDetailActivity : NautilusDetailActivity("shop:detail") {

    companion object {
        fun createIntent(context: Context, shopId: Int): Intent =
            Intent(context, ShopDetailActivity::class.java).putExtra("shopId", shopId)
    }
}
