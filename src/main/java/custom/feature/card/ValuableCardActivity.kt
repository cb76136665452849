/*
 * Shows the user's stored-value cards in a swipeable pager, with the barcode, code, name, store,
 * expiry and balance of the selected card below it. On start it sets the text fields to hyphens
 * and requests the card list with the saved access token. The shared card list is then filled from
 * the reply (online) or, on a network error, from the locally cached cards (offline). A
 * login-error reply triggers one re-login with the stored credentials and a single retry, while
 * any other failure shows a dialog whose OK closes the screen. Pull-to-refresh empties the list
 * and repeats the request without the progress indicator.
 */
package custom.feature.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.util.CollectionUtils
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.databinding.CustomActivityValuableCardBinding
import com.seldedex.ma2.identify.NautilusIdentify
import custom.hideProgress
import custom.showProgress
import custom.api.Card
import custom.api.LoginRequest
import custom.api.RaffineApiErrorType
import custom.api.RaffineApiLoginResult
import custom.api.RaffineApiValuableCardResult
import custom.api.RaffineService
import custom.util.BarcodeUtil
import custom.util.CoreUtil
import custom.util.DialogUtil
import custom.util.RaffineInfoManager
import custom.util.RaffineInfoManager.LayoutType
import rx.Subscription

class ValuableCardActivity : AppCompatActivity() {
    private lateinit var mBinding: CustomActivityValuableCardBinding
    private var mLoginSubscription: Subscription? = null
    /**
     * Holds the pending card-list request; each new request unsubscribes the previous one first,
     * so only the latest reply reaches the views.
     */
    internal var mValuableCardSubscription: Subscription? = null

