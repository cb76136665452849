/*
 * Chooses the map pin drawable for a shop from its search tag ids. It falls back to pin_default
 * when the shop has no tag list or when none of its tags match a Pin.
 */
package custom.feature.shop

import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.shop.view.NautilusShopPinImageProvider
import com.seldedex.ma2.shop.view.ShopForView

class CustomShopPinImageProvider : NautilusShopPinImageProvider {

    enum class Pin(
        val tagId: Int,
        val pin: Int
    ) {
        RAFFINE(AppSettings.customShopSearchTabIdRaffine, R.drawable.pin_raffine),
        PLUS(AppSettings.customShopSearchTabIdPlus, R.drawable.pin_plus),
        PETIT(AppSettings.customShopSearchTabIdPetit, R.drawable.pin_petit),
        GRAND(AppSettings.customShopSearchTabIdGrand, R.drawable.pin_grand),
        BB(AppSettings.customShopSearchTabIdBb, R.drawable.pin_bb),
        NATURAL(AppSettings.customShopSearchTabIdNatural, R.drawable.pin_natural),
        THERAPY(AppSettings.customShopSearchTabIdTherapy, R.drawable.pin_therapy),
        FOOT(AppSettings.customShopSearchTabIdFoot, R.drawable.pin_foot),
        REFLE(AppSettings.customShopSearchTabIdRefle, R.drawable.pin_refle)
    }

    override fun provideShopPinImageResource(shopInfo: ShopForView): Int {
        val shopSearchTagIdList = shopInfo.shopSearchTagIdList ?: return R.drawable.pin_default

        // Pins are tried in enum declaration order and the first one whose tagId is in the list
        // wins. For example, a shop tagged with both the PLUS and FOOT ids gets pin_plus.
        return Pin.values().find { shopSearchTagIdList.contains(it.tagId) }?.pin ?: R.drawable.pin_default
    }
}
