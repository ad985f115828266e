/*
 * The stand-in backend's state and operations (see StubServer.kt): routes from the app's API
 * classes to handlers over an in-memory store. Part of the test-only server stand-in.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Duration
import java.time.OffsetDateTime
import java.util.UUID

class Backend(private val data: JsonObject) {
    var baseUrl: () -> String = { "" }
    @Volatile var paymentsAccepted = false

    private class Account(val uuid: UUID, var user: JsonObject, var coins: Int) {
        val items = LinkedHashMap<String, Int>()
        val best = LinkedHashMap<String, Int>()
        var submissions = 0
        var correctAnswers = 0
        var challengesWon = 0
        var lastRewardAt: OffsetDateTime? = null
        val announced = HashSet<Int>()
        val unlocked = HashSet<String>()
    }

    private class Session(val uuid: UUID, val user: UUID, val quizUuid: String, val request: JsonObject) {
        var score = 0
        var timeRemaining = 0
    }

    private class FriendRequest(val id: UUID, val from: UUID, val to: UUID) {
        var status = "open"
    }

    private class Challenge(val uuid: UUID, val from: UUID, val to: UUID, val fromSession: Session, val at: OffsetDateTime) {
        var toSession: Session? = null
        var declined = false
        val dismissedBy = HashSet<UUID>()
    }

    private val accounts = LinkedHashMap<UUID, Account>()
    private val tokens = HashMap<String, UUID>()
    private val sessions = HashMap<UUID, Session>()
    private val requests = ArrayList<FriendRequest>()
    private val challenges = ArrayList<Challenge>()
    private val pictures = HashMap<String, ByteArray>()
    private val receipts = HashMap<String, UUID>()
    /** Question reports and posted events, kept as sent. */
    val reports = ArrayList<JsonObject>()
    val events = ArrayList<JsonObject>()

    private val quizzes: List<JsonObject> = list(data, "quizzes")
    private val categories: List<JsonObject> = list(data, "categories")

    private class Route(val method: String, template: String, val auth: Boolean, val handler: (Request, Account?) -> Reply) {
        val parts = template.trim('/').split('/')
        fun matches(r: Request): Boolean {
            val segments = r.path.trim('/').split('/')
            if (r.method != method || segments.size != parts.size) return false
            val found = HashMap<String, String>()
            for ((p, s) in parts.zip(segments)) {
                if (p.startsWith("{")) found[p.trim('{', '}')] = java.net.URLDecoder.decode(s, "UTF-8")
                else if (p != s) return false
            }
            r.params.putAll(found)
            return true
        }
    }

    // The paths and methods of the app's API classes (org.openapitools.client.api); literal routes first.
    private val routes = listOf(
        Route("GET", "/features.json", false) { _, _ -> ok(data.get("featureFlags") ?: throw HttpError(404, "No feature flags")) },
        Route("GET", "/flags", false) { _, _ -> ok(data.get("flags") ?: JsonArray()) },
        Route("POST", "/user", false) { r, _ -> register(r.obj) },
        Route("GET", "/username/{usernameText}", false) { r, _ ->
            ok(obj("isUsernameAvailable" to (findByName(r.param("usernameText")) == null)))
        },
        Route("GET", "/user/profilePictureUploadUrl/{fileName}", false) { r, a ->
            ok(obj("profilePictureUrl" to "${baseUrl()}/pictures/${a?.uuid ?: UUID.randomUUID()}-${r.param("fileName")}?upload=${UUID.randomUUID()}"))
        },
        Route("PUT", "/pictures/{name}", false) { r, _ -> pictures[r.param("name")] = r.bytes; Reply(200, null) },
        Route("GET", "/pictures/{name}", false) { r, _ -> Reply(200, pictures[r.param("name")] ?: throw HttpError(404, "No such picture")) },
        Route("PUT", "/user/{UserUuid}", true) { r, a -> updateUser(a!!, uuid(r.param("UserUuid")), r.obj) },
        Route("GET", "/performance/{UserUuid}", true) { r, _ -> ok(performance(account(uuid(r.param("UserUuid"))))) },
        Route("GET", "/score", true) { _, a -> ok(obj("score" to total(a!!))) },
        Route("GET", "/leaderboard", true) { _, a -> ok(leaderboard(a!!)) },
        Route("POST", "/restorePurchases", false) { r, _ -> ok(restorable(r.obj)) },
        Route("PUT", "/restorePurchases/{UserUuid}", false) { r, _ -> ok(merge(uuid(r.param("UserUuid")), r.obj)) },
        Route("POST", "/shop/verifyPurchase", true) { r, a -> ok(verifyPurchase(a!!, r.obj)) },
        Route("GET", "/shop/inventory", true) { _, a -> ok(inventory(a!!)) },
        Route("POST", "/shop/reward", true) { r, a -> ok(earnReward(a!!)) },
        Route("GET", "/shop", true) { _, a -> ok(shop(a!!)) },
        Route("POST", "/shop", true) { r, a -> ok(buyBundle(a!!, r.obj.get("sku")?.asString)) },
        Route("GET", "/shop/promo", true) { _, _ -> data.get("promotion")?.let { ok(it) } ?: Reply(204, null) },
        Route("POST", "/event", false) { r, _ -> events.add(r.obj); Reply(200, null) },
        Route("GET", "/quiz/categories", true) { _, a -> ok(JsonArray().apply { categories.forEach { add(category(a!!, it)) } }) },
        Route("GET", "/quiz/list", true) { _, a -> ok(JsonArray().apply { quizzes.forEach { add(details(a!!, it)) } }) },
        Route("POST", "/quiz/submit", true) { r, a -> ok(submit(a!!, r.obj)) },
        Route("POST", "/question/report", true) { r, _ -> reports.add(r.obj); Reply(200, null) },
        Route("GET", "/quiz/{quizUuid}", true) { r, a -> ok(fullQuiz(a!!, quiz(r.param("quizUuid")))) },
        Route("GET", "/achievements/{UserUuid}", true) { r, a -> ok(achievements(a!!, account(uuid(r.param("UserUuid"))))) },
        Route("GET", "/friends", true) { _, a -> ok(users(a!!, friendsOf(a, "accepted"))) },
        Route("GET", "/friends/requests", true) { _, a -> ok(users(a!!, friendsOf(a, "open"))) },
        Route("GET", "/friends/recommended", true) { r, a -> ok(users(a!!, recommended(a, r.query["region"]))) },
        Route("GET", "/friends/search/{username}", true) { r, a -> ok(users(a!!, search(a, r.param("username")))) },
        Route("POST", "/friends/requests", true) { r, a -> ok(sendRequest(a!!, uuid(r.obj.get("uuid")?.asString))) },
        Route("PUT", "/friends/requests/{requestId}", true) { r, a ->
            ok(approve(a!!, uuid(r.param("requestId")), r.obj.get("status")?.asString))
        },
        Route("DELETE", "/friends/{userUuid}", true) { r, a -> unfriend(a!!, uuid(r.param("userUuid"))); Reply(200, null) },
        Route("GET", "/challenges", true) { _, a -> ok(JsonArray().apply { visibleChallenges(a!!).forEach { add(challenge(a, it)) } }) },
        Route("POST", "/challenges", true) { r, a -> ok(initiate(a!!, r.obj)) },
        Route("POST", "/challenges/respond", true) { r, a -> ok(respond(a!!, r.obj)) },
        Route("GET", "/challenges/random/{quizUuid}", true) { r, a -> ok(randomChallenger(a!!, r.param("quizUuid"))) },
        Route("POST", "/challenges/random", true) { r, a -> ok(respondRandom(a!!, r.obj)) },
        Route("GET", "/challenges/{challengeUuid}/gameplay", true) { r, a -> ok(gameplay(a!!, uuid(r.param("challengeUuid")))) },
        Route("DELETE", "/challenges/{challengeUuid}", true) { r, a -> dismiss(a!!, uuid(r.param("challengeUuid"))); Reply(200, null) },
    )

    @Synchronized
    fun route(r: Request): Reply {
        val route = routes.firstOrNull { it.matches(r) } ?: throw HttpError(404, "No operation ${r.method} ${r.path}")
        val caller = r.token?.let { tokens[it] }?.let { accounts[it] }
        if (route.auth && caller == null) throw HttpError(401, "Not signed in")
        return route.handler(r, caller)
    }

    // --- users -------------------------------------------------------------------------------

    private fun register(body: JsonObject): Reply {
        val name = body.get("username")?.asString?.trim()
        if (name.isNullOrEmpty()) throw HttpError(400, "A username is required")
        if (findByName(name) != null) throw HttpError(409, "The username $name is taken")
        val account = Account(UUID.randomUUID(), JsonObject(), data.get("startingCoins")?.asInt ?: 0)
        for ((key, value) in body.entrySet()) if (key !in DERIVED) account.user.add(key, value)
        account.user.addProperty("uuid", account.uuid.toString())
        account.user.addProperty("username", name)
        accounts[account.uuid] = account
        return ok(obj("user" to user(account, account), "loginToken" to newToken(account)))
    }

    private fun newToken(account: Account): JsonObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = account.uuid
        return obj("token" to token)
    }

    private fun updateUser(caller: Account, uuid: UUID, body: JsonObject): Reply {
        if (caller.uuid != uuid) throw HttpError(403, "Only your own profile can be changed")
        val name = body.get("username")?.takeIf { !it.isJsonNull }?.asString?.trim()
        if (name != null && findByName(name).let { it != null && it != caller }) throw HttpError(409, "The username $name is taken")
        for ((key, value) in body.entrySet()) if (key !in DERIVED) caller.user.add(key, value)
        return ok(user(caller, caller))
    }

    private fun findByName(name: String) = accounts.values.firstOrNull { it.user.get("username")?.asString.equals(name.trim(), true) }

    private fun account(uuid: UUID) = accounts[uuid] ?: throw HttpError(404, "No user $uuid")

    private fun total(a: Account) = a.best.values.sum()

    /** The user as [viewer] sees it: stored fields, score, and the friendship and record between them. */
    private fun user(viewer: Account, a: Account): JsonObject {
        val json = a.user.deepCopy()
        json.addProperty("score", total(a))
        if (viewer != a) {
            requestBetween(viewer.uuid, a.uuid)?.let {
                json.addProperty("requestId", it.id.toString())
                json.addProperty("friendRequestStatus", it.status)
                json.addProperty("requestedByMe", it.from == viewer.uuid)
                json.addProperty("requestSent", it.from == viewer.uuid)
            }
            val closed = challenges.filter { it.toSession != null && setOf(it.from, it.to) == setOf(viewer.uuid, a.uuid) }
            val won = closed.count { winner(it) == viewer.uuid }
            val lost = closed.count { winner(it) == a.uuid }
            json.add("winLossRatio", obj("win" to won, "loss" to lost))
        }
        return json
    }

    private fun users(viewer: Account, list: List<Account>) = JsonArray().apply { list.forEach { add(user(viewer, it)) } }

    private fun leaderboard(caller: Account): JsonObject {
        val ranked = accounts.values.sortedByDescending { total(it) }
        val entries = ranked.mapIndexed { i, a ->
            obj("user" to user(caller, a).apply { addProperty("rank", i + 1) }, "rank" to i + 1, "score" to total(a))
        }
        return obj("leaders" to JsonArray().apply { entries.forEach { add(it) } }, "activeUser" to entries[ranked.indexOf(caller)])
    }

    private fun achievements(caller: Account, a: Account): JsonObject {
        val all = JsonArray()
        val fresh = JsonArray()
        list(data, "achievements").forEachIndexed { i, def ->
            val count = when (def.get("counts")?.asString) {
                "submissions" -> a.submissions
                "correctAnswers" -> a.correctAnswers
                "friends" -> friendsOf(a, "accepted").size
                "challengesWon" -> a.challengesWon
                else -> 0
            }
            val max = def.get("maximum")?.asInt
            var value = if (max != null) minOf(count, max) else count
            // The app reads a type-1 value as a percentage of the maximum.
            if (def.get("indicatorType")?.asInt == 1 && max != null) value = value * 100 / max
            val json = def.deepCopy().apply { remove("counts"); addProperty("value", value) }
            all.add(json)
            if (caller == a && max != null && count >= max && a.announced.add(i)) fresh.add(json)
        }
        return obj("achievements" to all, "new" to fresh)
    }

    // --- quizzes -----------------------------------------------------------------------------

    private fun quiz(uuid: String) = quizzes.firstOrNull { it.getAsJsonObject("quiz").get("uuid").asString == uuid }
        ?: throw HttpError(404, "No quiz $uuid")

    private fun details(a: Account, quiz: JsonObject): JsonObject {
        val json = quiz.getAsJsonObject("quiz").deepCopy()
        val best = a.best[json.get("uuid").asString]
        json.addProperty("completed", best != null)
        if (best != null) json.addProperty("previousScore", best)
        json.addProperty("topScore", accounts.values.maxOfOrNull { it.best[json.get("uuid").asString] ?: 0 } ?: 0)
        return unlockedFor(a, json)
    }

    private fun fullQuiz(a: Account, quiz: JsonObject): JsonObject {
        return obj("quiz" to details(a, quiz), "questions" to quiz.get("questions"), "inventory" to inventory(a))
    }

    /** Quizzes of a category or subcategory. */
    private fun quizzesIn(uuid: String) = quizzes.map { it.getAsJsonObject("quiz") }.filter {
        it.get("categoryUuid")?.asString == uuid || it.get("subcategoryUuid")?.asString == uuid
    }

    private fun category(a: Account, category: JsonObject): JsonObject {
        val json = category.deepCopy()
        fun score(c: JsonObject) = quizzesIn(c.get("uuid").asString).sumOf { a.best[it.get("uuid").asString] ?: 0 }
        json.addProperty("score", score(json))
        json.getAsJsonArray("subcategories")?.forEach { it.asJsonObject.addProperty("score", score(it.asJsonObject)); unlockedFor(a, it.asJsonObject) }
        return unlockedFor(a, json)
    }

    private fun performance(a: Account) = JsonArray().apply {
        for (c in categories) {
            val inside = quizzesIn(c.get("uuid").asString)
            val done = inside.count { a.best.containsKey(it.get("uuid").asString) }
            add(obj("category" to category(a, c), "percentageComplete" to if (inside.isEmpty()) 0 else done * 100 / inside.size))
        }
    }

    /** Answers add to the session; a correct one scores 25 less the seconds taken, plus its item's bonus. */
    private fun submit(a: Account, body: JsonObject): JsonObject {
        val quizUuid = body.get("quizUuid")?.asString ?: throw HttpError(400, "quizUuid is required")
        val questions = quiz(quizUuid).getAsJsonArray("questions").map { it.asJsonObject }
        val sessionUuid = body.get("sessionUuid")?.takeIf { !it.isJsonNull }?.asString
        val session = if (sessionUuid == null) {
            a.submissions++
            Session(UUID.randomUUID(), a.uuid, quizUuid, body.deepCopy().apply { add("answers", JsonArray()) }).also { sessions[it.uuid] = it }
        } else {
            sessions[uuid(sessionUuid)]?.takeIf { it.user == a.uuid && it.quizUuid == quizUuid } ?: throw HttpError(400, "No session $sessionUuid")
        }
        session.request.addProperty("sessionUuid", session.uuid.toString())
        for (element in body.getAsJsonArray("answers") ?: JsonArray()) {
            val answer = element.asJsonObject
            session.request.getAsJsonArray("answers").add(answer)
            session.timeRemaining += answer.get("timeRemaining")?.asInt ?: 0
            val items = answer.getAsJsonArray("itemsUsed")?.map { it.asJsonObject.get("name").asString }.orEmpty()
            items.forEach { item -> a.items[item] = maxOf(0, (a.items[item] ?: 0) - 1) }
            val chosen = (answer.get("answer") ?: answer.get("uuid"))?.asString
            if (questions.none { it.get("correctAnswer")?.asString == chosen }) continue
            val seconds = Duration.between(time(answer, "questionShownTimestamp"), time(answer, "questionAnsweredTimestamp")).seconds
            session.score += 25 - seconds.toInt() + items.sumOf(::bonus)
            a.correctAnswers++
        }
        a.best[quizUuid] = maxOf(a.best[quizUuid] ?: 0, session.score)
        return obj("sessionUuid" to session.uuid.toString())
    }

    private fun bonus(item: String): Int = when (item) { "doubletimer" -> 15; "doublechance" -> 5; else -> 0 }

    private fun time(o: JsonObject, key: String) = OffsetDateTime.parse(o.get(key).asString)

    // --- friends -----------------------------------------------------------------------------

    private fun requestBetween(x: UUID, y: UUID) = requests.firstOrNull { setOf(it.from, it.to) == setOf(x, y) }

    /** Friends ("accepted"), or open requests either way ("open"). */
    private fun friendsOf(a: Account, status: String) = requests.filter { (a.uuid == it.from || a.uuid == it.to) && it.status == status }
        .map { account(if (it.from == a.uuid) it.to else it.from) }

    private fun search(a: Account, text: String) = accounts.values.filter {
        it != a && it.user.get("username")?.asString?.contains(text.trim(), true) == true
    }

    /** Strangers, those of the region (flag code) first, then by score. */
    private fun recommended(a: Account, region: String?) = accounts.values.filter { it != a && requestBetween(a.uuid, it.uuid) == null }
        .sortedWith(compareBy({ region == null || it.user.getAsJsonObject("flag")?.get("code")?.asString != region }, { -total(it) })).take(10)

    private fun sendRequest(a: Account, to: UUID): JsonObject {
        if (to == a.uuid) throw HttpError(400, "You cannot befriend yourself")
        account(to)
        val request = requestBetween(a.uuid, to)?.also { if (it.from == to && it.status == "open") it.status = "accepted" }
            ?: FriendRequest(UUID.randomUUID(), a.uuid, to).also { requests.add(it) }
        return friendRequest(request)
    }

    private fun friendRequest(r: FriendRequest) = obj("id" to r.id.toString())

    private fun approve(a: Account, id: UUID, status: String?): JsonObject {
        val request = requests.firstOrNull { it.id == id && it.to == a.uuid } ?: throw HttpError(404, "No friend request $id")
        if (request.status != "open") throw HttpError(409, "The friend request is ${request.status}")
        request.status = when (status) { "approved" -> "accepted"; "rejected" -> "rejected"; else -> throw HttpError(400, "Unknown status $status") }
        return friendRequest(request)
    }

    private fun unfriend(a: Account, other: UUID) {
        if (!requests.removeIf { setOf(it.from, it.to) == setOf(a.uuid, other) }) throw HttpError(404, "No friendship with $other")
    }

    // --- challenges --------------------------------------------------------------------------

    private fun ownSession(a: Account, uuid: String?) =
        sessions[uuid(uuid)]?.takeIf { it.user == a.uuid } ?: throw HttpError(404, "No session $uuid")

    private fun winner(c: Challenge): UUID? {
        val other = c.toSession ?: return null
        return when {
            c.fromSession.score > other.score -> c.from
            c.fromSession.score < other.score -> c.to
            else -> null
        }
    }

    private fun close(c: Challenge, session: Session) {
        c.toSession = session
        winner(c)?.let { accounts[it]!!.challengesWon++ }
    }

    private fun visibleChallenges(a: Account) = challenges.filter { (it.from == a.uuid || it.to == a.uuid) && a.uuid !in it.dismissedBy }

    private fun challenge(viewer: Account, c: Challenge): JsonObject {
        val sent = c.from == viewer.uuid
        val mine = if (sent) c.fromSession else c.toSession
        val theirs = if (sent) c.toSession else c.fromSession
        return obj(
            "uuid" to c.uuid.toString(),
            "status" to when { c.toSession != null -> 1; c.declined -> 3; else -> null },
            "played" to (mine != null),
            "isSent" to sent,
            "user" to user(viewer, account(if (sent) c.to else c.from)),
            "score" to mine?.score,
            "opponentScore" to theirs?.score,
            "totalTimeRemaining" to c.fromSession.timeRemaining,
            "quizDetails" to details(viewer, quiz(c.fromSession.quizUuid)),
            "expiresAt" to c.at.plusDays(7).toString(),
        )
    }

    private fun initiate(a: Account, body: JsonObject): JsonArray {
        val session = ownSession(a, body.get("sessionUuid")?.asString)
        val created = (body.getAsJsonArray("users") ?: JsonArray()).map { uuid(it.asString) }.map { to ->
            account(to)
            Challenge(UUID.randomUUID(), a.uuid, to, session, OffsetDateTime.now().withNano(0)).also { challenges.add(it) }
        }
        return JsonArray().apply { created.forEach { add(challenge(a, it)) } }
    }

    private fun respond(a: Account, body: JsonObject): JsonObject {
        val id = body.get("challengeUuid")?.asString
        val c = challenges.firstOrNull { it.uuid.toString() == id && it.to == a.uuid } ?: throw HttpError(404, "No challenge $id")
        if (c.toSession != null) throw HttpError(409, "The challenge was already answered")
        close(c, ownSession(a, body.get("sessionUuid")?.asString))
        return challenge(a, c)
    }

    /** The latest session of another player on this quiz. */
    private fun randomChallenger(a: Account, quizUuid: String): JsonObject {
        quiz(quizUuid)
        val s = sessions.values.lastOrNull { it.quizUuid == quizUuid && it.user != a.uuid }
            ?: throw HttpError(404, "No challenger has played this quiz yet")
        return obj("user" to user(a, account(s.user)), "sessionUuid" to s.uuid.toString(), "quizUuid" to quizUuid,
            "answers" to s.request.get("answers"), "totalTimeRemaining" to s.timeRemaining)
    }

    private fun respondRandom(a: Account, body: JsonObject): JsonObject {
        val ours = ownSession(a, body.get("ourSessionUuid")?.asString)
        val id = body.get("randomSessionUuid")?.asString
        val theirs = sessions[uuid(id)]?.takeIf { it.user != a.uuid && it.quizUuid == ours.quizUuid } ?: throw HttpError(404, "No session $id")
        val c = Challenge(UUID.randomUUID(), theirs.user, a.uuid, theirs, OffsetDateTime.now().withNano(0)).also { challenges.add(it) }
        close(c, ours)
        return challenge(a, c)
    }

    private fun gameplay(a: Account, id: UUID): JsonObject {
        val c = visibleChallenges(a).firstOrNull { it.uuid == id } ?: throw HttpError(404, "No challenge $id")
        val theirs = (if (c.from == a.uuid) c.toSession else c.fromSession) ?: throw HttpError(404, "The opponent has not played yet")
        return obj("gameplay" to theirs.request, "questions" to quiz(theirs.quizUuid).get("questions"))
    }

    private fun dismiss(a: Account, id: UUID) {
        val c = visibleChallenges(a).firstOrNull { it.uuid == id } ?: throw HttpError(404, "No challenge $id")
        if (c.to == a.uuid && c.toSession == null) c.declined = true
        c.dismissedBy.add(a.uuid)
    }

    // --- shop --------------------------------------------------------------------------------

    private fun inventory(a: Account) = obj("coins" to a.coins,
        "items" to JsonArray().apply { a.items.forEach { (item, n) -> add(obj("name" to item, "qty" to n)) } })

    private fun rewardStatus(a: Account): JsonObject {
        val cooldown = data.get("rewardCooldownSeconds")?.asLong ?: 0
        val left = a.lastRewardAt?.let { cooldown - Duration.between(it, OffsetDateTime.now()).seconds }?.coerceAtLeast(0) ?: 0
        return obj("rewardClaimed" to (left > 0), "secondsLeft" to left)
    }

    private fun shop(a: Account) = (data.getAsJsonObject("shop")?.deepCopy() ?: JsonObject()).apply { add("dailyReward", rewardStatus(a)) }

    private fun buyBundle(a: Account, sku: String?): JsonObject {
        content(sku)?.let { return unlock(a, it) }
        for (shopItem in list(data.getAsJsonObject("shop") ?: JsonObject(), "gameplayItems")) {
            val bundle = list(shopItem, "bundles").firstOrNull { it.get("sku")?.asString == sku } ?: continue
            val price = (bundle.get("salePrice")?.takeIf { !it.isJsonNull } ?: bundle.get("price")).asInt
            if (a.coins < price) throw HttpError(400, "Not enough coins")
            val item = shopItem.get("name").asString
            a.coins -= price
            a.items[item] = (a.items[item] ?: 0) + (bundle.get("quantity")?.asInt ?: 1)
            return inventory(a)
        }
        throw HttpError(404, "No bundle $sku")
    }

    /** A category, subcategory or quiz by uuid: the app buys one with coins as a bundle whose sku is its uuid. */
    private fun content(uuid: String?) = (categories + categories.flatMap { list(it, "subcategories") } + quizzes.map { it.getAsJsonObject("quiz") })
        .firstOrNull { it.get("uuid")?.asString == uuid }

    private fun unlock(a: Account, content: JsonObject): JsonObject {
        val uuid = content.get("uuid").asString
        if (content.get("locked")?.asBoolean != true || uuid in a.unlocked) throw HttpError(409, "${content.get("name")?.asString} is not locked")
        val price = content.get("cost")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        if (a.coins < price) throw HttpError(400, "Not enough coins")
        a.coins -= price
        a.unlocked.add(uuid)
        return inventory(a)
    }

    /** Content this user unlocked shows as open and free to them only. */
    private fun unlockedFor(a: Account, json: JsonObject): JsonObject {
        if (json.get("uuid")?.asString in a.unlocked) { json.addProperty("locked", false); json.addProperty("cost", 0) }
        return json
    }

    private fun earnReward(a: Account): JsonObject {
        if (rewardStatus(a).get("rewardClaimed").asBoolean) throw HttpError(400, "The reward was already claimed")
        val coins = data.get("rewardCoins")?.asInt ?: 0
        a.coins += coins
        a.lastRewardAt = OffsetDateTime.now()
        return obj("balance" to a.coins, "reward" to obj("type" to "coin", "qty" to coins), "dailyReward" to rewardStatus(a))
    }

    /** Real-money purchases: refused as unpaid unless a test accepted payments. */
    private fun verifyPurchase(a: Account, body: JsonObject): JsonObject {
        if (!paymentsAccepted) throw HttpError(402, "The purchase is not paid")
        val productId = body.get("productId")?.asString
        val coin = list(data.getAsJsonObject("shop") ?: JsonObject(), "coins").firstOrNull { it.get("productId")?.asString == productId }
        if (coin != null) a.coins += (coin.get("saleQuantity")?.takeIf { !it.isJsonNull } ?: coin.get("quantity")).asInt
        body.get("purchaseToken")?.asString?.let { receipts[it] = a.uuid }
        return inventory(a)
    }

    private fun owners(body: JsonObject) =
        (body.getAsJsonArray("receipts") ?: JsonArray()).mapNotNull { receipts[it.asString] }.distinct().map { account(it) }

    private fun restorable(body: JsonObject) = obj("users" to JsonArray().apply { owners(body).forEach { add(user(it, it)) } })

    private fun merge(uuid: UUID, body: JsonObject): JsonObject {
        val a = owners(body).firstOrNull { it.uuid == uuid } ?: throw HttpError(403, "These purchases do not belong to $uuid")
        return obj("users" to JsonArray().apply { add(user(a, a)) }, "loginToken" to newToken(a))
    }

    companion object {
        /** User fields the server works out itself; what a client sends for them is not kept. */
        private val DERIVED = setOf("uuid", "score", "rank", "winLossRatio", "friendRequestStatus", "requestedByMe", "requestId",
            "requestSent", "password")

        val gson: Gson = GsonBuilder().serializeNulls().create()

        fun ok(body: JsonElement) = Reply(200, body)

        fun uuid(s: String?): UUID = try { UUID.fromString(s) } catch (e: RuntimeException) { throw HttpError(400, "Not a uuid: $s") }

        fun list(o: JsonObject, key: String): List<JsonObject> = o.getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()

        fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply {
            for ((k, v) in fields) when (v) {
                null -> Unit
                is JsonElement -> add(k, v)
                is Number -> addProperty(k, v)
                is Boolean -> addProperty(k, v)
                else -> addProperty(k, v.toString())
            }
        }
    }
}
