/*
 * Exposes the challenge endpoints, which all follow one pattern: build a call with the Operations
 * helpers under the BEARER scheme, then pass it to Operations.execute with the expected result
 * type, or null when the method returns nothing. Path ids go to path() together with the template
 * and its placeholder name. The only state is the ApiClient handed to every helper call.
 */
package org.openapitools.client.api;

import com.google.gson.reflect.TypeToken;

import org.openapitools.client.ApiClient;
import org.openapitools.client.ApiException;

import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.ChallengeGameplay;
import org.openapitools.client.model.InitiateChallengeRequest;
import org.openapitools.client.model.RandomChallengeRequest;
import org.openapitools.client.model.RandomChallengeResponse;
import org.openapitools.client.model.RespondChallengeRequest;

import java.util.List;
import java.util.UUID;

import static org.openapitools.client.api.Operations.BEARER;
import static org.openapitools.client.api.Operations.call;
import static org.openapitools.client.api.Operations.execute;
import static org.openapitools.client.api.Operations.path;

/**
 * Challenges between players: list, dismiss, send, respond, random challenger, a challenge's
 * gameplay.
 */
public class ChallengesApi {
    /**
     * Read on every call, so setApiClient redirects all later requests; nothing synchronizes the
     * swap.
     */
    private ApiClient localVarApiClient;

    public ChallengesApi(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return localVarApiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    /** GET /challenges: the signed-in user's challenges */
    public List<Challenge> getChallenges() throws ApiException {
        // The anonymous TypeToken subclass keeps the List<Challenge> element type at run time,
        // which List.class would lose.
        return execute(localVarApiClient, call(localVarApiClient, "/challenges", "GET", null, null, BEARER, null), new TypeToken<List<Challenge>>() {}.getType());
    }

    /** DELETE /challenges/{challengeUuid} */
    public void dismissChallenge(UUID challengeUuid) throws ApiException {
        execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/challenges/{challengeUuid}", "challengeUuid", challengeUuid), "DELETE", null, null, BEARER, null), null);
    }

    /** GET /challenges/{challengeUuid}/gameplay: the opponent's answers and the questions */
    public ChallengeGameplay getChallengeGameplay(UUID challengeUuid) throws ApiException {
        // The placeholder name given to path() must match the braces in the template exactly.
        return execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/challenges/{challengeUuid}/gameplay", "challengeUuid", challengeUuid), "GET", null, null, BEARER, null), ChallengeGameplay.class);
    }

    /** POST /challenges: challenge the listed users with one's played session */
    public void sendChallenge(InitiateChallengeRequest initiateChallengeRequest) throws ApiException {
        // sendChallenge, respondChallenge and respondRandomChallenge send their request object as
        // the body and return nothing, so callers learn of a failure only through ApiException.
        execute(localVarApiClient, call(localVarApiClient, "/challenges", "POST", null, initiateChallengeRequest, BEARER, null), null);
    }

    /** POST /challenges/respond: answer a friend's challenge with one's played session */
    public void respondChallenge(RespondChallengeRequest respondChallengeRequest) throws ApiException {
        execute(localVarApiClient, call(localVarApiClient, "/challenges/respond", "POST", null, respondChallengeRequest, BEARER, null), null);
    }

    /** GET /challenges/random/{quizUuid}: a random opponent's played session of that quiz */
    public RandomChallengeResponse getRandomChallenger(UUID quizUuid) throws ApiException {
        return execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/challenges/random/{quizUuid}", "quizUuid", quizUuid), "GET", null, null, BEARER, null), RandomChallengeResponse.class);
    }

    /** POST /challenges/random: pair one's session with the random opponent's session */
    public void respondRandomChallenge(RandomChallengeRequest randomChallengeRequest) throws ApiException {
        execute(localVarApiClient, call(localVarApiClient, "/challenges/random", "POST", null, randomChallengeRequest, BEARER, null), null);
    }
}
