/*
 * Shows one booking passed in as a Parcelable argument: its date, shop icon, shop name, course
 * lists and either a cancel button or a notice with the shop's phone number. onViewCreated reads
 * the booking and fills the views through the private update helpers. Tapping cancel asks for
 * confirmation, calls the cancel API and pops the back stack on success. If the failure message
 * equals the login error string, it logs in again with the stored credentials, saves the new token
 * and repeats the cancel once. The single subscription field always holds the latest request and
 * is released when the view is destroyed.
 */
package custom.feature.reservation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomFragmentBookingDetailBinding
import com.seldedex.ma2.identify.NautilusIdentify
import custom.api.Booking
import custom.api.CancelBookingRequest
import custom.api.LoginRequest
import custom.api.RaffineApiBookingCancelResult
import custom.api.RaffineApiErrorType
import custom.api.RaffineApiLoginResult
import custom.api.RaffineService
import custom.util.CustomAppNavigation
import custom.util.DialogUtil
import custom.util.RaffineInfoManager
import custom.hideProgress
import custom.showProgress
import rx.Subscription

class BookingDetailFragment : Fragment() {

    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: CustomFragmentBookingDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifetime code may
     * use it.
     */
    private val binding get() = _binding!!

    /**
     * Holds whichever API call is currently running. It is overwritten at each step of the cancel,
     * re-login and retry chain.
     */
    var subscription: Subscription? = null

