/*
 * Draws a circular countdown: a filled inner disc, centred digits, a thin background ring, a
 * gradient progress band with a rounded leading end, and two blurred dots at that end. The
 * constructor reads styled attributes into paints and sizes. onSizeChanged then lays out the
 * geometry, shaders and outline and builds the first paths. setAnimatedValue clamps the progress,
 * rebuilds the paths through setPaths and schedules a redraw; onDraw paints them. startCountdown
 * drives both progress and text from a linear ValueAnimator, which starts only once the view is
 * attached and pauses or resumes with window attachment.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.annotation.SuppressLint
import android.animation.ArgbEvaluator
import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FloatRange
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.createPrimaryTextShader
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.isRtl
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.spToPx
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Most paints and sizes are fixed in the constructor, but the dimension properties are public
 * vars. Changing them later has no effect until the next onSizeChanged, and the blur filters keep
 * the radii read at construction.
 */
@SuppressLint("CustomViewStyleable")
class ProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The colour list begins and ends with the same colour, so the sweep gradient has no visible
     * seam where the band starts and ends.
     */
    private val progressShaderColors = intArrayOf(
        ContextCompat.getColor(context, R.color.primary_start_gradient),
        ContextCompat.getColor(context, R.color.primary_center_gradient),
        ContextCompat.getColor(context, R.color.primary_end_gradient),
        ContextCompat.getColor(context, R.color.primary_center_gradient),
        ContextCompat.getColor(context, R.color.primary_start_gradient)
    )
    /**
     * These are the gradient stops, as fractions of a full turn, paired one-to-one with
     * progressShaderColors. setPaths reuses them to find the colour under the leading end.
     */
    private val progressShaderColorDistribution = floatArrayOf(0f, 0.33333334f, 0.5f, 0.6666667f, 1f)

    private val progressPaint = Paint().apply {
        isAntiAlias = true
    }

    private val leadBgCirclePaint = Paint().apply {
        isAntiAlias = true
    }
    private val leadTopCirclePaint = Paint().apply {
        isAntiAlias = true
    }

    private val progressPath = Path()
    private val leadBgCirclePath = Path()
    private val leadTopCirclePath = Path()

    /**
     * The square that bounds the half-circle cap at the leading end of the band. It is rebuilt on
     * each setPaths call.
     */
    private val progressLeaderRectF = RectF()
    /**
     * Both rects are created only in onSizeChanged; setAnimatedValue checks they exist before
     * building paths.
     */
    private lateinit var progressOuterRectF: RectF
    private lateinit var progressInnerRectF: RectF

    private val shaderEvaluator = ArgbEvaluator()

    /**
     * Set by setPaths and cleared at the end of onDraw, so the paths are rebuilt at most once per
     * drawn frame.
     */
    private val drawing = AtomicBoolean(false)

    private var cx: Float = 0f
    private var cy: Float = 0f
    private var textCy: Float = 0f
    /**
     * Outer radius of the progress band. innerRingR is the centreline of the band, which is where
     * the background ring stroke also runs.
     */
    private var maxRadius: Float = 0f
    private var innerRingR: Float = 0f

    // defined by styles 👇

    private var bgPaint: Paint? = null
    private var bgRingPaint: Paint? = null
    private var textPaint: Paint? = null
    private var textValue: String = "0"
    /**
     * Enabling the gradient creates the text paint if needed. The shader itself is applied by
     * updateTextShader once a size is known.
     */
    var textWithGradient: Boolean = false
        set(value) {
            field = value
            if (field) ensureTextPaint()
        }

    @FloatRange(from = 0.0, to = 1.0)
    var value: Float = 0f
        private set

    var startAngle: Float = 90f

    @Px
    var bgRingThickness: Float = dpToPx(3f)
    @Px
    var progressThickness: Float = dpToPx(8f)
    @Px
    var leadBgCircleR: Float = dpToPx(16f)
    @Px
    var leadTopCircleR: Float = dpToPx(8f)

    var leadBgCircleAlpha: Int = 81
    var leadTopCircleAlpha: Int = 162

    private var progressLeadArcR: Float = progressThickness / 2
    private var animator: ValueAnimator? = null
    private var attached: Boolean = false

    init {
        // Attributes left unset in the style keep the property defaults above; the null-type
        // checks below leave the matching optional paints absent.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressBar, defStyleAttr, 0)
        try {
            startAngle = a.getFloat(R.styleable.ProgressBar_startAngle, startAngle)
            bgRingThickness =
                a.getDimension(R.styleable.ProgressBar_bgRingThickness, bgRingThickness)
            progressThickness =
                a.getDimension(R.styleable.ProgressBar_progressThickness, progressThickness)

            progressLeadArcR = progressThickness / 2

            leadTopCircleR =
                a.getDimension(R.styleable.ProgressBar_leadTopPointRadius, leadTopCircleR)
            leadBgCircleR =
                a.getDimension(R.styleable.ProgressBar_leadBgPointRadius, leadBgCircleR)

            // The alpha attributes accept only a float or a fraction; see getAlpha.
            leadTopCircleAlpha = getAlpha(a, R.styleable.ProgressBar_leadTopPointAlpha, leadTopCircleAlpha)
            leadBgCircleAlpha = getAlpha(a, R.styleable.ProgressBar_leadBgPointAlpha, leadBgCircleAlpha)

            // With no innerBackground attribute, bgPaint stays null and onDraw skips the inner
            // disc.
            if (a.getType(R.styleable.ProgressBar_innerBackground) != TypedValue.TYPE_NULL) {
                val innerRingBg =
                    a.getColor(
                        R.styleable.ProgressBar_innerBackground,
                        ContextCompat.getColor(context, R.color.primary_color)
                    )
                bgPaint = Paint().apply {
                    isAntiAlias = true
                    color = innerRingBg
                }
            } else {
                bgPaint = null
            }

            if (a.getType(R.styleable.ProgressBar_bgCircleColor) != TypedValue.TYPE_NULL) {
                val bgCircleColor =
                    a.getColor(
                        R.styleable.ProgressBar_bgCircleColor,
                        ContextCompat.getColor(context, R.color.progress_circle_bg)
                    )
                initBgRingPaint(bgCircleColor)
            }
            // Either text attribute alone is enough to create the text paint; the other falls back
            // to the Paint defaults.
            if (a.getType(R.styleable.ProgressBar_countdownTextSize) != TypedValue.TYPE_NULL) {
                ensureTextPaint()
                textPaint?.textSize =
                    a.getDimension(R.styleable.ProgressBar_countdownTextSize, spToPx(26f))
            }
            if (a.getType(R.styleable.ProgressBar_countdownTextColor) != TypedValue.TYPE_NULL) {
                ensureTextPaint()
                textPaint?.color =
                    a.getColor(
                        R.styleable.ProgressBar_countdownTextColor,
                        ContextCompat.getColor(context, R.color.primary_color_2)
                    )
            }
            textWithGradient =
                a.getBoolean(R.styleable.ProgressBar_countdownTextGradient, false)
            if (textWithGradient) {
                ensureTextPaint()
            }
            // BlurMaskFilter rejects a non-positive radius, so a zero radius leaves that dot
            // without a filter, and onDraw skips it as well.
            if (leadBgCircleR > 0f) {
                leadBgCirclePaint.maskFilter =
                    BlurMaskFilter(leadBgCircleR, BlurMaskFilter.Blur.NORMAL)
            }
            if (leadTopCircleR > 0f) {
                leadTopCirclePaint.maskFilter =
                    BlurMaskFilter(leadTopCircleR, BlurMaskFilter.Blur.NORMAL)
            }
        } finally {
            a.recycle()
        }
        // A software layer is used so the blur mask filters render on hardware-accelerated
        // canvases that ignore them.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun ensureTextPaint() {
        if (textPaint == null) {
            textPaint = Paint().apply {
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
            }
        }
    }

    /**
     * Turns an attribute into a 0–255 alpha. A float 0.5 gives (int)(0.5 × 255) = 127. A fraction
     * "50%" gives 127.5, rounded to 128. An unset attribute keeps the default, and any other type
     * throws.
     */
    private fun getAlpha(typedArray: TypedArray, index: Int, defaultValue: Int): Int {
        val evaluator = IntEvaluator()
        val type = typedArray.getType(index)
        return when (type) {
            TypedValue.TYPE_FLOAT -> {
                evaluator.evaluate(typedArray.getFloat(index, defaultValue.toFloat()), 0, 255)
            }
            TypedValue.TYPE_FRACTION -> {
                typedArray.getFraction(index, 255, 255, defaultValue.toFloat()).roundToInt()
            }
            TypedValue.TYPE_NULL -> {
                defaultValue
            }
            else -> {
                throw UnsupportedOperationException("Alpha value for ProgressBar has incorrect format!")
            }
        }
    }

    private fun initBgRingPaint(@ColorInt bgCircleColor: Int) {
        bgRingPaint = Paint().apply {
            isAntiAlias = true
        }
        bgRingPaint?.style = Paint.Style.STROKE
        bgRingPaint?.strokeWidth = bgRingThickness
        bgRingPaint?.color = bgCircleColor
    }

    /**
     * Builds the progress outline as a closed ring sector: outer arc forward, a half-circle cap
     * around the end point, then the inner arc back. It also colours the lead dots with the
     * gradient colour at that point.
     */
    private fun setPaths() {
        // skip if progress is full
        if (value == 1f) return
        // skip if invalidation in progress.
        if (!drawing.compareAndSet(false, true)) return
        var angle = value * 360

        // In right-to-left layouts the band grows counter-clockwise, so the sweep and the cap
        // direction both flip sign.
        if (isRtl()) angle = -angle

        val innerR = maxRadius - progressThickness / 2

        progressPath.rewind()
        progressPath.arcTo(progressOuterRectF, startAngle, angle)

        val endAngle = startAngle + angle
        val radians = PI * endAngle / 180
        // Android angles run clockwise from the positive x axis because y grows downward. The
        // default startAngle of 90 therefore starts the band at the bottom centre.
        val endX = (cx + (maxRadius - progressThickness / 2) * cos(radians)).toFloat()
        val endY = (cy + innerR * sin(radians)).toFloat()

        progressLeaderRectF.set(
            endX - progressLeadArcR,
            endY - progressLeadArcR,
            endX + progressLeadArcR,
            endY + progressLeadArcR
        )
        // The cap's radius is half the band thickness, so its 180° sweep joins the outer edge to
        // the inner edge.
        progressPath.arcTo(progressLeaderRectF, startAngle + angle, if (isRtl()) -180f else 180f)
        progressPath.arcTo(progressInnerRectF, startAngle + angle, -angle)
        progressPath.close()

        var selectedShaderColorsIndex = -1
        // Picks the last stop not above value. For value 0.4 that is index 1 (0.333…). With b =
        // 0.5, the fraction is (0.4 − 0.333)/(0.167) ≈ 0.4 of the way from the centre colour to
        // the end colour. Stop 0 is 0, so some index is always found for a clamped value.
        for (i in progressShaderColorDistribution.indices.reversed()) {
            if (progressShaderColorDistribution[i] <= value) {
                selectedShaderColorsIndex = i
                break
            }
        }

        val a = progressShaderColorDistribution[selectedShaderColorsIndex]
        val b = progressShaderColorDistribution[selectedShaderColorsIndex + 1]
        val startGradientColor = progressShaderColors[selectedShaderColorsIndex]
        val endGradientColor = progressShaderColors[selectedShaderColorsIndex + 1]
        val fraction = (value - a) / (b - a)
        val color = shaderEvaluator.evaluate(fraction, startGradientColor, endGradientColor) as Int

        // The top dot is drawn over the bg dot at the same centre. Each setAlphaComponent replaces
        // the alpha, so the bg dot does not inherit the top dot's alpha.
        var r = leadTopCircleR
        var pointColor = color
        if (r > 0) {
            pointColor = ColorUtils.setAlphaComponent(pointColor, leadTopCircleAlpha)
            leadTopCirclePath.rewind()
            leadTopCirclePath.addCircle(endX, endY, r, Path.Direction.CW)
            leadTopCirclePaint.color = pointColor
        }

        r = leadBgCircleR
        if (r > 0) {
            pointColor = ColorUtils.setAlphaComponent(pointColor, leadBgCircleAlpha)
            leadBgCirclePath.rewind()
            leadBgCirclePath.addCircle(endX, endY, r, Path.Direction.CW)
            leadBgCirclePaint.color = pointColor
        }
    }

    /**
     * The shader covers a square centred on the view, whose half-side is the larger of the text's
     * measured width and height. It must be redone whenever the text size or centre changes.
     */
    private fun updateTextShader(paint: Paint?) {
        if (paint != null && textWithGradient) {
            val bounds = Rect(0, 0, width, height)
            paint.getTextBounds(textValue, 0, textValue.length, bounds)
            val size = bounds.width().coerceAtLeast(bounds.height())
            paint.shader = context.createPrimaryTextShader(
                cx - size,
                cy - size,
                cx + size,
                cy + size
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A countdown paused at detach goes on from where it was; only one set before the first
        // attach has never started.
        if (attached) animator?.resume() else animator?.start()
        attached = true
    }

    override fun onDetachedFromWindow() {
        animator?.pause()
        super.onDetachedFromWindow()
    }

    /**
     * Later draws cover earlier ones: disc, text, ring, progress band, then the bg dot and the top
     * dot.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        bgPaint?.let {
            // The ring stroke is centred on innerRingR, so this radius makes the disc meet the
            // stroke's inner edge.
            canvas?.drawCircle(cx, cy, innerRingR - bgRingThickness / 2, it)
        }
        textPaint?.let {
            canvas?.drawText(textValue, cx, textCy, it)
        }
        bgRingPaint?.let {
            canvas?.drawCircle(cx, cy, innerRingR, it)
        }
        canvas?.drawPath(progressPath, progressPaint)
        if (leadBgCircleR > 0f) {
            canvas?.drawPath(leadBgCirclePath, leadBgCirclePaint)
        }
        if (leadTopCircleR > 0f) {
            canvas?.drawPath(leadTopCirclePath, leadTopCirclePaint)
        }
        // Clearing the flag here lets the next setPaths call rebuild the paths for the following
        // frame.
        drawing.set(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == 0 || h == 0) return

        // This margin leaves room for the larger lead dot and its blur of the same radius beyond
        // the band's centreline. With the defaults (dots 16dp and 8dp, band 8dp), the margin is 2
        // × 16 − 4 = 28dp per side. A square of 200dp then gets a 144dp path square and maxRadius
        // 72dp.
        val r = leadBgCircleR.coerceAtLeast(leadTopCircleR)
        val additionalRadius = 2 * r - (progressThickness / 2)
        var borderThickness = if (progressThickness < bgRingThickness) {
            additionalRadius.coerceAtLeast((bgRingThickness - progressThickness) / 2)
        } else {
            additionalRadius
        }
        // Despite the name, pathRadius is the side of the square that encloses the band, so it is
        // halved for the radius.
        val pathRadius = min(w, h) - 2 * borderThickness
        maxRadius = pathRadius / 2

        cx = w.toFloat() / 2
        cy = h.toFloat() / 2

        textPaint?.apply {
            // ascent is negative, so subtracting the mean of descent and ascent places the glyphs'
            // vertical middle on cy.
            textCy = cy - (descent() + ascent()) / 2
            updateTextShader(this)
        }

        innerRingR = maxRadius - progressThickness / 2

        val byX = (w - pathRadius) / 2.toFloat()
        val byY = (h - pathRadius) / 2.toFloat()
        progressOuterRectF = RectF(byX, byY, byX + pathRadius, byY + pathRadius)
        // The inner rect is inset by the full thickness, so the band spans maxRadius −
        // progressThickness to maxRadius.
        progressInnerRectF = RectF(
            byX + progressThickness,
            byY + progressThickness,
            byX + pathRadius - progressThickness,
            byY + pathRadius - progressThickness
        )

        progressPaint.shader = SweepGradient(
            cx,
            cy,
            progressShaderColors,
            progressShaderColorDistribution
        )
            .also {
                val matrix = Matrix()
                it.getLocalMatrix(matrix)
                // A SweepGradient starts at 0°, so it is rotated by startAngle. Gradient position
                // 0 then lies where the band begins, matching the colour interpolation in
                // setPaths.
                matrix.postRotate(startAngle, cx, cy)
                it.setLocalMatrix(matrix)
            }

        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view == null) return
                // When the background ring is thicker than the band, the oval widens by the
                // difference so the outline covers the ring.
                val thickness = if (progressThickness < bgRingThickness) {
                    pathRadius + (bgRingThickness - progressThickness)
                } else pathRadius
                val vBy = (w - thickness) / 2.toFloat()
                val hBy = (h - thickness) / 2.toFloat()
                outline?.setOval(vBy.toInt(), hBy.toInt(), (vBy + thickness).toInt(), (hBy + thickness).toInt())
            }
        }

        // Builds paths for any value set before the first layout, which setAnimatedValue skipped.
        setPaths()
    }

    /**
     * Clamps to 0..1 and does nothing if the clamped value is unchanged. postInvalidateOnAnimation
     * may be called off the main thread and schedules the redraw for the next frame.
     */
    fun setAnimatedValue(value: Float) {
        val oldProgress = this.value
        adjustValue(value)
        if (oldProgress == this.value) {
            return
        }
        if (!::progressOuterRectF.isInitialized ||
            !::progressInnerRectF.isInitialized
        ) return

        setPaths()

        postInvalidateOnAnimation()
    }

    fun setTextValue(value: Float) {
        val oldText = textValue
        textValue = value.roundToInt().toString()
        // Text bounds change mainly with the number of digits, so the shader is refreshed only
        // when the length changes, such as going from "10" to "9".
        if (oldText.length != textValue.length) textPaint?.let { updateTextShader(it) }
    }

    /**
     * Times are in seconds. With initialTimeout 30 and leftTime 12, value becomes 0.6 and the text
     * "12". The animator then runs 0.6 → 1 over 12 000 ms. A leftTime above initialTimeout clamps
     * the value to 0, but the duration stays leftTime.
     */
    fun startCountdown(initialTimeout: Int, leftTime: Int? = null) {
        animator?.cancel()
        val duration = if (leftTime != null && leftTime > 0) {
            setAnimatedValue(1f - leftTime.toFloat() / initialTimeout.toFloat())
            setTextValue((1f - value) * initialTimeout.toFloat())
            leftTime
        } else {
            // With no time left given, the countdown runs in full from empty, not from where an
            // earlier one stopped.
            setAnimatedValue(0f)
            initialTimeout
        }
        animator = ValueAnimator.ofFloat(value, 1f)
            .apply {
                // With a linear interpolator, progress moves evenly in time, so the text below
                // counts whole seconds. For example, at 0.61 the text reads ceil(0.39 × 30) = 12.
                interpolator = LinearInterpolator()
                this.duration = duration * 1000L
                addUpdateListener {
                    setAnimatedValue(it.animatedValue as Float)
                    setTextValue(ceil((1 - (it.animatedValue as Float)) * initialTimeout))
                }
            }
        // A detached view keeps the animator, and onAttachedToWindow starts it.
        if (attached) {
            animator?.start()
        }
    }

    /**
     * The animator reference is dropped whether or not it was cancelled.
     */
    fun stopCountdown() {
        if (attached) {
            animator?.cancel()
        }
        animator = null
    }

    fun textSize(@DimenRes textSizeResId: Int) {
        ensureTextPaint()
        textPaint?.textSize = resources.getDimension(textSizeResId)
    }

    /**
     * A value of −0.2 becomes 0 and 1.5 becomes 1.
     */
    private fun adjustValue(newValue: Float) {
        value = 0f.coerceAtLeast(newValue).coerceAtMost(1f)
    }

    fun bgCircleColor(@ColorRes colorResId: Int) {
        initBgRingPaint(getColor(colorResId))
    }

    /**
     * A countdown paused by detaching still counts as started.
     */
    fun isAnimating(): Boolean {
        return animator?.isStarted.isTrue
    }

    /**
     * The text is still drawn, only with the transparent colour.
     */
    fun hideTextCountdown() {
        textPaint?.color = getColor(R.color.transparent)
    }
}
