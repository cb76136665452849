/*
 * Records when coupons, content and notifications were last shown, storing the current server time
 * as a string in shared preferences under one key per kind, and reads those times back. Each
 * setter returns without writing when server time is unavailable, so the previous value stays
 * stored. The content and notification setters first clear the matching "new" flag in
 * RaffineInfoManager, and this happens whether or not a time is then saved. Each getter parses the
 * stored string, or builds a fallback from the epoch when nothing usable is stored.
 */
package custom.util

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.server_time.NautilusServerTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BadgeUtil {

    /**
     * Preference key for the notification time; the content and coupon keys are declared at the
     * end of the object.
     */
    private val LAST_DATE_SHOW_NOTIFICATION = "last_date_show_notification"

    fun setLastDateShowCoupon() {
        // A null server time ends the call here, leaving any earlier stored value unchanged.
        val now: NautilusZonedDateTime = NautilusServerTime.now() ?: return
        SharedPreferencesUtil.setString(LAST_DATE_SHOW_COUPON, now.getDateTimeString())
    }

    fun getLastDateShowCoupon(): NautilusZonedDateTime {
        val lastDateShowCouponString = SharedPreferencesUtil.getString(LAST_DATE_SHOW_COUPON)
        lastDateShowCouponString?.let {
            // A missing or empty stored value falls through to the epoch fallback below.
            if (it.isNotEmpty()) {
                return NautilusZonedDateTime(it)
            }
        }

        // Date(0) is the epoch instant; SimpleDateFormat renders it in the JVM default time zone,
        // so with a +0900 zone the text reads 1970-01-01T09:00:00+0900.
        val defaultDate = Date(0)
        val dateFormat: SimpleDateFormat = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
        return NautilusZonedDateTime(dateFormat.format(defaultDate))
    }

    fun setLastDateShowContent() {
        // Clearing the flag comes before the server-time check, so it is cleared even when no time
        // can be saved.
        RaffineInfoManager.setHasNewContents(false)
        val now: NautilusZonedDateTime = NautilusServerTime.now() ?: return
        SharedPreferencesUtil.setString(LAST_DATE_SHOW_CONTENT, now.getDateTimeString())
    }

    fun getLastDateShowContent(): NautilusZonedDateTime {
        val lastDateShowContentString = SharedPreferencesUtil.getString(LAST_DATE_SHOW_CONTENT)
        lastDateShowContentString?.let {
            if (it.isNotEmpty()) {
                return NautilusZonedDateTime(it)
            }
        }

        val defaultDate = Date(0)
        val dateFormat: SimpleDateFormat = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
        return NautilusZonedDateTime(dateFormat.format(defaultDate))
    }

    fun setLastDateShowNotification() {
        // As with content, the flag is cleared before the time lookup can return early.
        RaffineInfoManager.setHasNewNotification(false)
        val lastDateShowNotification: NautilusZonedDateTime = NautilusServerTime.now() ?: return
        SharedPreferencesUtil.setString(LAST_DATE_SHOW_NOTIFICATION, lastDateShowNotification.getDateTimeString())
    }

    fun getLastDateShowNotification(): NautilusZonedDateTime {
        val lastDateShowNotificationString = SharedPreferencesUtil.getString(LAST_DATE_SHOW_NOTIFICATION)
        lastDateShowNotificationString?.let {
            if (it.isNotEmpty()) {
                return NautilusZonedDateTime(it)
            }
        }

        val defaultDate = Date(0)
        val dateFormat: SimpleDateFormat = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
        return NautilusZonedDateTime(dateFormat.format(defaultDate))
    }

    /**
     * The Z letter writes the zone offset without a colon, for example +0900.
     */
    private const val PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ"
    private const val LAST_DATE_SHOW_CONTENT = "last_date_show_content"
    private const val LAST_DATE_SHOW_COUPON = "last_date_show_coupon"
}
