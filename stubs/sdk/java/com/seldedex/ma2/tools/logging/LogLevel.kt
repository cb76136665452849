// Stand-in for the Nautilus SDK (vendor SDK, not available): how much the SDK logger writes, from everything down to nothing.
package com.seldedex.ma2.tools.logging

enum class LogLevel {
    Verbose, Debug, Info, Warn, Error, None
}
