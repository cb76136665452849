// Stand-in for the Nautilus SDK (vendor SDK, not available): a titled group of check boxes (its CheckBox children) that reports which are checked.
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.view.children

class NautilusCheckBoxGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var checkBoxGroupTitle: CharSequence? = null

    init {
        orientation = VERTICAL
    }

    /** Positions, among the check boxes, of the checked ones. */
    val selectedIndices: List<Int>?
        get() = children.filterIsInstance<CheckBox>().withIndex().filter { it.value.isChecked }.map { it.index }.toList()
}
