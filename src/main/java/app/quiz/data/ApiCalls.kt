/*
 * Packages each server call as a function object. The constructor captures the request's
 * arguments, and invoke runs the generated client's synchronous method on whichever API instance
 * it is given, returning the parsed result. The objects hold no state beyond those arguments, so
 * one can be built early and invoked later or more than once; the calls that take no arguments are
 * singletons. Errors from the generated client are not caught here and reach whoever invokes the
 * block.
 */
package app.quiz.data

import org.openapitools.client.api.ChallengesApi
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.api.ShopApi
import org.openapitools.client.model.AllShopItems
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.ChallengeGameplay
import org.openapitools.client.model.EarnRewardRequest
import org.openapitools.client.model.EarnRewardResponse
import org.openapitools.client.model.GetAchievementResponse
import org.openapitools.client.model.InitiateChallengeRequest
import org.openapitools.client.model.QuizCategory
import org.openapitools.client.model.QuizSubmissionResponse
import org.openapitools.client.model.RandomChallengeRequest
import org.openapitools.client.model.RandomChallengeResponse
import org.openapitools.client.model.ReportRequestBody
import org.openapitools.client.model.RespondChallengeRequest
import org.openapitools.client.model.SubmitQuizAnswersRequest
import java.util.UUID

// API calls as blocks: DefaultApi ones for runRequest, ChallengesApi ones for runRequestRaw,
// ShopApi ones for ShopRepository.callShopApi.

object GetQuizCategoriesAction : (DefaultApi) -> List<QuizCategory> {
    override fun invoke(api: DefaultApi): List<QuizCategory> = api.getQuizCategories()
}

class SubmitAnswersCall(private val request: SubmitQuizAnswersRequest) : (DefaultApi) -> QuizSubmissionResponse {
    /**
     * The request body is sent as given; building and checking it is the caller's job.
     */
    override fun invoke(api: DefaultApi): QuizSubmissionResponse = api.submitQuizAnswers(request)
}

class ReportQuestionAction(private val body: ReportRequestBody) : (DefaultApi) -> Unit {
    /**
     * With a Unit result, only the absence of a thrown error tells the caller that the report went
     * through.
     */
    override fun invoke(api: DefaultApi) = api.questionReportPost(body)
}

class AchievementsGetAction(private val uuid: UUID) : (DefaultApi) -> GetAchievementResponse {
    /**
     * The uuid is the request's only argument.
     */
    override fun invoke(api: DefaultApi): GetAchievementResponse = api.achievementsGet(uuid)
}

/** Dismisses the challenge. */
class ChallengeRequest(private val challengeUuid: UUID) : (ChallengesApi) -> Unit {
    /**
     * Despite its general name, this block only dismisses the challenge and returns nothing.
     */
    override fun invoke(api: ChallengesApi) = api.dismissChallenge(challengeUuid)
}

class GetChallengeRequest(private val challenge: Challenge) : (ChallengesApi) -> ChallengeGameplay {
    /**
     * Only challenge.uuid is read; the other fields of the Challenge object play no part.
     */
    override fun invoke(api: ChallengesApi): ChallengeGameplay = api.getChallengeGameplay(challenge.uuid)
}

class RandomChallengerQuery(private val quizUuid: UUID) : (ChallengesApi) -> RandomChallengeResponse {
    /**
     * The quiz is identified to the server by its uuid alone.
     */
    override fun invoke(api: ChallengesApi): RandomChallengeResponse = api.getRandomChallenger(quizUuid)
}

class RandomChallengeBody(private val request: RandomChallengeRequest) : (ChallengesApi) -> Unit {
    /**
     * As with the other Unit blocks, success is known only by the absence of an error.
     */
    override fun invoke(api: ChallengesApi) = api.respondRandomChallenge(request)
}

class RespondChallengeBody(private val request: RespondChallengeRequest) : (ChallengesApi) -> Unit {
    override fun invoke(api: ChallengesApi) = api.respondChallenge(request)
}

class InitiateChallengeBody(private val request: InitiateChallengeRequest) : (ChallengesApi) -> Unit {
    /**
     * The call goes to the method the generated client names sendChallenge.
     */
    override fun invoke(api: ChallengesApi) = api.sendChallenge(request)
}

object ShopRequestType : (ShopApi) -> AllShopItems {
    /**
     * All shop items arrive in one response object.
     */
    override fun invoke(api: ShopApi): AllShopItems = api.shopGet()
}

class EarnRewardCall(private val request: EarnRewardRequest) : (ShopApi) -> EarnRewardResponse {
    /**
     * Returns the server's reply to the reward claim.
     */
    override fun invoke(api: ShopApi): EarnRewardResponse = api.earnReward(request)
}
