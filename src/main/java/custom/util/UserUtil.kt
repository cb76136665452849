/*
 * Runs a chain of asynchronous registration steps for the current user: setting the card code as
 * the manage code, registering a push target by pId, and publishing a prize coupon. Flags saved in
 * RaffineInfoManager mark the steps already done, so updateManageCodeIfNeeded resumes at the first
 * unfinished one. Each step's success callback sets its flag and moves on to the next step. Every
 * branch, failures included, ends by calling the listener's onComplete. Separately, a
 * fire-and-forget coroutine writes a staff code into an optional user attribute.
 */
package custom.util

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponPublishTrigger
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.PrizeCoupon
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object UserUtil {

    /**
     * The checks run in chain order. For example, with the manage-code flag true, the push flag
     * false and a coupon pending, only registerPushTarget runs, and it then publishes the coupon.
     */
    fun updateManageCodeIfNeeded(listener: UpdateManageCodeListener? = null) {
        val cardCode = RaffineInfoManager.getCardCode()
        if (cardCode.isNullOrBlank()) {
            listener?.onComplete()
            return
        }

        if (!RaffineInfoManager.hasRegisteredManageCode()) {
            // The same card code is passed as both arguments.
            NautilusIdentify.setManageCode(
                cardCode,
                cardCode,
                object : NautilusIdentify.SetManageCodeAndExternalIdListener {
                    override fun onSuccess(result: Boolean) {
                        NautilusAnalytics.sendEvent(
                            CustomAnalyticsEvent.DoneSetManegeCode(
                                NautilusIdentify.getCurrentUser()?.pId.toString(),
                                NautilusIdentify.getCurrentCId().toString(),
                                cardCode,
                            )
                        )

                        // The flag is set only on success, so a failed attempt is retried on the
                        // next call instead of being skipped.
                        RaffineInfoManager.setHasRegisteredManageCode(true)

                        registerPushTarget(listener)
                    }

                    // On an API or transport failure the chain stops without setting any flag and
                    // only reports completion.
                    override fun onApiProcessFailure(error: IdentifyApiError) {
                        listener?.onComplete()
                    }

                    override fun onFailure(exception: Exception) {
                        listener?.onComplete()
                    }
                })
            return
        }

        if (!RaffineInfoManager.hasRegisteredManageCodeForPush()) {
            registerPushTarget(listener)
            return
        }

        // Both registration flags are already set here, so only a pending coupon can remain.
        if (RaffineInfoManager.hasTimingCouponRegistered()) {
            publishPrizeCoupon(listener)
        } else {
            listener?.onComplete()
        }
    }


    private fun publishPrizeCoupon(listener: UpdateManageCodeListener?) {
        NautilusCoupon.publishPrizeCoupon(CouponPublishTrigger.CouponPublishTriggerInitialMemberRegistration(),
            object : NautilusCoupon.PublishCouponResponseListener {
                override fun onSuccess(result: List<PrizeCoupon>) {
                    Plank.d("SendManageCode \u2192 PublishPrizeCoupon SUCCESS")
                    // Clearing the flag only on success stops repeat publishing, while a failure
                    // leaves it set so a later call tries again.
                    RaffineInfoManager.setHasTimingCouponRegistered(false)
                    listener?.onComplete()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    Plank.d(error.toString())
                    listener?.onComplete()
                }

                override fun onFailure(exception: Exception) {
                    Plank.d(exception.toString())
                    listener?.onComplete()
                }
            })
    }

    private fun registerPushTarget(listener: UpdateManageCodeListener?) {
        // Without a current user nothing is registered, but the listener still completes.
        val user = NautilusIdentify.getCurrentUser() ?: run {
            listener?.onComplete()
            return
        }

        // The push target is registered by the current user's pId.
        NautilusNotification.registerPushTarget(RegistrationTarget.PId(user.pId),
            object : NautilusNotification.RegisterPushTargetResponseListener {
                override fun onSuccess(result: Unit) {
                    // This flag lets later calls skip straight to the coupon check.
                    RaffineInfoManager.setHasRegisteredManageCodeForPush(true)

                    if (RaffineInfoManager.hasTimingCouponRegistered()) {
                        publishPrizeCoupon(listener)
                    } else {
                        listener?.onComplete()
                    }
                }

                override fun onApiProcessFailure(error: NotificationApiError) {
                    listener?.onComplete()
                }

                override fun onFailure(exception: Exception) {
                    listener?.onComplete()
                }
            })
    }


    fun setStaffCodeOnUserAttribute(staffCode: String) {
        // Failures while loading or uploading the attribute are ignored
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
        // A new Main-dispatcher scope is created on each call, and the function returns before the
        // load and upload finish.
        CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
            val userAttribute = NautilusUserInfo.loadUserAttribute()
            val builder = NautilusUserAttributeUpdater(userAttribute)
            builder.setOption(NautilusUserOptionalAttributeKey.OPTION1, staffCode)
            val newAttribute = builder.build()
            // If build returns null, nothing is uploaded.
            newAttribute?.let {
                NautilusUserInfo.uploadUserAttribute(it)
            }
        }
    }


    /**
     * Called once the chain stops, whether or not any step succeeded.
     */
    interface UpdateManageCodeListener {
        fun onComplete()
    }
}
