// Stand-in for the Nautilus SDK (vendor SDK, not available): an analytics event with its name and the properties built when it is sent.
package com.seldedex.ma2.analytics

abstract class NautilusAnalyticsEvent {

    abstract val eventName: String

    protected val _eventProperties: MutableMap<String, Any?> = mutableMapOf()

    /** The properties as last built by [buildEventProperties]. */
    val eventProperties: Map<String, Any?>
        get() = _eventProperties

    /** Fills the properties every event carries; subclasses add their own after calling super. */
    open fun buildEventProperties(
        previousEvent: PreviousEvent,
        latitude: Latitude,
        longitude: Longitude,
        sessionId: SessionId,
        eventDateTime: EventDateTime,
        segmentId: SegmentId
    ) {
        _eventProperties["previous_event"] = previousEvent.eventName
        _eventProperties["latitude"] = latitude.value
        _eventProperties["longitude"] = longitude.value
        _eventProperties["session_id"] = sessionId.value
        _eventProperties["event_datetime"] = eventDateTime.value
        _eventProperties["segment_id"] = segmentId.value
    }

    override fun toString(): String = "$eventName $_eventProperties"
}

/** Name of the event sent before this one. */
data class PreviousEvent(val eventName: String?)

data class Latitude(val value: Double?)

data class Longitude(val value: Double?)

/** Id of the analytics session (one per process). */
data class SessionId(val value: String)

/** When the event was sent, as ISO-8601 text. */
data class EventDateTime(val value: String?)

/** The user segment the event counts for. */
data class SegmentId(val value: String?)
