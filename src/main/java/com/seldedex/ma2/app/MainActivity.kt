/*
 * Builds the app's main screen: a bottom navigation bar of up to six tabs whose titles, icons and
 * screen types all come from NautilusConfig, backed by a navigation graph with one fragment
 * destination per tab. onCreate checks that the config is ready, builds the tabs, installs the
 * tab-tap listener, starts the notification permission flow and may open email registration.
 * Launch extras are parsed once in onCreate into launchedParams; the first onResume acts on any
 * URL scheme or push command in them and then drops them. Location requests store a callback in
 * locationCallback, and whichever permission or location handler finishes first reports to it and
 * clears it.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.StateListDrawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navigation
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.PermitNotificationRequest
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.ActivityMainBinding
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.navigation.CoreAppIntentCreatorDispatcher
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.MA1CompatibleNavigation
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification.PushOpenType
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import custom.feature.login.RaffineLoginActivity
import custom.feature.notification.CustomNotificationHelper
import custom.feature.register.RegisterMailActivity
import custom.feature.top.RaffineTopFragment
import custom.util.BadgeUtil
import custom.util.CustomAppNavigation
import custom.util.DialogUtil
import custom.util.RaffineInfoManager
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionRequest

/**
 * Serves as the location provider, detail intent creator and bottom navigation host for the
 * fragments it shows.
 */
