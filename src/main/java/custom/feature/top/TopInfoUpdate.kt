package custom.feature.top

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.provider.Settings
import android.view.View
import custom.api.RaffineApiBookingHistoryResult
import custom.api.RaffineApiBookingResult
import custom.util.RaffineInfoManager

internal fun updateTopInfo(
    fragment: RaffineTopFragment,
    bookingResult: RaffineApiBookingResult?,
    bookingHistoryResult: RaffineApiBookingHistoryResult?,
    location: Location?,
) {
    // Does nothing once the fragment has no binding.
    val binding = fragment.binding ?: return
    binding.topLoadProgress.visibility = View.GONE
    // The register prompt shows only while the access token is empty.
    binding.registerMemberView.visibility = if (RaffineInfoManager.getAccessToken().isEmpty()) View.VISIBLE else View.GONE

    val bookingsCount = bookingResult?.bookings?.size ?: 0
    val historiesCount = bookingHistoryResult?.bookings?.size ?: 0
    // An upcoming booking wins over booking history; the shops section is shown besides them.
    // Location decides the empty message only when no shop was found. A null result counts like an
    // empty list.
    when {
        bookingsCount != 0 -> fragment.showBooking(bookingResult)
        historiesCount != 0 -> fragment.showBookingHistory(bookingHistoryResult)
    }
    when {
        fragment.shopList.isNotEmpty() -> fragment.setupShop()
        location == null -> {
            binding.shopTitle.visibility = View.VISIBLE
            binding.shopNoLocationView.visibility = View.VISIBLE
            binding.locationSetting.setOnClickListener {
                // Opens the system app-details settings screen for this app.
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + fragment.requireContext().packageName)
                ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                fragment.startActivity(intent)
            }
        }
        else -> {
            binding.shopTitle.visibility = View.VISIBLE
            binding.shopNoListView.visibility = View.VISIBLE
        }
    }
}
