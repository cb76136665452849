// Stand-in for the Nautilus SDK (vendor SDK, not available): remote config answered from the asset nautilus_config.json; reload re-reads it, activate makes it current.
package com.seldedex.ma2.config

import android.content.Context
import org.json.JSONObject

object NautilusConfig {

    const val FILE_NAME = "nautilus_config.json"

    private var context: Context? = null
    private var fetched: Map<String, Any?>? = null
    private var active: Map<String, Any?>? = null

    /** Values put here by a run win over the file's; cleared when the SDK starts. */
    val overrides: MutableMap<String, Any?> = mutableMapOf()

    @get:JvmName("isReadyProperty")
    val isReady: Boolean
        get() = active != null

    fun isReady(): Boolean = active != null

    /** Reads the file at SDK start; the first values read are current at once. */
    internal fun load(context: Context) {
        this.context = context.applicationContext
        overrides.clear()
        fetched = read(context)
        active = fetched
    }

    /** Makes the values read by the last [reload] current. */
    fun activate() {
        fetched?.let { active = it }
    }

    /** Reads the file again; the new values become current at the next [activate]. */
    fun reload() {
        context?.let { fetched = read(it) }
    }

    fun getValueForKey(key: String, defaultValue: Boolean): NautilusConfigValue = valueOf(key, defaultValue)

    fun getValueForKey(key: String, defaultValue: String): NautilusConfigValue = valueOf(key, defaultValue)

    private fun valueOf(key: String, defaultValue: Any): NautilusConfigValue = when {
        overrides.containsKey(key) -> NautilusConfigValue(overrides[key])
        active?.containsKey(key) == true -> NautilusConfigValue(active!![key])
        else -> NautilusConfigValue(defaultValue)
    }

    private fun read(context: Context): Map<String, Any?> {
        val text = context.assets.open(FILE_NAME).bufferedReader(Charsets.UTF_8).use { it.readText() }
        val json = JSONObject(text)
        return json.keys().asSequence().associateWith { key -> json.get(key).takeUnless { it == JSONObject.NULL } }
    }
}

/** One config value, read as the type the caller wants. */
class NautilusConfigValue(private val value: Any?) {

    val boolean: Boolean?
        get() = value as? Boolean ?: (value as? String)?.toBooleanStrictOrNull()

    val stringValue: String?
        get() = value?.toString()

    override fun toString(): String = "NautilusConfigValue($value)"
}
