/*
 * Holds the single required string argument of the content purchase dialog, catSubcatOrQuizUuid,
 * read from a navigation Bundle into a name-keyed map. fromBundle rejects a bundle that lacks the
 * key or maps it to null, so instances built that way carry a non-null value. equals, hashCode and
 * toString all go through the same getter.
 */
package app.ui;

import android.os.Bundle;

import java.util.HashMap;

public class BuySomeContentDialogArgs {
    /**
     * Keyed by argument name; the no-arg constructor leaves it empty, so the getter returns null
     * until fromBundle fills it.
     */
    public final HashMap arguments;

    public BuySomeContentDialogArgs() {
        this.arguments = new HashMap();
    }

    public static BuySomeContentDialogArgs fromBundle(Bundle bundle) {
        String catSubcatOrQuizUuid;
        BuySomeContentDialogArgs __result = new BuySomeContentDialogArgs();
        // Sets this class's loader on the bundle before any value is read from it.
        bundle.setClassLoader(BuySomeContentDialogArgs.class.getClassLoader());
        if (bundle.containsKey("catSubcatOrQuizUuid")) {
            catSubcatOrQuizUuid = bundle.getString("catSubcatOrQuizUuid");
            if (catSubcatOrQuizUuid == null) {
                throw new IllegalArgumentException("Argument \"catSubcatOrQuizUuid\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"catSubcatOrQuizUuid\" is missing and does not have an android:defaultValue");
        }
        __result.arguments.put("catSubcatOrQuizUuid", catSubcatOrQuizUuid);
        return __result;
    }

    public String getCatSubcatOrQuizUuid() {
        return (String) this.arguments.get("catSubcatOrQuizUuid");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        BuySomeContentDialogArgs that = (BuySomeContentDialogArgs) object;
        if (this.arguments.containsKey("catSubcatOrQuizUuid") != that.arguments.containsKey("catSubcatOrQuizUuid")) {
            return false;
        }
        // Equality first requires both maps to agree on whether the key is present, so an empty
        // instance never equals one holding a value.
        if (getCatSubcatOrQuizUuid() != null) {
            return getCatSubcatOrQuizUuid().equals(that.getCatSubcatOrQuizUuid());
        }
        return that.getCatSubcatOrQuizUuid() == null;
    }

    public int hashCode() {
        // Seeded with 31; an absent value hashes to exactly 31, which matches two empty instances
        // being equal.
        return 31 + (getCatSubcatOrQuizUuid() != null ? getCatSubcatOrQuizUuid().hashCode() : 0);
    }

    public String toString() {
        return "BuySomeContentDialogArgs{catSubcatOrQuizUuid=" + getCatSubcatOrQuizUuid() + "}";
    }
}
