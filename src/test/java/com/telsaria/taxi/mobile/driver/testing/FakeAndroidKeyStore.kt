/*
 * Registers a security provider under the name "AndroidKeyStore" that serves a KeyStore and an AES
 * KeyGenerator, both backed by one process-wide synchronized map from alias to key. install() must
 * run before the app first asks for that key store or generator, and it replaces any provider
 * already registered under that name. AesGenerator reads the key size and alias from the
 * KeyGenParameterSpec given to init, makes a plain AES key with SunJCE and stores it under that
 * alias, so Store.engineGetKey later returns the same object. Load and store do nothing, so the
 * keys live only as long as the map.
 */
package com.telsaria.taxi.mobile.driver.testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Stand-in for the phone's hardware key store ("AndroidKeyStore"), which Robolectric lacks: the secret keys that
 * EncryptedSharedPreferences asks for are made with the JDK and kept in memory for the test's process.
 */
object FakeAndroidKeyStore {
    /**
     * Shared by every Store and AesGenerator object, because the JCA makes a new SPI instance on
     * each getInstance call: a key put here by one generator is seen by any Store.
     */
    private val keys = Collections.synchronizedMap(mutableMapOf<String, Key>())

    fun install() {
        Security.removeProvider("AndroidKeyStore") // one left by an earlier test may be of another sandbox's classes
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "test device key store") {
            init {
                // The values are class names that the provider instantiates by reflection with a
                // no-argument constructor, so both SPI classes must stay public and parameterless.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No creation time is kept, so a present alias reports the current time on every call.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases() = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        /**
         * Any other parameter type fails here with a ClassCastException, and calling
         * engineGenerateKey before this init throws because spec is still uninitialized.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineGenerateKey(): SecretKey {
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(spec.keySize) }.generateKey()
            keys[spec.keystoreAlias] = key
            return key
        }
    }
}
