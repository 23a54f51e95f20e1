/*
 * Builds the single OkHttp and Retrofit stack that service interfaces are created from, and wraps
 * each call with recovery logic. Callers get a service through getService, or run a call through
 * one of the execute overloads. An Error response is then routed by status code: a token refresh
 * and one retry on 401, a plain retry on 409, or a failover across the configured server URIs when
 * the host looks unavailable. Every request passes through RequestInterceptor,
 * UserAgentInterceptor and GzipInterceptor in that order. The current endpoint is kept in
 * preferences, and changing it rebuilds retrofit and clears the service cache.
 */
package com.telsaria.taxi.mobile.driver.network

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import com.telsaria.taxi.mobile.driver.core.location.NetworkLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.LogoutLiveData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager.Common
import com.telsaria.taxi.mobile.driver.core.utils.getPackageInfo
import com.telsaria.taxi.mobile.driver.core.utils.isNetworkAvailable
import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue
import com.telsaria.taxi.mobile.driver.network.RestResponse.Error
import com.telsaria.taxi.mobile.driver.network.RestResponse.Success
import com.telsaria.taxi.mobile.driver.network.json.JsonConverterFactory
import com.telsaria.taxi.mobile.driver.repository.loginRepository
import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository
import java.io.IOException
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.BufferedSink
import okio.GzipSink
import okio.GzipSource
import okio.buffer
import retrofit2.Retrofit

object RestManager {
    private const val CONTENT_ENCODING_HEADER = "Content-Encoding"
    private const val X_REQUEST_ID_HEADER = "X-Request-ID"

    /**
     * Set while one token refresh is running, so that concurrent 401s do not start another;
     * on401Response claims it with compareAndSet, and it is cleared on some of its paths or by
     * onLoggedIn.
     */
    private val performingRelogin = AtomicBoolean(false)

