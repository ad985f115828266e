/*
 * Handles the signed-in user's remote calls and locally stored state. Remote work goes through
 * runRequestAsync, mostly with blocks that build a Call with the generated ApiClient, pass the
 * ApiCallback to both buildCall and executeAsync, and return the Call. Score and flags reuse
 * ScoreCall and FlagsCall instead. Local state lives in the preferences of the storage made at
 * construction and is reached through LocalStorage helpers and edit. The login token and the user
 * are rebuilt from stored strings on each read.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import ads.ApiService
import ads.ErrorPresenter
import app.obmenia.core.ApiResult
import com.mitenia.obmenia.traits.LocalStorage
import com.mitenia.obmenia.widgets.ProfilePictureView
import okhttp3.Call
import org.openapitools.client.Pair
import org.openapitools.client.ApiException
import org.openapitools.client.model.Flag
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.ProfilePictureUploadUrlResponse
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.Score
import org.openapitools.client.model.User
import org.openapitools.client.model.UsernameCheck
import java.util.UUID

class UserRepository(appContext: Context) : ApiService, LocalStorage {
    override var storage: LocalStorage.Storage? = null

    init {
        storage = createStorage(this, appContext)
    }

    /**
     * onResult gets the availability flag on success. It gets null when the response is null and
     * also on any error, and the started Call is returned.
     */
    fun checkUsername(username: String?, onResult: (Boolean?) -> Unit): Call {
        return this.runRequestAsync(
            null,
            "checkUsername",
            { response: UsernameCheck? ->
                onResult(response?.isUsernameAvailable)
            },
            { onResult(null) },
        ) { apiClient, apiCallback ->
            val usernameText = username
                ?: throw ApiException("Missing the required parameter 'usernameText' when calling checkUsername(Async)")
            // By this point a null username has thrown ApiException, so no request is built for
            // it.
            val r = apiClient
            // The name is escaped before it replaces the placeholder. For bob the path becomes
            // /username/bob.
            val path = "/username/{usernameText}".replace(
                Regex("\\{usernameText\\}"),
                r.apiClient.escapeString(usernameText)
            )

            val localVarFormParams: MutableMap<String, Any> = HashMap()

            val localVarCollectionQueryParams: MutableList<Pair> = ArrayList()
            val localVarQueryParams: MutableList<Pair> = ArrayList()

            val localVarHeaderParams: MutableMap<String, String> = HashMap()
            val localVarCookieParams: MutableMap<String, String> = HashMap()

            val localVarAccepts: Array<String> = arrayOf("application/json")
            r.apiClient.selectHeaderAccept(localVarAccepts)?.let {
                localVarHeaderParams["Accept"] = it
            }

            val localVarContentTypes: Array<String> = arrayOf()
            localVarHeaderParams["Content-Type"] =
                r.apiClient.selectHeaderContentType(localVarContentTypes)

            val localVarAuthNames: Array<String> = arrayOf("BearerAuth")

            // apiCallback goes to both buildCall and executeAsync, so the parsed UsernameCheck or
            // the failure is reported through it.
            val call = r.apiClient.buildCall(
                path,
                "GET",
                localVarCollectionQueryParams,
                localVarQueryParams,
                null,
                localVarHeaderParams,
                localVarCookieParams,
                localVarFormParams,
                localVarAuthNames,
                apiCallback
            )

            r.apiClient.executeAsync(
                call,
                object : TypeToken<UsernameCheck>() {}.type,
                apiCallback,
            )

            return@runRequestAsync call
        }
    }

    /**
     * The token is read from preferences at call time. With none stored, null is passed as the
     * token.
     */
    fun fetchScore(
        onSuccess: (Score) -> Unit,
        onFailure: (ErrorPresenter) -> Unit
    ) {
        val token = loadLoginToken()
        this.runRequestAsync(
            token?.token,
            "getScore",
            onSuccess,
            onFailure
        ) { apiClient, callback ->
            val call = apiClient.scoreRequest(callback)
            apiClient.apiClient.executeAsync(
                call,
                object : TypeToken<Score>() {}.type,
                callback,
            )
            call
        }
    }

    /**
     * Returns null when no login token string is stored. Otherwise it wraps the string in a new
     * LoginToken.
     */
    fun loadLoginToken(): LoginToken? {
        return LocalStorage.getString(
            source = this,
            key = LocalStorage.Key.LOGIN_TOKEN
        )?.let {
            LoginToken().apply {
                token = it
            }
        }
    }

    /** The stored login token and user, as the screens read them. */
    val loginToken: LoginToken? get() = loadLoginToken()

    /**
     * Like loginToken, this is recomputed from preferences on every read, so it can throw just as
     * loadCurrentUser does.
     */
    val currentUser: User? get() = loadCurrentUser()

    fun fetchUploadUrl(
        uri: Uri,
        onSuccess: (ProfilePictureUploadUrlResponse) -> Unit,
        onFailure: (ErrorPresenter) -> Unit
    ) {
        this.runRequestAsync(
            null,
            "getUploadUrl",
            onSuccess,
            onFailure
        ) { apiClient, callback ->

            val path = "/user/profilePictureUploadUrl/{fileName}".replace(
                Regex("\\{fileName\\}"),
                apiClient.apiClient.escapeString(
                    uri.lastPathSegment ?: throw ApiException(
                        "Missing the required parameter 'fileName' when calling getProfilePictureUploadUrl(Async)"
                    )
                )
            )

            val localVarQueryParams = mutableListOf<Pair>()
            val localVarCollectionQueryParams = mutableListOf<Pair>()
            // A GET carries no body, so the post body is null.
            val localVarPostBody: Any? = null

            val localVarHeaderParams: MutableMap<String, String> = HashMap()
            val localVarCookieParams: MutableMap<String, String> = HashMap()
            val localVarFormParams: MutableMap<String, Any> = HashMap()

            val localVarAccepts = arrayOf("application/json")
            apiClient.apiClient.selectHeaderAccept(localVarAccepts)?.let { localVarHeaderParams["Accept"] = it }

            val localVarContentTypes: Array<String> = arrayOf()
            localVarHeaderParams["Content-Type"] = apiClient.apiClient.selectHeaderContentType(localVarContentTypes)

            val localVarAuthNames = arrayOf("BearerAuth")

            val call = apiClient.apiClient.buildCall(
                path,
                "GET",
                localVarCollectionQueryParams,
                localVarQueryParams,
                localVarPostBody,
                localVarHeaderParams,
                localVarCookieParams,
                localVarFormParams,
                localVarAuthNames,
                callback
            )
            apiClient.apiClient.executeAsync(
                call,
                object : TypeToken<ProfilePictureUploadUrlResponse>() {}.type,
                callback
            )
            return@runRequestAsync call
        }
    }

    /**
     * Returns null if the uuid or username is missing (the picture is optional). A stored uuid that is not
     * valid UUID text makes fromString throw.
     */
    fun loadCurrentUser(): User? {
        val uuidString = LocalStorage.getString(this, LocalStorage.Key.USER_UUID) ?: return null
        val username =
            LocalStorage.getString(this, LocalStorage.Key.USER_USERNAME) ?: return null
        val profileUrl =
            LocalStorage.getString(this, LocalStorage.Key.USER_PROFILE_PICTURE)
        val flagCode = LocalStorage.getString(this, LocalStorage.Key.USER_FLAG_CODE)
        val flagLabel = LocalStorage.getString(this, LocalStorage.Key.USER_FLAG_LABEL)
        val flagAssetUrl = LocalStorage.getString(this, LocalStorage.Key.USER_FLAG_ASSET_URL)

        // A Flag is built only when the code, label and asset URL are all stored. If any one of
        // them is missing, the user gets a null flag.
        val flag = if (flagCode != null && flagLabel != null && flagAssetUrl != null) {
            Flag().apply {
                code = flagCode
                name = flagLabel
                imageUrl = flagAssetUrl
            }
        } else null

        // pictureUrl may be null, since the profile picture key is not required.
        return User().apply {
            uuid = UUID.fromString(uuidString)
            this.username = username
            pictureUrl = profileUrl
            this.flag = flag
        }
    }

    /**
     * Compares the stored ADS_REMOVED value with adsRemoved and writes only when they differ,
     * returning whether a write happened. With false stored and true passed, it saves true under
     * AdsRemoved and returns true.
     */
    fun setAdsRemoved(adsRemoved: Boolean): Boolean {
        val changed = LocalStorage.getBoolean(
            source = this,
            key = LocalStorage.Key.ADS_REMOVED
        ) != adsRemoved
        if (changed) {
            LocalStorage.savePreferences(
                source = this
            ) { putBoolean("AdsRemoved", adsRemoved) }
        }
        return changed
    }

    /** Stores the signed-in user and login token (SaveUserSessionAction). */
    fun saveUserSession(action: (SharedPreferences.Editor) -> Unit) = edit(action)

    /**
     * Same as saveUserSession: both hand the action to edit.
     */
    fun updateStorage(action: (SharedPreferences.Editor) -> Unit) = edit(action)

    /**
     * action serves as the block that builds and starts the registration call.
     */
    fun registerUser(
        action: RegisterUserAction,
        onSuccess: (RegisterUserResponse) -> Unit,
        onFailure: (ErrorPresenter) -> Unit
    ): Call = this.runRequestAsync(null, "registerUser", onSuccess, onFailure, action)

    /**
     * Starts FlagsCall with no token and returns its Call.
     */
    fun flags(onSuccess: (List<Flag>) -> Unit, onFailure: (ErrorPresenter) -> Unit): Call =
        this.runRequestAsync(null, "flags", onSuccess, onFailure, FlagsCall)

    /**
     * Blocking counterpart of fetchScore. It runs ScoreCall with the stored token and wraps the
     * outcome in ApiResult.
     */
    fun score(): ApiResult<Score?, ErrorPresenter> = this.runRequest(loadLoginToken()?.token, "getScore", ScoreCall)

    /** Questions answered since the last interstitial. */
    fun setQuestionsSinceAd(count: Int) =
        edit { it.putInt(LocalStorage.Key.ACCUMULATED_QUESTIONS_BETWEEN_ADS.keyName, count) }

    /**
     * Stores the given count as it is and does not set it to zero.
     */
    fun resetQuestionsSinceAd(count: Int) = setQuestionsSinceAd(count)

    /**
     * Sound counts as enabled whenever SOUND_DISABLED reads false.
     */
    fun isSoundEnabled(): Boolean {
        return LocalStorage.getBoolean(this, LocalStorage.Key.SOUND_DISABLED)
            .not()
    }

    fun uploadProfilePicture(
        pictureUrl: String,
        fileUri: Uri,
        profilePictureView: ProfilePictureView,
        onSuccess: () -> Unit,
        onFailure: (ErrorPresenter) -> Unit
    ) {
        // The upload is handed to PictureUploadTask with the target URL, file, view and callbacks,
        // and is started with execute.
        app.obmenia.core.PictureUploadTask(
            pictureUrl,
            fileUri,
            profilePictureView,
            onSuccess,
            onFailure
        ).execute()
    }
}
