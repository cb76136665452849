// Stand-in for the Nautilus SDK (vendor SDK, not available): the Firebase analytics destination (registered only; nothing is sent).
package com.seldedex.ma2.analytics

class AnalyticsFirebasePlugin(name: String) : NautilusAnalyticsPlugin(name)
