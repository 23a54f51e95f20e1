/*
 * Small helpers that join text and register algorithm names on a Bouncy Castle
 * ConfigurableProvider, plus a few ASN.1, RxJava and field-arithmetic one-liners. Many of the
 * builder helpers share one pattern: append to the receiver, pass its whole accumulated text to
 * addAlgorithm, then return a fresh StringBuilder so the caller can start the next name. The
 * receiver keeps its content after the call, so a caller that reuses it appends to the registered
 * text rather than to an empty builder. No state is shared between the functions.
 */
@file:JvmName("AlgorithmRegistry")

package crypto.asn1.helpers

import com.obdatra.sdk.core.internal.model.HipsException
import io.reactivex.rxjava3.core.Observable
import java.io.IOException
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import org.bouncycastle.math.ec.ECFieldElement
import org.bouncycastle.util.Arrays

/**
 * Appends the OID's dotted text to whatever the builder already holds and registers that full
 * string as the key, with algorithmPrefix as the value; e.g. a builder holding "A." and OID 1.2.3
 * registers the key "A.1.2.3".
 */
fun appendIdentifierAndRegister(
    builder: StringBuilder,
    oid: ASN1ObjectIdentifier,
    provider: ConfigurableProvider,
    algorithmPrefix: String,
) {
    provider.addAlgorithm(builder.append(oid).toString(), algorithmPrefix)
}

/**
 * Reads the element at index as an octet string, and getInstance throws IllegalArgumentException
 * if it is not one; the bytes are cloned, so changing the result leaves the sequence untouched.
 */
fun ASN1Sequence.cloneOctetsAt(index: Int): ByteArray =
    Arrays.clone(ASN1OctetString.getInstance(getObjectAt(index)).octets)

/**
 * The receiver ends up holding the registered key, while the returned builder starts from text
 * alone.
 */
fun StringBuilder.registerIdentifierThenStartBuilder(
    oid: ASN1ObjectIdentifier,
    provider: ConfigurableProvider,
    algorithmPrefix: String,
    text: String,
): StringBuilder {
    provider.addAlgorithm(append(oid).toString(), algorithmPrefix)
    return StringBuilder(text)
}

/**
 * Each emitted item passes through a HipsFunctionDispatcher built with index; the not-null check
 * fails with message if map yields null.
 */
fun mapWithIndex(index: Int, observable: Observable<Any>, message: String): Observable<Any> {
    val mapped = observable.map(HipsFunctionDispatcher(index))
    Intrinsics.checkNotNullExpressionValue(mapped, message)
    return mapped
}

fun Exception.exceptionToString(builder: StringBuilder): String =
    builder.append(toString()).toString()

fun Any.concatRuntimeClassName(prefix: String): String = prefix + javaClass.name

fun String.appendIoError(e: IOException): String = StringBuilder(this).append(e).toString()

fun String.concatInBuffer(other: String): String = StringBuffer().append(this).append(other).toString()

fun String.concatIdentifierText(oid: ASN1ObjectIdentifier, suffix: String): String =
    StringBuilder(this).append(oid).append(suffix).toString()

fun StringBuffer.appendPairToBuffer(first: String, second: String): String =
    append(first).append(second).toString()

fun StringBuilder.appendErrorAndChar(error: HipsException, char: Char): String =
    append(error).append(char).toString()

fun ASN1Sequence.appendSequenceSize(builder: StringBuilder): String =
    builder.append(size()).toString()

fun ASN1TaggedObject.appendTagNumber(builder: StringBuilder): String =
    builder.append(tagNo).toString()

fun CipherParameters.concatCipherClassName(prefix: String): String =
    prefix + javaClass.name

/**
 * The registration uses only algorithmPrefix and algorithmName; the returned prefix + suffix is
 * built independently of it.
 */
fun ConfigurableProvider.registerAndConcatSuffix(
    algorithmPrefix: String,
    algorithmName: String,
    prefix: String,
    suffix: String,
): String {
    addAlgorithm(algorithmPrefix, algorithmName)
    return prefix + suffix
}

/**
 * Both strings go onto the receiver, then its whole content is registered as the value under
 * algorithmName; a new empty builder is returned for the next entry.
 */
fun StringBuilder.appendPairAndRegister(
    first: String,
    second: String,
    provider: ConfigurableProvider,
    algorithmName: String,
): StringBuilder {
    append(first).append(second)
    provider.addAlgorithm(algorithmName, toString())
    return StringBuilder()
}

