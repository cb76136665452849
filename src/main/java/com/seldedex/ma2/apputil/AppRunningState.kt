/*
 * Each state maps to a string code; fromProgressValue turns a stored code back into a state.
 */
package com.seldedex.ma2.apputil

/**
 * The launch state stored by AppSettings.runningState. Only progressValue is persisted; a missing or
 * unknown value reads back as NOT_LAUNCHED, the state before the first launch is recorded.
 */
enum class AppRunningState(val progressValue: String) {
    NOT_LAUNCHED("0"),
    INITIAL_LAUNCH("1"),
    VERSION_UP("2"),
    USUAL_LAUNCH("3");

    companion object {
        /**
         * Example: "2" gives VERSION_UP, while null or "9" gives NOT_LAUNCHED.
         */
        fun fromProgressValue(value: String?): AppRunningState =
            values().firstOrNull { it.progressValue == value } ?: NOT_LAUNCHED
    }
}
