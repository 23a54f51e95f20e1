/*
 * Supplies HIPS connection settings through Config: a base URL that a non-blank override replaces,
 * one lazily built HTTP logging interceptor set to log nothing, and a logger that does nothing.
 */
package com.obdatra.sdk.core.internal

import okhttp3.logging.HttpLoggingInterceptor

class HipsConfig : Config {

    /** Another HIPS server to use instead of the default one, from the BASE_URL_KEY preference. */
    @Volatile
    var baseUrlOverride: String? = null

    /**
     * The first read of value builds the interceptor, and later reads reuse it; callers can check
     * isInitialized() without building it.
     */
    @JvmField
    val httpLoggerDelegate: Lazy<HttpLoggingInterceptor> = lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    /**
     * A null, empty or whitespace-only override falls back to DEFAULT_BASE_URL.
     */
    override val baseUrl: String
        get() = baseUrlOverride?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL

    override val httpLogger: HttpLoggingInterceptor
        get() = httpLoggerDelegate.value

    /**
     * Each read builds a new NoOpLogger.
     */
    override val logger: Logger
        get() = NoOpLogger()

    companion object {
        const val DEFAULT_BASE_URL = "https://api-pos.payments.example/v2/"

        /** Default-preferences key of a base URL that replaces DEFAULT_BASE_URL (tests set it). */
        const val BASE_URL_KEY = "hips_base_url"
    }
}
