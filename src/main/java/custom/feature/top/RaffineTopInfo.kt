/*
 * Loads the top screen's recommended coupons and pickup contents through one shared singleton, and
 * caches them for later calls. A public fetch either replays the cached lists to the listener at
 * once or starts network requests. Each request's callbacks count down a latch. A coroutine waits
 * for the latch off the main thread, then on Main stores and post-processes the results. Each
 * loading flag is changed before its progress callback fires, so the listener reads the flag to
 * show or hide its indicator.
 */
package custom.feature.top

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentCategory
import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.NautilusCoupon
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * トップ画面の情報を担当するクラス.
 */
class RaffineTopInfo {

    /**
     * UI部分の更新用のリスナー
     */
    var listener: UpdatedListener? = null

    /**
     * おすすめクーポン・ピックアップコンテンツの更新通知用インターフェース
     */
    interface UpdatedListener {
        fun onUpdatedCoupon(coupons: List<Coupon>)
        /**
         * Fires right after every coupon fetch call and again when a network fetch finishes;
         * isCouponLoading tells the two apart.
         */
        fun onUpdatedProgress()

        fun onUpdatedContent(content: ArrayList<Content>, contentCategoryList: ArrayList<ContentCategory>)
        /**
         * Fires like onUpdatedProgress but for pickup contents, with isContentLoading as the flag
         * to check.
         */
        fun onUpdatedContentProgress()
    }

    /**
     * Singleton.
     */
    companion object {
        private var instance: RaffineTopInfo? = null

        /**
         * The first read skips the lock once an instance exists; the second check inside the lock
         * keeps two threads that both saw null from creating two instances.
         */
        fun getInstance(): RaffineTopInfo {
            return instance ?: synchronized(this) {
                instance ?: RaffineTopInfo().apply { instance = this }
            }
        }
    }

    // おすすめクーポン
    internal var couponList: List<Coupon>? = null
    /**
     * Starts true, so the first progress callback reports loading until a fetch completes.
     */
    var isCouponLoading = true

    /**
     * おすすめクーポンを取得
     *
     * @param isSwipe スワイプで更新かどうか
     */
    fun fetchRecommendCoupons(isSwipe: Boolean) {
        // 既に取得済みの場合は処理しない
        if (couponList != null && !isSwipe) {
            // On the cached path there is no network call, and the listener gets the stored list
            // before this method returns.
            isCouponLoading = false
            listener?.onUpdatedCoupon(couponList as List<Coupon>)
        } else {
            isCouponLoading = true
            fetchRecommendCoupons()
        }
        // This runs on both paths; on the fetch path the flag is still true here, and the
        // coroutine fires this callback again when loading ends.
        listener?.onUpdatedProgress()
    }

    /**
     * おすすめクーポンを取得します.
     */
    private fun fetchRecommendCoupons() {
        // 全てのリスト
        var coupons = ArrayList<Coupon>()

        // 3個のリストを全て取得します
        val latch = CountDownLatch(3)

        // 共通クーポン取得
        NautilusCoupon.getCommonCouponList(
            null, null, null, null, null,
            null, null, object : NautilusCoupon.CouponListResponseListener {
                // Each request counts down exactly once, whichever callback fires, so the latch
                // reaches zero even when requests fail; a failed request just adds no coupons.
                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onSuccess(result: List<Coupon>) {
                    // 全リストに取得リストを設定
                    coupons.addAll(result)
                    latch.countDown()
                }
            }
        )
        // お気に入り店舗クーポン取得
        NautilusCoupon.getFavoriteShopCouponList(
            null, null, null, null, null,
            null, null, object : NautilusCoupon.CouponListResponseListener {
                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onSuccess(result: List<Coupon>) {
                    // 全リストに取得リストを設定
                    coupons.addAll(result)
                    latch.countDown()
                }
            }
        )
        // 個別クーポン取得
        NautilusCoupon.getPrivateCouponList(
            null, null, null, null, null,
            null, null, object : NautilusCoupon.CouponListResponseListener {
                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onSuccess(result: List<Coupon>) {
                    // 全リストに取得リストを設定
                    coupons.addAll(result)
                    latch.countDown()
                }
            }
        )

        // クーポンの読み込み処理
        val scope = CoroutineScope(Job() + Dispatchers.Main)
        scope.launch {
            // 全ての取得完了したらUI更新
            withContext(Dispatchers.IO) {
                // The blocking await runs on the IO dispatcher so the main thread stays free; the
                // code after it resumes on Main.
                latch.await()
            }

            // 公開開始日でソート
            if (coupons.size > 1) {
                // This sorts ascending by publish start time, and the reverse below makes the list
                // newest first. For example, starts of 10:00, 12:00 and 11:00 sort to 10, 11, 12
                // and reverse to 12, 11, 10; if the 11:00 coupon has a use time, the filter leaves
                // 12, 10.
                coupons.sortBy { coupon ->
                    DatetimeUtil.getEpochMilli(
                        coupon.publishStartDateTime.dateTimeString,
                        "uuuu-MM-dd'T'HH:mm:ssXXX"
                    )
                }
            }
            // 反転
            coupons.reverse()

            // 使用済みのものは除く
            coupons = ArrayList(coupons.filter { coupon ->
                return@filter coupon.couponUseDateTime == null
            })

            // UI更新
            couponList = coupons
            // The cache is set before the listener is notified, so a later non-swipe call gets
            // this same filtered list.
            listener?.onUpdatedCoupon(coupons)

            // The flag is cleared after the coupon callback, so the following progress callback
            // sees that loading has finished.
            isCouponLoading = false
            listener?.onUpdatedProgress()
        }
    }