    private fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor()
            .apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }
    }

    /**
     * Built on first use, so the timeout from preferences is read once; because the interceptors
     * run in the order added, GzipInterceptor sees the headers and URL that RequestInterceptor has
     * already set.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient().newBuilder().apply {
            connectTimeout(Common.Network.httpTimeout, TimeUnit.SECONDS)
            readTimeout(Common.Network.httpTimeout, TimeUnit.SECONDS)

            addInterceptor(RequestInterceptor())
            addInterceptor(UserAgentInterceptor())
            addInterceptor(GzipInterceptor())
        }.build()
    }

    /**
     * Holds the created service proxies, keyed by interface class. Entries are bound to the
     * retrofit instance that made them, so setEndpoint clears this map whenever it replaces
     * retrofit.
     */
    private val services = Collections.synchronizedMap(WeakHashMap<KClass<*>, Any>())

    /**
     * Reassigned by setEndpoint; endpoint is a getter on preferences, so the base URL reflects the
     * stored server URI at build time.
     */
    private  var retrofit = Retrofit.Builder()
        .baseUrl(endpoint + "/driver-ws/v2/")
        .addConverterFactory(JsonConverterFactory())
        .addCallAdapterFactory(RestResponseCallAdapterFactory())
        .client(client)
        .build()

    private val endpoint: String
        get() = Common.Network.currentServerUri

    /**
     * Qualifies 404, every code from 502 up, and errors flagged as an unavailable host. For
     * example, 500 and 401 do not qualify; 503 does, but execute matches its own branch first, so
     * 503 never reaches the failover.
     */
    private fun isUnavailableURL(error: Error<*>) =
        error.code.let { it >= 502 || it == 404 }
                || error.isUnavailableHost

    /**
     * Only the caller that wins compareAndSet tries a refresh; the others get the original 401
     * back. A Success with data clears the flag and repeats the call once, while a Success without
     * data clears it and returns the 401. An Error with code -1 also clears the flag. Any other
     * error code, or a missing refresh token, posts the 401 event and leaves the flag set, so
     * later 401s return unchanged until onLoggedIn.
     */
    private suspend fun <S, T> on401Response(
        service: S,
        result: RestResponse<T>,
        method: suspend (S) -> RestResponse<T>
    ): RestResponse<T> {
        Logger.v("on401Response(): hasRefreshToken = ${Common.Login.hasRefreshToken()}, performingRelogin = $performingRelogin")
        return if (performingRelogin.compareAndSet(false, true)) {
            if (Common.Login.hasRefreshToken()) {
                LogoutLiveData.postRefreshingToken()
                when (val response = loginRepository.refreshToken()) {
                    is Success -> {
                        if (response.data != null) {
                            performingRelogin.set(false)
                            method(service)
                        } else {
                            performingRelogin.set(false)
                            result
                        }
                    }
                    is Error -> {
                        if (response.code != -1) {
                            LogoutLiveData.post401()
                            result
                        } else {
                            performingRelogin.set(false)
                            result
                        }
                    }
                }
            } else {
                LogoutLiveData.post401()
                result
            }
        } else {
            result
        }
    }

    /**
     * Repeats the call once; a second 409 is returned as is.
     */
    private suspend fun <S, T> on409Response(service: S, method: suspend (S) -> RestResponse<T>): RestResponse<T> =
        method(service)

    /**
     * Returns the 503 unchanged, keeping it out of the failover in processRestError.
     */
    private fun <T> on503Response(result: RestResponse<T>): RestResponse<T> =
        result

    /**
     * When the device reports no network, the error is returned without switching servers.
     * Otherwise it walks serverUris split on ';', skipping blank entries and the current endpoint,
     * and switches to each remaining entry and retries. The first result that is not an
     * unavailable-URL error is returned at once. If all attempts fail, the last result is returned
     * and the endpoint stays on the last URI tried. Example: with 'a;b;c' and current a, it tries
     * b, then c if b gives 502.
     */
    @SuppressLint("MissingPermission")
    private suspend fun <S, T> processRestError(service: S, result: T, method: suspend (S) -> T): T {
        if (!isNetworkAvailable()) {
            return result
        }
        // Если сервер недоступен, пытаемся обновить endpoint, не вызывая событий
        var res = result
        Logger.w("Connection established but server is unavailable. Trying other URLs.")
        Common.Network.serverUris
            .split(";")
            .forEach {
                val newEndpoint = Common.Network.formatServerUri(it)
                if (newEndpoint.isNullOrBlank()) {
                    return@forEach
                }
                if (endpoint != newEndpoint) {
                    setEndpoint(newEndpoint)
                    val next = method(service)
                    res = next
                    if ((next is Error<*>) && isUnavailableURL(next)) {
                        return@forEach
                    }
                    return res
                }
            }
        return res
    }

    /**
     * The cache is cleared and the URI stored before the rebuild, because the new base URL is read
     * back through endpoint; newBuilder keeps the client and factories.
     */
    private fun setEndpoint(uri: String) {
        services.clear()
        Common.Network.currentServerUri = uri
        retrofit = retrofit.newBuilder()
            .baseUrl(endpoint + "/driver-ws/v2/")
            .build()
    }

    /**
     * A non-Error result marks the server reachable and is returned untouched. An Error marks it
     * unreachable and, for 500 and above, records a server stability issue before dispatch.
     * Retries call restAction directly rather than execute, so their outcome does not update
     * NetworkLiveData.
     */
    suspend fun <S, T> S.execute(restAction: suspend (S) -> RestResponse<T>): RestResponse<T> {
        var res = restAction(this)
        if (res !is Error) {
            NetworkLiveData.setServerConnectionAvailable(true)
            return res
        }
        NetworkLiveData.setServerConnectionAvailable(false)
        if(res.code >= 500) {
            stabilityIssuesRepository.issueEvent(StabilityIssue.Type.SERVER_ERROR)
        }
        res = when {
            // Если 401, пытаемся выполнить релогин
            (res.code == 401)  -> on401Response(this, res, restAction)
            (res.code == 409)  -> on409Response(this, restAction)
            (res.code == 503)  -> on503Response(res)
            isUnavailableURL(res) -> processRestError(this, res, restAction)
            else -> res
        }
        return res
    }

    /**
     * Returns the cached proxy for this interface, or creates one from the current retrofit and
     * stores it.
     */
    fun <S : Any> KClass<S>.getService(): S {
        return if (services.contains(this)) {
            services[this] as S
        } else {
            retrofit.create(this.java).also { services[this] = it }
        }
    }

    /**
     * Called after a login, so that the next 401 can again start a token refresh.
     */
    fun onLoggedIn() {
        performingRelogin.set(false)
    }

    /**
     * Stores the whole ';'-separated list, then switches to the first entry that formats to a
     * non-blank URI and stops; if none does, the current endpoint is left as it was.
     */
    fun setEndpoints(uris: String) {
        Common.Network.serverUris = uris
        Common.Network.serverUris
            .split(";")
            .forEach {
                val newEndpoint = Common.Network.formatServerUri(it)
                if (newEndpoint.isNullOrBlank()) {
                    return@forEach
                }
                setEndpoint(newEndpoint)
                return
            }
    }

    /**
     * Resolves the service from its class, then runs restAction through the same error handling.
     */
    suspend fun <S : Any, T> KClass<S>.execute(restAction: suspend (S) -> RestResponse<T>) =
        getService().execute(restAction)

    /**
     * Runs one call on [service] (an ApiManager entry); the block gets the service both as
     * receiver and as its argument.
     */
    suspend fun <S, T> execute(service: S, executor: suspend S.(S) -> RestResponse<T>): RestResponse<T> =
        service.execute { executor(it, it) }

    /**
     * Adds the language, a fresh request id and, unless the call opted out, the session token. An
     * 'Unauthorized: true' header acts as a marker: it is stripped here and only suppresses the
     * token. Logs the method and URL before sending, then the code, elapsed time and request id.
     */
    class RequestInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val xRequestId = UUID.randomUUID().toString()
            val request = chain.request()
            // Names the worker thread after the last path segment; for example, a URL ending in
            // v2/orders/active yields 'active'.
            Thread.currentThread().name = request.url.toString().substringAfterLast("/")
            var url = request.url.toString()
            val builder = request.newBuilder()

            builder.addHeader("Accept-Language", Locale.getDefault().toLanguageTag())

            builder.addHeader(X_REQUEST_ID_HEADER, xRequestId)

            var noSession = request.headers["Unauthorized"] == "true"

            if (noSession) {
                // Если у нас есть заголовок "Unauthorized", мы работаем
                // как с анонимным пользователем
                builder.removeHeader("Unauthorized")
            }

            if (!noSession) {
                if (Common.Login.hasToken()) {
                    builder.addHeader("SESSION-TOKEN", Common.Login.token.toString())
                }
            }

            val currentEndpoint = endpoint
            // A URL built against an older base is moved to the current server; for example,
            // A/driver-ws/v2/orders with current endpoint B becomes B/driver-ws/v2/orders. URLs
            // without this path are left alone.
            val serverIndex = url.indexOf("/driver-ws/v2/")
            if (serverIndex != -1) {
                val urlEndpoint = url.substring(0, serverIndex)
                if (urlEndpoint != currentEndpoint) {
                    url = url.removePrefix(urlEndpoint)
                    url = "$currentEndpoint$url"
                    builder.url(url.toHttpUrl())
                }
            }

            val newRequest = builder.build()
            Logger.rest("> ${newRequest.method} ${newRequest.url}")
            // elapsedRealtime is monotonic, so the logged duration is unaffected by wall-clock
            // changes.
            val start = SystemClock.elapsedRealtime()
            val response = chain.proceed(newRequest)
            val stop = SystemClock.elapsedRealtime()
            val code = response.code
            Logger.rest("< $code, ${stop - start}ms, $X_REQUEST_ID_HEADER: $xRequestId")
            return response
        }
    }

    /**
     * Builds the User-Agent once per interceptor instance and reuses it. It holds the app version
     * and build number, device maker and model, Android release and the Play services version.
     */
    class UserAgentInterceptor : Interceptor {
        private var userAgent: String? = null

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val requestWithUserAgent = originalRequest.newBuilder()
                .addHeader("User-Agent", getUserAgent())
                .build()
            return chain.proceed(requestWithUserAgent)
        }

        private fun getUserAgent(): String {
            var playServicesVersion = "0.0.0"
            if (userAgent == null) {
                try {
                    // A null result or NameNotFoundException both leave the 0.0.0 default.
                    val info = getPackageInfo("com.google.android.gms")
                    playServicesVersion = info?.versionName ?: "0.0.0"
                } catch (e: PackageManager.NameNotFoundException) {
                    // When Google Play Services is not available
                }
                val appInfo = Common.ApplicationInfo
                userAgent = with(appInfo) {
                    "$versionName/$buildNumber " +
                            "${Build.MANUFACTURER}/${Build.MODEL} " +
                            "Android/${Build.VERSION.RELEASE} " +
                            "GMS/${playServicesVersion}"
                }
            }
            return userAgent!!
        }
    }

    /**
     * Sends Accept-Encoding itself, so OkHttp does not decompress transparently and unzip must do
     * it. Bodies whose declared length is at least DEFAULT_SYNC_MIN_GZIP_BYTES are compressed and
     * marked; a body of unknown length (-1) is sent uncompressed.
     */
    class GzipInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response  {
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
            requestBuilder.addHeader("Accept-Encoding", "gzip")
            val requestBody = originalRequest.body
            if (requestBody != null && requestBody.contentLength() >= DEFAULT_SYNC_MIN_GZIP_BYTES)
            {
                requestBuilder.addHeader(CONTENT_ENCODING_HEADER, "gzip")
                requestBuilder.method(originalRequest.method, gzip(requestBody))
            }

            var response = chain.proceed(requestBuilder.build())
            if (isGzipped(response)) {
                response = unzip(response)!!
            }
            return response
        }

        /**
         * Reports length -1 because the compressed size is unknown before writing. Closing
         * gzipSink flushes it and writes the gzip trailer that ends the stream.
         */
        private fun gzip(body: RequestBody): RequestBody? {
            return object : RequestBody() {
                override fun contentType(): MediaType? {
                    return body.contentType()
                }

                override fun contentLength(): Long {
                    return -1
                }

                @Throws(IOException::class)
                override fun writeTo(sink: BufferedSink) {
                    val gzipSink: BufferedSink = GzipSink(sink).buffer()
                    body.writeTo(gzipSink)
                    gzipSink.close()
                }
            }
        }

        /**
         * header() gives null when the header is absent, and a null receiver of this equals is
         * false, so such responses pass through. The match is case-sensitive.
         */
        private fun isGzipped(response: Response): Boolean {
            return response.header(CONTENT_ENCODING_HEADER).equals("gzip", false)
        }

        @Throws(IOException::class)
        private fun unzip(response: Response): Response? {
            val responseBody = response.body ?: return response
            val gzipSource = GzipSource(responseBody.source())
            val bodyString: String = gzipSource.buffer().readUtf8()
            val body = bodyString.toResponseBody(response.body!!.contentType())
            val headers = response.headers.newBuilder()
                .removeAll(CONTENT_ENCODING_HEADER)
                .removeAll("Content-Length")
                .build()
            return response.newBuilder()
                .headers(headers)
                .body(body)
                .message(response.message)
                .build()
        }

        companion object {
            /**
             * Bodies of 255 bytes or fewer are sent uncompressed.
             */
            private const val DEFAULT_SYNC_MIN_GZIP_BYTES = 256
        }
    }
}
