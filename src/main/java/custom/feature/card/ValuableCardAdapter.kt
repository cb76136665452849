/*
 * Supplies one fragment per card to the pager from a list that the activity owns and updates.
 */
package custom.feature.card

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import custom.api.Card

/**
 * @param fragmentManager FragmentManager
 * @param mCardList カードリスト
 */
class ValuableCardAdapter(fragmentManager: FragmentManager, private val mCardList: ArrayList<Card>)
    : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment = ValuableCardFragment.newInstance(mCardList[position])
    override fun getCount(): Int = mCardList.size
}
