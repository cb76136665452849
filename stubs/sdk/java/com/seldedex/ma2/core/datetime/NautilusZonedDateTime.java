// Stand-in for the Nautilus SDK (vendor SDK, not available): a date-time with offset, kept as its ISO-8601 text ("2024-04-01T10:00:00+09:00" or "+0900").
package com.seldedex.ma2.core.datetime;

import androidx.annotation.NonNull;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

public class NautilusZonedDateTime {

    /** Accepts an offset written "+09:00", "+0900", "+09" or "Z", with or without fractions of a second. */
    static final DateTimeFormatter PARSER =
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss[.SSS][XXX][XX][X]");

    @NonNull
    private final String dateTimeString;

    public NautilusZonedDateTime(@NonNull String dateTimeString) {
        this.dateTimeString = dateTimeString;
    }

    @NonNull
    public String getDateTimeString() {
        return dateTimeString;
    }

    /** The instant this text names, in epoch milliseconds; throws DateTimeParseException if it is not a date-time. */
    public long toEpochMilli() {
        return OffsetDateTime.parse(dateTimeString, PARSER).toInstant().toEpochMilli();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NautilusZonedDateTime
                && ((NautilusZonedDateTime) other).dateTimeString.equals(dateTimeString);
    }

    @Override
    public int hashCode() {
        return dateTimeString.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return dateTimeString;
    }
}
