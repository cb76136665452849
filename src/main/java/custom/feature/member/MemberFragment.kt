/*
 * Shows the member screen: the stored card number as a barcode, rank and points from the
 * member-card API, and swipeable value cards. Each resume or swipe calls refresh, which redraws
 * from stored data first. It then fetches the member card and the value cards in turn on an IO
 * coroutine, suspending each call until its listener answers, and draws the results on the main
 * thread. A login error triggers one re-login with the stored credentials; if that fails, the
 * stored card, value cards and token are cleared. Pending requests are unsubscribed on pause, and
 * every view update first checks that the binding exists.
 */
package custom.feature.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.StampCardListWithGpsActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomFragmentMemberBinding
import com.seldedex.ma2.identify.NautilusIdentify
import custom.api.Card
import custom.api.LoginRequest
import custom.api.RaffineApiErrorType
import custom.api.RaffineApiLoginResult
import custom.api.RaffineApiMemberCardResult
import custom.api.RaffineApiValuableCardResult
import custom.api.RaffineService
import custom.feature.background.SelectBackgroundActivity
import custom.feature.login.RaffineLoginActivity
import custom.feature.member.adapters.ValuableCardAdapter
import custom.hideProgress
import custom.showProgress
import custom.util.BarcodeUtil
import custom.util.CoreUtil
import custom.util.RaffineInfoManager
import custom.view.disableTabSelected
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.Subscription

/**
 * 会員証画面（会員カード・ステータス・バリューカード）
 */
class MemberFragment : Fragment() {
    private var _binding: CustomFragmentMemberBinding? = null
    /**
     * Null outside onCreateView to onDestroyView; callbacks that finish after the view is gone see
     * null and skip their update.
     */
    private val binding get() = _binding

    /**
     * Kept so onPause can cancel pending requests; each is also handed to the next call of the
     * same kind.
     */
    private var loginSubscription: Subscription? = null
    private var memberCardSubscription: Subscription? = null
    private var valuableCardSubscription: Subscription? = null

    /**
     * Registered at construction, as the result API requires before the fragment is created; only
     * RESULT_OK from the login screen refreshes.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                refresh(false)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CustomFragmentMemberBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            membersLogin.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapMembershipLogin())
                // When the fragment is detached, activity is null and the tap does nothing.
                val intent = activity?.run {
                    Intent(this, RaffineLoginActivity::class.java)
                } ?: return@setOnClickListener
                startForResult.launch(intent)
            }
            backChange.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapBackgroundDressingButton())
                startActivity(Intent(requireContext(), SelectBackgroundActivity::class.java))
            }
            myPage.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapMyPage())
                NautilusNavigation.navigate(AppSettings.customMyPageUrl)
            }
            btnStamp.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapStamp())
                startActivity(Intent(requireContext(), StampCardListWithGpsActivity::class.java))
            }
            btnVc.setOnClickListener {
                NautilusNavigation.navigate("vc")
            }
            btnFaq.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapFrequentlyAsked())
                NautilusNavigation.navigate("web:faq_bodywork")
            }

            viewpagerValuableCard.adapter = ValuableCardAdapter(requireContext())
            // The tabs only act as page dots
            TabLayoutMediator(valuableCardTab, viewpagerValuableCard) { _, _ ->
                //NOP
            }.attach()

            // Passes true so the progress overlay is not shown on top of the swipe indicator.
            swipeRefresh.setOnRefreshListener {
                refresh(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowMembershipCertificateScreen())
        // Runs on every resume, so returning from login, background selection or the stamp screen
        // redraws the screen.
        refresh(false)
    }

    override fun onPause() {
        // Dropped so that their listeners do not update a paused screen.
        loginSubscription?.unsubscribe()
        memberCardSubscription?.unsubscribe()
        valuableCardSubscription?.unsubscribe()
        // 画面離脱時はユーザの設定輝度に戻す
        CoreUtil.backToUserSetBrightnessIfNeeded()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun refresh(isSwipe: Boolean) {
        updateBackground()
        updateCard()
        // Without a token the screen stays logged out: nothing is fetched, the swipe indicator
        // stops, and the empty list hides the value-card section.
        if (RaffineInfoManager.getAccessToken().isEmpty()) {
            binding?.swipeRefresh?.isRefreshing = false
            updateValuableCard(emptyList())
            return
        }
        if (!isSwipe) {
            (activity as? AppCompatActivity)?.showProgress()
        }
        // The member card is fetched before the valuable cards, so a token renewed by the re-login
        // is used for both.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // Both stay null when a fetch throws, so the main-thread step leaves the status
            // unchanged and falls back to the stored value cards.
            var memberCard: RaffineApiMemberCardResult? = null
            var cards: List<Card>? = null
            try {
                memberCard = fetchMemberCard()
                cards = fetchValuableCard()
            } catch (e: RaffineService.AuthException) {
                // 再ログインにも失敗した場合はログイン情報を破棄する
                RaffineInfoManager.clearCard()
                RaffineInfoManager.clearValuableCard()
                // With the token cleared, the updateCard call below switches the screen to its
                // logged-out layout.
                RaffineInfoManager.setAccessToken("")
            }
            // Views may only be touched on the main thread, so the results are drawn from a Main
            // scope.
            CoroutineScope(Job() + Dispatchers.Main).launch {
                (activity as? AppCompatActivity)?.hideProgress()
                binding?.swipeRefresh?.isRefreshing = false
                // Runs again because the fetch may have renewed or cleared the token.
                updateCard()
                // A null result (no token, a network error or another failure) keeps the status
                // texts from an earlier refresh.
                memberCard?.let { updateStatus(it) }
                // オフライン時は保存済みのバリューカードを表示する
                updateValuableCard(cards ?: RaffineInfoManager.getValuableCard())
            }
        }
    }

    /**
     * 保存されたカード番号からバーコードを表示する。表示中は輝度を上げたままにする。
     */
    private fun updateCard() {
        val b = binding ?: return
        // Logged in means a non-empty stored token; this flag shows either the login button or the
        // card frame, never both.
        val isLogin = RaffineInfoManager.getAccessToken().isNotEmpty()
        b.membersLogin.visibility = if (isLogin) View.GONE else View.VISIBLE
        b.flame.visibility = if (isLogin) View.VISIBLE else View.GONE
        val cardCode = RaffineInfoManager.getCardCode()
        b.cardNumberTextView.text = cardCode
        b.barcodeImageView.setImageBitmap(BarcodeUtil.createBarcodeImage(cardCode))
        if (isLogin) {
            // The raised brightness is kept until logout here, or until onPause restores the
            // user's setting.
            activity?.let { CoreUtil.stayBrightnessIncrease(it) }
        } else {
            CoreUtil.backToUserSetBrightness()
        }
    }

