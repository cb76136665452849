// Stand-in for the Nautilus SDK (vendor SDK, not available): the SDK's own events for the app going to the background and coming to the foreground.
package com.seldedex.ma2.analytics

object NautilusBasicAnalyticsEvent {

    class MoveAppBackground : NautilusAnalyticsEvent() {
        override val eventName: String
            get() = "move app background"
    }

    class MoveAppForeground(
        private val startupTrigger: StartupTrigger,
        private val pushId: String?,
        private val pushTitle: String?,
        private val launchCommand: String?,
        private val launchUrl: String?,
        private val startupState: StartupState,
        private val isStartApp: Boolean
    ) : NautilusAnalyticsEvent() {
        override val eventName: String
            get() = "move app foreground"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            _eventProperties["startup_trigger"] = startupTrigger.name
            _eventProperties["push_id"] = pushId
            _eventProperties["push_title"] = pushTitle
            _eventProperties["launch_command"] = launchCommand
            _eventProperties["launch_url"] = launchUrl
            _eventProperties["startup_state"] = startupState.name
            _eventProperties["is_start_app"] = isStartApp
        }
    }

    enum class StartupTrigger { PUSH_NOTIFICATION, URL_SCHEME, OTHER }

    enum class StartupState { INITIAL_LAUNCH, UPGRADED_LAUNCH, USUALLY_LAUNCH }
}
