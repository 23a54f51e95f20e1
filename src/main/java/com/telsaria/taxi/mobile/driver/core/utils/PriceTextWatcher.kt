/*
 * Keeps an EditText showing a price in currency format, where typed digits fill the amount from
 * the minor units upward. On each edit, the watcher strips symbols and separators and reads the
 * remaining digits as a count of minor units. It then reports the value to the optional listener
 * and writes back the formatted text, with the cursor placed after the last digit. Detaching
 * around setText, together with currentValue, keeps the watcher's own writes from triggering it
 * again.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency

class PriceTextWatcher(
    private val currencyCode: String,
    private val editText: EditText,
    private val priceChangedListener: ((BigDecimal) -> Unit)? = null
) : TextWatcher {

    /**
     * Although this is lazy, it is resolved during construction because dfs reads it, so an
     * unknown code makes Currency.getInstance throw there.
     */
    private val javaCurrency by lazy { Currency.getInstance(currencyCode) }
    private val dfs = DecimalFormatSymbols.getInstance().also { it.currency = javaCurrency }
    private val currencyFormat by lazy {
        NumberFormat.getCurrencyInstance().also {
            it.currency = javaCurrency
            it.minimumFractionDigits = javaCurrency.defaultFractionDigits
            it.maximumFractionDigits = javaCurrency.defaultFractionDigits
        }
    }
    /**
     * These are the locale's digit characters, used to put the cursor after the last digit rather
     * than after a trailing symbol.
     */
    private val digitsCharArray = (0..9).map { dfs.zeroDigit + it }.toCharArray()
    /**
     * This character class removes the currency symbol, the decimal and grouping separators, and
     * whitespace.
     */
    private val replaceRegex = ("[${dfs.currencySymbol}" +
            "${dfs.monetaryDecimalSeparator}" +
            "${dfs.groupingSeparator}" +
            "\\s]").toRegex()

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Text this watcher wrote itself is recorded in currentValue and skipped here.
        if (currentValue != s.toString()) {
            editText.removeTextChangedListener(this)
            val price = parsePrice(s)
            priceChangedListener?.invoke(price)
            val string = formatAmount(price)
            currentValue = string
            editText.setText(string)
            editText.setSelection(string.lastIndexOfAny(digitsCharArray) + 1)
            editText.addTextChangedListener(this)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * With a two-fraction-digit currency, typing 5 after "$12.34" gives "$12.345". That is
     * stripped to "12345" and divided by 100 to get 123.45. Text that does not parse after
     * stripping, such as an empty field, yields zero.
     */
    fun parsePrice(price: CharSequence?): BigDecimal {
        val replace = price.toString().replace(replaceRegex, "")
        val value = try {
            BigDecimal(replace)
        } catch (e: NumberFormatException) {
            BigDecimal.ZERO
        }
        // Dividing by a power of ten always terminates, so divide without a rounding mode does not
        // throw here.
        return value.divide(BigDecimal(10).pow(javaCurrency.defaultFractionDigits))
    }

    private var currentValue = ""

    /**
     * The value is written with the watcher detached, so priceChangedListener is not invoked.
     */
    fun setAmount(amount: BigDecimal) {
        val string = formatAmount(amount)
        editText.removeTextChangedListener(this)
        editText.setText(string)
        editText.setSelection(string.lastIndexOfAny(digitsCharArray) + 1)
        editText.addTextChangedListener(this)
    }

    fun formatAmount(amount: BigDecimal): String {
        return currencyFormat.format(amount)
    }
}