class MainActivity :
    AppCompatActivity(),
    NautilusLocationProvider,
    ContentDetailActivityIntentCreator,
    NautilusLotteryDetailActivityIntentCreator,
    NautilusBottomNavigationViewHost {

    companion object {
        private const val TAG = "MainActivity"

        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    private lateinit var binding: ActivityMainBinding

    /**
     * True only when the launch extras carried a push command; clearAppLaunchPushNotification
     * resets it so the push is not handled twice.
     */
    private var launchedFromNotification: Boolean = false

    /**
     * Set once in onCreate and read in the next onResume, which nulls it so later resumes do not
     * navigate again.
     */
    private var launchedParams: LaunchedParams? = null
    /**
     * Pending location result receiver. A second request made before the first finishes replaces
     * it, and the earlier caller gets no result.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    // region ContentDetailActivityIntentCreator
    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent {
        return CoreAppIntentCreatorDispatcher.createContentDetailActivityIntent(context, content)
    }

    override fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent {
        return CoreAppIntentCreatorDispatcher.createLotteryDetailActivityIntent(context, lotteryId)
    }
    // endregion
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without config the tabs cannot be built, so the activity returns before the layout is
        // set and nothing below runs.
        if (!NautilusConfig.isReady) {
            // 設定が未準備の場合は、アプリケーション側で Activity を再起動させる
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        NautilusNotificationHandler.createNotificationChannel(applicationContext)

        binding =
            ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.homeNavigation.apply {
            labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
            // The tabs must be built first. setupWithNavController installs its own item-selected
            // listener, and the listener set next replaces it, so tab taps navigate through
            // NautilusNavigation and not directly through the controller.
            setUpBottomNavigation(this)
            setOnItemSelectedListener {
                // 予約タブは、未ログイン時ログインダイアログを出す
                if (RaffineInfoManager.getAccessToken() == "" && it.itemId == destId(4)) {
                    DialogUtil.showReservationNeedLoginDialog(
                        this@MainActivity,
                        ok = { _, _ ->
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapDialogLogin())
                            val intent = Intent(this@MainActivity, RaffineLoginActivity::class.java)
                            startForResult.launch(intent)

                            this.selectedItemId = nav_graph.dest.tab1
                        }
                    )
                    // Returning false leaves the previously selected tab highlighted.
                    return@setOnItemSelectedListener false
                }

                // クーポンタブがタップされたら、表示日時を記録してバッジを非表示にする
                if (it.itemId == destId(5)) {
                    BadgeUtil.setLastDateShowCoupon()
                    showTabBadge(5, false)
                }

                // destId returns Int?, so each branch compares against a nullable value. Item id 7
                // (position 6) matches no branch but still returns true, so it is selected without
                // a navigate call here.
                when (it.itemId) {
                    destId(1) -> {
                        NautilusNavigation.navigate(CustomAppNavigation.TOP.path, R.id.home_main_content_view)
                    }

                    destId(2) -> {
                        NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path, R.id.home_main_content_view)
                    }

                    destId(3) -> {
                        NautilusNavigation.navigate(CustomAppNavigation.MEMBER.path, R.id.home_main_content_view)
                    }

                    destId(4) -> {
                        NautilusNavigation.navigate(CustomAppNavigation.WEB_RESERVATION.path, R.id.home_main_content_view)
                    }

                    destId(5) -> {
                        NautilusNavigation.navigate(CoreAppNavigation.COUPON_LIST.path, R.id.home_main_content_view)
                    }
                }

                true
            }
        }

        // A non-null push command is the only thing that marks the launch as coming from a
        // notification.
        launchedParams = LaunchedParams.parse(intent.extras)
        launchedFromNotification = (launchedParams?.appLaunchPushCommand != null)

        // Used when notification permission is required. If registerInstallIdIfNeeded returns
        // false, registration is handed to a background worker.
        val ensureRegisterNotificationDeviceOrEnqueueWorkerForOnFailureListener = Runnable {
            if (!CustomNotificationHelper.registerInstallIdIfNeeded()) {
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(applicationContext)
            }
        }

        // Only on API 33 and above, where notification permission is granted at runtime.
        // Registration is tried directly, and both outcomes are ignored.
        val registerNotificationOnPermissionHandler = Runnable {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!CustomNotificationHelper.registerInstallIdIfNeeded()) {
                    NautilusNotification.registerNotificationDevice(object :
                        NautilusNotification.NotificationDeviceRegistrationResponseListener {
                        override fun onSuccess() = Unit

                        override fun onFailure(e: Exception?) = Unit
                    })
                }
            }
        }

        val request = PermitNotificationRequest(
            this,
            onNotificationPermitted = registerNotificationOnPermissionHandler,
            onRequiredNotificationPermitted = ensureRegisterNotificationDeviceOrEnqueueWorkerForOnFailureListener,
        )
        lifecycle.addObserver(request)

        lifecycleScope.launch {
            // The CREATED state lasts until the activity is destroyed, so the request runs once
            // per activity instance.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                request.request()
            }
        }

        // メールアドレス登録画面を表示
        if (RaffineInfoManager.hasShouldRegisterEmail()) {
            val intent = Intent(this@MainActivity, RegisterMailActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * These values are both the menu item ids and the graph destination ids. Sharing them lets
     * setupWithNavController and navigate() match tabs to destinations. Positions 1–6 map to ids
     * 2–7; graph id 1 collides with no tab.
     */
    object nav_graph {
        const val id = 1
        object dest {
            const val tab1 = 2
            const val tab2 = 3
            const val tab3 = 4
            const val tab4 = 5
            const val tab5 = 6
            const val tab6 = 7
        }
    }

    /**
     * Maps a 1-based tab position to its id, for example 4 → 5. Positions outside 1–6 give null.
     */
    private fun destId(tabPos: Int): Int? {
        return when (tabPos) {
            1 -> nav_graph.dest.tab1
            2 -> nav_graph.dest.tab2
            3 -> nav_graph.dest.tab3
            4 -> nav_graph.dest.tab4
            5 -> nav_graph.dest.tab5
            6 -> nav_graph.dest.tab6
            else -> {
                null
            }
        }
    }

    /**
     * Inverse of destId, for example 5 → 4. Ids outside 2–7 give null.
     */
    private fun tabIndex(destId: Int): Int? {
        return when (destId) {
            nav_graph.dest.tab1 -> 1
            nav_graph.dest.tab2 -> 2
            nav_graph.dest.tab3 -> 3
            nav_graph.dest.tab4 -> 4
            nav_graph.dest.tab5 -> 5
            nav_graph.dest.tab6 -> 6
            else -> {
                null
            }
        }
    }

    /**
     * The menu loop and the graph loop each stop at their own first gap. If positions 1–3 are
     * configured and 4 has a blank title and image, only three tabs are made even when 5 is set.
     * The graph can therefore hold a different number of destinations than the menu.
     */
    private fun setUpBottomNavigation(bottomNavigation: BottomNavigationView) {
        // 既存のメニューを一度消してから、設定値に従ってタブを作り直す
        bottomNavigation.menu.clear()
        for (i in (1..6)) {
            // title, image の両方が空欄のときは、タブの設定がないとみなす
            val title = tabBarItemTitle(i) ?: break
            val image = tabBarItemImage(i) ?: break
            // break, not continue: nothing after an unconfigured position is read.
            if (title.isBlank() && image.isBlank()) break

            // NOTE: 選択時のタブ画像設定がなければ未選択時の画像で代替する。
            val selectedImage = tabBarItemSelectedImage(i)

            // NOTE: メニューIDはタブ位置ごとに決め打ちにする。nullの場合は処理中断
            val itemId = destId(i) ?: break
            val menuItem = bottomNavigation.menu.add(Menu.NONE, itemId, Menu.NONE, title)

            // Resolves the configured drawable name, passing the small push icon as the default.
            val iconFallback = ImagingUtil.getDrawableFromConfig(this, R.drawable::class.java, image, R.drawable.ma2_push_notification_icon_small)

            // Set only when a non-blank selected image resolves. The selector shows iconSelected
            // in the selected state and iconFallback in every other state, because the negated
            // attribute matches "not selected".
            val selectedIconSet = selectedImage?.takeIf { it.isNotBlank() }?.let { selectedImageName ->

                val selectedIconFallback = ImagingUtil.getDrawableFromConfig(this, R.drawable::class.java, selectedImageName, R.drawable.ma2_push_notification_icon_small)

                selectedIconFallback?.let { iconSelected ->

                    val selector = StateListDrawable()
                    selector.addState(intArrayOf(android.R.attr.state_selected), iconSelected)
                    selector.addState(intArrayOf(-android.R.attr.state_selected), iconFallback)

                    menuItem?.setIcon(selector)
                }
            }

            // The plain icon is used when there is no selected image or it did not resolve, so a
            // tab never stays without an icon.
            selectedIconSet ?: menuItem?.setIcon(iconFallback)
        }
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        val navController = navHostFragment.navController
        // The graph starts at the first tab (id 2). Adding destinations stops at the first
        // position whose screen type is missing or empty.
        val navGraph =
            navController.navigatorProvider.navigation(
                startDestination = nav_graph.dest.tab1,
                id = nav_graph.id
            ) {
                for (i in (1..6)) {
                    val screen = tabBarItemScreenType(i) ?: break
                    val destId = destId(i) ?: break
                    if (screen.isEmpty()) break

                    Plank.d(TAG, "screen:$screen destId:$destId")
                    NautilusNavigation.addFragmentDestination(this, screen, destId)
                }
            }
        // The graph is set before setupWithNavController so that menu ids already have
        // destinations to match.
        navController.graph = navGraph
        bottomNavigation.setupWithNavController(navHostFragment.navController)
    }

    private fun tabBarItemTitle(index: Int): String? {
        // The key is built from the position, for example index 2 gives
        // "app_tab_bar_item_2_title". The default value is an empty string.
        return NautilusConfig.getValueForKey("app_tab_bar_item_${index}_title", "").stringValue
    }

    private fun tabBarItemImage(index: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${index}_image", "").stringValue
    }

    private fun tabBarItemSelectedImage(index: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${index}_selected_image", "").stringValue
    }

    private fun tabBarItemScreenType(index: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${index}_screen", "").stringValue
    }

    // region NautilusLocationProvider.Provider
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        // Stored before the permission check, because the check may finish in any of the handlers
        // below and each one reads this field.
        locationCallback = callback

        MainActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this)
    }
    // endregion

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwards the result so MainActivityPermissionsDispatcher can resolve the pending
        // location request.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        launchedParams?.appLaunchUrlScheme?.let { scheme ->
            Uri.parse(scheme)?.let { uri ->
                val path = uri.host + uri.path?.replace("/", ":")
                navigateFromScheme(path)
            }
        }
        // Push navigation records the content-list badge date in the same way as scheme
        // navigation. It then reports the open, and only after that clears the extras, because
        // registerOpenPushMessage reads launchedParams.
        if (launchedFromNotification) {
            launchedParams?.appLaunchPushCommand?.let { command ->
                when (command) {
                    CoreAppNavigation.CONTENT_LIST.path -> {
                        BadgeUtil.setLastDateShowContent()
                    }
                }
                NautilusNavigation.navigate(command)
            }

            registerOpenPushMessage()

            // NOTE: バンドルやパラメータ類を初期化する
            clearAppLaunchPushNotification()
        }

        // NOTE: 内部パラメータを初期化する
        launchedParams = null
    }

    /**
     * lastLocation can succeed with a null location. After onSuccessUpdateLocation the callback is
     * nulled, so the failure call that follows finds null and does nothing. With no location, that
     * call reports failure.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationClient.lastLocation
            ?.addOnSuccessListener { location: Location? ->
                location?.let {
                    locationCallback?.onSuccessUpdateLocation(it)
                    locationCallback = null
                }
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
            ?.addOnFailureListener {
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            } ?: run {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * The activity's first fragment is taken as the nav host, and its first child as the current
     * tab's screen. On the top screen the request is cancelled silently.
     */
    fun showRationaleForLocation(request: PermissionRequest) {

        // 現在のタブが RaffineTopFragment の場合は、ダイアログを出さずに要求をキャンセルする
        val topFragment = supportFragmentManager.fragments.firstOrNull()
        val fragmentOnCurrentTab = topFragment?.childFragmentManager?.fragments?.firstOrNull()
        if (fragmentOnCurrentTab is RaffineTopFragment) {
            request.cancel()
            return
        }

        // Android 12以上で、位置情報の利用可否ダイアログでおおよその位置情報を許容した場合の対策
        val isCoarseLocationGranted = isAccessCoarseLocationGranted()
        // Coarse permission alone is enough to read a location, so the rationale dialog is
        // skipped.
        if (isCoarseLocationGranted) {
            requestLocation()
            return
        }

        // The dialog cannot be dismissed, so the request always ends in either proceed or cancel.
        AlertDialog.Builder(this)
            .setPositiveButton("許可") { _, _ ->
                request.proceed()
            }
            .setNegativeButton("拒否") { _, _ ->
                request.cancel()
            }
            .setCancelable(false)
            .setTitle("位置情報許諾")
            .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
            .create().show()
    }

    fun onLocationDenied() {

        // Android 12以上で、位置情報の利用可否ダイアログでおおよその位置情報を許容した場合の対策
        val isCoarseLocationGranted = isAccessCoarseLocationGranted()
        // Denial of precise location still reads a location if coarse location was granted;
        // otherwise the caller gets a failure.
        if (isCoarseLocationGranted) {
            requestLocation()
            return
        }

        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    fun onLocationNeverAskAgain() {

        // Android 12以上で、位置情報の利用可否ダイアログでおおよその位置情報を許容した場合の対策
        val isCoarseLocationGranted = isAccessCoarseLocationGranted()
        if (isCoarseLocationGranted) {
            requestLocation()
            return
        }

        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /** Android 12以上で、位置情報の利用可否ダイアログでおおよその位置情報を許容した場合を判定する */
    private fun isAccessCoarseLocationGranted(): Boolean {
        // Always false below API 31 (S).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && checkSelfPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /* MA1互換のパスをMA2のパスに読み替え、一致する画面を持つタブを選択する */
    override fun navigate(path: String): Boolean {
        // A path ending in ":" matches an entry whose path plus ":" equals it, so "x:" matches an
        // entry with path "x". Other paths must match exactly. An unmatched path is used as it is.
        val ma1CompatibleNavigationType =
            MA1CompatibleNavigation.values().find { if (path.endsWith(":")) (it.path + ":" == path) else (it.path == path) }

        val destinationArgument: String = ma1CompatibleNavigationType?.ma2Path ?: path

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.home_main_content_view) as? NavHostFragment
                ?: return false

        // Only logs each destination's configured screen type.
        for (dest in navHostFragment.navController.graph) {
            val screenType = tabIndex(dest.id)?.let { tabBarItemScreenType(it) }
            Plank.d("path:$screenType, id:${dest.id}")
        }

        // Picks the first tab whose configured screen type equals the mapped path. Destinations
        // whose ids are not tab ids never match.
        val destination = navHostFragment.navController.graph.firstOrNull { dest ->
            tabIndex(dest.id)?.let { index ->
                tabBarItemScreenType(index) == destinationArgument
            } ?: false
        }

        destination?.let {
            // Setting selectedItemId runs the item-selected listener, so the login gate and coupon
            // badge handling apply here too.
            binding.homeNavigation.selectedItemId = it.id
        } ?: run {
            return false
        }

        return true
    }

    private fun navigateFromScheme(scheme: String) {

        // Records when the content list was shown before navigating there.
        when (scheme) {
            CoreAppNavigation.CONTENT_LIST.path -> {
                BadgeUtil.setLastDateShowContent()
            }
        }
        NautilusNavigation.navigate(scheme)
    }

    fun showTabBadge(tabPos: Int, isShow: Boolean) {
        // tabPos is 1-based and must not exceed the number of tabs actually created, since it is
        // used as a menu index.
        val tabId = binding.homeNavigation.menu.getItem(tabPos - 1).itemId
        val badge = binding.homeNavigation.getOrCreateBadge(tabId)
        badge.apply {
            isVisible = isShow
            backgroundColor = this@MainActivity.getColor(android.R.color.holo_red_light)
            // Text and background share one color.
            badgeTextColor = this@MainActivity.getColor(android.R.color.holo_red_light)
            number = 0
            verticalOffset = 8
        }
    }

    /* 指定したメニューIDのタブを選択する */
    fun changeTab(tabId: Int) {
        // Takes a menu item id (2–7), not a position. Selecting it runs the tab listener.
        binding.homeNavigation.apply {
            selectedItemId = tabId
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. A successful login opens the member screen.
     */
    private val startForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                NautilusNavigation.navigate(CustomAppNavigation.MEMBER.path)
            }
        }

    private fun registerOpenPushMessage() {
        // Sends nothing unless both the push id and its type parse as integers.
        launchedParams?.appLaunchPushId?.toIntOrNull()?.let { pushId ->
            launchedParams?.appLaunchPushIdType?.toIntOrNull()?.let { pushIdType ->
                NautilusNotification.registerOpenPushMessage(
                    messageId = pushId,
                    messageType = pushIdType,
                    pushOpenType = PushOpenType.NOTIFICATION,
                    latestLocation = NautilusApp.latestLocation
                )
            }
        }
    }

    private fun clearAppLaunchPushNotification() {
        // Empties the intent's extras so no later handling finds the push data again.
        intent.replaceExtras(Bundle())
        launchedFromNotification = false
    }
}
