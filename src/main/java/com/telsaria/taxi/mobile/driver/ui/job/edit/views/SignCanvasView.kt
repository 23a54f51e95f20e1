/*
 * Records a finger-drawn signature as a list of paths whose last entry is always the stroke in
 * progress; each finger lift commits it and starts a new one. onTouch smooths movement into
 * quadratic curves and widens a bounding box clamped to the view, which getPathBounds reports.
 * getSignature and restoreSignature hand the list out and back. The end-of-drawing listener runs
 * on every lift.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import com.telsaria.taxi.mobile.driver.R
import kotlin.math.max
import kotlin.math.min

class SignCanvasView(context: Context, attrs: AttributeSet?) : View(context, attrs), View.OnTouchListener {

    /**
     * Once set, onDraw turns the shared paint black and never turns it back.
     */
    var isSignatureReady: Boolean = false

    private var mX = 0f
    private var mY = 0f
    /**
     * Sentinels that the first updatePathBound call replaces; while left is not below right,
     * getPathBounds treats the signature as empty.
     */
    private var pathLeft = Float.MAX_VALUE
    private var pathTop = Float.MAX_VALUE
    private var pathRight = 0f
    private var pathBottom = 0f

    private var mPath: Path = Path()
    private var signDrawingEndListener: (() -> Unit)? = null
    /**
     * Cleared only by an accepted move, so a tap without movement commits no stroke.
     */
    private var mPathIsEmpty = true
    internal val mPaintWidth = 10f

    private val mPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = ContextCompat.getColor(context, R.color.signature_fragment_sign_color)
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = mPaintWidth
        }
    }

    var paths = arrayListOf<Path>()
        private set

    init {
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.setOnTouchListener(this)

        paths.add(mPath)
    }

    private fun clearPaths() {
        paths.clear()
        mPath = Path()
        mPathIsEmpty = true
        paths.add(mPath)

        pathLeft = Float.MAX_VALUE
        pathTop = Float.MAX_VALUE
        pathRight = 0f
        pathBottom = 0f

        invalidate()
    }

    private fun updatePathBound(posX: Float, posY: Float) {
        val radius = mPaintWidth / 2
        // Grows the box by half the stroke width around the point, clamped to the view: with width
        // 10, a touch at (3, 40) gives left 0 and top 35.
        pathLeft = max(min(posX - radius, pathLeft), 0f)
        pathTop = max(min(posY - radius, pathTop), 0f)
        pathRight = min(max(posX + radius, pathRight), width.toFloat())
        pathBottom = min(max(posY + radius, pathBottom), height.toFloat())
    }

    fun getPathBounds(): RectF {
        // Before any drawing, left is Float.MAX_VALUE and right is 0, so the whole view is
        // returned.
        return if (pathLeft >= pathRight || pathTop >= pathBottom) {
            RectF(0f, 0f, width.toFloat(), height.toFloat())
        } else {
            RectF(pathLeft, pathTop, pathRight, pathBottom)
        }
    }

    public override fun onDraw(canvas: Canvas) {
        if (isSignatureReady)
            mPaint.color = ContextCompat.getColor(context, R.color.black)
        for (path in paths) {
            canvas.drawPath(path, mPaint)
        }
    }

    fun onSignDrawingEnd(listener: () -> Unit) {
        this.signDrawingEndListener = listener
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Resetting drops a tap's leftover moveTo that was never committed.
                mPath.reset()
                mPath.moveTo(x, y)
                mX = x
                mY = y
                updatePathBound(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(x - mX)
                val dy = Math.abs(y - mY)
                // Moves under 10 px on both axes are skipped, such as (100, 100) to (104, 108).
                // Each accepted move curves through the previous point to the midpoint, smoothing
                // the line.
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
                    mPathIsEmpty = false
                    mX = x
                    mY = y

                    updatePathBound(x, y)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!mPathIsEmpty) {
                    // Ends the curve at the last accepted point, then appends a fresh path so the
                    // last entry is again the one in progress.
                    mPath.lineTo(mX, mY)
                    mPath = Path()
                    paths.add(mPath)
                    invalidate()
                }

                signDrawingEndListener?.let { it() }
            }
        }
        return true
    }

    fun restoreSignature(paths: ArrayList<Path>) {
        this.clearPaths()

        // The caller's list is used directly, not copied. Its last entry is the stroke in progress,
        // which a fresh path replaces, so the next stroke is drawn into the list without changing
        // a path the caller may share.
        this.paths = paths
        if (paths.isEmpty()) paths.add(mPath) else paths[paths.lastIndex] = mPath
        // Bounds are clamped to the view size, so they are taken once the view is laid out.
        doOnLayout {
            val bounds = RectF()
            for (path in this.paths) {
                if (!path.isEmpty) {
                    path.computeBounds(bounds, true)
                    // Passing both corners unions each stroke's box, padded by the stroke radius,
                    // into the running bounds.
                    updatePathBound(bounds.left, bounds.top)
                    updatePathBound(bounds.right, bounds.bottom)
                }
            }
        }
        invalidate()
    }

    fun clear() {
        clearPaths()
    }

    @Suppress("UNCHECKED_CAST")
    fun getSignature(): ArrayList<Path> {
        // ArrayList.clone is shallow: the copy holds the same Path objects, including the
        // in-progress one that restoreSignature replaces.
        return paths.clone() as ArrayList<Path>
    }

    fun isBlank(): Boolean {
        // A single entry means only the empty in-progress path, as after clear or before the first
        // committed stroke.
        return paths.size == 1
    }

    interface OnDrawSignListener {
        fun onSignDrawingStart()
        fun onSignDrawingEnd()
    }

    companion object {
        private const val TOUCH_TOLERANCE = 10f
    }
}
