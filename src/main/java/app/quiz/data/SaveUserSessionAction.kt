/*
 * Writes a logged-in user's profile fields and login token into a SharedPreferences editor, one
 * string key each, and leaves commit or apply to the caller.
 */
package app.quiz.data

import android.content.SharedPreferences
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User

class SaveUserSessionAction(val user: User, val loginToken: LoginToken) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor ){
        // The string template turns a null UUID into the text "null" rather than a null value.
        editor.putString("UserUuid", "${user.getUuid()}")
        editor.putString("UserUsername", user.getUsername())
        editor.putString("UserProfilePicture", user.getPictureUrl())
        // When the user has no flag, the safe calls pass null to all three flag keys.
        editor.putString("UserFlagCode", user.getFlag()?.getCode())
        editor.putString("UserFlagLabel", user.getFlag()?.getName())
        editor.putString("UserFlagAssetUrl", user.getFlag()?.getImageUrl())
        editor.putString("UserLoginToken", loginToken.getToken())
    }
}
