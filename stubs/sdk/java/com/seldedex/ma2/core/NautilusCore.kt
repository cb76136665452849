// Stand-in for the Nautilus SDK (vendor SDK, not available): the SDK core's shared state (app info, config, account id, stored values).
package com.seldedex.ma2.core

interface NautilusCore {
    val nautilusAppInfo: NautilusAppInfo
    val nautilusConfig: NautilusAppConfig
    val shopAccountAppId: Int
    val cryptographyUtil: NautilusCryptographyUtil
}
