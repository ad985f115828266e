/*
 * Rebuilds the pre-game screen's arguments from a navigation bundle into a map from names to
 * values, and exposes them through typed getters. fromBundle fills all six keys, taking the bundle
 * value when the key is present and a fixed default otherwise, so the getters can assume every key
 * exists. equals and hashCode work on those stored values, so argument sets read from equivalent
 * bundles compare equal.
 */
package app.ui;

import android.os.Bundle;

import java.util.HashMap;

public class PreGameArgs {
    /**
     * Raw map keyed by argument name. Every value is a String except insetTop, which is an
     * Integer, and each getter casts on read.
     */
    public final HashMap values = new HashMap();

    public static PreGameArgs fromBundle(Bundle bundle) {
        PreGameArgs preGameArgs = new PreGameArgs();
        // Sets the class loader before any read so the bundle can unpack its contents with this
        // app's classes.
        bundle.setClassLoader(PreGameArgs.class.getClassLoader());
        // The quiz and category arguments must not be null. A present key holding null is rejected
        // with an exception, while an absent key takes the default.
        if (bundle.containsKey("quizAsJson")) {
            String string = bundle.getString("quizAsJson");
            if (string != null) {
                preGameArgs.values.put("quizAsJson", string);
            } else {
                throw new IllegalArgumentException("Argument \"quizAsJson\" is marked as non-null but was passed a null value.");
            }
        } else {
            // Absent quiz data becomes an empty JSON object rather than null.
            preGameArgs.values.put("quizAsJson", "{}");
        }
        if (bundle.containsKey("categoryName")) {
            String string2 = bundle.getString("categoryName");
            if (string2 != null) {
                preGameArgs.values.put("categoryName", string2);
            } else {
                throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
            }
        } else {
            preGameArgs.values.put("categoryName", "");
        }
        if (bundle.containsKey("categoryImage")) {
            String string3 = bundle.getString("categoryImage");
            if (string3 != null) {
                preGameArgs.values.put("categoryImage", string3);
            } else {
                throw new IllegalArgumentException("Argument \"categoryImage\" is marked as non-null but was passed a null value.");
            }
        } else {
            preGameArgs.values.put("categoryImage", "{}");
        }
        // Bundle.getInt returns 0 for a present key that holds no int, which is the same value as
        // the absent default.
        if (bundle.containsKey("insetTop")) {
            preGameArgs.values.put("insetTop", Integer.valueOf(bundle.getInt("insetTop")));
        } else {
            preGameArgs.values.put("insetTop", 0);
        }
        // challenge and challengeLogs accept null. A present key with a null value stores null,
        // while an absent key stores the text null, so callers can see two different values when
        // there is no challenge.
        if (bundle.containsKey("challenge")) {
            preGameArgs.values.put("challenge", bundle.getString("challenge"));
        } else {
            preGameArgs.values.put("challenge", "null");
        }
        if (bundle.containsKey("challengeLogs")) {
            preGameArgs.values.put("challengeLogs", bundle.getString("challengeLogs"));
        } else {
            preGameArgs.values.put("challengeLogs", "null");
        }
        return preGameArgs;
    }

    public String getCategoryImage() {
        return (String) this.values.get("categoryImage");
    }

    public String getCategoryName() {
        return (String) this.values.get("categoryName");
    }

    public String getChallenge() {
        return (String) this.values.get("challenge");
    }

    public String getChallengeLogs() {
        return (String) this.values.get("challengeLogs");
    }

    /**
     * Unboxes without a null check, which works for instances built by fromBundle because insetTop
     * is always set there. On an empty map it throws NullPointerException.
     */
    public int getInsetTop() {
        return ((Integer) this.values.get("insetTop")).intValue();
    }

    public String getQuizAsJson() {
        return (String) this.values.get("quizAsJson");
    }

    @Override
    public int hashCode() {
        // Folds each field into a running 31-based hash in declaration order, counting a null
        // string as 0. For example, with all strings null and insetTop 0 the result is 31 raised
        // to the sixth power, 887503681.
        return ((((((((((((getQuizAsJson() != null ? getQuizAsJson().hashCode() : 0) + 31) * 31) + (getCategoryName() != null ? getCategoryName().hashCode() : 0)) * 31) + (getCategoryImage() != null ? getCategoryImage().hashCode() : 0)) * 31) + getInsetTop()) * 31) + (getChallenge() != null ? getChallenge().hashCode() : 0)) * 31) + (getChallengeLogs() != null ? getChallengeLogs().hashCode() : 0));
    }

    @Override
    public String toString() {
        // Prints every argument in declaration order under the label given here.
        StringBuilder builder = new StringBuilder("PreGameFragmentArgs{quizAsJson=");
        builder.append(getQuizAsJson());
        builder.append(", categoryName=");
        builder.append(getCategoryName());
        builder.append(", categoryImage=");
        builder.append(getCategoryImage());
        builder.append(", insetTop=");
        builder.append(getInsetTop());
        builder.append(", challenge=");
        builder.append(getChallenge());
        builder.append(", challengeLogs=");
        builder.append(getChallengeLogs());
        builder.append("}");
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PreGameArgs.class != obj.getClass()) {
            return false;
        }
        PreGameArgs preGameArgs = (PreGameArgs) obj;
        // Each field is compared in two steps: first whether both maps hold the key, then the
        // values, with null equal only to null. As a result, a missing key and a stored null still
        // differ.
        if (this.values.containsKey("quizAsJson") != preGameArgs.values.containsKey("quizAsJson")) {
            return false;
        }
        if (getQuizAsJson() == null ? preGameArgs.getQuizAsJson() != null : !getQuizAsJson().equals(preGameArgs.getQuizAsJson())) {
            return false;
        }
        if (this.values.containsKey("categoryName") != preGameArgs.values.containsKey("categoryName")) {
            return false;
        }
        if (getCategoryName() == null ? preGameArgs.getCategoryName() != null : !getCategoryName().equals(preGameArgs.getCategoryName())) {
            return false;
        }
        if (this.values.containsKey("categoryImage") != preGameArgs.values.containsKey("categoryImage")) {
            return false;
        }
        if (getCategoryImage() == null ? preGameArgs.getCategoryImage() != null : !getCategoryImage().equals(preGameArgs.getCategoryImage())) {
            return false;
        }
        // Combines the insetTop key check, the insetTop int values and the challenge key check
        // into one test, evaluated left to right.
        if (this.values.containsKey("insetTop") != preGameArgs.values.containsKey("insetTop") || getInsetTop() != preGameArgs.getInsetTop() || this.values.containsKey("challenge") != preGameArgs.values.containsKey("challenge")) {
            return false;
        }
        if (getChallenge() == null ? preGameArgs.getChallenge() != null : !getChallenge().equals(preGameArgs.getChallenge())) {
            return false;
        }
        if (this.values.containsKey("challengeLogs") != preGameArgs.values.containsKey("challengeLogs")) {
            return false;
        }
        if (getChallengeLogs() == null ? preGameArgs.getChallengeLogs() != null : !getChallengeLogs().equals(preGameArgs.getChallengeLogs())) {
            return false;
        }
        return true;
    }
}
