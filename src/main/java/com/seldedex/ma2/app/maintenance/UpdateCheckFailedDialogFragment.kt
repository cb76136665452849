/*
 * Shows a blocking notice after a failed version check and reports the chosen button to the host
 * as a fragment result under REQUEST_KEY. The result bundle is built by
 * CheckFailedAction.toBundle, so the host decodes it with CheckFailedAction.parse.
 */
package com.seldedex.ma2.app.maintenance

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

/**
 * Tells that the app version check failed. The chosen button (retry or finish) comes back as the
 * fragment result "UpdateCheckFailed", read with CheckFailedAction.parse.
 */
class UpdateCheckFailedDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "UpdateCheckFailedDialogFragment"
        /**
         * The host must listen with this same key to receive the chosen action.
         */
        const val REQUEST_KEY = "UpdateCheckFailed"

        fun newInstance(): UpdateCheckFailedDialogFragment = UpdateCheckFailedDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so the dialog always ends with one of the two actions.
        isCancelable = false
        // Each button sets its result and then dismisses the dialog, so every display yields
        // exactly one action.
        return AlertDialog.Builder(requireContext())
            .setMessage("アプリのバージョン確認に失敗しました。通信環境をご確認のうえ、再度お試しください。")
            .setPositiveButton("再試行") { _, _ ->
                setFragmentResult(REQUEST_KEY, CheckFailedAction.RETRY_UPDATE_CHECK.toBundle())
            }
            .setNegativeButton("終了") { _, _ ->
                setFragmentResult(REQUEST_KEY, CheckFailedAction.FINISH_APP.toBundle())
            }
            .create()
    }
}