    companion object {
        /**
         * Bundle key under which newInstance stores the booking and onViewCreated reads it back.
         */
        private const val KeyDetail = "KeyDetail"

        @JvmStatic
        fun newInstance(booking: Booking) =
            BookingDetailFragment().apply {
                // Puts the booking in the arguments so the fragment can be recreated with the same
                // data.
                arguments = bundleOf().apply {
                    putParcelable(KeyDetail, booking)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = CustomFragmentBookingDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments or a booking, the method returns early and the layout stays as
        // inflated, with no listeners set.
        val args = arguments ?: return
        val booking = args.getParcelable<Booking>(KeyDetail) ?: return

        // The toolbar's back arrow leaves this screen by popping the activity's fragment back
        // stack.
        binding.toolBar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        binding.shopTypeIcon.setImageResource(
            selectShopImageId(booking.shopName)
        )
        // Takes characters 0-4, 4-6 and 6-8 of date, joined by slashes. The hour goes through
        // toInt to drop a leading zero, so a timeFrom of "0930" shows as "9:30". Strings shorter
        // than 8 and 4 characters throw here.
        val date = "${booking.date.substring(0, 4)}/${booking.date.substring(4,6)}/${booking.date.substring(6, 8)}" +
                " ${booking.timeFrom.substring(0, 2).toInt()}:${booking.timeFrom.substring(2, 4)}"
        binding.dateText.text = date

        binding.shopNameText.text = booking.shopName

        // Either the active cancel button is shown, or the disabled button is shown with an
        // explanation and, if the shop has a number, a phone link.
        if (booking.allowCancel) {
            binding.cancelButton.visibility = View.VISIBLE
            binding.cancelButtonDisabled.visibility = View.GONE
            binding.cancelDisableMessage.visibility = View.GONE
            binding.cancelDisableTel.visibility = View.GONE
        } else {
            binding.cancelDisableMessage.text = getString(R.string.booking_cancel_message)
            if (booking.shopTel.isNotEmpty()) {
                binding.cancelDisableTel.text = booking.shopTel
                binding.cancelDisableTel.visibility = View.VISIBLE
                binding.cancelDisableTel.setOnClickListener {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val uri: Uri = Uri.parse("tel:${booking.shopTel}")
                    startActivity(Intent(Intent.ACTION_DIAL, uri))
                }
            } else {
                binding.cancelDisableTel.visibility = View.GONE
            }
            binding.cancelButton.visibility = View.GONE
            binding.cancelButtonDisabled.visibility = View.VISIBLE
            binding.cancelDisableMessage.visibility = View.VISIBLE
        }
        // The person-count rows are shown only when the booking has a second guest.
        updateVisibilityBookingPersonQuantity(booking.hasBookingPlusOne())

        binding.myPageButton.setOnClickListener {
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapCheckOnMyPage())
            // Sends the tap event first, then navigates to the my-page URL from AppSettings.
            NautilusNavigation.navigate(AppSettings.customMyPageFromBookingUrl)
        }

        binding.cancelButton.setOnClickListener {
            cancel(booking)
        }

        updateCourseSingle(booking)
        updateCoursePlusOne(booking)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null // ビューが破棄されるときにバインディングをnullにする
        // Stops any cancel or login request still running so its callbacks do not reach a view
        // that is gone.
        subscription?.unsubscribe()
    }

    /**
     * Runs only after the user confirms the dialog. The plus-one flag lets the dialog vary its
     * wording.
     */
    private fun cancel(booking: Booking) {
        DialogUtil.showBookingCancelDialog(requireActivity(),booking.hasBookingPlusOne()) { _, _ ->
            (requireActivity() as? AppCompatActivity)?.showProgress()

            // Uses the stored access token. The login branch below replaces this token and
            // rebuilds the request if the server rejects it.
            subscription = RaffineService.getInstance().execBookingCancel(requireContext(), CancelBookingRequest().apply {
                key = AppSettings.customApiKey
                cid = NautilusIdentify.getCurrentCId()
                accessToken = RaffineInfoManager.getAccessToken()
                id = booking.id
            }, object : RaffineService.BookingCancelListener {
                override fun onSucceeded(result: RaffineApiBookingCancelResult) {
                    // Joins the course names with underscores, so courses "A" and "B" are sent as
                    // "A_B" in the analytics event.
                    val courseListStr = booking.courses.joinToString(separator = "_", transform = { it.course })
                    NautilusAnalytics.sendEvent(
                        CustomAnalyticsEvent.DoneReservationCancellation(
                            booking.id,
                            booking.shopName,
                            courseListStr
                        )
                    )
                    // The booking is gone, so the screen returns to the previous entry on the back
                    // stack.
                    requireActivity().supportFragmentManager.popBackStack()
                }

                override fun onNetworkError() {
                    (requireActivity() as? AppCompatActivity)?.hideProgress()
                    DialogUtil.showNoNetworkDialog(requireActivity())
                }

                override fun onFailed(errorMsg: String) {
                    // A login error is recognised only when the message exactly matches the
                    // login_error_mes string resource. Any other message is shown in an OK dialog.
                    if (errorMsg != getString(R.string.login_error_mes)) {
                        (requireActivity() as? AppCompatActivity)?.hideProgress()
                        DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
                    } else {
                        // ログインエラーの場合は再ログインしてからキャンセルをやり直す
                        subscription?.unsubscribe()

                        // Logs in again with the saved login ID and password to get a new access
                        // token.
                        subscription = RaffineService.getInstance().execLogin(requireContext(), LoginRequest().apply {
                            key = AppSettings.customApiKey
                            cid = NautilusIdentify.getCurrentCId()
                            loginId = RaffineInfoManager.getLoginId()
                            password = RaffineInfoManager.getLoginPassword()
                        }, object : RaffineService.LoginListener {
                            override fun onSucceeded(result: RaffineApiLoginResult) {
                                // The token must be saved before the retry, because the retried
                                // request reads it back from RaffineInfoManager.
                                RaffineInfoManager.setAccessToken(result.accessToken)
                                subscription?.unsubscribe()

                                // Repeats the cancel once. A second login error does not start
                                // another login.
                                subscription = RaffineService.getInstance().execBookingCancel(requireContext(), CancelBookingRequest().apply {
                                    key = AppSettings.customApiKey
                                    cid = NautilusIdentify.getCurrentCId()
                                    accessToken = RaffineInfoManager.getAccessToken()
                                    id = booking.id
                                }, object : RaffineService.BookingCancelListener {
                                    override fun onSucceeded(result: RaffineApiBookingCancelResult) {
                                        // The retry's success only pops the back stack. It sends
                                        // no analytics event.
                                        requireActivity().supportFragmentManager.popBackStack()
                                    }

                                    override fun onNetworkError() {
                                        (requireActivity() as? AppCompatActivity)?.hideProgress()
                                        DialogUtil.showNoNetworkDialog(requireActivity())
                                    }

                                    override fun onFailed(errorMsg: String) {
                                        // A second login error after a new login clears the stored
                                        // card data and returns to the top screen.
                                        if (errorMsg == getString(R.string.login_error_mes)) {
                                            (requireActivity() as? AppCompatActivity)?.hideProgress()
                                            RaffineInfoManager.clearCard()
                                            RaffineInfoManager.clearValuableCard()
                                            NautilusNavigation.navigate(CustomAppNavigation.TOP.path)
                                        } else {
                                            (requireActivity() as? AppCompatActivity)?.hideProgress()
                                            DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
                                        }
                                    }
                                })

                            }

                            // If the re-login cannot reach the server, the app hides progress and
                            // goes to the top screen instead of showing a dialog.
                            override fun onNetworkError() {
                                (requireActivity() as? AppCompatActivity)?.hideProgress()
                                NautilusNavigation.navigate(CustomAppNavigation.TOP.path)
                            }

                            // Any re-login failure, whatever its errorType, leads to the top
                            // screen.
                            override fun onFailed(
                                errorMsg: String,
                                errorType: RaffineApiErrorType?
                            ) {
                                (requireActivity() as? AppCompatActivity)?.hideProgress()
                                NautilusNavigation.navigate(CustomAppNavigation.TOP.path)
                            }
                        })
                    }

                }
            })
        }
    }

    /**
     * Matches the part of the shop name before the first ideographic space (U+3000). A name
     * without that character is matched whole. An unmatched or empty name gets the default
     * drawable.
     */
    private fun selectShopImageId(name: String):Int {
        val list = name.split("\u3000")
        with(list.first()) {
            return when (this) {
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
    }

    /**
     * The label, value and divider of the person-count row are always shown or hidden together.
     */
    private fun updateVisibilityBookingPersonQuantity(isVisible: Boolean) {
        binding.bookingPersonQuantityLabel.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.bookingPersonQuantityText.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.bookingPersonQuantityLineGrey.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun updateCourseSingle(booking: Booking) {
        val courses = booking.courses
        // A null or empty course list hides both the title and the list.
        val isVisible = !courses.isNullOrEmpty()
        binding.courseSingleTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The title wording changes when a second guest's course list may follow below it.
        binding.courseSingleTitle.text = if (booking.hasBookingPlusOne()) {
            getString(R.string.booking_single_course_title)
        } else {
            getString(R.string.booking_course)
        }
        binding.recyclerCourseSingle.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            // The non-null assertion holds because isVisible is true only when courses is not
            // null.
            val adapter = BookingCourseAdapter(courses!!, "Booking")
            binding.recyclerCourseSingle.apply {
                layoutManager = LinearLayoutManager(requireContext())
                setAdapter(adapter)
            }
        }
    }

    private fun updateCoursePlusOne(booking: Booking) {
        val courses = booking.bookingPlusOne?.courses
        // Shown only when a plus-one exists and it has at least one course. A plus-one with no
        // courses hides this section.
        val isVisible = booking.hasBookingPlusOne() && !courses.isNullOrEmpty()
        binding.recyclerCoursePlusOne.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.coursePlusOneTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            val adapter = BookingCourseAdapter(courses!!, "Booking")
            binding.recyclerCoursePlusOne.apply {
                layoutManager = LinearLayoutManager(requireContext())
                setAdapter(adapter)
            }
        }
    }
}
