// Stand-in for the Nautilus SDK (vendor SDK, not available): collects enquete answers; build gives the answers that differ from the loaded ones, or null when none do.
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteAnswer
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteGroup
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteItem

class NautilusUserEnqueteUpdater(private val groups: List<NautilusUserEnqueteGroup>) {

    private val answers = mutableMapOf<Int, List<Int>>()

    fun selectItem(item: NautilusUserEnqueteItem, selectionId: Int) {
        answers[item.enqueteItemId] = listOf(selectionId)
    }

    fun deselectItem(item: NautilusUserEnqueteItem) {
        answers[item.enqueteItemId] = emptyList()
    }

    fun selectItems(item: NautilusUserEnqueteItem, selectionIds: List<Int>) {
        answers[item.enqueteItemId] = selectionIds
    }

    fun deselectItems(item: NautilusUserEnqueteItem) {
        answers[item.enqueteItemId] = emptyList()
    }

    fun build(): NautilusUserEnqueteAnswer? {
        val loaded = groups.flatMap { it.items }.associate { it.enqueteItemId to it.selectedItems }
        val changed = answers.filter { (itemId, selectionIds) -> loaded[itemId].orEmpty() != selectionIds }
        return if (changed.isEmpty()) null else NautilusUserEnqueteAnswer(changed)
    }
}
