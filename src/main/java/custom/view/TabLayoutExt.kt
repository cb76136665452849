/*
 * Walks the current tabs by index and turns off clicking on each tab's view. A tab or view that is
 * null is skipped.
 */
package custom.view

import com.google.android.material.tabs.TabLayout

/**
 * Makes the current tabs ignore taps, for tabs that only act as page dots. Tabs created later
 * (for example by TabLayoutMediator after the pages change) need another call.
 */
fun TabLayout.disableTabSelected() {
    for (i in 0 until tabCount) {
        getTabAt(i)?.view?.isClickable = false
    }
}
