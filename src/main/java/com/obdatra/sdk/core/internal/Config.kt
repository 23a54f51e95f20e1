/*
 * Supplies the server base URL, HTTP logging interceptor and logger that HipsCore.create reads.
 */
package com.obdatra.sdk.core.internal

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Settings the SDK core is built with: the HIPS server, its HTTP logging and the SDK logger.
 */
interface Config {
    val baseUrl: String
    val httpLogger: HttpLoggingInterceptor
    val logger: Logger
}
