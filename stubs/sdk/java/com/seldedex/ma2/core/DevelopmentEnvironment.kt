// Stand-in for the Nautilus SDK (vendor SDK, not available): the SDK back-end environments and their stage names.
package com.seldedex.ma2.core

enum class DevelopmentEnvironment(val baasStage: String) {
    SANDBOX_STAGING("staging"),
    SANDBOX_PRODUCTION("production"),
    PUBLIC_STAGING("staging"),
    PUBLIC_PRODUCTION("production")
}
