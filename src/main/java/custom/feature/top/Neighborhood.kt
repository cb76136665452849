/*
 * Gets the user's location, fetches up to six shops within a hitDistance of 10000 and reports the
 * outcome to an optional listener. The call chain is shops(), then searchForNearbyShops, then,
 * only on the first successful search, showNearbyShopsDialog. In that dialog, tapping a row
 * registers the shop as a favorite. The other-shops button navigates to shop search and shows a
 * notice. Both dialogs are stored in the shared nearbyShopsDialog field.
 */
package custom.feature.top

import android.app.AlertDialog
import android.location.Location
import android.widget.ListView
import android.widget.SimpleAdapter

import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.ShopApiError

import custom.util.RaffineInfoManager

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class Neighborhood(
    private val activity: MainActivity
) {
    interface NeighborhoodListener {
        fun onSuccess(result: List<Shop>)
        fun onFailure()
    }

    /**
     * When this is null, results and failures are dropped. The first-success dialog is still
     * shown.
     */
    var listener: NeighborhoodListener? = null

    fun shops() {
        activity.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                searchForNearbyShops(location)
            }

            // A location failure goes straight to onFailure, and no shop search is attempted.
            override fun onFailureUpdateLocation(cause: Exception) {
                listener?.onFailure()
            }
        })
    }

    private fun searchForNearbyShops(location: Location) {
        NautilusShop.getShopList(
            skip = 0,
            take = 6,
            location = location,
            hitDistance = 10000,
            listener = object : NautilusShop.ShopListResponseListener {
                override fun onSuccess(result: List<Shop>) {
                    listener?.onSuccess(result)

                    // The stored flag turns the dialog into a one-time prompt. It is set right
                    // after the dialog is shown, even for an empty result, so later successful
                    // searches only notify the listener.
                    if (!RaffineInfoManager.isShowInductionAddFavoritesDialog()) {
                        showNearbyShopsDialog(result)
                        RaffineInfoManager.setShowInductionAddFavoritesDialog(true)
                    }
                }

                override fun onFailure(cause: Exception) {
                    listener?.onFailure()
                }

                // API-level errors and exceptions both reach the listener as the same
                // parameterless onFailure.
                override fun onApiProcessFailure(error: ShopApiError) {
                    listener?.onFailure()
                }
            })
    }

    /**
     * This field is assigned inside the coroutines below. The favorite callbacks dismiss whichever
     * dialog it holds when they run.
     */
    private lateinit var nearbyShopsDialog: AlertDialog
    fun showNearbyShopsDialog(shops: List<Shop>) {
        val nearbyShopsMap = shops.map { getShopMap(it.shopName, it.distance) }
        val listView = ListView(activity).also {
            it.divider = null
            // Disabling the ListView blocks further taps while the favorite update runs, so each
            // list sends at most one shop.
            it.setOnItemClickListener { _, _, position, _ ->
                it.isEnabled = false

                // 選択した店舗をお気に入りに登録し、結果に関わらずダイアログを閉じる
                NautilusShop.updateFavorite(
                    arrayListOf(shops[position].shopId),
                    null,
                    object : NautilusShop.UpdateFavoriteResponseListener {
                        override fun onSuccess(result: Unit) {
                            nearbyShopsDialog.dismiss()
                        }

                        override fun onFailure(cause: Exception) {
                            nearbyShopsDialog.dismiss()
                        }

                        override fun onApiProcessFailure(error: ShopApiError) {
                            nearbyShopsDialog.dismiss()
                        }
                    }
                )
            }
            // The keys shopName and distance must match the ones built in getShopMap. Each key is
            // shown in the view id at the same array index.
            it.adapter = SimpleAdapter(
                activity,
                nearbyShopsMap,
                R.layout.custom_rowdata_nearby_shops_dialog,
                arrayOf("shopName", "distance"),
                intArrayOf(R.id.nearby_shops_row_name, R.id.nearby_shops_row_distance)
            )
        }
        // The dialog is built on the main dispatcher in a new scope. nearbyShopsDialog is only
        // assigned once this coroutine runs.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            nearbyShopsDialog = AlertDialog.Builder(activity)
                .setTitle("お気に入り店舗を教えてください")
                .setPositiveButton("その他の店舗") { _, _ ->
                    showRegisterFavoriteDialog()
                }
                .setNeutralButton("キャンセル", null)
                .setView(listView)
                .create().apply { show() }
        }
    }

    private fun showRegisterFavoriteDialog() {
        CoroutineScope(Dispatchers.Main + Job()).launch {
            // Navigation to shop search happens before the notice is shown. The notice dialog
            // replaces nearbyShopsDialog.
            NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)

            nearbyShopsDialog = AlertDialog.Builder(activity)
                .setPositiveButton("OK") { _, _ -> }
                .setCancelable(false)
                .setTitle(activity.getString(R.string.register_favorite_shop_title))
                .setMessage(activity.getString(R.string.register_favorite_shop_message))
                .create()
                .apply { show() }
        }
    }

    /**
     * A null name or distance becomes an empty string, so every row map holds both keys.
     */
    private fun getShopMap(shopName: String?, distance: Double?): Map<String, String> {
        return mapOf(
            Pair("shopName", shopName ?: ""),
            Pair("distance", if (distance != null) getDistanceString(distance) else ""),
        )
    }

    private fun getDistanceString(distance: Double?): String {
        return if (distance != null) {
            // Below 1000, the value is rounded to a whole number for the shop_distance_m format,
            // so 432.6 gives 433. From 1000 up, it is divided by 1000 and rounded to one decimal
            // for shop_distance_km, so 1234 gives 1.2 and 1250 gives 1.3.
            if (distance < 1000.0) {
                String.format(
                    activity.getString(R.string.shop_distance_m),
                    Math.rint(distance).toInt()
                )
            } else {
                String.format(
                    activity.getString(R.string.shop_distance_km),
                    ((distance / 1000 * 10).roundToInt() / 10.0)
                )
            }
        } else {
            ""
        }
    }
}
