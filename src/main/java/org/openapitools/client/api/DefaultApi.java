/*
 * Exposes the remaining endpoints through the same Operations helpers. Plain methods build a call
 * and hand it to Operations.execute with the result type. Several endpoints also have a *Call
 * method that only builds the okhttp3 Call, and an *Async method that passes that Call, the result
 * type and the callback to Operations.enqueue. The plain method reuses the *Call method with a
 * null callback, so both paths build the same request. Most endpoints use BEARER; the profile
 * picture upload URL, purchase restore and merge, and flags use NO_AUTH.
 */
package org.openapitools.client.api;

import com.google.gson.reflect.TypeToken;

import okhttp3.Call;

import org.openapitools.client.ApiCallback;
import org.openapitools.client.ApiClient;
import org.openapitools.client.ApiException;
import org.openapitools.client.model.EventRequest;
import org.openapitools.client.model.Flag;
import org.openapitools.client.model.GetAchievementResponse;
import org.openapitools.client.model.Leaderboard;
import org.openapitools.client.model.PerformanceUnit;
import org.openapitools.client.model.ProfilePictureUploadUrlResponse;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.QuizDetails;
import org.openapitools.client.model.QuizSubmissionResponse;
import org.openapitools.client.model.RegisterUserResponse;
import org.openapitools.client.model.ReportRequestBody;
import org.openapitools.client.model.RestorePurchaseResponse;
import org.openapitools.client.model.RestorePurchasesRequest;
import org.openapitools.client.model.Score;
import org.openapitools.client.model.SubmitQuizAnswersRequest;
import org.openapitools.client.model.User;
import org.openapitools.client.model.UsernameCheck;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

import static org.openapitools.client.api.Operations.BEARER;
import static org.openapitools.client.api.Operations.NO_AUTH;
import static org.openapitools.client.api.Operations.call;
import static org.openapitools.client.api.Operations.enqueue;
import static org.openapitools.client.api.Operations.execute;
import static org.openapitools.client.api.Operations.path;

/**
 * Quizzes, users, score, leaderboard, achievements, performance, country flags, purchases restore
 * and events.
 */
public class DefaultApi {
    /**
     * Read on every call, so setApiClient affects all later requests.
     */
    private ApiClient localVarApiClient;

