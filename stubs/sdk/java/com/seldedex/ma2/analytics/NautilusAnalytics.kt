// Stand-in for the Nautilus SDK (vendor SDK, not available): analytics that builds each event's properties and keeps events and user properties in memory (sent nowhere).
package com.seldedex.ma2.analytics

import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.server_time.NautilusServerTime
import java.util.UUID

object NautilusAnalytics {

    private val sessionId = UUID.randomUUID().toString()

    /** Every event sent, oldest first. */
    val sentEvents: MutableList<NautilusAnalyticsEvent> = mutableListOf()

    val plugins: MutableList<NautilusAnalyticsPlugin> = mutableListOf()

    /** User properties as set and removed so far. */
    val userProperties: MutableMap<String, Any> = mutableMapOf()

    /** User properties as of the last [sendUserProperty]. */
    var sentUserProperties: Map<String, Any> = emptyMap()
        private set

    var userId: String? = null
        private set

    fun addPlugin(plugin: NautilusAnalyticsPlugin) {
        plugins.add(plugin)
    }

    fun sendEvent(event: NautilusAnalyticsEvent) {
        val location = NautilusApp.getLatestLocation()
        event.buildEventProperties(
            PreviousEvent(sentEvents.lastOrNull()?.eventName),
            Latitude(location?.latitude),
            Longitude(location?.longitude),
            SessionId(sessionId),
            EventDateTime(NautilusServerTime.now()?.dateTimeString),
            SegmentId(null)
        )
        sentEvents.add(event)
    }

    /** Sets a String, number or Boolean property; any other value is refused with null. */
    fun setUserProperty(key: String, value: Any): Unit? {
        if (value !is String && value !is Number && value !is Boolean) return null
        userProperties[key] = value
        return Unit
    }

    fun removeUserProperty(key: String) {
        userProperties.remove(key)
    }

    fun sendUserProperty() {
        sentUserProperties = userProperties.toMap()
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }
}

/** An analytics destination added with [NautilusAnalytics.addPlugin]. */
abstract class NautilusAnalyticsPlugin(val name: String)
