package com.obdatra.sdk.core.internal.model

/**
 * An amount held in cents. [add] appends a digit (or shifts by 10 or 100) and [subtract] drops the last digit.
 */
data class Money(private val m: Int) {

    /**
     * @return the total amount in cents
     */
    fun get(): Int = m

    private val dollars: Int
        get() = m / 100

    private val cents: Int
        get() {
            return m % 100
        }

    /**
     * Drops the last digit, like a backspace: 1235 becomes 123.
     */
    fun subtract() = Money(m / 10)


    /**
     * Keypad-style entry: digit 5 on 123 gives 1235, 10 gives 1230, 100 gives 12300. Any other
     * value throws.
     */
    fun add(other: Money): Money {
        return when {
            other.get() in 0..9 -> Money(m * 10 + other.get())
            other.get() == 10 -> Money(m * 10)
            other.get() == 100 -> Money(m * 100)
            else -> throw UnsupportedOperationException("Money value not supported: ${other.get()}")
        }
    }

    /**
     * Cents are zero-padded to two digits, so 1205 prints "12.05".
     */
    override fun toString(): String {
        val centsText: String =
            if (cents == 0) {
                "00"
            } else if (cents < 10) {
                "0${cents}"
            } else {
                cents.toString()
            }

        return "$dollars.$centsText"
    }
}
