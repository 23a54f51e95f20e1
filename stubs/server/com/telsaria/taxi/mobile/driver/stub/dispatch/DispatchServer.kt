// Stand-in for the dispatch back end the app talks to through RestManager (<server>/driver-ws/v2/...).
// A small HTTP server on loopback that keeps its state in memory (DispatchState) and answers each
// endpoint from the request and that state. Success bodies are the plain JSON of the response type; an error
// answers with the body RestResponse.create reads ({"status", "message"}), so the app shows the refusal's text.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

internal class HttpError(val code: Int, message: String? = null) : Exception(message)

/** Raw bytes instead of JSON (the update download). */
internal class RawReply(val bytes: ByteArray, val contentType: String = "application/octet-stream")

/** [path]: the request's path under the prefix; [baseUrl]: where the app reaches this server. */
internal class Call(val state: DispatchState, val body: JsonObject, private val token: String?, val path: String, val baseUrl: String) {
    val session: DispatchState.Session? get() = token?.let { state.sessions[it] }?.takeUnless { it.expired }

    /** The driver of the SESSION-TOKEN, also one let in only to pay a debt; 401 when the token is missing, unknown or expired. */
    val debtor: DispatchState.Driver
        get() = session?.let { state.drivers[it.driverId] } ?: throw HttpError(401, "Unauthorized")

    /** The driver of a full session. */
    val driver: DispatchState.Driver
        get() = debtor.also { if (session!!.limited) throw HttpError(403, "Please pay your balance first") }

    fun job(name: String = "jobId"): DispatchState.Job {
        val job = body.uuid(name)?.let { state.jobs[it] } ?: throw HttpError(404, "Job not found")
        if (job.driverId != driver.id) throw HttpError(403, "Job ${job.number} is not allocated to you")
        return job
    }
}

internal typealias Handler = Call.() -> Any?

class DispatchServer(val state: DispatchState = DispatchState.seeded()) {
    private val routes = HashMap<String, Handler>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Where the app reaches this server; the host comes from -Ddispatch.host, else the loopback address. */
    val baseUrl: String get() = server!!.address.let { "http://${it.address.hostAddress}:${it.port}" }

    /** Where SumUp's SDK reaches SumUp's service, which this server stands for too (SumupEndpoints). */
    val sumupServiceUrl: String get() = "$baseUrl${PREFIX}sumup-service"

    init {
        listOf(
            ::authEndpoints, ::instructionEndpoints, ::stateEndpoints, ::routeEndpoints, ::addressEndpoints,
            ::chatEndpoints, ::rankEndpoints, ::historyEndpoints, ::statementEndpoints, ::newsEndpoints,
            ::scheduledJobEndpoints, ::bidEndpoints, ::heatZoneEndpoints, ::lineJobEndpoints, ::stabilityEndpoints,
            ::voipEndpoints, ::paymentEndpoints, ::sumupEndpoints, ::electricVehicleEndpoints, ::photoEndpoints,
            ::comcabEndpoints,
        ).forEach { it(routes) }
    }

    fun start(): DispatchServer {
        val host = System.getProperty("dispatch.host")?.let(InetAddress::getByName) ?: InetAddress.getLoopbackAddress()
        executor = Executors.newCachedThreadPool()
        server = HttpServer.create(InetSocketAddress(host, 0), 0).apply {
            createContext(PREFIX, ::handle)
            setExecutor(executor)
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    private fun handle(exchange: HttpExchange) = exchange.use { ex ->
        val path = ex.requestURI.path.removePrefix(PREFIX).trimEnd('/')
        var code = 200
        val reply: Any? = try {
            val raw = ex.requestBody.let { if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(it) else it }
                .readBytes().toString(Charsets.UTF_8)
            val body = if (raw.isBlank()) JsonObject() else JsonParser.parseString(raw).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
            // a route ending in "/*" takes any last path segment (a resource id)
            val handler = routes[path] ?: routes[path.substringBeforeLast('/') + "/*"] ?: throw HttpError(404, "No endpoint $path")
            synchronized(state) { Call(state, body, ex.requestHeaders.getFirst("SESSION-TOKEN"), path, baseUrl).handler() }
        } catch (e: Exception) {
            code = (e as? HttpError)?.code ?: 500.also { System.err.println("dispatch stand-in: $path failed: $e") }
            obj("status" to code, "message" to e.message)
        }
        val (bytes, type) = when (reply) {
            null -> ByteArray(0) to "application/json"
            is RawReply -> reply.bytes to reply.contentType
            else -> json(reply).toString().toByteArray() to "application/json; charset=utf-8"
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private companion object {
        const val PREFIX = "/driver-ws/v2/"
    }
}

internal fun MutableMap<String, Handler>.on(path: String, handler: Handler) = put(path, handler)

internal fun ok(): JsonElement = JsonObject()
