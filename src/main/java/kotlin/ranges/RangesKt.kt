@file:JvmName("RangesKt")
@file:JvmMultifileClass

package kotlin.ranges

// The receiver is the upper bound applied to 1.0.
fun Float.a(): Float = 1f.coerceAtMost(this)

/**
 * Clamps to the range 0 through upper, so -5 gives 0 and 12 with upper 10 gives 10.
 */
fun Int.b(upper: Int): Int = coerceIn(0, upper)

fun Int.c(range: IntRange): Int = coerceIn(range)

fun Long.d(range: LongRange): Long = coerceIn(range)

fun IntRange.e(step: Int): IntProgression = this.step(step)
