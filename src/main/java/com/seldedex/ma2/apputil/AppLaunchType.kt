/*
 * Names the two launch sources that carry parameters into MainActivity.
 */
package com.seldedex.ma2.apputil

/**
 * How the app was brought up: from a push notification or from a URL scheme. Any other launch has
 * no type (null in AppSettings.appLaunchType).
 */
enum class AppLaunchType {
    PUSH_NOTIFICATION,
    URL_SCHEME
}
