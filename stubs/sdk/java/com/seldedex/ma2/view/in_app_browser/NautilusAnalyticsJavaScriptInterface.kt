// Stand-in for the Nautilus SDK (vendor SDK, not available): lets web pages send analytics events through NautilusAnalytics under a JavaScript name.
package com.seldedex.ma2.view.in_app_browser

import android.content.Context
import android.webkit.JavascriptInterface
import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId
import org.json.JSONObject

class NautilusAnalyticsJavaScriptInterface(context: Context, val interfaceName: String) {

    /** Called from a page as `<interfaceName>.sendEvent(name, '{"key": "value"}')`. */
    @JavascriptInterface
    fun sendEvent(eventName: String, propertiesJson: String?) {
        val json = propertiesJson?.let { JSONObject(it) }
        val properties = json?.keys()?.asSequence()?.associateWith { json.get(it) }.orEmpty()
        NautilusAnalytics.sendEvent(WebEvent(eventName, properties))
    }

    private class WebEvent(override val eventName: String, private val properties: Map<String, Any?>) :
        NautilusAnalyticsEvent() {
        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            _eventProperties.putAll(properties)
        }
    }
}
