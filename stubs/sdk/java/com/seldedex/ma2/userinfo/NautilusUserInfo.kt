// Stand-in for the Nautilus SDK (vendor SDK, not available): user attributes and enquete answers kept in SharedPreferences; enquete questions read from the asset nautilus_user_enquetes.json.
package com.seldedex.ma2.userinfo

import android.content.Context
import android.content.SharedPreferences
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.server_time.NautilusServerTime
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserEnquete
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteAnswer
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteGroup
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteItem
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteSelection
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object NautilusUserInfo {

    private const val PREFERENCES_NAME = "nautilus_userinfo"
    private const val ENQUETE_FILE = "nautilus_user_enquetes.json"

    /** A run may name another enquete file (a path) with this system property. */
    const val ENQUETE_FILE_PROPERTY = "nautilus.enquetes"
    private const val KEY_PREFECTURE = "prefecture"
    private const val KEY_GENDER = "gender"
    private const val KEY_BIRTHDAY = "birthday"
    private const val KEY_OPTION = "option_"
    private const val KEY_ENQUETE_ITEM = "enquete_item_"

    private fun preferences(): SharedPreferences =
        NautilusApp.requireContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    suspend fun loadUserAttribute(): NautilusUserAttribute {
        val preferences = preferences()
        return NautilusUserAttribute(
            prefecture = preferences.getString(KEY_PREFECTURE, null)?.let { NautilusPrefectureCode.valueOf(it) },
            gender = preferences.getString(KEY_GENDER, null)?.let { NautilusUserGenderType.valueOf(it) },
            birthday = preferences.getString(KEY_BIRTHDAY, null),
            options = NautilusUserOptionalAttributeKey.values()
                .mapNotNull { key -> preferences.getString(KEY_OPTION + key.name, null)?.let { key to it } }
                .toMap()
        )
    }

    suspend fun uploadUserAttribute(attribute: NautilusUserAttribute) {
        val editor = preferences().edit()
            .putString(KEY_PREFECTURE, attribute.prefecture?.name)
            .putString(KEY_GENDER, attribute.gender?.name)
            .putString(KEY_BIRTHDAY, attribute.birthday)
        NautilusUserOptionalAttributeKey.values().forEach { editor.putString(KEY_OPTION + it.name, attribute.options[it]) }
        editor.apply()
    }

    /** The enquete questions with the user's stored answers, dated now. */
    suspend fun loadUserEnquetes(): NautilusUserEnquete {
        val context = NautilusApp.requireContext()
        val preferences = preferences()
        val text = System.getProperty(ENQUETE_FILE_PROPERTY)?.let { File(it).readText() }
            ?: context.assets.open(ENQUETE_FILE).bufferedReader(Charsets.UTF_8).use { it.readText() }
        val groups = JSONObject(text).getJSONArray("enquete_groups").objects().map { group ->
            NautilusUserEnqueteGroup(
                enqueteId = group.getInt("enquete_id"),
                enqueteTitle = group.optString("title"),
                publishDate = NautilusZonedDateTime(group.getString("publish_date")),
                expireDate = if (group.isNull("expire_date")) null else NautilusZonedDateTime(group.getString("expire_date")),
                displayIndex = group.getInt("display_index"),
                items = group.getJSONArray("items").objects().map { item ->
                    val itemId = item.getInt("enquete_item_id")
                    NautilusUserEnqueteItem(
                        enqueteItemId = itemId,
                        displayIndex = item.getInt("display_index"),
                        isRequired = item.getBoolean("required"),
                        selectionItems = item.getJSONArray("selections").objects().map {
                            NautilusUserEnqueteSelection(it.getInt("id"), it.getString("name"))
                        },
                        selectedItems = preferences.getString(KEY_ENQUETE_ITEM + itemId, null)
                            ?.split(',')?.mapNotNull { it.toIntOrNull() } ?: emptyList()
                    )
                }
            )
        }
        return NautilusUserEnquete(groups, NautilusServerTime.now())
    }

    suspend fun uploadUserEnquete(answer: NautilusUserEnqueteAnswer) {
        val editor = preferences().edit()
        answer.answers.forEach { (itemId, selectionIds) ->
            if (selectionIds.isEmpty()) {
                editor.remove(KEY_ENQUETE_ITEM + itemId)
            } else {
                editor.putString(KEY_ENQUETE_ITEM + itemId, selectionIds.joinToString(","))
            }
        }
        editor.apply()
    }

    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
}
