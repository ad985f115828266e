/*
 * Stand-in for the app's backend server (the real server is not rebuilt): a plain HTTP server on a
 * loopback port that answers the operations of the app's OpenAPI client (org.openapitools.client.api)
 * at the paths and methods those API classes use. Users, bearer tokens, friends and friend requests,
 * challenges, scores, leaderboards, achievements, inventory and coins live in memory; categories,
 * quizzes, country flags, the shop catalogue, the promotion and the feature flags come from the data
 * JSON handed to start(). Nothing is canned: every answer is built from that data and from what
 * clients sent. Compiled with the tests only; never part of the app.
 *
 * Start it from a test:
 *   val server = StubServer.start(File("stubs/server/sample-data.json").readText())  // or any JSON string
 *   System.setProperty("obmenia.api.url", server.url)          // http://127.0.0.1:PORT
 *   System.setProperty("obmenia.flags.url", server.flagsUrl)   // http://127.0.0.1:PORT/features.json
 *   ...
 *   server.stop(); System.clearProperty("obmenia.api.url"); System.clearProperty("obmenia.flags.url")
 * ads.ApiHost reads those properties once, when first used: a test whose sandbox already used it sets
 * ApiHost.baseUrl / ApiHost.flagsUrl to server.url / server.flagsUrl as well (and puts them back after).
 * A client of its own: ApiClient().apply { basePath = server.url }; the token from POST /user (registerUser)
 * goes to (authentications["BearerAuth"] as HttpBearerAuth).bearerToken.
 * A purchase verification (real money) is refused as unpaid unless the test calls server.acceptPayments(true).
 *
 * Data JSON (field names are the API models' JSON names; every part is optional):
 *   "categories":   [QuizCategory, each with "subcategories": [QuizSubcategory]]
 *   "quizzes":      [{"quiz": QuizDetails (uuid, categoryUuid, subcategoryUuid, ...),
 *                     "questions": [QuizQuestion: uuid, question, correctAnswer, answers: [{uuid, answer}]]}]
 *   "flags":        [Flag: code, name, imageUrl]                     (GET /flags)
 *   "featureFlags": {"android": {"interstitialAdFrequency": 8, "showRetryAds": true}}   (flagsUrl)
 *   "shop":         AllShopItems: gameplayItems [ShopItem: name (an Item value), bundles [ItemBundle: sku,
 *                   price in coins, salePrice, quantity]], coins and iaps [ShopCoin: productId, quantity]
 *   "promotion":    Promotion                                         (GET promo; 204, no content, when absent)
 *   "achievements": [Achievement plus "counts": submissions | correctAnswers | friends | challengesWon]
 *                   (value: that count up to the maximum; for indicatorType 1 a percentage of the maximum)
 *   "startingCoins": coins of a new user, "rewardCoins": coins of one rewarded video,
 *   "rewardCooldownSeconds": time before the next reward can be earned
 * Scores: a correct answer scores 25 less the seconds taken, plus 15 (doubletimer) or 5 (doublechance);
 * a quiz keeps a user's best session, and a user's score is the sum of those bests.
 */
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer private constructor(dataJson: String) {
    val backend = Backend(JsonParser.parseString(dataJson).asJsonObject)
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val pool: ExecutorService = Executors.newCachedThreadPool()
    val url: String get() = "http://127.0.0.1:${http.address.port}"
    val flagsUrl: String get() = "$url/features.json"

    init {
        backend.baseUrl = { url }
        http.executor = pool
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
    }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    /** Lets verifyPurchase accept real-money purchases (refused as unpaid by default). */
    fun acceptPayments(accept: Boolean) {
        backend.paymentsAccepted = accept
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimEnd('/').ifEmpty { "/" }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            decode(k) to decode(v)
        }
        val bytes = exchange.requestBody.readBytes()
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val reply = try {
            val request = Request(exchange.requestMethod, path, query, bytes, token)
            backend.route(request)
        } catch (e: HttpError) {
            Reply(e.code, errorBody(e.message))
        } catch (e: RuntimeException) {
            Reply(400, errorBody(e.message ?: e.toString()))
        }
        val body = when (val b = reply.body) {
            null -> ByteArray(0)
            is ByteArray -> b
            else -> Backend.gson.toJson(b as JsonElement).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (reply.body is ByteArray) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(reply.code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }

    private fun errorBody(message: String?): JsonObject =
        JsonObject().apply { add("error", JsonObject().apply { addProperty("message", message) }) }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        @JvmStatic
        fun start(dataJson: String): StubServer = StubServer(dataJson)
    }
}

/** One HTTP request as the routes see it; the body is parsed on demand. */
class Request(val method: String, val path: String, val query: Map<String, String>, val bytes: ByteArray, val token: String?) {
    val json: JsonElement by lazy {
        if (bytes.isEmpty()) JsonNull.INSTANCE else JsonParser.parseString(String(bytes, Charsets.UTF_8))
    }
    val obj: JsonObject get() = json.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400, "A JSON object body is required")
    val params = HashMap<String, String>()
    fun param(name: String): String = params[name]!!
}

/** body: a JsonElement, raw bytes, or null for an empty body. */
class Reply(val code: Int, val body: Any?)

class HttpError(val code: Int, message: String) : RuntimeException(message)
