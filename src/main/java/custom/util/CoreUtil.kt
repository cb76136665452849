/*
 * Raises an activity window's screen brightness to 0.95 and later restores it, through shared
 * mutable state in this object. brightnessIncrease sets the window override, saves the system
 * value, and posts a restore after 4500 ms; stayBrightnessIncrease sets the same override with no
 * timer and sets isBrightnessMax so that backToUserSetBrightnessIfNeeded will restore it.
 * backToUserSetBrightness cancels any pending restore, removes the window override and resets the
 * saved value. userSetBrightness doubles as the marker of an active boost: while it holds Invalid,
 * restoring does nothing. The window reference is held between calls, so a restore must follow a
 * boost for the override to be removed.
 */
package custom.util

import android.app.Activity
import android.os.Handler
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import com.seldedex.ma2.tools.logging.Plank

object CoreUtil {
    /**
     * Sentinel outside the 0 to 1 window brightness range, meaning no value is saved.
     */
    private const val Invalid = -1.0f
    /**
     * Window brightness on the 0 to 1 scale used by screenBrightness.
     */
    private const val MaxBrightness = 0.95f

    /**
     * Set only when a boost is applied, so backToUserSetBrightness can tell whether there is
     * anything to undo.
     */
    private var userSetBrightness = Invalid // 元の画面輝度を退避しておく
    /**
     * Holds the pending delayed restore; null when none is scheduled.
     */
    private var backBrightnessHandler: Handler? = null
    /**
     * The window whose attributes carry the override, kept so the restore can reach it later.
     */
    private var brightnessIncreaseWindow: Window? = null
    /**
     * Set only by stayBrightnessIncrease; it gates backToUserSetBrightnessIfNeeded.
     */
    private var isBrightnessMax = false

    /**
     * 一時的に最大輝度にし、4.5秒後に戻す。
     */
    fun brightnessIncrease(activity: Activity) {
        Plank.i("CoreUtil#brightnessIncrease")
        try {
            // The system setting is read as text on a 0 to 255 scale.
            val systemBrightness = Settings.System.getString(
                activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS
            )
            if (systemBrightness.isEmpty() || "0" == systemBrightness) return

            // Example: a setting of 128 gives about 0.502, below 0.95, so the boost runs; 250
            // gives about 0.98, so nothing changes and nothing is saved.
            val currentBrightness = systemBrightness.toFloat() / 255.0f
            if (currentBrightness < MaxBrightness) {
                // 画面表示の最大輝度を上げる
                val window = activity.window
                val lp = window.attributes
                lp.screenBrightness = MaxBrightness
                window.attributes = lp

                // ユーザが設定した元の輝度を退避
                userSetBrightness = currentBrightness

                brightnessIncreaseWindow = window
                // An earlier boost's pending restore would otherwise end this one early.
                backBrightnessHandler?.removeCallbacksAndMessages(null)
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one, such as the main thread.
                backBrightnessHandler = Handler()
                // 4.5秒後に元の輝度に戻す
                backBrightnessHandler!!.postDelayed(
                    { backToUserSetBrightness() }, 4500
                )
            }
        } catch (e: Exception) {
            Plank.e(e.toString())
            // Any failure undoes whatever part of the boost was already applied.
            backToUserSetBrightness()
        }
    }


    /**
     * 輝度を元に戻す。
     */
    fun backToUserSetBrightness() {
        Plank.i("CoreUtil#backToUserSetBrightness")
        // Cancels the timed restore so it cannot run again after this manual restore.
        backBrightnessHandler?.removeCallbacksAndMessages(null)
        backBrightnessHandler = null
        // Invalid means no boost was applied, so the window is left untouched.
        if (userSetBrightness == Invalid) {
            return
        }
        brightnessIncreaseWindow?.let {
            val lp = brightnessIncreaseWindow?.attributes
            // Drops the window's override, so the system brightness, automatic or changed later,
            // applies again.
            lp?.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            brightnessIncreaseWindow?.attributes = lp
            brightnessIncreaseWindow = null
        }
        // Marks that no boost is active, so repeated calls return early.
        userSetBrightness = Invalid
    }

    /**
     * 元の輝度に戻すべき場合は戻す。
     */
    fun backToUserSetBrightnessIfNeeded() {
        if (isBrightnessMax) {
            backToUserSetBrightness()
        }
    }

    /**
     * 画面を最大輝度のまま維持する。
     * ユーザの設定値は退避される。
     * 画面離脱時、再度輝度の制御を行う際は注意。画面離脱時に、この関数をコールした場合、fun backToUserSetBrightness()を呼ばないとユーザの設定輝度が戻ってこなくなる。
     */
    fun stayBrightnessIncrease(activity: Activity) {
        try {
            // Set before the setting is read, so the flag is true even when the method returns
            // early or fails.
            isBrightnessMax = true
            val systemBrightness = Settings.System.getString(
                activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS
            )
            // Unlike brightnessIncrease, a null setting is checked here explicitly.
            if (systemBrightness == null || systemBrightness.isEmpty() || "0" == systemBrightness) return

            val currentBrightness = systemBrightness.toFloat() / 255.0f

            if (currentBrightness < MaxBrightness) {
                // 画面表示の最大輝度を上げる
                val window = activity.window
                val lp = window.attributes
                lp.screenBrightness = MaxBrightness
                window.attributes = lp

                // ユーザが設定した元の輝度を退避しておく
                userSetBrightness = currentBrightness
                // No timer is posted, so the boost lasts until backToUserSetBrightness is called.
                brightnessIncreaseWindow = window
            }
        } catch (e: Exception) {
            // On failure the override is removed without logging, unlike brightnessIncrease.
            backToUserSetBrightness()
        }
    }
}
