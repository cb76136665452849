// Stand-in for the Nautilus SDK (vendor SDK, not available): applies edits to a user attribute; build gives the edited attribute, or null when nothing changed.
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.util.geo.NautilusPrefectureCode

class NautilusUserAttributeUpdater(private val attribute: NautilusUserAttribute) {

    private var prefecture = attribute.prefecture
    private var gender = attribute.gender
    private var birthday = attribute.birthday
    private val options = attribute.options.toMutableMap()

    fun setPrefecture(prefecture: NautilusPrefectureCode) {
        this.prefecture = prefecture
    }

    fun removePrefecture() {
        prefecture = null
    }

    fun setGender(gender: NautilusUserGenderType) {
        this.gender = gender
    }

    fun removeGender() {
        gender = null
    }

    /** Keeps the date part, as yyyy/MM/dd. */
    fun setBirthday(birthday: NautilusZonedDateTime) {
        this.birthday = DatetimeUtil.changeFormat(birthday.dateTimeString, "uuuu-MM-dd'T'HH:mm:ssXXX", "yyyy/MM/dd")
    }

    fun removeBirthday() {
        birthday = null
    }

    fun setOption(key: NautilusUserOptionalAttributeKey, value: String) {
        options[key] = value
    }

    fun build(): NautilusUserAttribute? =
        NautilusUserAttribute(prefecture, gender, birthday, options.toMap()).takeIf { it != attribute }
}
