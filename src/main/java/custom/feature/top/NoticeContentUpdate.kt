/*
 * Pushes new content and category lists into the notice RecyclerView's adapter, then redraws it.
 * Nothing happens when the binding or RecyclerView is null, or when the adapter isn't a
 * NoticeContentAdapter.
 */
package custom.feature.top

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentCategory
import custom.ui.adapter.NoticeContentAdapter

internal fun updateNoticeContent(
    fragment: RaffineTopFragment,
    content: ArrayList<Content>,
    contentCategoryList: ArrayList<ContentCategory>,
) {
    (fragment.binding?.noticeContentRecyclerview?.adapter as? NoticeContentAdapter)?.let {
        it.update(content)
        it.updateCategoryList(contentCategoryList)
        it.notifyDataSetChanged()
    }
}
