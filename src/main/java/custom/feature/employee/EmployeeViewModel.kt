/*
 * Loads an employee screen's banner carousel, content list and paged remote notifications from the
 * Nautilus libraries, and exposes the results through LiveData and plain getters. fetchData starts
 * the requests, and every request chain ends by counting down the shared allLatch. A coroutine
 * waiting on that latch then clears the refresh flag or publishes the newest notification page. A
 * full reload waits for three countdowns (banner, content and notification), while a paging call
 * runs only the notification request and waits for one. Nested CountDownLatch objects turn each
 * callback-based API call into a step that a coroutine can wait on off the main thread.
 */
package custom.feature.employee

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentCategory
import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds state across fetches: isLoading blocks overlapping fetchData calls, and the notification
 * indices carry the paging offset from one call to the next.
 */
class EmployeeViewModel(app: Application) : AndroidViewModel(app) {
    companion object {
        const val CATEGORY_ALIAS = "therapist"
        const val CONTENT_LIST_COUNT = 1
        /**
         * One countdown each from the banner chain, the content chain and the notification request
         * during a reload.
         */
        const val ALL_LATCH_MAX_COUNT = 3
        const val BANNER_LATCH_MAX_COUNT = 1
        /**
         * One countdown from the common content request and one from the private content request.
         */
        const val CONTENT_LATCH_MAX_COUNT = 2
        const val NOTIFICATION_LATCH_MAX_COUNT = 1
        /**
         * A paging call waits only for the notification request.
         */
        const val PAGING_LATCH_MAX_COUNT = 1
        /**
         * Used both as the first notification offset and as the category id used when no content
         * category matches CATEGORY_ALIAS.
         */
        const val DEFAULT_INDEX = 0
        /**
         * Applies to each of the two content requests, so the merged content list holds at most
         * six items.
         */
        const val CONTENT_LIMIT = 3
        const val NOTIFICATION_LIMIT = 10
    }
    /**
     * Posted each time loadCarouselBanner builds a new carousel view.
     */
    private val _bannerCarouselView = MutableLiveData<NautilusBannerCarouselView>()
    val bannerCarouselView: LiveData<NautilusBannerCarouselView> = _bannerCarouselView


    /**
     * Set at the start of fetchData and cleared only after allLatch opens, so any call made in
     * between returns at once.
     */
    internal var isLoading: Boolean = false
    private val _isRefreshing = MutableLiveData(false)
    val isRefreshing: LiveData<Boolean> = _isRefreshing
    /**
     * Receives values only in paging calls, and then only the latest page rather than an
     * accumulated list.
     */
    private val _remoteMessageDataList = MutableLiveData<ArrayList<NautilusRemoteMessage>>()
    val remoteMessageDataList: LiveData<ArrayList<NautilusRemoteMessage>> = _remoteMessageDataList
    //    内部データ
    private var bannerCarouselViewData: NautilusBannerCarouselView? = null
        /**
         * Replaced by the merged common and private content once both content requests settle; it
         * has no LiveData, so readers pull it with getContentDataList.
         */
        private var contentDataList: ArrayList<Content> = arrayListOf()
        /**
         * Refilled in place by fetchNotification after every notification response, holding only
         * that response's messages.
         */
        private var lastRemoteMessageDataList: ArrayList<NautilusRemoteMessage> = arrayListOf()

    /**
     * Recreated by each fetchData; callbacks read the property when they count down, so they hit
     * whichever latch is current.
     */
    internal var allLatch = CountDownLatch(ALL_LATCH_MAX_COUNT)


    /**
     * Offset for the next notification request; it equals notificationFinishIndex at the start of
     * each paging call.
     */
    private var notificationStartIndex: Int = 0
    /**
     * Running total of notifications received since the last reload.
     */
    private var notificationFinishIndex: Int = 0
    private var canLoadNotification: Boolean = true


    fun getBannerCarouselViewData() = bannerCarouselViewData
    fun setBannerCarouselViewData(data: NautilusBannerCarouselView?) {
        this.bannerCarouselViewData = data
    }
    fun getContentDataList() = contentDataList
    fun setContentDataList(data: ArrayList<Content>) {
        this.contentDataList = data
    }
    fun getLastRemoteMessageDataList() = lastRemoteMessageDataList
    fun setLastRemoteMessageDataList(data: ArrayList<NautilusRemoteMessage>) {
        this.lastRemoteMessageDataList = data
    }