    private fun updateStatus(result: RaffineApiMemberCardResult) {
        val b = binding ?: return
        b.statusRank.text = result.rank
        b.statusRankCandidates.text = result.nextYearRank
        // With no higher rank the line is blank; otherwise the resource is filled with that rank
        // and the formatted amount, so an amountToHigherRank of "12000" shows as "12,000".
        b.remainingUpToNextRank.text = if (result.higherRank.isNullOrEmpty()) "" else getString(
            R.string.member_remaining_up_to_next_rank, result.higherRank, formatNumber(result.amountToHigherRank)
        )
        b.pointValue.text = formatNumber(result.point)
        // Converts yyyyMMdd to yyyy/M/d, which drops leading zeros from month and day; a null date
        // leaves the text empty.
        b.expirationDate.text = result.pointExpire?.let { DatetimeUtil.changeFormat(it, "yyyyMMdd", "yyyy/M/d") }
        b.expirationDatePoint.text = formatNumber(result.lostPoint)
        b.myPageName.text = result.myPageName
    }

    private fun updateValuableCard(cards: List<Card>) {
        val b = binding ?: return
        (b.viewpagerValuableCard.adapter as? ValuableCardAdapter)?.updateItems(cards)
        // Applied after the tabs are rebuilt so the dots cannot be tapped.
        b.valuableCardTab.disableTabSelected()
        // An empty list hides the whole section, which is how the logged-out and failed states
        // clear it.
        b.valuableCardView.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * 選択された背景（SelectBackgroundActivity で保存）を表示する
     */
    private fun updateBackground() {
        val b = binding ?: return
        // The stored layout name is compared with the brand strings; an unset or unknown name
        // falls back to the default background.
        val resId = when (RaffineInfoManager.getSelectLayout()) {
            getString(R.string.plus) -> R.drawable.background_plus
            getString(R.string.petit) -> R.drawable.background_petit
            getString(R.string.grand) -> R.drawable.background_grand
            getString(R.string.badan) -> R.drawable.background_badan
            getString(R.string.natural) -> R.drawable.background_natural
            getString(R.string.totaltherapy) -> R.drawable.background_totaltherapy
            getString(R.string.foot) -> R.drawable.background_foot
            getString(R.string.refle) -> R.drawable.background_refle
            getString(R.string.relax) -> R.drawable.background_relax
            getString(R.string.farm) -> R.drawable.background_farm
            getString(R.string.lavender) -> R.drawable.background_lavender
            else -> R.drawable.background_raffine
        }
        b.backLayout.setImageResource(resId)
    }

    /**
     * "12345" -> "12,345". Text that is not an Int is shown unchanged.
     */
    private fun formatNumber(value: String?): String? =
        value?.toIntOrNull()?.let { String.format("%,d", it) } ?: value

    /**
     * Null when no token is stored, on a network error or on a failure other than the login
     * error. A login error logs in again with the stored ID and password and retries once; an
     * AuthException is thrown when the re-login or the retry fails, network errors included, as
     * on the other screens.
     */
    private suspend fun fetchMemberCard(): RaffineApiMemberCardResult? = suspendCoroutine { cont ->
        val token = RaffineInfoManager.getAccessToken()
        val context = context
        // A detached fragment has no context to request with, so it resolves null like the
        // no-token case.
        if (token.isEmpty() || context == null) {
            cont.resume(null)
            return@suspendCoroutine
        }
        memberCardSubscription = RaffineService.getInstance().execMemberCard(
            context, memberCardSubscription, token,
            object : RaffineService.MemberCardListener {
                override fun onSucceeded(result: RaffineApiMemberCardResult) {
                    cont.resume(result)
                }

                override fun onNetworkError() {
                    cont.resume(null)
                }

                override fun onFailed(errorMsg: String) {
                    // The login error is recognised only by a message equal to the login_error_mes
                    // resource; any other message resolves null.
                    if (errorMsg != context.getString(R.string.login_error_mes)) {
                        cont.resume(null)
                        return
                    }
                    // Login expired: log in again, then retry the request once
                    loginSubscription?.unsubscribe()
                    // Any earlier re-login was unsubscribed just above, so only the newest one
                    // delivers its result.
                    loginSubscription = RaffineService.getInstance().execLogin(context, LoginRequest().apply {
                        key = AppSettings.customApiKey
                        cid = NautilusIdentify.getCurrentCId()
                        loginId = RaffineInfoManager.getLoginId()
                        password = RaffineInfoManager.getLoginPassword()
                    }, object : RaffineService.LoginListener {
                        override fun onSucceeded(result: RaffineApiLoginResult) {
                            // Stored at once; if the retry then fails, refresh clears it again.
                            RaffineInfoManager.setAccessToken(result.accessToken)
                            memberCardSubscription = RaffineService.getInstance().execMemberCard(
                                context, memberCardSubscription, result.accessToken,
                                object : RaffineService.MemberCardListener {
                                    override fun onSucceeded(result: RaffineApiMemberCardResult) {
                                        cont.resume(result)
                                    }

                                    override fun onNetworkError() {
                                        cont.resumeWithException(RaffineService.AuthException())
                                    }

                                    override fun onFailed(errorMsg: String) {
                                        cont.resumeWithException(RaffineService.AuthException())
                                    }
                                })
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

    /**
     * The fetched cards are stored; null on a network error so the stored ones are shown.
     */
    private suspend fun fetchValuableCard(): List<Card>? = suspendCoroutine { cont ->
        val token = RaffineInfoManager.getAccessToken()
        val context = context
        if (token.isEmpty() || context == null) {
            cont.resume(null)
            return@suspendCoroutine
        }
        valuableCardSubscription = RaffineService.getInstance().execValuableCard(
            context, valuableCardSubscription, token,
            object : RaffineService.ValuableCardListener {
                override fun onSucceeded(result: RaffineApiValuableCardResult) {
                    // Saved so that a later network error can fall back to these cards.
                    RaffineInfoManager.setValuableCard(result.cards)
                    cont.resume(result.cards)
                }

                override fun onNetworkError() {
                    // Null makes refresh show the stored cards.
                    cont.resume(null)
                }

                override fun onFailed(errorMsg: String) {
                    // Any other failure gives an empty list, not null, so the stored cards are not
                    // used and the section is hidden.
                    cont.resume(emptyList())
                }
            })
    }

    companion object {
        /**
         * Lets Java callers use MemberFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance(): MemberFragment = MemberFragment()
    }
}
