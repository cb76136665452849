/*
 * Builds and shows AlertDialogs from androidx appcompat with localized labels taken from string
 * resources. Most helpers fill in labels and listeners and delegate to the ten-argument
 * showAlertDialog, which adds only the non-null title, message and buttons, maps ok, ng and cancel
 * to the positive, negative and neutral slots, and sets whether the dialog can be cancelled. The
 * five-argument overload builds a single-button dialog that can never be cancelled, and
 * showInquiryDialog builds its own dialog whose buttons navigate through NautilusNavigation. Every
 * method shows its dialog at once and returns nothing, so callers keep no handle to dismiss it.
 */
package custom.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation

object DialogUtil {

    /**
     * Shows the network error title and message with an OK button that has no listener, in a
     * cancelable dialog.
     */
    fun showNoNetworkDialog(targetActivity: Activity) {
        showAlertDialog(
                targetActivity,
                targetActivity.getString(R.string.dlg_network_error_title),
                targetActivity.getString(R.string.dlg_network_error)
        )
    }

    /**
     * No title; the Cancel button has a null listener, so tapping it only closes the dialog.
     */
    fun showReservationNeedLoginDialog(targetActivity: Activity, ok: DialogInterface.OnClickListener?) {
        showAlertDialog(
                targetActivity,
                null,
                targetActivity.getString(R.string.reservation_dialog_message_need_login),
                targetActivity.getString(R.string.button_ok),
                ok,
                targetActivity.getString(R.string.button_cancel),
                null,
                null,
                null,
                true
        )
    }

    /**
     * hasBookingPlusOne selects the message: true uses the plus-one cancel text, false the single
     * one; the back button only closes the dialog.
     */
    fun showBookingCancelDialog(targetActivity: Activity, hasBookingPlusOne: Boolean, okButtonListener: DialogInterface.OnClickListener?) {
        showAlertDialog(
                targetActivity,
                null,
                targetActivity.getString(if (hasBookingPlusOne) R.string.booking_plus_one_cancel_dialog_message else R.string.booking_single_cancel_dialog_message),
                targetActivity.getString(R.string.button_ok),
                okButtonListener,
                targetActivity.getString(R.string.booking_cancel_dialog_back),
                null,
                null,
                null,
                true
        )
    }

    /**
     * Takes any Context rather than an Activity, and sets a title but no message.
     */
    fun showInquiryDialog(context: Context) {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setTitle(context.getString(R.string.setting_item_inquiry))
        // Opens the inquiry form through NautilusNavigation, then closes the dialog.
        dialogBuilder.setPositiveButton(context.getString(R.string.inquiry_button_to_inquiry)) { dialogInterface, _ ->
            NautilusNavigation.navigate("https://inquiry.example/InquiryForm")
            dialogInterface.dismiss()
        }
        // Placed in the neutral slot; passes a web: scheme destination to NautilusNavigation, then
        // closes the dialog.
        dialogBuilder.setNeutralButton(context.getString(R.string.inquiry_button_to_faq)) { dialogInterface, _ ->
            NautilusNavigation.navigate("web:faq_bodywork")
            dialogInterface.dismiss()
        }
        dialogBuilder.setCancelable(true)
        // Back or an outside tap closes the dialog without navigating anywhere.
        dialogBuilder.setOnCancelListener { dialogInterface ->
            dialogInterface.dismiss()
        }
        dialogBuilder.create().show()
    }

    /**
     * @param title メッセージタイトル
     * @param message メッセージ
     */
    fun showAlertDialog(targetActivity: Activity, title: String?, message: String?) {
        // Only an OK button with a null listener is added, and the dialog is cancelable.
        showAlertDialog(
            targetActivity,
            title,
            message,
            targetActivity.getString(R.string.button_ok),
            null,
            null,
            null,
            null,
            null,
            true
        )
    }

    /**
     * @param message メッセージ
     */
    fun showOKCancelAndMessageDialog(
        targetActivity: Activity,
        message: String?,
        okButtonListener: DialogInterface.OnClickListener?,
        cancelButtonListener: DialogInterface.OnClickListener?

    ) {
        // The title argument is non-null here, so setTitle runs, whereas a null title skips it.
        showAlertDialog(
            targetActivity,
            "",
            message,
            targetActivity.getString(R.string.button_ok),
            okButtonListener,
            targetActivity.getString(R.string.button_cancel),
            cancelButtonListener,
            null,
            null,
            true
        )
    }

    /**
     * 3ボタンまで対応ダイアログ
     *
     * @param cancelEnable trueだとタップ領域外でキャンセルすることができる
     */
    fun showAlertDialog(
        targetActivity: Activity, title: String?,
        message: String?, okText: String?,
        okButtonListener: DialogInterface.OnClickListener?, ngText: String?,
        ngButtonListener: DialogInterface.OnClickListener?, cancelText: String?,
        cancelButtonListener: DialogInterface.OnClickListener?, cancelEnable: Boolean
    ) {
        // Each argument is checked for null below, so callers omit a part by passing null.
        val dialogBuilder = AlertDialog.Builder(targetActivity)
        // Title
        if (title != null) {
            dialogBuilder.setTitle(title)
        }
        // Message
        if (message != null) {
            dialogBuilder.setMessage(message)
        }
        // Ok button
        if (okText != null) {
            // AlertDialog closes itself after a button tap, so a null listener still yields a
            // working close button.
            dialogBuilder.setPositiveButton(okText, okButtonListener)
        }
        // Ng button
        if (ngText != null) {
            dialogBuilder.setNegativeButton(ngText, ngButtonListener)
        }
        // Cancel button
        if (cancelText != null) {
            // The cancel text goes in the neutral slot, not the negative one.
            dialogBuilder.setNeutralButton(cancelText, cancelButtonListener)
        }
        // Dialog extra properties
        dialogBuilder.setCancelable(cancelEnable)
        dialogBuilder.create().show()
    }

    /**
     * Single-button overload that is never cancelable; with okText null the dialog has no button
     * and the user cannot close it.
     */
    fun showAlertDialog(
            targetActivity: Activity, title: String?,
            message: String?, okText: String?,
            okButtonListener: DialogInterface.OnClickListener?) {
        val dialogBuilder = AlertDialog.Builder(targetActivity)
                // Title
        if (title != null) {
            dialogBuilder.setTitle(title)
        }
        // Message
        if (message != null) {
            dialogBuilder.setMessage(message)
        }

        // Ok button
        if (okText != null) {
            dialogBuilder.setPositiveButton(okText, okButtonListener)
        }

        // Dialog extra properties
        dialogBuilder.setCancelable(false)
        dialogBuilder.create().show()
    }

    /**
     * No title and cancelable; the expression body returns Unit from the delegated call.
     */
    fun showOKDialog(
        targetActivity: Activity,
        message: String?,
        okListener: DialogInterface.OnClickListener?
    ) =
        showAlertDialog(
                targetActivity,
                null,
                message,
                targetActivity.getString(R.string.button_ok),
                okListener,
                null, null, null, null,
                true
        )

    /**
     * Same as the three-argument form, except that it passes a non-null title and lets isCancel
     * decide whether back or an outside tap closes the dialog.
     */
    fun showOKDialog(
        targetActivity: Activity,
        message: String?,
        okListener: DialogInterface.OnClickListener?,
        isCancel: Boolean
    ) =
        showAlertDialog(
                targetActivity,
                "",
                message,
                targetActivity.getString(R.string.button_ok),
                okListener,
                null,
                null,
                null,
                null,
                isCancel
        )
}
