package stubserver

import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.ApiClient
import org.openapitools.client.ApiException
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.api.FriendsApi
import org.openapitools.client.api.ShopApi
import org.openapitools.client.auth.HttpBearerAuth
import org.openapitools.client.model.BuyBundleRequest
import org.openapitools.client.model.FriendRequestApproval
import org.openapitools.client.model.Item
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import org.openapitools.client.model.VerifyPurchaseRequest
import org.robolectric.RobolectricTestRunner

/** The OpenAPI client against the backend stand-in: its paths, bodies, bearer token and error bodies. */
@RunWith(RobolectricTestRunner::class)
class ApiClientStubServerTest {
    private lateinit var server: StubServer
    private val client = ApiClient()

    @Before
    fun start() {
        server = StubServer.start(File("stubs/server/sample-data.json").readText())
        client.basePath = server.url
    }

    @After
    fun stop() = server.stop()

    private fun register(name: String): Pair<User, String> {
        val registered = DefaultApi(client).registerUser(User().username(name))
        return registered.user to registered.loginToken.token
    }

    private fun signIn(token: String) {
        (client.authentications["BearerAuth"] as HttpBearerAuth).bearerToken = token
    }

    @Test
    fun registerGivesTheTokenThatSignsIn() {
        val (me, token) = register("ann")
        signIn(token)
        assertEquals(me.uuid, DefaultApi(client).leaderboard.activeUser.user.uuid)

        val taken = assertThrows(ApiException::class.java) { DefaultApi(client).registerUser(User().username("ANN")) }
        assertEquals(409, taken.code)
        assertEquals("{\"error\":{\"message\":\"The username ANN is taken\"}}", taken.responseBody)
    }

    @Test
    fun shopAndFriendsRoundTrip() {
        val (bob, bobToken) = register("bob")
        val (_, cidToken) = register("cid")
        signIn(cidToken)
        val shop = ShopApi(client)
        val inventory = shop.shopPost(BuyBundleRequest().setSku("removetwo_3"))
        assertEquals(70, inventory.coins)
        assertEquals(Item.REMOVETWO, inventory.items.single().name)
        assertEquals(3, inventory.items.single().qty)
        val unpaid = assertThrows(ApiException::class.java) { shop.verifyPurchase(VerifyPurchaseRequest().productId("coins_100")) }
        assertEquals(402, unpaid.code)

        val friends = FriendsApi(client)
        friends.sendFriendRequest(UserUuid().uuid(bob.uuid))
        signIn(bobToken)
        val request = friends.friendRequestsGet().single()
        assertEquals("cid", request.username)
        friends.respondFriendRequest(request.requestId, FriendRequestApproval().setStatus(FriendRequestApproval.StatusEnum.APPROVED))
        signIn(cidToken)
        assertEquals(listOf("bob"), friends.friendsGet().map { it.username })
    }
}
