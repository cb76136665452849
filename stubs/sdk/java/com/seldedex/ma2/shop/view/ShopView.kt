// Stand-in for the Nautilus SDK (vendor SDK, not available): a shop as the SDK's shop screens show it, and the app's choice of its map pin.
package com.seldedex.ma2.shop.view

class ShopForView(val shopSearchTagIdList: List<Int>?)

interface NautilusShopPinImageProvider {
    /** A drawable resource id. */
    fun provideShopPinImageResource(shopInfo: ShopForView): Int
}
