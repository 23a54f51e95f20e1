/*
 * One-line wrappers that forward to standard Kotlin collection functions, each under a
 * single-letter name. Some fix an argument: f splits into lists of at most 50, g falls back to 10
 * when the iterable is not a Collection, and h drops one trailing element. None keeps state, and
 * the mutating ones change the receiver in place.
 */
@file:JvmName("CollectionsKt")
@file:JvmMultifileClass

package kotlin.collections

import com.telsaria.taxi.mobile.driver.db.data.Reason
import java.util.EnumSet
import okio.ByteString

fun <T> MutableCollection<in T>.a(elements: Iterable<T>) {
    addAll(elements)
}

fun <T> MutableCollection<in T>.b(elements: Sequence<T>) {
    addAll(elements)
}

fun <T> MutableCollection<in T>.c(elements: Array<out T>) {
    addAll(elements)
}

/**
 * Returns a view backed by the list, so edits through either one show in both.
 */
fun <T> ArrayList<T>.d(): MutableList<T> = asReversed()

/**
 * The list must be sorted by ByteString order; a missing key yields minus the insertion point
 * minus one, e.g. -1 when it would go first.
 */
fun List<ByteString>.e(bytesOrText: ByteString): Int = binarySearch(bytesOrText)

@SinceKotlin("1.2")
fun <T> Iterable<T>.f(): List<List<T>> = chunked(50)

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun <T> Iterable<T>.g(): Int = collectionSizeOrDefault(10)

fun <T> List<T>.h(): List<T> = dropLast(1)

fun <T> ArrayList<List<T>>.i(): List<T> = flatten()

fun List<Reason>.j(reason: Reason): Int = indexOf(reason)

fun <T, A : Appendable> Iterable<T>.k(
    buffer: A,
    separator: String = ", ",
    prefix: String = "",
    postfix: String = "",
    transform: ((T) -> CharSequence)? = null,
): A = joinTo(buffer, separator, prefix, postfix, transform = transform)

fun <T> Iterable<T>.l(
    separator: String = ", ",
    prefix: String = "",
    postfix: String = "",
    limit: Int = -1,
    truncated: String = "...",
    transform: ((T) -> CharSequence)? = null,
): String = joinToString(separator, prefix, postfix, limit, truncated, transform)

@Deprecated(
    message = "Use maxOrNull instead.",
    replaceWith = ReplaceWith("this.maxOrNull()")
)
@DeprecatedSinceKotlin(warningSince = "1.4", errorSince = "1.5", hiddenSince = "1.6")
fun <T : Comparable<T>> Set<T>.m(): T? = maxOrNull()

@SinceKotlin("1.4")
fun <T : Comparable<T>> ArrayList<T>.n(): T? = minOrNull()

/**
 * Removes each element for which predicate is true, through the iterator's remove.
 */
fun <T> MutableIterable<T>.o(predicate: (T) -> Boolean) {
    removeAll(predicate)
}

@SinceKotlin("1.4")
fun <T> ArrayList<T>.p() {
    // Does nothing on an empty list instead of throwing.
    removeLastOrNull()
}

fun <E : Enum<E>> EnumSet<E>.q(predicate: (E) -> Boolean) {
    retainAll(predicate)
}

/**
 * Returns a new mutable copy, so later changes to it do not reach the receiver.
 */
fun <T> Set<T>.r(): Set<T> = toMutableSet()

fun <T> Set<T>.s(other: Set<T>): Set<T> = union(other)
