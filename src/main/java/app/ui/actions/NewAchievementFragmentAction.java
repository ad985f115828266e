/*
 * Navigation directions for the action_newAchievementFragment action, carrying one string
 * argument, achievementJson. The constructor rejects a null value and stores it in the arguments
 * map. getArguments copies it into a Bundle under the same key, and equals, hashCode and toString
 * are built from that value and the action id.
 */
package app.ui.actions;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import app.ui.EmptyNavMarker;

import com.mitenia.obmenia.R;

import java.util.HashMap;

public class NewAchievementFragmentAction implements NavDirections {
    /**
     * Raw map keyed by argument name; the constructor always puts achievementJson, so later
     * lookups find it.
     */
    public final HashMap arguments;

    public NewAchievementFragmentAction(String achievementJson, EmptyNavMarker navigationExtras) {
        arguments = new HashMap();
        // A null argument is rejected here rather than when the Bundle is built; navigationExtras
        // is not read.
        if (achievementJson == null) {
            throw new IllegalArgumentException("Argument \"achievementJson\" is marked as non-null but was passed a null value.");
        }
        arguments.put("achievementJson", achievementJson);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // Only keys present in the map are copied, so the Bundle holds exactly the arguments that
        // were set.
        if (arguments.containsKey("achievementJson")) {
            String achievementJson = (String) arguments.get("achievementJson");
            __result.putString("achievementJson", achievementJson);
        }
        return __result;
    }

    public String getAchievementJson() {
        return (String) arguments.get("achievementJson");
    }

    @Override
    public int getActionId() {
        return R.id.action_newAchievementFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || NewAchievementFragmentAction.class != object.getClass()) {
            return false;
        }
        NewAchievementFragmentAction that = (NewAchievementFragmentAction) object;
        // Two actions are equal only if both have or both lack the key and their JSON strings are
        // equal by String.equals.
        if (arguments.containsKey("achievementJson") != that.arguments.containsKey("achievementJson")) {
            return false;
        }
        if (getAchievementJson() != null ? !getAchievementJson().equals(that.getAchievementJson()) : that.getAchievementJson() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Mixes the JSON hash with the action id: with a string hash of 5 the result is
        // 31*(31*1+5) + id, which is 1116 + id.
        result = 31 * result + (getAchievementJson() != null ? getAchievementJson().hashCode() : 0);
        result = 31 * result + R.id.action_newAchievementFragment;
        return result;
    }

    @Override
    public String toString() {
        return "ActionNewAchievementFragment(actionId=" + R.id.action_newAchievementFragment + "){"
            + "achievementJson=" + getAchievementJson()
            + "}";
    }
}
