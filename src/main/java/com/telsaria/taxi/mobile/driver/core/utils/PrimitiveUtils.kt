/*
 * Null-tolerant checks for zero and equality. The BigDecimal versions use compareTo, which ignores
 * scale, so 0.00 counts as zero and 1.0 equals 1.00.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import java.math.BigDecimal

fun Double?.isZeroOrNull(): Boolean = this == null || this == 0.0

fun Int?.isZeroOrNull(): Boolean = this == null || this == 0

fun BigDecimal?.isZeroOrNull(): Boolean = this == null || BigDecimal.ZERO.compareTo(this) == 0

/**
 * Returns true when both values are null or numerically equal, and false when only one is null.
 */
infix fun BigDecimal?.isComparedTo(other: BigDecimal?): Boolean {
    return (this == null && other == null) ||
            (other != null && this != null && this.compareTo(other) == 0) ||
            (this != null && other != null && other.compareTo(this) == 0)
}
