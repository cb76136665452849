// Stand-in for Groupie (com.xwray.groupie; library not available): a group of adapter items (an Item is a group of one).
package com.xwray.groupie

/**
 * Unlike Groupie's Group, this has no position lookup and no data observers.
 */
interface Group {
    val itemCount: Int

    fun getItem(position: Int): Item<*>
}
