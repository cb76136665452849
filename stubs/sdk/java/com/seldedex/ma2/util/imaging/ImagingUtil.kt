// Stand-in for the Nautilus SDK (vendor SDK, not available): image helpers; a drawable named by config, and one shared Coil image loader.
package com.seldedex.ma2.util.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import coil.ImageLoader

object ImagingUtil {

    private var imageLoader: Pair<Context, ImageLoader>? = null

    /**
     * The drawable whose field in [drawableClass] (an R.drawable class) is called [name], or [fallback]
     * when there is no such field.
     */
    fun getDrawableFromConfig(context: Context, drawableClass: Class<*>, name: String, @DrawableRes fallback: Int): Drawable? {
        val id = try {
            drawableClass.getField(name).getInt(null)
        } catch (e: ReflectiveOperationException) {
            fallback
        }
        return ContextCompat.getDrawable(context, id)
    }

    fun getImageLoader(context: Context): ImageLoader {
        val appContext = context.applicationContext
        imageLoader?.takeIf { it.first === appContext }?.let { return it.second }
        return ImageLoader(appContext).also { imageLoader = appContext to it }
    }
}