    /**
     * isReload true restarts paging and also reloads banners and content; false requests the next
     * notification page at the offset reached so far.
     */
    fun fetchData(isReload: Boolean) {
        if (isLoading) return
        isLoading = true
        val latchCount = if (isReload) ALL_LATCH_MAX_COUNT else PAGING_LATCH_MAX_COUNT
        allLatch = CountDownLatch(latchCount)
        if (isReload) {
            _isRefreshing.postValue(true)
            notificationStartIndex = DEFAULT_INDEX
            notificationFinishIndex = DEFAULT_INDEX
            canLoadNotification = true
            fetchBannerCategoryList()
            fetchContent()
        } else {
            // The next page begins where the earlier responses ended, e.g. after two pages of 10
            // the offset is 20.
            notificationStartIndex = notificationFinishIndex
        }
        fetchNotification()
        // The await blocks, so it runs on the IO dispatcher while the coroutine itself resumes on
        // Main to update state.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                allLatch.await()
            }
            withContext(Dispatchers.Main) {
                // A reload only ends the refresh indicator; the notification page it loaded stays
                // in lastRemoteMessageDataList without being posted.
                if(isReload) {
                    _isRefreshing.postValue(false)
                } else {
                    _remoteMessageDataList.postValue(lastRemoteMessageDataList)
                }
                isLoading = false
            }
        }
    }

    fun canLoadNextPage(): Boolean {
        return canLoadNotification
    }

    private fun fetchBannerCategoryList() {
        NautilusBanner.getBannerCategoryList(object : NautilusBanner.CategoryListResponseListener {
            override fun onSuccess(result: List<BannerCategory>) {
                result.forEach {
                    if (it.alias == CATEGORY_ALIAS) {
                        loadCarouselBanner(it)
                    }

                }
                // Each matching category counts allLatch down inside loadCarouselBanner, so this
                // covers only the no-match case; a single match yields exactly one countdown, and
                // failures count down directly below.
                if (result.none { it.alias == CATEGORY_ALIAS }) allLatch.countDown()
            }

            override fun onFailure(exception: Exception) {
                allLatch.countDown()
            }

            override fun onApiProcessFailure(error: BannerApiError) {
                allLatch.countDown()
            }
        })
    }

    /**
     * The banner list result is discarded; the local latch only delays building the carousel until
     * the list request has answered, whatever the outcome.
     */
    private fun loadCarouselBanner(category: BannerCategory) {
        val latch = CountDownLatch(BANNER_LATCH_MAX_COUNT)
        NautilusBanner.getBannerList(category.categoryId, object : NautilusBanner.BannerListResponseListener {
            override fun onSuccess(result: List<Banner>) {
                latch.countDown()
            }

            override fun onFailure(exception: Exception) {
                latch.countDown()
            }

            override fun onApiProcessFailure(error: BannerApiError) {
                latch.countDown()
            }
        })

        CoroutineScope(Job() + Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                latch.await()
            }
            // Clears the children of the previously stored carousel before a new one replaces it.
            getBannerCarouselViewData()?.removeAllViews()
            // When no carousel view is returned, nothing is posted or stored, but allLatch is
            // still counted down below.
            NautilusBanner.getBannerCarouselView(getApplication<Application>())?.also {
                _bannerCarouselView.postValue(it)
                it.setCurrentBannerCategory(category)
                setBannerCarouselViewData(it)
            }
            allLatch.countDown()
        }
    }

    /**
     * Runs in two stages: the category list is fetched first to find the id to filter by, then the
     * common and private content requests run together and their results are merged.
     */
    private fun fetchContent() {
        val categoryList = ArrayList<ContentCategory>()
        val totalContentList = ArrayList<Content>()
        val contentLatch = CountDownLatch(CONTENT_LATCH_MAX_COUNT)
        val categoryLatch = CountDownLatch(1)
        // Keys are passed in this order: sort number, then publish start date, both ascending.
        val sortKeyList = listOf(ContentSortKey(ContentSortKey.KeyName.SORT_NUMBER, ContentSortKey.Order.ASCENDING), ContentSortKey(
            ContentSortKey.KeyName.PUBLISH_START_DATE_TIME, ContentSortKey.Order.ASCENDING))

        launchContentCategory(contentLatch, categoryLatch, categoryList)

        CoroutineScope(Job() + Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                categoryLatch.await()
            }
            // Falls back to id 0 when the category request fails or no category has the alias;
            // with several matches the last one wins, because forEach keeps overwriting.
            var employeeCategoryId = DEFAULT_INDEX
            categoryList.forEach {
                if (it.alias == CATEGORY_ALIAS) employeeCategoryId = it.categoryId
            }
            val employeeCategoryIdList = listOf(employeeCategoryId)
            launchContent(
                contentLatch, sortKeyList, employeeCategoryIdList, totalContentList
            ) // コンテントリスト
            launchPrivateContent(
                contentLatch, sortKeyList, employeeCategoryIdList, totalContentList
            ) // プライベートコンテント
            // Waits for both content responses; failures count down too, so the list may hold
            // results from one request only, or none.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                withContext(Dispatchers.IO) {
                    contentLatch.await()
                }
                setContentDataList(totalContentList)
                allLatch.countDown()
            }
        }
    }

    /**
     * Requests up to CONTENT_LIMIT private items for the category; on success they are appended to
     * the shared list, and every outcome counts contentLatch down once.
     */
    private fun launchPrivateContent(
        contentLatch: CountDownLatch,
        sortKeyList: List<ContentSortKey>,
        employeeCategoryIdList: List<Int>,
        totalContentList: ArrayList<Content>
    ) {
        NautilusContent.getPrivateContentList(
            offset = null,
            limit = CONTENT_LIMIT,
            categoryGroupAlias = null,
            categoryGroupId = null,
            categoryIdList = employeeCategoryIdList,
            itemSortKeyList = sortKeyList,
            isPinned = null,
            contentListResponseListener = object : NautilusContent.ContentListResponseListener {
                override fun onSuccess(result: List<Content>) {
                    totalContentList.addAll(result)
                    contentLatch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    contentLatch.countDown()
                }

                override fun onApiProcessFailure(error: ContentApiError) {
                    contentLatch.countDown()
                }

            })
    }

    /**
     * Same contract as launchPrivateContent, but for common content; items are appended to the
     * same list in whatever order the callbacks run.
     */
    private fun launchContent(
        contentLatch: CountDownLatch,
        sortKeyList: List<ContentSortKey>,
        employeeCategoryIdList: List<Int>,
        totalContentList: ArrayList<Content>
    ) {
        NautilusContent.getCommonContentList(
            offset = null,
            limit = CONTENT_LIMIT,
            categoryGroupAlias = null,
            categoryGroupId = null,
            categoryIdList = employeeCategoryIdList,
            itemSortKeyList = sortKeyList,
            isPinned = null,
            contentListResponseListener = object : NautilusContent.ContentListResponseListener {
                override fun onSuccess(contentList: List<Content>) {
                    totalContentList.addAll(contentList)
                    contentLatch.countDown()
                }

                override fun onApiProcessFailure(error: ContentApiError) {
                    contentLatch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    contentLatch.countDown()
                }
            })

    }

    /**
     * On success the categories fill categoryList; every outcome opens categoryLatch, so
     * fetchContent never waits past this response.
     */
    private fun launchContentCategory(
        contentLatch: CountDownLatch,
        categoryLatch: CountDownLatch,
        categoryList: ArrayList<ContentCategory>
    ) {
        NautilusContent.getContentCategoryList(object : NautilusContent.CategoryListResponseListener {
            override fun onSuccess(result: List<ContentCategory>) {
                categoryList.addAll(result)
                categoryLatch.countDown()
            }

            override fun onFailure(exception: Exception) {
                categoryLatch.countDown()
            }

            override fun onApiProcessFailure(error: ContentApiError) {
                categoryLatch.countDown()
            }
        })
    }

    /**
     * Fetches one page of up to NOTIFICATION_LIMIT messages from notificationStartIndex, then
     * updates the paging state once the response arrives.
     */
    private fun fetchNotification() {
        val totalNotificationList = ArrayList<NautilusRemoteMessage>()
        val notificationLatch = CountDownLatch(NOTIFICATION_LATCH_MAX_COUNT)
        NautilusNotification.getRemoteNotifications(offset = notificationStartIndex,
            limit = NOTIFICATION_LIMIT,
            remoteMessageListResponseListener = object : NautilusNotification.RemoteMessageListListener {
                override fun onSuccess(result: List<NautilusRemoteMessage>) {
                    totalNotificationList.addAll(result)
                    notificationLatch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    notificationLatch.countDown()
                }

                override fun onApiProcessFailure(error: NotificationApiError) {
                    notificationLatch.countDown()
                }

            })
        CoroutineScope(Job() + Dispatchers.Default).launch {
            withContext(Dispatchers.IO) {
                notificationLatch.await()
            }
            // Replaced in place rather than appended, so the list always holds just this page.
            getLastRemoteMessageDataList().clear()
            getLastRemoteMessageDataList().addAll(totalNotificationList)
            val isInitialLoading = (notificationStartIndex == DEFAULT_INDEX)
            // E.g. a reload receiving 10 gives start 0 and finish 10, so paging stays on; the next
            // call at start 10 receiving 4 gives finish 14, still on; the next at start 14
            // receiving 0 leaves finish equal to start, so paging turns off. An empty reload keeps
            // paging on because its start is 0. A failed paging request adds nothing and so also
            // turns paging off.
            notificationFinishIndex += totalNotificationList.size
            // Paging stops once a follow-up page returns no messages
            canLoadNotification = !(!isInitialLoading && notificationFinishIndex == notificationStartIndex)
            // Runs after failures as well, because every listener outcome releases
            // notificationLatch.
            allLatch.countDown()
        }
    }
}
