/*
 * Maps each navigation destination to the string held in path.
 */
package custom.util

/**
 * カスタムアプリのナビゲーションで使用する[path]（URL形式）の一覧。
 */
enum class CustomAppNavigation(val path: String) {
    TOP("top"),
    MEMBER("member"),
    SETTING("settings"),
    WEB_RESERVATION("web_reservation")
}
