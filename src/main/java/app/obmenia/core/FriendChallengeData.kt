package app.obmenia.core

import org.openapitools.client.model.User

/** A game whose score is sent as a challenge to the friends picked before it. */
class FriendChallengeData(users: List<User>) : ChallengeData(users, null, null, null)
