// Stand-in for the Nautilus SDK (vendor SDK, not available): the current time (the device clock stands in for the server's), as ISO-8601 with offset.
package com.seldedex.ma2.server_time

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object NautilusServerTime {

    private val FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssXXX")

    fun now(): NautilusZonedDateTime? = NautilusZonedDateTime(FORMAT.format(ZonedDateTime.now()))
}
