// Stand-in for the Nautilus SDK (vendor SDK, not available): date-time formatting, parsing and comparison with java.time patterns.
package com.seldedex.ma2.core.datetime

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor

object DatetimeUtil {

    /** Re-writes [source] from [fromPattern] to [toPattern], e.g. "20240401", "yyyyMMdd", "yyyy/M/d" gives "2024/4/1"; text that does not parse is returned unchanged. */
    fun changeFormat(source: String, fromPattern: String, toPattern: String): String = try {
        val parsed: TemporalAccessor = DateTimeFormatter.ofPattern(fromPattern).parseBest(
            source, OffsetDateTime::from, LocalDateTime::from, LocalDate::from, YearMonth::from
        )
        DateTimeFormatter.ofPattern(toPattern).format(parsed)
    } catch (e: RuntimeException) {
        source
    }

    /** True when [now] is later than the date-time text [other]. */
    fun isAfter(now: NautilusZonedDateTime, other: String): Boolean =
        now.toEpochMilli() > NautilusZonedDateTime(other).toEpochMilli()

    /** True when [now] is earlier than the date-time text [other]. */
    fun isBefore(now: NautilusZonedDateTime, other: String): Boolean =
        now.toEpochMilli() < NautilusZonedDateTime(other).toEpochMilli()

    /** Formats [epochMillis] in the device's time zone; null if the pattern is not valid. */
    fun getDateTimeString(epochMillis: Long, pattern: String): String? = try {
        DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()))
    } catch (e: RuntimeException) {
        null
    }

    /** Parses a date-time with offset written in [pattern] into epoch milliseconds. */
    fun getEpochMilli(dateTimeString: String, pattern: String): Long =
        OffsetDateTime.parse(dateTimeString, DateTimeFormatter.ofPattern(pattern)).toInstant().toEpochMilli()
}
