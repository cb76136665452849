// Stand-in for the Nautilus SDK (vendor SDK, not available): content lists (filtered, sorted and paged), categories and counts of contents newer than a date, from the Nautilus data.
package com.seldedex.ma2.content

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.standin.NautilusData
import com.seldedex.ma2.standin.NautilusData.ints
import com.seldedex.ma2.standin.NautilusData.page
import com.seldedex.ma2.standin.NautilusData.strings
import com.seldedex.ma2.standin.NautilusData.text
import org.json.JSONObject

object NautilusContent {

    interface ContentListResponseListener {
        fun onSuccess(result: List<Content>)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: ContentApiError)
    }

    interface CategoryListResponseListener {
        fun onSuccess(result: List<ContentCategory>)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: ContentApiError)
    }

    interface ContentCountResponseListener {
        fun onSuccess(result: Int)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: ContentApiError)
    }

    /** Contents for everyone ("common" in the data). */
    fun getCommonContentList(
        offset: Int?, limit: Int, categoryGroupAlias: String?, categoryGroupId: Int?, categoryIdList: List<Int>?,
        itemSortKeyList: List<ContentSortKey>?, isPinned: Boolean?, contentListResponseListener: ContentListResponseListener
    ) = contentList("common", offset, limit, categoryGroupAlias, categoryGroupId, categoryIdList, itemSortKeyList, isPinned, contentListResponseListener)

    /** Contents for this user ("private" in the data). */
    fun getPrivateContentList(
        offset: Int?, limit: Int, categoryGroupAlias: String?, categoryGroupId: Int?, categoryIdList: List<Int>?,
        itemSortKeyList: List<ContentSortKey>?, isPinned: Boolean?, contentListResponseListener: ContentListResponseListener
    ) = contentList("private", offset, limit, categoryGroupAlias, categoryGroupId, categoryIdList, itemSortKeyList, isPinned, contentListResponseListener)

    fun getContentCategoryList(listener: CategoryListResponseListener) = NautilusData.answer(
        { NautilusData.list("contentCategories").map { ContentCategory(it.getInt("categoryId"), it.text("categoryName"), it.text("alias")) } },
        listener::onSuccess, { listener.onApiProcessFailure(ContentApiError(it)) }, listener::onFailure
    )

    fun getCommonContentCount(since: NautilusZonedDateTime, listener: ContentCountResponseListener) = count("common", since, listener)

    fun getPrivateContentCount(since: NautilusZonedDateTime, listener: ContentCountResponseListener) = count("private", since, listener)

    /** Counts the contents of the user's favourite shops. */
    fun getFavoriteShopContentCount(since: NautilusZonedDateTime, listener: ContentCountResponseListener) =
        count("favoriteShop", since, listener)

    /** The data's contents of one scope; "favoriteShop" ones only for the shops the user keeps as favourites. */
    private fun contents(scope: String): List<JSONObject> {
        val favorites = if (scope == "favoriteShop") NautilusShop.favoriteShopIds() else emptySet()
        return NautilusData.list("contents")
            .filter { it.getString("scope") == scope && (scope != "favoriteShop" || it.optInt("shopId") in favorites) }
    }

    private fun count(scope: String, since: NautilusZonedDateTime, listener: ContentCountResponseListener) = NautilusData.answer(
        { contents(scope).count { NautilusData.millis(it.getString("publishStartDateTime")) > since.toEpochMilli() } },
        listener::onSuccess, { listener.onApiProcessFailure(ContentApiError(it)) }, listener::onFailure
    )

    /** Contents in any of [categoryIdList] and in the given category group, pinned or not as asked, sorted by the keys in turn, then paged. */
    private fun contentList(
        scope: String, offset: Int?, limit: Int, groupAlias: String?, groupId: Int?, categoryIdList: List<Int>?,
        sortKeys: List<ContentSortKey>?, isPinned: Boolean?, listener: ContentListResponseListener
    ) = NautilusData.answer(
        {
            val groupCategories = NautilusData.list("contentCategories")
                .filter { (groupAlias == null || it.text("groupAlias") == groupAlias) && (groupId == null || it.optInt("groupId") == groupId) }
                .map { it.getInt("categoryId") }
            contents(scope)
                .filter { content ->
                    val ids = content.ints("categoryIds").orEmpty()
                    (categoryIdList == null || ids.any { it in categoryIdList }) &&
                        (groupAlias == null && groupId == null || ids.any { it in groupCategories })
                }
                .filter { isPinned == null || it.optBoolean("isPinned") == isPinned }
                .sortedWith(sortKeys.orEmpty().map(::comparator).fold(Comparator { _, _ -> 0 }) { first, next -> first.then(next) })
                .page(offset, limit)
                .map {
                    Content(
                        it.getInt("contentId"), it.text("contentType"), it.text("title"),
                        it.strings("imageUrls")?.map(::ContentImage), NautilusZonedDateTime(it.getString("publishStartDateTime")), it.ints("categoryIds")
                    )
                }
        },
        listener::onSuccess, { listener.onApiProcessFailure(ContentApiError(it)) }, listener::onFailure
    )

    private fun comparator(key: ContentSortKey): Comparator<JSONObject> {
        val ascending: Comparator<JSONObject> = when (key.keyName) {
            ContentSortKey.KeyName.SORT_NUMBER -> compareBy { it.optInt("sortNumber") }
            ContentSortKey.KeyName.PUBLISH_START_DATE_TIME -> compareBy { NautilusData.millis(it.getString("publishStartDateTime")) }
        }
        return if (key.order == ContentSortKey.Order.DESCENDING) ascending.reversed() else ascending
    }
}
