/*
 * Turns the dialog's chosen action into a fragment-result bundle and back, storing only the
 * constant's name.
 */
package com.seldedex.ma2.app.maintenance

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * The button chosen in UpdateCheckFailedDialogFragment, passed back as its fragment result.
 */
enum class CheckFailedAction {
    FINISH_APP,
    RETRY_UPDATE_CHECK;

    fun toBundle(): Bundle = bundleOf(KEY_ACTION to name)

    companion object {
        // A missing key, or a name that matches no constant, makes parse return null.
        private const val KEY_ACTION = "CheckFailedAction"

        /** Null when the bundle holds no action. */
        fun parse(bundle: Bundle): CheckFailedAction? =
            values().firstOrNull { it.name == bundle.getString(KEY_ACTION) }
    }
}
