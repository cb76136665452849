/*
 * The port comes from the system property salon.backend.port, or 8089 if it is not set. The decor
 * view is drawn into an ARGB_8888 bitmap of its laid-out size and written as a PNG at quality 100.
 * finally stops the backend even when launching or drawing fails.
 */
package com.seldedex.ma2

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): the backend stand-in on its configured port, then the app from its
 * launcher under Robolectric. Prints the visible texts of the screen it reaches and saves a
 * screenshot to target/start.png. Not part of the test run.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStart {
    @Test
    fun start() {
        val backend = AppHost.startBackend(Integer.getInteger("salon.backend.port", 8089))
        try {
            val activity = AppHost.launch().get()
            AppHost.idle()
            // The pause lets work on other threads post to the main looper, and the second idle
            // then runs that work.
            Thread.sleep(500)
            AppHost.idle()
            val root = activity.window.decorView
            println("== ${activity.javaClass.simpleName}")
            AppHost.visibleTexts(root).forEach { println(it) }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: target/start.png")
        } finally {
            backend.stop()
        }
    }
}
