/*
 * Supplies the rows of the settings RecyclerView. A list of SettingItem entries is built once from
 * the stored access token and staff code. Each row shows its entry's string resource, and a tap on
 * a row passes that entry to the onClick callback given by the caller.
 */
package custom.feature.settings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.CustomViewSettingCellBinding

import custom.util.RaffineInfoManager

class SettingListAdapter(
    val onClick: (SettingItem) -> Unit
) : RecyclerView.Adapter<SettingListAdapter.SettingListViewHolder>() {

    /**
     * This list is built once, when the adapter is constructed. A later change of token or staff
     * code only shows up in a new adapter instance. Positions in onBindViewHolder and getItemCount
     * refer to this list.
     */
    private val items = SettingItem.makeItems(RaffineInfoManager.getAccessToken())

    enum class SettingItem(
        @StringRes val stringRes: Int
    ) {
        INTRODUCTION(R.string.setting_item_introduction),
        HOW_TO(R.string.setting_item_how_to),
        FAQ(R.string.setting_item_faq),
        RULE(R.string.setting_item_rule),
        PRIVACY_POLICY(R.string.setting_item_privacy_policy),
        INQUIRY(R.string.setting_item_inquiry),
        SURVEY(R.string.setting_item_survey),
        SEND_CARD_INFO(R.string.setting_item_send_card_info),
        LOGOUT(R.string.setting_item_logout),
        WITHDRAWAL(R.string.setting_item_withdrawal),
        EMPLOYEE(R.string.setting_item_employee);

        companion object {
            /**
             * With an empty token the result is the seven base items. A non-empty token adds
             * SEND_CARD_INFO, LOGOUT and WITHDRAWAL. A non-empty staff code then adds EMPLOYEE as
             * the eleventh item. The staff code is only checked when the token is non-empty.
             */
            fun makeItems(token: String): List<SettingItem> {
                val list = mutableListOf(
                    INTRODUCTION,
                    HOW_TO,
                    FAQ,
                    RULE,
                    PRIVACY_POLICY,
                    INQUIRY,
                    SURVEY
                )

                if (token.isNotEmpty()) {
                    list.add(SEND_CARD_INFO)
                    list.add(LOGOUT)
                    list.add(WITHDRAWAL)

                    // スタッフの場合のみ、従業員メニューを追加
                    if (RaffineInfoManager.getStaffCode().isNotEmpty()) {
                        list.add(EMPLOYEE)
                    }
                }

                return list
            }
        }
    }

    class SettingListViewHolder(
        val binding: CustomViewSettingCellBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingListViewHolder {
        val binding =
            CustomViewSettingCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingListViewHolder, position: Int) {
        holder.binding.apply {
            val item = items[position]

            textItemName.setText(item.stringRes)
            // The item is captured at bind time. When a holder is recycled, its listener is
            // replaced on rebind, so a tap always reports the entry currently shown.
            root.setOnClickListener { onClick.invoke(item) }
        }
    }

    override fun getItemCount() = items.size
}
