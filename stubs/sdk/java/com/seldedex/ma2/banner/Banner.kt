// Stand-in for the Nautilus SDK (vendor SDK, not available): banners, their categories and links, as the banner data gives them.
package com.seldedex.ma2.banner

/** [linkType] is "inApp" (in-app path in [link]), "external" or "internal" (web URL in [link]). */
class Banner(val bannerId: Int, val title: String?, val color: String?, val linkType: String?, val link: String?)

data class BannerCategory(val categoryId: Int, val alias: String?)

data class BannerApiError(val message: String)

class NautilusBannerAppLink(val transParam: String?)

class NautilusBannerWebLink(val linkUrl: String?)

/** Told when a banner is tapped; true from the web-link methods means the app has opened the link itself. */
interface NautilusBannerViewActionListener {
    fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink)
    fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean
    fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean
}

interface NautilusBannerViewEventListener {
    fun onStartBannerLoad()
    fun onFinishBannerLoad()
    fun onFailBannerLoad()
}
