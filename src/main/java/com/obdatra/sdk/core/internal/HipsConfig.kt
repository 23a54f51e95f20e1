package com.obdatra.sdk.core.internal

import okhttp3.logging.HttpLoggingInterceptor

class HipsConfig : Config {

    @JvmField
    val httpLoggerDelegate: Lazy<HttpLoggingInterceptor> = lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    override val baseUrl: String
        get() = "https://api-pos.payments.example/v2/"

    override val httpLogger: HttpLoggingInterceptor
        get() = httpLoggerDelegate.value

    override val logger: Logger
        get() = NoOpLogger()
}
