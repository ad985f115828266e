/*
 * Holds the userJson string for the action from the edit-profile screen to the performance screen
 * and exposes it to navigation as a Bundle plus an action id. The value is checked for null and
 * put in the arguments map at construction. getArguments, equals, hashCode and toString all read
 * it back through getUserJson, so the map entry is the single source of the argument.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;

/**/////////////////////////////////////////////////////////////////////////////////////////////////
 //
 // Generated for safe navigation.
 //
 ///////////////////////////////////////////////////////////////////////////////////////////////*/


public class EditProfileToPerformanceDirections implements NavDirections {
    /**
     * Maps argument names to values. Only the "userJson" key is written in the code shown, once,
     * by the constructor.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public EditProfileToPerformanceDirections(String userJson, PlaceholderNavMarker obj) {
        // Rejecting null up front keeps the @NonNull contract of getUserJson for constructed
        // instances.
        if (userJson == null)
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        this.arguments.put("userJson", userJson);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // The string is copied into the Bundle only when the map actually has the key.
        if (this.arguments.containsKey("userJson"))
            __result.putString("userJson", (String) this.arguments.get("userJson"));
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserJson() {
        return (String) this.arguments.get("userJson");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && EditProfileToPerformanceDirections.class == object.getClass()) {
            EditProfileToPerformanceDirections that = (EditProfileToPerformanceDirections) object;
            // Two instances differ if only one holds the key, even when both getters yield null.
            if (this.arguments.containsKey("userJson") != that.arguments.containsKey("userJson"))
                return false;
            return getUserJson() != null ? getUserJson().equals(that.getUserJson()) : that.getUserJson() == null;
        }
        return false;
    }

    public int hashCode() {
        int __result = getUserJson() != null ? getUserJson().hashCode() : 0;
        __result = 31 * __result;
        // Example: userJson "a" hashes to 97, giving 97*31*31 = 93217, plus the action id. A null
        // userJson contributes 0.
        return __result * 31 + R.id.action_editProfileFragment_to_performanceFragment;
    }

    public String toString() {
        return "ActionEditProfileFragmentToPerformanceFragment(actionId=" + R.id.action_editProfileFragment_to_performanceFragment + "){userJson=" + getUserJson() + "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_editProfileFragment_to_performanceFragment;
    }
}
