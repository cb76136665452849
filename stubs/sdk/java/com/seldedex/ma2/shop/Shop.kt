// Stand-in for the Nautilus SDK (vendor SDK, not available): a shop as a shop search answers it; [distance] in metres from the searched location.
package com.seldedex.ma2.shop

class Shop(val shopId: Int, val shopName: String?, val distance: Double?)

data class ShopApiError(val message: String)
