// Stand-in for the Nautilus SDK (vendor SDK, not available): whether an app update may or must be installed.
package com.seldedex.ma2.appnavigation

enum class NautilusAppUpdateType {
    AVAILABLE,
    REQUIRED
}
