package ads

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.auth.HttpBearerAuth
import org.openapitools.client.model.UsernameCheck
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    private val service = object : ApiService {}
    private val shown = mutableListOf<Any>()
    private val view = object : ErrorPresenter.ErrorView {
        override fun showMessageRes(messageRes: Int) { shown.add(messageRes) }
        override fun showMessage(text: String) { shown.add(text) }
    }
    private lateinit var server: HttpServer
    private var status = 200
    private var body = ""
    private var authHeader: String? = null
    private val savedUrl = ApiHost.baseUrl

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            authHeader = exchange.requestHeaders.getFirst("Authorization")
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        ApiHost.baseUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() {
        server.stop(0)
        ApiHost.baseUrl = savedUrl
        ApiService.ApiCalls.apiErrorMessage = null
        (ApiService.DefaultApiClient.instance.authentications["BearerAuth"] as HttpBearerAuth).bearerToken = null
    }

    @Test
    fun errorMessageTakesServerTextElseFallback() {
        ApiService.ApiCalls.apiErrorMessage = "generic"
        assertEquals("generic", ApiService.ApiCalls.errorMessage(null))
        assertEquals("generic", ApiService.ApiCalls.errorMessage("  \n"))
        assertEquals("generic", ApiService.ApiCalls.errorMessage("{not json"))
        assertEquals("Name taken", ApiService.ApiCalls.errorMessage("{\"error\":{\"message\":\"Name taken\"}}"))
        assertEquals("Bad gateway", ApiService.ApiCalls.errorMessage("Bad gateway"))
    }

    @Test
    fun serverErrorReachesTheScreenWithTheServerMessage() {
        status = 409
        body = "{\"error\":{\"message\":\"Name taken\"}}"
        val result = service.runRequest("tok", "checkUsername") { it.checkUsername("bob") }
        assertEquals(null, result.value)
        assertEquals("Bearer tok", authHeader)
        result.error!!.present(view)
        assertEquals(listOf<Any>("Name taken"), shown)
    }

    @Test
    fun emptyMessageShowsOnlyTheGenericError() {
        ErrorResult(500, "").present(view)
        assertEquals(listOf<Any>(com.mitenia.obmenia.R.string.err_unexpected), shown)
    }

    @Test
    fun asyncResultArrivesOnTheMainThread() {
        body = "{\"isUsernameAvailable\":true}"
        var answer: UsernameCheck? = null
        service.runRequestAsync<UsernameCheck>(null, "checkUsername", { answer = it }, { shown.add(it) }) { api, callback ->
            api.checkUsernameAsync("bob", callback)
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && shown.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(answer!!.isUsernameAvailable!!)
    }
}
