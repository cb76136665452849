// Stand-in for the Nautilus SDK (vendor SDK, not available): paths of the previous app generation (MA1) and the paths they mean now.
package com.seldedex.ma2.navigation

enum class MA1CompatibleNavigation(val path: String, val ma2Path: String) {
    NOTIFICATION("push_history", "notification:list"),
    SHOP("shop", "shop:search"),
    COUPON("coupon", "coupon:list"),
    CONTENT("news", "content:list"),
    FAVORITE_SHOP("favorite", "shop:favorite")
}
