/*
 * Shows a reservation screen with two lists, upcoming bookings and booking history, plus buttons
 * that navigate to other screens. On every resume it puts both lists into a loading state, then
 * fetches bookings and then history on an IO coroutine and hands the results to the main thread.
 * Each fetch wraps a listener-based RaffineService call in a suspend function. If the server
 * reports the login error, the fetch logs in again with the stored credentials, saves the new
 * token and retries once; if that fails, an AuthException clears the stored cards and token and
 * both lists show as empty. Rx subscriptions are kept in fields so a newer request or onPause can
 * cancel the older one.
 */
package custom.feature.reservation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomFragmentWebReservationBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.navigation.CoreAppNavigation
import custom.api.Booking
import custom.api.BookingHistory
import custom.api.LoginRequest
import custom.api.RaffineApiBookingHistoryResult
import custom.api.RaffineApiBookingResult
import custom.api.RaffineApiErrorType
import custom.api.RaffineApiLoginResult
import custom.api.RaffineService
import custom.util.RaffineInfoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import rx.Subscription

class WebReservationFragment : Fragment() {
    companion object {
        /**
         * Passed as howMany to every booking and history request, including the retry after a
         * re-login.
         */
        const val HowMany = 3

        @JvmStatic
        fun newInstance() = WebReservationFragment()
    }
    /**
     * Set in onCreateView and set back to null in onDestroyView. Every later use goes through
     * binding? or returns early, so results that arrive after the view is gone change nothing.
     */
    private var _binding: CustomFragmentWebReservationBinding? = null
    private val binding get() = _binding