    // ピックアップコンテンツ
    private var contentList: ArrayList<Content>? = null
    private var contentCategoryList: ArrayList<ContentCategory>? = null
    var isContentLoading = true

    /**
     * ピックアップコンテンツを取得
     *
     * @param isSwipe スワイプで更新かどうか
     */
    fun fetchPickupContents(isSwipe: Boolean) {
        // 既に取得済みの場合は処理しない
        if (contentList != null && contentCategoryList != null && !isSwipe) {
            // The cache is used only when both lists exist; if either is null, a new fetch starts.
            isContentLoading = false
            listener?.onUpdatedContent(
                contentList as ArrayList<Content>,
                contentCategoryList as ArrayList<ContentCategory>
            )
        } else {
            isContentLoading = true
            fetchPickupContents()
        }
        listener?.onUpdatedContentProgress()
    }

    /**
     * ピックアップコンテンツを取得します.
     */
    private fun fetchPickupContents() {
        // 全てのリスト
        val resultContentList = ArrayList<Content>()
        val resultCategoryList = ArrayList<ContentCategory>()

        // 2個のリストを全て取得します
        val latch = CountDownLatch(2)

        // ピックアップコンテンツ取得
        val keys = listOf(
            ContentSortKey(
                ContentSortKey.KeyName.SORT_NUMBER, ContentSortKey.Order.DESCENDING
            ),
            ContentSortKey(
                ContentSortKey.KeyName.PUBLISH_START_DATE_TIME, ContentSortKey.Order.DESCENDING
            )
        )
        // Common contents are ordered by sort number descending, and ties go to the newer publish
        // start time.
        NautilusContent.getCommonContentList(
            null, 3, null,
            null, null, keys, null,
            object : NautilusContent.ContentListResponseListener {
                // As in the coupon fetch, each of these two requests counts down once on any
                // outcome, so the await below always ends after both callbacks.
                override fun onApiProcessFailure(error: ContentApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onSuccess(result: List<Content>) {
                    // 全リストに取得リストを設定
                    resultContentList.addAll(result)
                    latch.countDown()
                }
            }
        )
        // コンテンツのカテゴリーを取得
        NautilusContent.getContentCategoryList(
            object : NautilusContent.CategoryListResponseListener {
                override fun onApiProcessFailure(error: ContentApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onSuccess(result: List<ContentCategory>) {
                    // 全リストに取得リストを設定
                    resultCategoryList.addAll(result)
                    latch.countDown()
                }
            }
        )

        // コンテンツの読み込み処理
        val scope = CoroutineScope(Job() + Dispatchers.Main)
        scope.launch {
            // 全ての取得完了したらUI更新
            withContext(Dispatchers.IO) {
                latch.await()
            }

            // 取得結果を保持
            contentList = resultContentList
            contentCategoryList = resultCategoryList

            // UI更新
            listener?.onUpdatedContent(
                this@RaffineTopInfo.contentList as ArrayList<Content>,
                this@RaffineTopInfo.contentCategoryList as ArrayList<ContentCategory>
            )
            // The flag is set after the content callback and before the progress callback, in the
            // same order as the coupon flow.
            isContentLoading = false
            listener?.onUpdatedContentProgress()
        }
    }
}
