// Stand-in for the Nautilus SDK (vendor SDK, not available): the user's attributes (prefecture, gender, birthday as yyyy/MM/dd, optional values).
package com.seldedex.ma2.userinfo.entity

import com.seldedex.ma2.util.geo.NautilusPrefectureCode

data class NautilusUserAttribute(
    val prefecture: NautilusPrefectureCode?,
    val gender: NautilusUserGenderType?,
    val birthday: String?,
    val options: Map<NautilusUserOptionalAttributeKey, String>
)

enum class NautilusUserGenderType { MALE, FEMALE, OTHER }

enum class NautilusUserOptionalAttributeKey { OPTION1 }
