/*
 * Calls showTabBadge(5, totalCount > 0) only when the fragment's activity is a MainActivity.
 */
package custom.feature.top

import com.seldedex.ma2.app.MainActivity

suspend fun showCouponTabBadge(fragment : RaffineTopFragment, totalCount : Int) {
    val activity = fragment.activity
    if (activity is MainActivity) {
        activity.showTabBadge(5, totalCount > 0)
    }

}
