// Stand-in for the Nautilus SDK (vendor SDK, not available): shops of the Nautilus data near a location (by real distance), and the user's favourite shops kept in the SDK's preferences.
package com.seldedex.ma2.shop

import android.location.Location
import com.seldedex.ma2.shop.view.NautilusShopPinImageProvider
import com.seldedex.ma2.standin.NautilusData
import com.seldedex.ma2.standin.NautilusData.text

object NautilusShop {

    private const val KEY_FAVORITES = "favorite_shop_ids"

    /** The map pin images of the SDK's shop screens. */
    internal var pinImageProvider: NautilusShopPinImageProvider? = null
        private set

    interface ShopListResponseListener {
        fun onSuccess(result: List<Shop>)
        fun onFailure(cause: Exception)
        fun onApiProcessFailure(error: ShopApiError)
    }

    interface UpdateFavoriteResponseListener {
        fun onSuccess(result: Unit)
        fun onFailure(cause: Exception)
        fun onApiProcessFailure(error: ShopApiError)
    }

    fun setShopPinImageProvider(provider: NautilusShopPinImageProvider) {
        pinImageProvider = provider
    }

    /** The shops within [hitDistance] metres of [location], nearest first, [take] of them after skipping [skip]. */
    fun getShopList(skip: Int, take: Int, location: Location, hitDistance: Int, listener: ShopListResponseListener) = NautilusData.answer(
        {
            NautilusData.list("shops").map {
                val metres = FloatArray(1)
                Location.distanceBetween(location.latitude, location.longitude, it.getDouble("latitude"), it.getDouble("longitude"), metres)
                Shop(it.getInt("shopId"), it.text("shopName"), metres[0].toDouble())
            }.filter { it.distance!! <= hitDistance }.sortedBy { it.distance }.drop(skip).take(take)
        },
        listener::onSuccess, { listener.onApiProcessFailure(ShopApiError(it)) }, listener::onFailure
    )

    /** Adds shops to and removes shops from the user's favourites; unknown shop ids are refused. */
    fun updateFavorite(addShopIdList: List<Int>?, removeShopIdList: List<Int>?, listener: UpdateFavoriteResponseListener) = NautilusData.answer(
        {
            val known = NautilusData.list("shops").map { it.getInt("shopId") }
            (addShopIdList.orEmpty() + removeShopIdList.orEmpty()).firstOrNull { it !in known }
                ?.let { throw NautilusData.ApiFailure("unknown shop id $it") }
            NautilusData.putIntSet(NautilusData.preferences(), KEY_FAVORITES, favoriteShopIds() + addShopIdList.orEmpty() - removeShopIdList.orEmpty().toSet())
        },
        listener::onSuccess, { listener.onApiProcessFailure(ShopApiError(it)) }, listener::onFailure
    )

    internal fun favoriteShopIds(): Set<Int> = NautilusData.intSet(NautilusData.preferences(), KEY_FAVORITES)
}
