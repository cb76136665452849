// Stand-in for the Nautilus SDK (vendor SDK, not available): how NautilusWebHelper opens a URL.
package com.seldedex.ma2.view.browser

enum class URLBrowseType {
    CHROME_CUSTOM_TABS
}
