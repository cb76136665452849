// Stand-in for the Nautilus SDK (vendor SDK, not available): the paths of the SDK's own screens.
package com.seldedex.ma2.navigation

enum class CoreAppNavigation(val path: String) {
    NOTIFICATION_LIST("notification:list"),
    URL("url"),
    REDIRECTOR("redirector"),
    SHOP_SEARCH("shop:search"),
    COUPON_LIST("coupon:list"),
    CONTENT_LIST("content:list"),
    FAVORITE_SHOP("shop:favorite")
}
