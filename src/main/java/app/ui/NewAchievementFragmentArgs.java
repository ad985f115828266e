/*
 * Carries the one required string argument of the new-achievement screen, achievementJson, read
 * from a navigation Bundle into a name-keyed map. fromBundle throws IllegalArgumentException when
 * the key is absent or null, so a parsed instance holds a string. The getter, equals, hashCode and
 * toString all read through that map.
 */
package app.ui;

import android.os.Bundle;

import java.util.HashMap;

public class NewAchievementFragmentArgs {
    public final HashMap arguments;

    /**
     * Starts empty; only fromBundle puts a value, so a directly constructed instance returns null
     * from the getter.
     */
    public NewAchievementFragmentArgs() {
        this.arguments = new HashMap();
    }

    public static NewAchievementFragmentArgs fromBundle(Bundle bundle) {
        String achievementJson;
        NewAchievementFragmentArgs __result = new NewAchievementFragmentArgs();
        bundle.setClassLoader(NewAchievementFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("achievementJson")) {
            achievementJson = bundle.getString("achievementJson");
            if (achievementJson == null) {
                throw new IllegalArgumentException("Argument \"achievementJson\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"achievementJson\" is missing and does not have an android:defaultValue");
        }
        __result.arguments.put("achievementJson", achievementJson);
        return __result;
    }

    public String getAchievementJson() {
        return (String) this.arguments.get("achievementJson");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        NewAchievementFragmentArgs that = (NewAchievementFragmentArgs) object;
        // Key presence is compared first, then the values, with null on both sides counting as
        // equal.
        if (this.arguments.containsKey("achievementJson") != that.arguments.containsKey("achievementJson")) {
            return false;
        }
        if (getAchievementJson() != null) {
            return getAchievementJson().equals(that.getAchievementJson());
        }
        return that.getAchievementJson() == null;
    }

    public int hashCode() {
        // An instance without a value hashes to 31, which is consistent with two empty instances
        // being equal.
        return 31 + (getAchievementJson() != null ? getAchievementJson().hashCode() : 0);
    }

    public String toString() {
        return "NewAchievementFragmentArgs{achievementJson=" + getAchievementJson() + "}";
    }
}
