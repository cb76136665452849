/*
 * Keeps one SharedPreferences file, opened by initialize, behind typed string and boolean
 * accessors and a Gson-backed cache of objects stored as JSON text. Writes go through apply, so
 * they reach the in-memory values at once and the file in the background. Every other method reads
 * the lateinit preferences field and throws UninitializedPropertyAccessException if initialize has
 * not run.
 */
package custom.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's key-value store: the default shared preferences, which also hold the keys written by
 * the previous app (e.g. INSTALL_ID). initialize must be called first (MAApplication.onCreate).
 */
object SharedPreferencesUtil {

    private lateinit var preferences: SharedPreferences
    private val gson = Gson()

    fun initialize(context: Context) {
        // The file the default shared preferences use.
        preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    fun setString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String? = null): String? = preferences.getString(key, defValue)

    fun setBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    /** Stores value as JSON, to be read back with loadCacheByEntity. */
    fun saveCacheByJson(key: String, value: Any?) {
        // A null value is stored as the JSON text null; the key is not removed.
        setString(key, gson.toJson(value))
    }

    /**
     * Reads a value stored by saveCacheByJson. The caches are lists: with nothing stored, an empty
     * one is returned.
     */
    fun <T> loadCacheByEntity(key: String, type: TypeToken<T>): T =
        gson.fromJson(getString(key) ?: "[]", type.type)
}
