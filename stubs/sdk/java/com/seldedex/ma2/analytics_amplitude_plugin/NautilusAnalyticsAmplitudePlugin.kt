// Stand-in for the Nautilus SDK (vendor SDK, not available): the Amplitude analytics destination (registered only; nothing is sent).
package com.seldedex.ma2.analytics_amplitude_plugin

import com.seldedex.ma2.analytics.NautilusAnalyticsPlugin

class NautilusAnalyticsAmplitudePlugin(
    val apiKey: String,
    val enabledSessionReplay: Boolean
) : NautilusAnalyticsPlugin("NautilusAnalyticsAmplitudePlugin")
