/*
 * Renders one card in a Groupie row: the expiry date in two formats, the card code as text and as
 * a barcode bitmap, a grouped balance, the purchase store and the card name. bind fills every view
 * from the card each time the row is bound, and the two private helpers turn the raw strings into
 * display text.
 */
package custom.feature.member.item

import android.content.Context
import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.databinding.CustomLayoutValuableCardItemBinding
import com.xwray.groupie.viewbinding.BindableItem
import custom.api.Card
import custom.util.BarcodeUtil

class ValuableCardItem(
    private val context: Context,
    private val valuableCard: Card
): BindableItem<CustomLayoutValuableCardItemBinding>() {

    override fun getLayout(): Int = R.layout.custom_layout_valuable_card_item

    override fun initializeViewBinding(view: View): CustomLayoutValuableCardItemBinding {
        return CustomLayoutValuableCardItemBinding.bind(view)
    }

    override fun bind(viewBinding: CustomLayoutValuableCardItemBinding, position: Int) {
        // The expire string is parsed as yyyyMMdd and written without zero-padding on month and
        // day; this view gets the plain date, while the view below gets the dotted form with a
        // title.
        viewBinding.dateOfExpiryTextView.text = getDateOfExpiryText(valuableCard.expire, false, "yyyy年M月d日")
        viewBinding.barcodeTextView.text = valuableCard.cardCode
        // The barcode bitmap is generated again on every bind, on the thread that binds the row.
        viewBinding.barcodeImageView.setImageBitmap(BarcodeUtil.createBarcodeImage(valuableCard.cardCode))
        viewBinding.balanceTextView.text = getBalanceText(valuableCard.balance)
        viewBinding.balanceExpireDateView.text = getDateOfExpiryText(valuableCard.expire, true, "yyyy.M.d")
        // Full-width spaces in the store name become line breaks, so each space-separated part
        // shows on its own line.
        viewBinding.shopTextView.text = valuableCard.purchaseStore.replace("　","\n")
        viewBinding.typeTextView.text = valuableCard.cardName
    }

    private fun getDateOfExpiryText(expire: String, hasTitle: Boolean, format: String): String {
        val dateOfExpiryText = DatetimeUtil.changeFormat(expire, "yyyyMMdd", format)
        return when {
            // The title string is joined directly to the date, with no separator added.
            hasTitle -> context.getString(R.string.vc_expiration_date) + dateOfExpiryText
            else -> dateOfExpiryText
        }
    }

    /**
     * Formats a numeric balance with the default locale's grouping, e.g. "12345" gives "12,345"
     * where commas group digits. Text that doesn't parse as Int, including empty text or a value
     * beyond Int range, is shown unchanged.
     */
    private fun getBalanceText(balance: String): String {
        return try {
            String.format("%,d", balance.toInt())
        } catch (nfe: NumberFormatException) {
            balance
        }
    }
}