    /**
     * Holds the latest login call made by either fetch. It is unsubscribed before a new login
     * starts and in onPause.
     */
    private var loginSubscription: Subscription? = null
    /**
     * Each of these holds the latest request of its kind. It is replaced when a retry starts and
     * unsubscribed before a new first request and in onPause.
     */
    private var bookingSubscription: Subscription? = null
    private var bookingHistorySubscription: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CustomFragmentWebReservationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            toolBar.setNavigationIcon(null)
            reservationTopButton.setOnClickListener {
                // The analytics event is sent before navigating to the web booking URL held in
                // AppSettings.
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapWebReservation())
                NautilusNavigation.navigate(AppSettings.customMyPageWebBookingUrl)
            }
            reservationShopButton.setOnClickListener {
                NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
            }
            reservationFavoriteButton.setOnClickListener {
                NautilusNavigation.navigate(CoreAppNavigation.FAVORITE_SHOP.path)
            }
            // Tapping a history row replaces the home main content with its detail screen and adds
            // the change to the back stack. Coming back rebuilds this view and runs onResume
            // again, which refetches.
            reservationBookingHistoryRecycler.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = BookingHistoryAdapter().apply {
                    listener = object : BookingHistoryAdapter.OnItemClickListener {
                        override fun onItemClick(bookingHistory: BookingHistory) {
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapHistoryDetails())
                            activity?.apply {
                                supportFragmentManager.beginTransaction()
                                    ?.replace(
                                        R.id.home_main_content_view,
                                        BookingHistoryDetailFragment.newInstance(bookingHistory)
                                    )
                                    ?.addToBackStack(null)
                                    ?.commit()
                            }
                        }
                    }
                }
            }
            // Built the same way as the history list, but rows open BookingDetailFragment and send
            // a different analytics event.
            reservationBookingRecycler.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = BookingAdapter().apply {
                    listener = object : BookingAdapter.OnItemClickListener {
                        override fun onItemClick(booking: Booking) {
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapReservationDetails())
                            activity?.apply {
                                supportFragmentManager.beginTransaction()
                                    ?.replace(
                                        R.id.home_main_content_view,
                                        BookingDetailFragment.newInstance(booking)
                                    )
                                    ?.addToBackStack(null)
                                    ?.commit()
                            }
                        }
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowWebReservationScreen())
        // Runs on the main thread before the coroutine starts, so spinners show and stale rows are
        // cleared at once.
        fetchStart()

        // A new scope is made on each resume and is not tied to the fragment's lifecycle. Results
        // only reach the screen if binding still exists when they arrive.
        CoroutineScope(Job() + Dispatchers.IO).launch{
            var books: RaffineApiBookingResult? = null
            var histories: RaffineApiBookingHistoryResult? = null

            try {
                // The two fetches run one after the other. History starts only after bookings
                // resume, so it reads the token that a booking re-login may have just saved. If
                // fetchBooking throws, history is never requested.
                books = fetchBooking()
                histories = fetchBookingHistory()

            } catch (e: RaffineService.AuthException) {
                // Both results are reset so that both lists render as empty after an auth failure,
                // even if bookings had been fetched before history failed.
                books = null
                histories = null

                RaffineInfoManager.clearCard()
                RaffineInfoManager.clearValuableCard()
                // With the token set to an empty string, the next fetch sees isEmpty() and resumes
                // null at once, with no network call, until a token is stored again.
                RaffineInfoManager.setAccessToken("")
            }

            // The view updates must run on the main thread, so the results are posted there from
            // the IO coroutine.
            CoroutineScope(Job() + Dispatchers.Main).launch{
                // A null result becomes a null list here, and updateBooking shows the empty label
                // for it.
                updateBooking(books?.bookings)
                updateBookingHistory(histories)
            }
        }
    }

    override fun onPause() {
        // Cancels any login or request still in flight when the screen loses focus.
        loginSubscription?.unsubscribe()
        bookingHistorySubscription?.unsubscribe()
        bookingSubscription?.unsubscribe()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets late callbacks and updateBooking/updateBookingHistory detect that the view is gone
        // and return early.
        _binding = null
    }

    /**
     * Resumes with null when no token is stored or the fragment has no context (it was left before
     * the fetch began), on a network error, or on any failure other than
     * the login error. Throws AuthException only when the re-login or the single retry fails.
     */
    private suspend fun fetchBooking(): RaffineApiBookingResult? {
        // suspendCoroutine turns the listener callbacks into one return value. Every path below
        // resumes the continuation once, with either a value or an AuthException.
        return suspendCoroutine { cont ->

            val token = RaffineInfoManager.getAccessToken()
            // Fragment.context can become null later, so the value is captured here and the
            // callbacks use this copy.
            val context = context
            if (token.isEmpty() || context == null) {
                cont.resume(null)

            } else {
                // Cancels any earlier booking request before starting a new one. The old
                // subscription is also passed to execBooking.
                bookingSubscription?.unsubscribe()
                bookingSubscription = RaffineService.getInstance().execBooking(
                    context = context,
                    subscription = bookingSubscription,
                    token = token,
                    howMany = HowMany,
                    listener = object : RaffineService.BookingListener {
                        override fun onSucceeded(result: RaffineApiBookingResult) {
                            cont.resume(result)
                        }

                        override fun onNetworkError() {
                            cont.resume(null)
                        }

                        override fun onFailed(errorMsg: String) {
                            // The login error is recognised by comparing the message with the text
                            // of R.string.login_error_mes. Any other message ends the fetch with
                            // null, which shows as an empty booking list.
                            if (errorMsg != context.getString(R.string.login_error_mes)) {
                                cont.resume(null)
                                return
                            }

                            // Login expired: log in again, then retry the request once
                            loginSubscription?.unsubscribe()
                            // Builds the login request from the app's API key, the current cid and
                            // the login id and password stored in RaffineInfoManager.
                            loginSubscription = RaffineService.getInstance().execLogin(
                                context = context,
                                loginRequest = LoginRequest().apply {
                                    key = AppSettings.customApiKey
                                    cid = NautilusIdentify.getCurrentCId()
                                    this.loginId = RaffineInfoManager.getLoginId()
                                    this.password = RaffineInfoManager.getLoginPassword()
                                },
                                listener = object : RaffineService.LoginListener {
                                    override fun onSucceeded(result: RaffineApiLoginResult) {
                                        // The new token is saved before the retry so that later
                                        // fetches, including the history fetch that follows, use
                                        // it.
                                        RaffineInfoManager.setAccessToken(result.accessToken)
                                        // Unlike the first attempt, a network error or failure on
                                        // this single retry throws AuthException instead of
                                        // resuming null.
                                        bookingSubscription = RaffineService.getInstance().execBooking(
                                            context = context,
                                            subscription = bookingSubscription,
                                            token = result.accessToken,
                                            howMany = HowMany,
                                            listener = object : RaffineService.BookingListener {
                                                override fun onSucceeded(result: RaffineApiBookingResult) {
                                                    cont.resume(result)
                                                }

                                                override fun onNetworkError() {
                                                    cont.resumeWithException(RaffineService.AuthException())
                                                }

                                                override fun onFailed(errorMsg: String) {
                                                    cont.resumeWithException(RaffineService.AuthException())
                                                }

                                            }
                                        )
                                    }

                                    // Any login failure, network or server, becomes AuthException,
                                    // which onResume catches.
                                    override fun onNetworkError() {
                                        cont.resumeWithException(RaffineService.AuthException())
                                    }

                                    override fun onFailed(errorMsg: String, errorType: RaffineApiErrorType?) {
                                        cont.resumeWithException(RaffineService.AuthException())
                                    }
                                })
                        }
                    })
            }
        }
    }

    /**
     * Same contract as fetchBooking: null for no token, no context, network error or ordinary failure, and
     * AuthException when the re-login or its one retry fails.
     */
    private suspend fun fetchBookingHistory(): RaffineApiBookingHistoryResult? {
        // Mirrors fetchBooking step by step but uses execBookingHistory, BookingHistoryListener
        // and the history subscription field.
        return suspendCoroutine { cont ->

            val token = RaffineInfoManager.getAccessToken()
            // Captured for the same reason as in fetchBooking: the callbacks need a context that
            // cannot turn null later.
            val context = context
            if (token.isEmpty() || context == null) {
                cont.resume(null)

            } else {
                // Only the previous history request is cancelled here. The shared login
                // subscription is cancelled later, and only if a re-login is needed.
                bookingHistorySubscription?.unsubscribe()
                bookingHistorySubscription = RaffineService.getInstance().execBookingHistory(
                    context = context,
                    subscription = bookingHistorySubscription,
                    token = token,
                    howMany = HowMany,
                    listener = object : RaffineService.BookingHistoryListener {
                        override fun onSucceeded(result: RaffineApiBookingHistoryResult) {
                            cont.resume(result)
                        }

                        override fun onNetworkError() {
                            cont.resume(null)
                        }

                        override fun onFailed(errorMsg: String) {
                            // The same message comparison decides whether to re-login; any other
                            // failure shows an empty history list.
                            if (errorMsg != context.getString(R.string.login_error_mes)) {
                                cont.resume(null)
                                return
                            }

                            // Login expired: log in again, then retry the request once
                            loginSubscription?.unsubscribe()
                            loginSubscription = RaffineService.getInstance().execLogin(
                                context = context,
                                loginRequest = LoginRequest().apply {
                                    key = AppSettings.customApiKey
                                    cid = NautilusIdentify.getCurrentCId()
                                    this.loginId = RaffineInfoManager.getLoginId()
                                    this.password = RaffineInfoManager.getLoginPassword()
                                },
                                listener = object : RaffineService.LoginListener {
                                    override fun onSucceeded(result: RaffineApiLoginResult) {
                                        // Stores the refreshed token so the next resume starts
                                        // with it rather than the expired one.
                                        RaffineInfoManager.setAccessToken(result.accessToken)
                                        // The retry result is final: success resumes with the
                                        // result, and any failure throws AuthException.
                                        bookingHistorySubscription = RaffineService.getInstance().execBookingHistory(
                                            context = context,
                                            subscription = bookingHistorySubscription,
                                            token = result.accessToken,
                                            howMany = HowMany,
                                            listener = object : RaffineService.BookingHistoryListener {
                                                override fun onSucceeded(result: RaffineApiBookingHistoryResult) {
                                                    cont.resume(result)
                                                }

                                                override fun onNetworkError() {
                                                    cont.resumeWithException(RaffineService.AuthException())
                                                }

                                                override fun onFailed(errorMsg: String) {
                                                    cont.resumeWithException(RaffineService.AuthException())
                                                }

                                            }
                                        )
                                    }

                                    override fun onNetworkError() {
                                        cont.resumeWithException(RaffineService.AuthException())
                                    }

                                    override fun onFailed(errorMsg: String, errorType: RaffineApiErrorType?) {
                                        cont.resumeWithException(RaffineService.AuthException())
                                    }
                                })
                        }
                    })
            }
        }
    }

    /**
     * Shows both spinners and hides the lists and empty labels before fetching. The booking
     * and history adapters are emptied so rows from an earlier fetch are not shown while loading.
     */
    private fun fetchStart() {
        binding?.run {
            bookingProgress.visibility = View.VISIBLE
            bookingEmpty.visibility = View.GONE
            reservationBookingRecycler.visibility = View.GONE
            // The when acts only if the adapter is a BookingAdapter. Any other adapter type is
            // left untouched.
            reservationBookingRecycler.adapter?.run {
                when (this) {
                    is BookingAdapter -> {
                        // update(null) followed by a full refresh drops rows from the previous
                        // fetch while the spinner is shown.
                        update(null)
                        notifyDataSetChanged()
                    }
                }
            }

            bookingHistoryProgress.visibility = View.VISIBLE
            bookingHistoryEmpty.visibility = View.GONE
            reservationBookingHistoryRecycler.visibility = View.GONE
            reservationBookingHistoryRecycler.adapter?.run {
                when(this){
                    is BookingHistoryAdapter -> {
                        update(null)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun updateBooking(result: List<Booking>?) {
        // Returns with no effect when the view was destroyed before the result arrived.
        val b = binding ?: return

        b.bookingProgress.visibility = View.GONE

        // The empty label shows when the result is null or empty. For example, null gives null !=
        // false, which is true, so the label is VISIBLE. An empty list gives true, so VISIBLE. A
        // list with one booking gives false, so GONE.
        b.bookingEmpty.visibility = if (result?.isEmpty() != false) View.VISIBLE else View.GONE
        // The list's visibility is taken from the empty label, so exactly one of the two is
        // visible.
        b.reservationBookingRecycler.visibility = if (b.bookingEmpty.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // If the adapter is not a BookingAdapter, the method returns here and the description text
        // keeps its earlier visibility.
        val adapter = b.reservationBookingRecycler.adapter as? BookingAdapter ?: return
        adapter.update(result)
        adapter.notifyDataSetChanged()

        // The description appears only when at least one booking's hasBookingPlusOne() is true. A
        // null result gives null == true, which is false, so the text is GONE.
        b.bookingDescriptionText.visibility = if (result?.any { it.hasBookingPlusOne() } == true) View.VISIBLE else View.GONE
    }

    private fun updateBookingHistory(result: RaffineApiBookingHistoryResult?) {
        val b = binding ?: return

        b.bookingHistoryProgress.visibility = View.GONE

        // The label shows if the result is null, its bookings list is null or that list is empty.
        // In each case the safe-call chain yields something other than false.
        b.bookingHistoryEmpty.visibility = if (result?.bookings?.isEmpty() != false) View.VISIBLE else View.GONE
        b.reservationBookingHistoryRecycler.visibility = if (b.bookingHistoryEmpty.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        val adapter = b.reservationBookingHistoryRecycler.adapter as? BookingHistoryAdapter ?: return
        // Passes the inner bookings list, or null when the result is null, so a missing result
        // clears the adapter.
        adapter.update(result?.bookings)
        adapter.notifyDataSetChanged()
    }
}
