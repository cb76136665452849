// Stand-in for the Nautilus SDK (vendor SDK, not available): contents, their images, categories and sort keys, as the content data gives them.
package com.seldedex.ma2.content

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

class Content(
    val contentId: Int,
    val contentType: String?,
    val contentTitle: String?,
    val contentImages: List<ContentImage>?,
    val publishStartDateTime: NautilusZonedDateTime,
    val categoryIds: List<Int>?
)

class ContentImage(val imageUrl: String?)

data class ContentCategory(val categoryId: Int, val categoryName: String?, val alias: String?)

class ContentSortKey(val keyName: KeyName, val order: Order) {
    enum class KeyName { SORT_NUMBER, PUBLISH_START_DATE_TIME }
    enum class Order { ASCENDING, DESCENDING }
}

data class ContentApiError(val message: String)
