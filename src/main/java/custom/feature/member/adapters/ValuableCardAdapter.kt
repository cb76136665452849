/*
 * Turns a list of cards into one ValuableCardItem per card and hands the result to Groupie's
 * update, which diffs it against the groups already shown.
 */
package custom.feature.member.adapters

import android.content.Context
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieAdapter
import custom.api.Card
import custom.feature.member.item.ValuableCardItem

class ValuableCardAdapter(private val context: Context) : GroupieAdapter() {

    /**
     * Replaces the whole displayed list each time; passing an empty list clears the adapter.
     */
    fun updateItems(valuableCardList: List<Card>) {
        update(buildItems(valuableCardList))
    }

    private fun buildItems(valuableCardList: List<Card>): List<Group> {
        return mutableListOf<Group>().apply {
            valuableCardList.map {
                ValuableCardItem(context, it)
            }.also { valuableCardItemList ->
                valuableCardItemList.forEach { valuableCard -> add(valuableCard) }
            }
        }
    }
}
