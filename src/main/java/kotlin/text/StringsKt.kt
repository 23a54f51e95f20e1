/*
 * Thin wrappers over Kotlin string functions, each forwarding to one standard call, several with
 * an argument fixed in the body. Near-twins differ in case handling: A and z ignore case while C
 * and D do not. j compares case-sensitively to "gzip" and accepts a null receiver, which gives
 * false.
 */
@file:JvmName("StringsKt")
@file:JvmMultifileClass

package kotlin.text

fun String.A(prefix: String, startIndex: Int): Boolean =
    startsWith(prefix, startIndex, ignoreCase = true)

fun CharSequence.B(prefix: Char): Boolean = startsWith(prefix)

fun String.C(prefix: String): Boolean = startsWith(prefix)

fun String.D(prefix: String, startIndex: Int): Boolean = startsWith(prefix, startIndex)

/**
 * Returns an empty string when the delimiter is absent, whereas G returns the whole string; e.g.
 * "a=b" with "#" gives "" here but "a=b" from G.
 */
fun String.E(delimiter: String): String = substringAfter(delimiter, "")

fun String.F(): String = substringAfter('$')

fun String.G(delimiter: String): String = substringAfter(delimiter)

/**
 * Text after the last dot, or empty when there is none; e.g. "x.y.z" gives "z".
 */
fun String.H(): String = substringAfterLast('.', "")

fun String.I(): String = substringAfterLast("/")

fun String.J(delimiter: Char): String = substringAfterLast(delimiter)

fun String.K(delimiter: Char): String = substringBefore(delimiter)

fun String.L(delimiter: String): String = substringBefore(delimiter)

/**
 * M gives an empty string when no dot is present and N gives the whole string; e.g. "file" yields
 * "" and "file".
 */
fun String.M(): String = substringBeforeLast(".", "")

fun String.N(): String = substringBeforeLast(".")

fun String.O(): String = trimMargin()

fun StringBuilder.a(vararg strings: String) {
    append(*strings)
}

fun String.b(substring: String, ignoreCase: Boolean): Boolean =
    contains(substring, ignoreCase)

fun CharSequence.c(substring: Char): Boolean = contains(substring)

fun CharSequence.d(substring: CharSequence): Boolean = contains(substring)

fun String.e(): String = drop(1)

fun String.f(): Boolean = endsWith(".class", ignoreCase = true)

fun CharSequence.g(suffix: Char): Boolean = endsWith(suffix)

fun String.h(suffix: String): Boolean = endsWith(suffix)

/**
 * Two null strings compare equal; a null and a non-null string do not.
 */
fun String?.i(other: String?): Boolean = equals(other, ignoreCase = true)

fun String?.j(): Boolean = equals("gzip", false)

fun CharSequence.k(char: Char, startIndex: Int = 0): Int = indexOf(char, startIndex)

fun CharSequence.l(string: String, startIndex: Int = 0): Int = indexOf(string, startIndex)

/**
 * Searches backward from startIndex, which defaults to the last index.
 */
fun CharSequence.m(char: Char, startIndex: Int = lastIndex): Int = lastIndexOf(char, startIndex)

fun CharSequence.n(string: String): Int = lastIndexOf(string)

fun String.o(chars: CharArray): Int = lastIndexOfAny(chars)

/**
 * Left-pads with zeros up to length and leaves longer strings unchanged; e.g. "7" with 3 gives
 * "007".
 */
fun String.p(length: Int): String = padStart(length, '0')

/**
 * Compares length characters from startIndex against the start of "Infinity", ignoring case; the
 * result is false if either range runs past its string.
 */
fun String.q(startIndex: Int, length: Int): Boolean =
    regionMatches(startIndex, "Infinity", 0, length, ignoreCase = true)

fun String.r(
    thisOffset: Int,
    other: String,
    otherOffset: Int,
    length: Int,
): Boolean = regionMatches(thisOffset, other, otherOffset, length)

fun String.s(): String = removeSuffix("Client")

/**
 * Strips a quote from each end only when both ends have one; a string with only a leading quote is
 * returned unchanged.
 */
fun String.t(): String = removeSurrounding("\"")

fun String.u(count: Int): String = repeat(count)

fun String.v(oldChar: Char, newChar: Char): String = replace(oldChar, newChar)

fun String.w(oldValue: String, newValue: String): String = replace(oldValue, newValue)

fun CharSequence.x(vararg delimiters: Char): List<String> = split(*delimiters)

fun CharSequence.y(vararg delimiters: String): List<String> = split(*delimiters)

fun String.z(prefix: String): Boolean = startsWith(prefix, ignoreCase = true)