    public DefaultApi(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return localVarApiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    /** GET /quiz/{quizUuid} */
    public Quiz getQuiz(UUID quizUuid) throws ApiException {
        // A Class is enough as the result type because Quiz is not generic; only list results need
        // a TypeToken.
        return execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/quiz/{quizUuid}", "quizUuid", quizUuid), "GET", null, null, BEARER, null), Quiz.class);
    }

    /** GET /quiz/categories */
    public List<QuizCategory> getQuizCategories() throws ApiException {
        // A TypeToken subclass is built per call to carry List<QuizCategory> into Gson; List.class
        // alone would lose the element type.
        Type type = new TypeToken<List<QuizCategory>>() {}.getType();
        return execute(localVarApiClient, call(localVarApiClient, "/quiz/categories", "GET", null, null, BEARER, null), type);
    }

    /** GET /quiz/list */
    public List<QuizDetails> getQuizList() throws ApiException {
        Type type = new TypeToken<List<QuizDetails>>() {}.getType();
        return execute(localVarApiClient, call(localVarApiClient, "/quiz/list", "GET", null, null, BEARER, null), type);
    }

    /** POST /quiz/submit */
    public QuizSubmissionResponse submitQuizAnswers(SubmitQuizAnswersRequest submitQuizAnswersRequest) throws ApiException {
        return execute(localVarApiClient, call(localVarApiClient, "/quiz/submit", "POST", null, submitQuizAnswersRequest, BEARER, null), QuizSubmissionResponse.class);
    }

    /** POST /question/report */
    public void questionReportPost(ReportRequestBody reportRequestBody) throws ApiException {
        execute(localVarApiClient, call(localVarApiClient, "/question/report", "POST", null, reportRequestBody, BEARER, null), null);
    }

    /** GET /username/{usernameText} */
    public UsernameCheck checkUsername(String usernameText) throws ApiException {
        // Null callback: the synchronous path reuses checkUsernameCall, so both paths send an
        // identical request.
        return execute(localVarApiClient, checkUsernameCall(usernameText, null), UsernameCheck.class);
    }

    public Call checkUsernameCall(String usernameText, ApiCallback<?> callback) throws ApiException {
        return call(localVarApiClient, path(localVarApiClient, "/username/{usernameText}", "usernameText", usernameText), "GET", null, null, BEARER, callback);
    }

    public Call checkUsernameAsync(String usernameText, ApiCallback<UsernameCheck> callback) throws ApiException {
        // The same callback goes to the Call builder and to enqueue; the returned okhttp3 Call can
        // be cancelled with Call.cancel().
        return enqueue(localVarApiClient, checkUsernameCall(usernameText, callback), UsernameCheck.class, callback);
    }

    /** GET /user/profilePictureUploadUrl/{fileName} */
    public ProfilePictureUploadUrlResponse getProfilePictureUploadUrl(String fileName) throws ApiException {
        return execute(localVarApiClient, getProfilePictureUploadUrlCall(fileName, null), ProfilePictureUploadUrlResponse.class);
    }

    public Call getProfilePictureUploadUrlCall(String fileName, ApiCallback<?> callback) throws ApiException {
        // Passes NO_AUTH rather than BEARER, unlike the other user endpoints.
        return call(localVarApiClient, path(localVarApiClient, "/user/profilePictureUploadUrl/{fileName}", "fileName", fileName), "GET", null, null, NO_AUTH, callback);
    }

    public Call getProfilePictureUploadUrlAsync(String fileName, ApiCallback<ProfilePictureUploadUrlResponse> callback) throws ApiException {
        return enqueue(localVarApiClient, getProfilePictureUploadUrlCall(fileName, callback), ProfilePictureUploadUrlResponse.class, callback);
    }

    /** POST /user */
    public RegisterUserResponse registerUser(User user) throws ApiException {
        return execute(localVarApiClient, registerUserCall(user, null), RegisterUserResponse.class);
    }

    public Call registerUserCall(User user, ApiCallback<?> callback) throws ApiException {
        // The check runs before anything is built, so registerUserAsync also throws this
        // synchronously instead of reporting it through the callback.
        if (user == null) {
            throw new ApiException("Missing the required parameter 'user' when calling registerUser");
        }
        return call(localVarApiClient, "/user", "POST", null, user, BEARER, callback);
    }

    public Call registerUserAsync(User user, ApiCallback<RegisterUserResponse> callback) throws ApiException {
        return enqueue(localVarApiClient, registerUserCall(user, callback), RegisterUserResponse.class, callback);
    }

    /** PUT /user/{UserUuid} */
    public User updateUser(UUID userUuid, User user) throws ApiException {
        return execute(localVarApiClient, updateUserCall(userUuid, user, null), User.class);
    }

    public Call updateUserCall(UUID userUuid, User user, ApiCallback<?> callback) throws ApiException {
        // Same early check as registerUserCall; updateUserAsync likewise throws it before anything
        // is enqueued.
        if (user == null) {
            throw new ApiException("Missing the required parameter 'user' when calling updateUser");
        }
        // The placeholder is spelled UserUuid to match the template, although the Java parameter
        // name differs in case.
        return call(localVarApiClient, path(localVarApiClient, "/user/{UserUuid}", "UserUuid", userUuid), "PUT", null, user, BEARER, callback);
    }

    public Call updateUserAsync(UUID userUuid, User user, ApiCallback<User> callback) throws ApiException {
        return enqueue(localVarApiClient, updateUserCall(userUuid, user, callback), User.class, callback);
    }

    /** GET /performance/{UserUuid} */
    public List<PerformanceUnit> performanceGet(UUID userUuid) throws ApiException {
        Type type = new TypeToken<List<PerformanceUnit>>() {}.getType();
        return execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/performance/{UserUuid}", "UserUuid", userUuid), "GET", null, null, BEARER, null), type);
    }

    /** POST /restorePurchases (no auth) */
    public RestorePurchaseResponse restorePurchases(RestorePurchasesRequest restorePurchasesRequest) throws ApiException {
        // Both restore calls send the same RestorePurchasesRequest; only mergePurchases names a
        // user, in the path.
        return execute(localVarApiClient, call(localVarApiClient, "/restorePurchases", "POST", null, restorePurchasesRequest, NO_AUTH, null), RestorePurchaseResponse.class);
    }

    /** PUT /restorePurchases/{UserUuid} (no auth): merge the purchases into that user's account */
    public RestorePurchaseResponse mergePurchases(UUID userUuid, RestorePurchasesRequest restorePurchasesRequest) throws ApiException {
        return execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/restorePurchases/{UserUuid}", "UserUuid", userUuid), "PUT", null, restorePurchasesRequest, NO_AUTH, null), RestorePurchaseResponse.class);
    }

    /** GET /flags (no auth): the country flags a profile can pick */
    public List<Flag> getFlags() throws ApiException {
        // The sync path builds its own TypeToken and getFlagsAsync builds another; both must
        // describe List<Flag> for the decoded type to match.
        return execute(localVarApiClient, getFlagsCall(null), new TypeToken<List<Flag>>() {}.getType());
    }

    public Call getFlagsCall(ApiCallback<?> callback) throws ApiException {
        return call(localVarApiClient, "/flags", "GET", null, null, NO_AUTH, callback);
    }

    public Call getFlagsAsync(ApiCallback<List<Flag>> callback) throws ApiException {
        return enqueue(localVarApiClient, getFlagsCall(callback), new TypeToken<List<Flag>>() {}.getType(), callback);
    }

    /** GET /score: the signed-in user's score */
    public Score getScore() throws ApiException {
        // Reuses scoreRequest with a null callback, like the other sync/Call pairs.
        return execute(localVarApiClient, scoreRequest(null), Score.class);
    }

    /** Builds (does not send) the GET /score call. */
    public Call scoreRequest(ApiCallback<?> callback) throws ApiException {
        return call(localVarApiClient, "/score", "GET", null, null, BEARER, callback);
    }

    public Call getScoreAsync(ApiCallback<Score> callback) throws ApiException {
        return enqueue(localVarApiClient, scoreRequest(callback), Score.class, callback);
    }

    /** GET /leaderboard: the global leaderboard with the signed-in user's entry */
    public Leaderboard getLeaderboard() throws ApiException {
        return execute(localVarApiClient, getLeaderboardCall(null), Leaderboard.class);
    }

    public Call getLeaderboardCall(ApiCallback<?> callback) throws ApiException {
        return call(localVarApiClient, "/leaderboard", "GET", null, null, BEARER, callback);
    }

    public Call getLeaderboardAsync(ApiCallback<Leaderboard> callback) throws ApiException {
        return enqueue(localVarApiClient, getLeaderboardCall(callback), Leaderboard.class, callback);
    }

    /** GET /achievements/{UserUuid} */
    public GetAchievementResponse achievementsGet(UUID userUuid) throws ApiException {
        return execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/achievements/{UserUuid}", "UserUuid", userUuid), "GET", null, null, BEARER, null), GetAchievementResponse.class);
    }

    /** POST /event */
    public void postEvent(EventRequest eventRequest) throws ApiException {
        // Returns nothing, so null is passed as the result type; postEventAsync passes null too,
        // which fits its ApiCallback<Void>.
        execute(localVarApiClient, postEventCall(eventRequest, null), null);
    }

    public Call postEventCall(EventRequest eventRequest, ApiCallback<?> callback) throws ApiException {
        return call(localVarApiClient, "/event", "POST", null, eventRequest, BEARER, callback);
    }

    public Call postEventAsync(EventRequest eventRequest, ApiCallback<Void> callback) throws ApiException {
        return enqueue(localVarApiClient, postEventCall(eventRequest, callback), null, callback);
    }
}
