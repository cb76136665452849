/*
 * Builds a Coil ImageLoader whose interceptor suspends each request on a CompletableDeferred gate
 * keyed by the request data, then answers from memory. Both maps are filled by computeIfAbsent
 * from either side, so release may come before or after the load starts. release matches a load
 * only when the request data equals the url string.
 */
package com.seldedex.ma2

import android.graphics.drawable.ColorDrawable
import coil.ImageLoader
import coil.decode.DataSource
import coil.intercept.Interceptor
import coil.request.ImageResult
import coil.request.SuccessResult
import kotlinx.coroutines.CompletableDeferred
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.ConcurrentHashMap

/** Images whose load of each url waits for [release]; each url has a drawable of its own. */
class SlowImages {
    val drawables = ConcurrentHashMap<Any, ColorDrawable>()
    private val gates = ConcurrentHashMap<Any, CompletableDeferred<Unit>>()
    val loader = ImageLoader.Builder(RuntimeEnvironment.getApplication()).componentRegistry {
        add(object : Interceptor {
            override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
                gates.computeIfAbsent(chain.request.data) { CompletableDeferred() }.await()
                return SuccessResult(drawables.computeIfAbsent(chain.request.data) { ColorDrawable() }, chain.request,
                    ImageResult.Metadata(null, false, DataSource.MEMORY, false))
            }
        })
    }.build()

    /** Lets the load of [url] finish and gives it time to reach its view. */
    fun release(url: String): ColorDrawable {
        gates.computeIfAbsent(url) { CompletableDeferred() }.complete(Unit)
        // About 300 ms of sleeps and idles lets the resumed coroutine deliver its result on the
        // main looper.
        repeat(30) { Thread.sleep(10); AppHost.idle() }
        return drawables.computeIfAbsent(url) { ColorDrawable() }
    }
}
