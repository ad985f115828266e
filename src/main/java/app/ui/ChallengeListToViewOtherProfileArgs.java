/*
 * Packages one required user JSON string as Navigation directions for the action
 * R.id.action_challengeListFragment_to_viewOtherProfileFragment. The constructor stores the string
 * in the arguments map and getArguments copies it into a Bundle under the same "userJson" key.
 * equals, hashCode and toString all read it back through getUserJson, so two instances built from
 * equal strings compare and hash alike.
 */
package app.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;

public class ChallengeListToViewOtherProfileArgs implements NavDirections {
    public final HashMap arguments = new HashMap<>();

    /**
     * Rejects null up front, so an instance built here always holds a non-null string.
     */
    public ChallengeListToViewOtherProfileArgs(String userJson, NoOpArgsBase directions) {
        if (userJson == null) {
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        }
        arguments.put("userJson", userJson);
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        // Copies the key only when present, leaving the Bundle empty rather than holding a null
        // entry.
        if (arguments.containsKey("userJson")) {
            result.putString("userJson", (String) arguments.get("userJson"));
        }
        return result;
    }

    public String getUserJson() {
        return (String) arguments.get("userJson");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            Class objectClass = object.getClass();
            if (ChallengeListToViewOtherProfileArgs.class == objectClass) {
                ChallengeListToViewOtherProfileArgs that = (ChallengeListToViewOtherProfileArgs) object;
                // Checks that both sides hold the key before comparing values, so a missing key
                // and a null value are told apart.
                if (arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
                    return false;
                }
                if (getUserJson() != null ? !getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Works out to 31 * (31 + h) + actionId, where h is the string's hash or 0 for null; a
        // null string gives 961 + actionId.
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        return 31 * result + R.id.action_challengeListFragment_to_viewOtherProfileFragment;
    }

    @Override
    public String toString() {
        return new StringBuilder("ActionChallengeListFragmentToViewOtherProfileFragment(actionId=")
                .append(R.id.action_challengeListFragment_to_viewOtherProfileFragment).append("){userJson=").append(getUserJson()).append("}")
                .toString();
    }

    @Override
    public int getActionId() {
        return R.id.action_challengeListFragment_to_viewOtherProfileFragment;
    }
}
