/*
 * Packages one required user JSON string as Navigation directions for the action
 * R.id.action_viewOtherProfileFragment_to_performanceFragment. The string is kept in the arguments
 * map and copied into a Bundle under the "userJson" key for the destination. Equality, hashing and
 * the text form are all derived from that one value.
 */
package app.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;


public class ViewOtherProfileToPerformanceArgs implements NavDirections {
    public final HashMap arguments = new HashMap<>();

    /**
     * A null string is refused here, so an instance built through this constructor always carries
     * a value.
     */
    public ViewOtherProfileToPerformanceArgs(String userJson, EmptyNavMarker directions) {
        if (userJson == null) {
            throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
        }
        arguments.put("userJson", userJson);
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        // The Bundle gets the string only when the map holds the key; otherwise it is returned
        // empty.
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
            if (ViewOtherProfileToPerformanceArgs.class == objectClass) {
                ViewOtherProfileToPerformanceArgs that = (ViewOtherProfileToPerformanceArgs) object;
                // Key presence is compared first, so an absent key and a stored null do not count
                // as equal.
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
        // Computes (h + 31) * 31 + actionId, with h as the string's hash or 0 for null; for
        // example, null gives 961 + actionId.
        return ((getUserJson() != null ? getUserJson().hashCode() : 0) + 31) * 31
                + R.id.action_viewOtherProfileFragment_to_performanceFragment;
    }

    @Override
    public String toString() {
        return new StringBuilder("ActionViewOtherProfileFragmentToPerformanceFragment(actionId=")
                .append(R.id.action_viewOtherProfileFragment_to_performanceFragment).append("){userJson=").append(getUserJson()).append("}")
                .toString();
    }

    @Override
    public int getActionId() {
        return R.id.action_viewOtherProfileFragment_to_performanceFragment;
    }
}
