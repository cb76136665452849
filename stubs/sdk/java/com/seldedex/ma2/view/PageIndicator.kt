// Stand-in for the Nautilus SDK (vendor SDK, not available): a row of dots for pages, the current one drawn in its own colour.
package com.seldedex.ma2.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

class PageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var numberOfPages = 0
    private var currentPage = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    @ColorInt private var currentPageIndicatorColor = Color.DKGRAY
    @ColorInt private var pageIndicatorColor = Color.LTGRAY
    private val radius = 4 * resources.displayMetrics.density

    fun setCurrentPage(page: Int) {
        currentPage = page
        invalidate()
    }

    fun setNumberOfPages(count: Int) {
        numberOfPages = count
        requestLayout()
        invalidate()
    }

    fun setCurrentPageIndicatorColor(@ColorInt color: Int) {
        currentPageIndicatorColor = color
        invalidate()
    }

    fun setPageIndicatorColor(@ColorInt color: Int) {
        pageIndicatorColor = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (numberOfPages * radius * 4).toInt() + paddingLeft + paddingRight
        val height = (radius * 4).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = radius * 4
        val start = (width - numberOfPages * step) / 2 + step / 2
        for (page in 0 until numberOfPages) {
            paint.color = if (page == currentPage) currentPageIndicatorColor else pageIndicatorColor
            canvas.drawCircle(start + page * step, height / 2f, radius, paint)
        }
    }
}
