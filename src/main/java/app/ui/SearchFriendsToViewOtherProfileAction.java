/*
 * Navigation directions from friend search to another user's profile, carrying that user's JSON
 * string as the one argument. The constructor stores a non-null userJson in the map, and
 * getArguments hands it to navigation in a Bundle. equals and hashCode combine it with the fixed
 * action id. The PlaceholderNavMarker parameter is never read.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;

public class SearchFriendsToViewOtherProfileAction implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public SearchFriendsToViewOtherProfileAction(@NonNull String userJson, PlaceholderNavMarker placeholdernavmarker) {
        if (userJson == null) {
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("userJson", userJson);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("userJson")) {
            String userJson;
            userJson = (String) arguments.get("userJson");
            __result.putString("userJson", userJson);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserJson() {
        return (String) arguments.get("userJson");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && getClass() == object.getClass()) {
            SearchFriendsToViewOtherProfileAction that = (SearchFriendsToViewOtherProfileAction) object;
            // Key presence is compared first, so an instance whose userJson was removed from the
            // public map is unequal to one still holding it.
            if (arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
                return false;
            }
            if (getUserJson() != null ? !getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: with userJson absent the first step gives 31 + 0, so the result is 31 * 31 plus
        // the action id.
        result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionSearchFriendsFragmentToViewOtherProfileFragment(actionId=" + getActionId() + "){"
                + "userJson=" + getUserJson()
                + "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_searchFriendsFragment_to_viewOtherProfileFragment;
    }
}