/**
 * Same as appendPairAndRegister with one string, except the returned builder already holds text.
 */
fun StringBuilder.appendRegisterAndStartNew(
    first: String,
    provider: ConfigurableProvider,
    algorithmName: String,
    text: String,
): StringBuilder {
    provider.addAlgorithm(algorithmName, append(first).toString())
    return StringBuilder().append(text)
}

/**
 * Uses the three-argument addAlgorithm overload, passing keyName, the OID and the receiver's
 * accumulated content after first is appended.
 */
fun StringBuilder.appendRegisterWithOid(
    first: String,
    provider: ConfigurableProvider,
    keyName: String,
    algorithmPrefix: ASN1ObjectIdentifier,
): StringBuilder {
    append(first)
    provider.addAlgorithm(keyName, algorithmPrefix, toString())
    return StringBuilder()
}

fun StringBuilder.registerIdentifierAndStartText(
    oid: ASN1ObjectIdentifier,
    provider: ConfigurableProvider,
    algorithmName: String,
    text: String,
): StringBuilder {
    provider.addAlgorithm(append(oid).toString(), algorithmName)
    return StringBuilder().append(text)
}

/**
 * Returns a builder seeded with text, so a caller can chain the next name straight after
 * registering.
 */
fun ConfigurableProvider.registerAndStartBuilder(
    algorithmName: String,
    value: String,
    text: String,
): StringBuilder {
    addAlgorithm(algorithmName, value)
    return StringBuilder(text)
}

fun ConfigurableProvider.registerOidAndStartText(
    algorithmPrefix: String,
    oid: ASN1ObjectIdentifier,
    keyName: String,
    text: String,
): StringBuilder {
    addAlgorithm(algorithmPrefix, oid, keyName)
    return StringBuilder().append(text)
}

/**
 * initCause returns the error it was called on, so the result is the new NoClassDefFoundError with
 * this exception as its cause.
 */
fun ClassNotFoundException.classNotFoundToError(): Throwable =
    NoClassDefFoundError().initCause(this)

/**
 * Adds the receiver's elements to target as one DER sequence and hands back a new empty vector for
 * the next group; the receiver itself is not cleared.
 */
fun ASN1EncodableVector.appendSequenceToVector(target: ASN1EncodableVector): ASN1EncodableVector {
    target.add(DERSequence(this))
    return ASN1EncodableVector()
}

/**
 * Parses dotted text, which throws on malformed input, and interns it so equal identifiers share
 * one instance.
 */
fun String.internObjectIdentifier(): ASN1ObjectIdentifier = ASN1ObjectIdentifier(this).intern()

/**
 * Computes this² + secondValue + thirdValue in the element's field; e.g. in a prime field mod 7
 * with 3, 2 and 4: 9 + 2 + 4 = 15, which reduces to 1.
 */
fun ECFieldElement.squareAndAddAll(
    secondValue: ECFieldElement,
    thirdValue: ECFieldElement,
): ECFieldElement = square().add(secondValue).add(thirdValue)

/**
 * The value is the receiver followed by algorithmPrefix; e.g. "Foo" and "Bar" register "FooBar"
 * under algorithmName with the OID.
 */
fun String.registerConcatenated(
    algorithmPrefix: String,
    provider: ConfigurableProvider,
    algorithmName: String,
    oid: ASN1ObjectIdentifier,
) {
    provider.addAlgorithm(algorithmName, oid, this + algorithmPrefix)
}

/**
 * Appends all four in order; the result stays in the buffer and nothing is returned.
 */
fun StringBuffer.appendFourToBuffer(
    first: String,
    second: String,
    third: String,
    fourth: String,
) {
    append(first).append(second).append(third).append(fourth)
}

/**
 * Unlike appendPairAndRegister, no new builder is returned, so the receiver keeps growing across
 * calls and each registration carries all earlier text.
 */
fun StringBuilder.appendTwoAndRegister(
    first: String,
    second: String,
    provider: ConfigurableProvider,
    algorithmName: String,
) {
    append(first).append(second)
    provider.addAlgorithm(algorithmName, toString())
}

fun StringBuilder.appendAndRegister(
    first: String,
    provider: ConfigurableProvider,
    algorithmName: String,
) {
    append(first)
    provider.addAlgorithm(algorithmName, toString())
}
