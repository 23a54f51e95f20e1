// Calls the internal helpers closeFinally and noImpl.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.telsaria.taxi.mobile.driver.comcab.ui.main

import android.content.res.AssetManager
import android.os.Parcel
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.RestResponse
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import kotlin.io.closeFinally
import kotlin.jvm.internal.Intrinsics
import kotlin.random.Random
import kotlin.random.nextInt
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlinx.coroutines.flow.noImpl

/**
 * Small helpers shared by the mock APIs and screen-state logging.
 */
object MiscHelpers {
    /**
     * Both ends are inclusive; when from is greater than to, the iterator is empty.
     */
    fun rangeIterator(from: Int, to: Int) = (from..to).iterator()

    fun childFqName(identifier: String, name: FqName, message: String): FqName {
        val child = name.child(Name.identifier(identifier))
        // Throws NullPointerException if child is null, with message naming the expression.
        Intrinsics.checkNotNullExpressionValue(child, message)
        return child
    }

    fun writeIntPair(dest: Parcel, flagsA: Int, flagsB: Int?) {
        dest.writeInt(flagsA)
        // A null flagsB throws NullPointerException after flagsA has already been written, which
        // leaves one int in the parcel.
        dest.writeInt(flagsB!!)
    }

    fun getBooleanFlag(field: Flags.BooleanFlagField, flags: Int, message: String): Boolean {
        val value = field.get(flags)
        Intrinsics.checkNotNullExpressionValue(value, message)
        return value
    }

    /**
     * Both bounds are inclusive, so nextRandomInt(1, 3, Random) yields 1, 2 or 3; an empty range
     * such as from 4 to 3 throws IllegalArgumentException.
     */
    fun nextRandomInt(from: Int, limit: Int, random: Random.Default) = random.nextInt(from..limit)

    fun checkedLength(
        sequence: CharSequence?,
        sequenceName: String,
        function: Function1<*, *>?,
        functionName: String
    ): Int {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        // Only the null check uses function; the result depends on sequence alone.
        Intrinsics.checkNotNullParameter(function, functionName)
        return sequence!!.length
    }

    /**
     * Arithmetic wraps modulo 2^32: addUInt(5u, -1) converts -1 to 4294967295u, and the sum wraps
     * to 4u.
     */
    fun addUInt(key: UInt?, value: Int): UInt = key!! + value.toUInt()

    /**
     * Int addition overflows silently, so Int.MAX_VALUE plus 1 gives Int.MIN_VALUE.
     */
    fun rangeEndPlus(range: IntRange, offset: Int) = range.last + offset

    fun <T> closeWithSuccess(closeable: InputStream?, exception: Throwable?, `object`: T): RestResponse.Success<T> {
        // A null stream is skipped. With no exception the stream is simply closed; otherwise a
        // failure during close is added as suppressed to exception.
        closeable.closeFinally(exception)
        return RestResponse.Success(`object`)
    }

    /**
     * The suffix is joined with no separator, so "a" and ".json" open "a.json".
     */
    fun openAsset(string: String, appendSuffix: String, assets: AssetManager): InputStream = assets.open(string + appendSuffix)

    /**
     * An index outside 0 until length throws IndexOutOfBoundsException before block runs.
     */
    fun CharSequence.invokeCharAt(index: Int, block: (Char) -> Any?): Any? = block.invoke(this[index])

    fun UByteArray.invokeUByteAt(index: Int, block: (UByte) -> Any?): Any? = block.invoke(get(index))

    fun UIntArray.invokeUIntAt(index: Int, block: (UInt) -> Any?): Any? = block.invoke(get(index))

    fun ULongArray.invokeULongAt(index: Int, block: (ULong) -> Any?): Any? = block.invoke(get(index))

    fun UShortArray.invokeUShortAt(index: Int, block: (UShort) -> Any?): Any? = block.invoke(get(index))

    fun appendIoMessage(exception: IOException, builder: StringBuilder): String {
        // A null message is appended as the text "null".
        builder.append(exception.message)
        return builder.toString()
    }

    fun appendExceptionMessage(exception: Exception, builder: StringBuilder): String {
        builder.append(exception.message)
        return builder.toString()
    }

    /**
     * A null data value appears as "null", so concatScreenState("state=", null) gives
     * "state=null".
     */
    fun concatScreenState(stub: String, data: ScreenState?) = StringBuilder(stub).append(data).toString()

    fun concatObject(stub: String, data: Any?) = StringBuilder(stub).append(data).toString()

    fun concatList(stub: String, data: List<*>?, newLine: String) = StringBuilder(stub).append(data).append(newLine).toString()

    fun concatUuid(stub: String, data: UUID?, newLine: String) = StringBuilder(stub).append(data).append(newLine).toString()

    fun appendTypeMarker(s: String, typeMarker: SimpleTypeMarker?, appendix: String) = StringBuilder(s).append(typeMarker).append(appendix)

    fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // Replaces any value already stored under key, so earlier contents are dropped from the
        // map.
        map[key] = list
        return list
    }

    fun putNewListInMap(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[key] = list
        return list
    }

    fun iterableIterator(
        iterable: Iterable<*>?,
        iterableName: String,
        function: Function1<*, *>?,
        functionName: String
    ): Iterator<*> {
        Intrinsics.checkNotNullParameter(iterable, iterableName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return iterable!!.iterator()
    }

    // Writes the list size to the parcel and returns an iterator over the items to write next.
    fun writeSizeAndIterate(list: List<*>, parcel: Parcel): Iterator<*> {
        // Anything reading the parcel must read this size first, then that many items.
        parcel.writeInt(list.size)
        return list.iterator()
    }

    fun sequenceIterator(
        sequence: Sequence<*>?,
        sequenceName: String,
        function: Function1<*, *>?,
        functionName: String
    ): Iterator<*> {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return sequence!!.iterator()
    }

    /**
     * Always throws, so its return type is Nothing.
     */
    fun noImplException(): Nothing = noImpl()

    /**
     * 0.0 hashes to 0, so hashMix(0.0, 1, 3) = (0 + 1) * 3 = 3; large products overflow and wrap.
     */
    fun hashMix(x: Double, y: Int, z: Int): Int = (x.hashCode() + y) * z

    /**
     * Same inclusive bounds as nextRandomInt.
     */
    fun randomInt(from: Int, limit: Int, random: Random.Default) = nextRandomInt(from, limit, random)

    /**
     * Returns the success wrapper only after the close in closeWithSuccess completes; if that
     * close throws, no wrapper is returned.
     */
    fun <T> closeAndWrap(closeable: InputStream?, exception: Throwable?, `object`: T) =
        closeWithSuccess(closeable, exception, `object`)
}
