// Stand-in for the Nautilus SDK (vendor SDK, not available): the SDK servers' data (banners, contents, coupons, shops, notifications) read from the asset nautilus_data.json, the SDK's stored state, and answers to listeners on the main thread.
package com.seldedex.ma2.standin

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import java.io.File
import org.json.JSONObject

internal object NautilusData {

    const val FILE_NAME = "nautilus_data.json"

    /** A run may name another data file (a path) with this system property. */
    const val FILE_PROPERTY = "nautilus.data"

    private const val PREFERENCES_NAME = "nautilus_data"

    /** What the stand-in server refuses (a missing data section); reported as the package's ApiError. */
    class ApiFailure(message: String) : Exception(message)

    /** Read afresh at every call, so a replaced file counts from the next request. */
    private fun read(): JSONObject = JSONObject(
        System.getProperty(FILE_PROPERTY)?.let { File(it).readText() }
            ?: NautilusApp.requireContext().assets.open(FILE_NAME).bufferedReader().use { it.readText() }
    )

    /** The objects of the data section [key]. */
    fun list(key: String): List<JSONObject> {
        val array = read().optJSONArray(key) ?: throw ApiFailure("no \"$key\" in the Nautilus data")
        return List(array.length()) { array.getJSONObject(it) }
    }

    fun preferences(): SharedPreferences =
        NautilusApp.requireContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    /** Does [work] now and answers later on the main thread with its result, an [ApiFailure]'s message or another exception. */
    fun <T> answer(work: () -> T, onSuccess: (T) -> Unit, onApiFailure: (String) -> Unit, onFailure: (Exception) -> Unit) {
        val outcome = try {
            Result.success(work())
        } catch (e: Exception) {
            Result.failure(e)
        }
        post {
            outcome.fold(onSuccess) { if (it is ApiFailure) onApiFailure(it.message.orEmpty()) else onFailure(it as Exception) }
        }
    }

    fun millis(dateTime: String): Long = NautilusZonedDateTime(dateTime).toEpochMilli()

    /** The items from [offset] on, at most [limit] of them. */
    fun <T> List<T>.page(offset: Int?, limit: Int?): List<T> = drop(offset ?: 0).take(limit ?: size)

    fun JSONObject.text(key: String): String? = if (isNull(key)) null else getString(key)

    fun JSONObject.ints(key: String): List<Int>? = optJSONArray(key)?.let { array -> List(array.length()) { array.getInt(it) } }

    fun JSONObject.strings(key: String): List<String>? = optJSONArray(key)?.let { array -> List(array.length()) { array.getString(it) } }

    fun intSet(preferences: SharedPreferences, key: String): Set<Int> =
        preferences.getStringSet(key, emptySet())!!.map { it.toInt() }.toSet()

    fun putIntSet(preferences: SharedPreferences, key: String, values: Set<Int>) {
        preferences.edit().putStringSet(key, values.map { it.toString() }.toSet()).apply()
    }
}
