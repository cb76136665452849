// Stand-in for the Nautilus SDK (vendor SDK, not available): the user's enquetes (question groups, items, choices and the user's answers) and the answers to upload.
package com.seldedex.ma2.userinfo.entity

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/** The enquetes with [date], the time they were loaded. */
data class NautilusUserEnquete(
    val enqueteGroupList: List<NautilusUserEnqueteGroup>?,
    val date: NautilusZonedDateTime?
)

data class NautilusUserEnqueteGroup(
    val enqueteId: Int,
    val enqueteTitle: String?,
    val publishDate: NautilusZonedDateTime,
    val expireDate: NautilusZonedDateTime?,
    val displayIndex: Int,
    val items: List<NautilusUserEnqueteItem>
)

data class NautilusUserEnqueteItem(
    val enqueteItemId: Int,
    val displayIndex: Int,
    val isRequired: Boolean,
    val selectionItems: List<NautilusUserEnqueteSelection>?,
    /** Ids of the chosen selections, in the order chosen. */
    val selectedItems: List<Int>
) {
    /** The (first) chosen selection id, null when unanswered. */
    val selectedItem: Int?
        get() = selectedItems.firstOrNull()
}

data class NautilusUserEnqueteSelection(val id: Int?, val name: String?)

/** Changed answers: enquete item id to the selection ids now chosen (empty = answer withdrawn). */
data class NautilusUserEnqueteAnswer(val answers: Map<Int, List<Int>>)