    /**
     * The adapter keeps this same list object, so adding or clearing entries here and then calling
     * notifyDataSetChanged is how the pager's pages change.
     */
    private val mCardList = ArrayList<Card>()
    /**
     * Starts as OFFLINE, so expiry and balance show hyphens until a successful online reply
     * switches it to LOGIN.
     */
    private var mStatus = LayoutType.OFFLINE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the config is not ready the activity stops here, leaving mBinding unset; onDestroy
        // is still fine because both subscriptions are null.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        CustomActivityValuableCardBinding.inflate(layoutInflater).let { binding ->
            setContentView(binding.root)
            setSupportActionBar(binding.toolBar)
            binding.toolBar.setNavigationOnClickListener { finish() }
            mBinding = binding
        }

        initialData()
        // The request starts before the adapter and indicator are set up; the result methods reach
        // the adapter only through a safe call.
        valuableCard(true)
        mBinding.viewPager.adapter = ValuableCardAdapter(supportFragmentManager, mCardList)
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Refreshes the detail fields and barcode for the newly shown card each time the
                // page changes.
                initLayout(position)
                mBinding.circlePageIndicator.setCurrentPage(position)
                CoreUtil.brightnessIncrease(this@ValuableCardActivity)

            }
        })

        mBinding.circlePageIndicator.let {
            it.setNumberOfPages(mCardList.size)
            it.setCurrentPageIndicatorColor(getColor(R.color.page_indicator_selected))
            it.setPageIndicatorColor(getColor(R.color.page_indicator_unselected))
        }

        mBinding.swipeRefresh.setOnRefreshListener {
            // Empties the list before reloading so the results added by onlineView or offlineView
            // do not pile up on the old entries.
            mCardList.removeAll(mCardList.toSet())
            mBinding.viewPager.adapter?.notifyDataSetChanged()
            valuableCard(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending replies would otherwise reach this closed screen's views and dialogs.
        mValuableCardSubscription?.unsubscribe()
        mLoginSubscription?.unsubscribe()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Any touch on the screen raises the brightness again, which helps a scanner read the
        // barcode.
        CoreUtil.brightnessIncrease(this)
        return super.onTouchEvent(event)
    }
    /**
     * ViewPagerの中に入るデータを初期化する
     */
    private fun initialData() {
        mBinding.balance.text = getString(R.string.hyphen)
        mBinding.shop.text = getString(R.string.hyphen)
        mBinding.cardName.text = getString(R.string.hyphen)
        mBinding.expire.text = getString(R.string.vc_expiration_date) + getString(R.string.hyphen)
    }

    /**
     * 選択されたカードの情報を表示する
     * @param position ViewPagerのポジションのインデックス
     */
    fun initLayout(position: Int) {
        // Throws if position is outside the list, so callers only pass 0 for a non-empty list or a
        // page index from the pager.
        val card = mCardList[position]
        mBinding.barcode.setImageBitmap(BarcodeUtil.createBarcodeImage(card.cardCode))
        mBinding.cardCode.text = card.cardCode
        // This value is overwritten by format, which turns full-width spaces into line breaks.
        mBinding.shop.text = card.purchaseStore
        mBinding.cardName.text = card.cardName

        format(position)
    }

    /**
     * 有効期限・残高・購入店舗を表示用に整形する
     */
    private fun format(position: Int) {
        // Expiry is only meaningful for data fetched online; the stored date is converted from
        // yyyyMMdd to yyyy/M/d, which drops leading zeros from the month and day.
        if (mStatus == LayoutType.LOGIN) {
            val date = mCardList[position].expire
            val expireDate = DatetimeUtil.changeFormat(date, "yyyyMMdd", "yyyy/M/d")
            mBinding.expire.text = getString(R.string.vc_expiration_date) + expireDate
        } else {
            mBinding.expire.text = getString(R.string.vc_expiration_date) +
                    getString(R.string.hyphen)
        }

        if (mStatus == LayoutType.LOGIN) {
            var balance: String?
            try {
                // A numeric balance gets grouping separators in the default locale, for example
                // "12345" becomes "12,345". A value that toInt rejects, such as "12.5" or
                // "3000000000" (beyond Int range), throws NumberFormatException and is shown
                // unchanged.
                balance = String.format("%,d", mCardList[position].balance.toInt())
            } catch (e: NumberFormatException) {
                balance = mCardList[position].balance
            }
            mBinding.balance.text = balance
        } else {
            mBinding.balance.text = getString(R.string.hyphen)
        }

        val purchaseStore = mCardList[position].purchaseStore
        // Full-width spaces in the store name become line breaks, so each part of the name is
        // shown on its own line.
        mBinding.shop.text = purchaseStore.replace("　", "\n")
    }

    /**
     * 有料カード一覧取得
     * @param showProgress プログレスアクション表示/非表示(true:表示/false:非表示)
     */
    private fun valuableCard(showProgress: Boolean) {
        // Cancels any earlier request so a refresh cannot leave two replies adding cards to the
        // list.
        mValuableCardSubscription?.unsubscribe()
        if (showProgress) {
            showProgress()
        }
        mValuableCardSubscription =
                RaffineService.getInstance().execValuableCard(this, mValuableCardSubscription,
                        RaffineInfoManager.getAccessToken(),
                 object : RaffineService.ValuableCardListener {
                     override fun onNetworkError() {
                         // With no network the screen falls back to the cached cards instead of
                         // showing an error.
                         offlineView()
                     }

                     override fun onFailed(errorMsg: String) {
                         when (errorMsg) {
                             // An expired or invalid token is recognised only by matching the
                             // localized login error text exactly.
                             getString(R.string.login_error_mes) -> {
                                 mLoginSubscription?.unsubscribe()
                                 // Logs in again with the saved login ID and password to obtain a
                                 // new access token before retrying.
                                 mLoginSubscription = RaffineService.getInstance().execLogin(
                                         this@ValuableCardActivity, LoginRequest().apply {
                                     key = AppSettings.customApiKey
                                     cid = NautilusIdentify.getCurrentCId()
                                     loginId = RaffineInfoManager.getLoginId()
                                     password = RaffineInfoManager.getLoginPassword()
                                 }, object : RaffineService.LoginListener{
                                     override fun onNetworkError() {
                                         errorDialog(getString(R.string.system_error_mes))
                                     }

                                     override fun onFailed(errorMsg: String,
                                                           errorType: RaffineApiErrorType?) {
                                         errorDialog(getString(R.string.system_error_mes))
                                     }
                                     override fun onSucceeded(result: RaffineApiLoginResult) {
                                         // The new token is saved first, because the retry below
                                         // reads it back from the store.
                                         RaffineInfoManager.setAccessToken(result.accessToken)
                                         mValuableCardSubscription?.unsubscribe()
                                         mValuableCardSubscription =
                                                 RaffineService.getInstance().execValuableCard(
                                                         this@ValuableCardActivity,
                                                         mValuableCardSubscription,
                                                         RaffineInfoManager.getAccessToken(),
                                                         object : RaffineService.ValuableCardListener {
                                                             override fun onNetworkError() {
                                                                 offlineView()
                                                             }

                                                             // The retry does not log in again. A second login
                                                             // error clears both cached card lists, so the next
                                                             // offline view shows nothing, and then closes the
                                                             // screen through the dialog.
                                                             override fun onFailed(errorMsg: String) {
                                                                 if (errorMsg == getString(R.string.login_error_mes)) {
                                                                     RaffineInfoManager.clearCard()
                                                                     RaffineInfoManager.clearValuableCard()
                                                                 }
                                                                 errorDialog(errorMsg)
                                                             }

                                                             override fun onSucceeded(result: RaffineApiValuableCardResult) {
                                                                 RaffineInfoManager.setValuableCard(result.cards)
                                                                 // The check reads the cache just written, so an
                                                                 // empty or missing card list in the reply ends in
                                                                 // the no-card dialog rather than an empty pager.
                                                                 if (CollectionUtils.isEmpty(RaffineInfoManager.getValuableCard())) {
                                                                     errorDialog(getString(R.string.no_card_error_mes))
                                                                 } else {
                                                                     onlineView(result)
                                                                 }
                                                             }
                                                         })
                                     }
                                 })
                             }
                             else -> {
                                 errorDialog(errorMsg)
                             }
                         }
                     }

                     override fun onSucceeded(result: RaffineApiValuableCardResult) {
                         RaffineInfoManager.setValuableCard(result.cards)
                         if (CollectionUtils.isEmpty(RaffineInfoManager.getValuableCard())) {
                             errorDialog(getString(R.string.no_card_error_mes))
                         } else {
                             onlineView(result)
                         }
                     }
                 })
    }

    /**
     * オンライン様
     */
    internal fun onlineView(result: RaffineApiValuableCardResult) {
        hideProgress()
        mBinding.swipeRefresh.isRefreshing = false
        mCardList.addAll(result.cards)
        mBinding.viewPager.adapter?.notifyDataSetChanged()
        mBinding.circlePageIndicator.setNumberOfPages(mCardList.size)

        // The status must be set before initLayout, otherwise format would still show hyphens for
        // the first card's expiry and balance.
        mStatus = LayoutType.LOGIN
        mBinding.viewPager.currentItem = 0
        // Callers only reach this with a non-empty card list, so index 0 is valid.
        initLayout(0)
    }

    /**
     * オフライン様
     */
    internal fun offlineView() {
        hideProgress()
        mBinding.swipeRefresh.isRefreshing = false
        mCardList.addAll(RaffineInfoManager.getValuableCard())
        mBinding.viewPager.adapter?.notifyDataSetChanged()
        mBinding.circlePageIndicator.setNumberOfPages(mCardList.size)

        // OFFLINE makes format show hyphens for expiry and balance, because the cached values may
        // be out of date; the barcode, code, name and store are still shown.
        mStatus = LayoutType.OFFLINE
        mBinding.viewPager.currentItem = 0
        // 保存済みのカードがない場合は初期表示のままにする
        if (mCardList.isNotEmpty()) {
            initLayout(0)
        }
    }

    /**
     * API失敗時のエラーダイアログ
     * @param error エラーメッセージ
     */
    internal fun errorDialog(error: String?) {
        // Clears both loading indicators before the dialog; pressing OK closes the screen, so each
        // error ends this activity.
        hideProgress()
        mBinding.swipeRefresh.isRefreshing = false
        DialogUtil.showOKDialog(this, error) { _, _ -> finish() }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ValuableCardActivity::class.java)
        }
    }
}
