// Stand-in for the Nautilus SDK (vendor SDK, not available): an activity with bottom tabs that NautilusNavigation asks first to show a path.
package com.seldedex.ma2.appnavigation

interface NautilusBottomNavigationViewHost {
    /** Selects the tab showing [path]; false when no tab shows it. */
    fun navigate(path: String): Boolean
}
