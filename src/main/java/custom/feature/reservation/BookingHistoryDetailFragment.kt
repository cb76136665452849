/*
 * Shows one past booking passed in through the fragment arguments. newInstance stores the
 * BookingHistory parcelable under KeyDetail, and onViewCreated reads it back to fill the toolbar,
 * shop icon, formatted date, shop name, rebooking button and course list. The view binding exists
 * only between onCreateView and onDestroyView, so all view access must happen inside that window.
 */
package custom.feature.reservation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomFragmentBookingHistoryDetailBinding
import custom.api.BookingHistory

class BookingHistoryDetailFragment : Fragment() {

    private var _binding: CustomFragmentBookingHistoryDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * the view lifecycle.
     */
    private val binding get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CustomFragmentBookingHistoryDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a BookingHistory argument the method returns early, leaving every view unfilled
        // and the back button without a listener.
        val booking = arguments?.getParcelable(KeyDetail) as? BookingHistory ?: return

        binding.run {
            toolBar.setNavigationOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
            shopTypeIcon.setImageResource(selectShopImageId(booking.shopName))
            // Slices the first eight characters of date into groups of four, two and two joined by
            // slashes, so "12345678" becomes "1234/56/78"; a date shorter than eight characters
            // makes substring throw.
            dateText.text = "${booking.date.substring(0, 4)}/${booking.date.substring(4, 6)}/${booking.date.substring(6, 8)}"
            shopNameText.text = booking.shopName
            // Logs the tap with the booking id and shop name, then hands reBookingUrl to app
            // navigation.
            reservationButton.setOnClickListener {
                NautilusAnalytics.sendEvent(
                    CustomAnalyticsEvent.TapReservationsFromHistory(
                        booking.id,
                        booking.shopName
                    )
                )
                NautilusNavigation.navigate(booking.reBookingUrl)
            }
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.adapter = BookingCourseAdapter(booking.courses, "BookingHistory")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @DrawableRes
    private fun selectShopImageId(shopName: String): Int {
        // Only the text before the first full-width space is matched. When the name has no such
        // space, split returns the whole name, so first() always has an element. Any unmatched
        // prefix falls back to the default icon.
        return when (shopName.split("　").first()) {
            "トータルセラピー" -> R.drawable.therapy
            "ラフィネプリュス" -> R.drawable.plus
            "グランラフィネ" -> R.drawable.grand
            "REFLE" -> R.drawable.refle
            "バダンバルー" -> R.drawable.badan
            "プチラフィネ" -> R.drawable.petit
            "フットデザイン" -> R.drawable.foot
            "ナチュラルボディ" -> R.drawable.natural
            else -> R.drawable.raffine
        }
    }

    companion object {
        private const val KeyDetail = "KeyDetail"

        @JvmStatic
        fun newInstance(bookingHistory: BookingHistory): BookingHistoryDetailFragment {
            return BookingHistoryDetailFragment().apply {
                arguments = bundleOf().apply {
                    putParcelable(KeyDetail, bookingHistory)
                }
            }
        }
    }
}
