/*
 * Builds the navigation directions from the quiz list to the pre-game screen, a promo dialog and
 * the content purchase dialog. Each direction class stores its arguments in a name-keyed map,
 * reports a fixed action id, and turns the map into a Bundle in getArguments. The pre-game
 * direction fills defaults for any argument not put into the map. The two dialog directions
 * require their single string at construction and reject null. equals, hashCode and toString work
 * on the stored arguments, and each hash code also adds the action id.
 */
package app.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;

public class QuizListFragmentDirections {
    /**
     * Requires a non-null id; the constructor throws IllegalArgumentException otherwise.
     */
    public static ActionQuizListFragmentToBuySomeContentDialog toBuySomeContentDialog(String catSubcatOrQuizUuid) {
        return new ActionQuizListFragmentToBuySomeContentDialog(catSubcatOrQuizUuid);
    }

    /**
     * Puts four of the six pre-game arguments. challenge and challengeLogs stay absent, so
     * getArguments writes the text "null" for both while their getters return null. None of the
     * four values is checked for null here.
     */
    public static ActionQuizListFragmentToPreGameFragment actionQuizListFragmentToPreGameFragment(String quizAsJson, String categoryName, String categoryImage, int insetTop) {
        ActionQuizListFragmentToPreGameFragment action = new ActionQuizListFragmentToPreGameFragment();
        action.arguments.put("quizAsJson", quizAsJson);
        action.arguments.put("categoryName", categoryName);
        action.arguments.put("categoryImage", categoryImage);
        // The int is boxed to an Integer, which getArguments and getInsetTop unbox again.
        action.arguments.put("insetTop", insetTop);
        return action;
    }

    /**
     * Direction to the pre-game screen; all six of its arguments are optional in the map and
     * receive defaults in the Bundle.
     */
    public static class ActionQuizListFragmentToPreGameFragment implements NavDirections {
        /**
         * Holds only the arguments put so far; missing keys get defaults in getArguments but read
         * back as null through the string getters.
         */
        public final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_quizListFragment_to_preGameFragment;
        }

        /**
         * Starts with no arguments, so a bare instance navigates with every default.
         */
        public ActionQuizListFragmentToPreGameFragment() {
            this.arguments = new HashMap();
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, so changes to the map appear on the next call.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("quizAsJson")) {
                __result.putString("quizAsJson", (String) this.arguments.get("quizAsJson"));
            } else {
                // Defaults apply only when the key is absent; a key put with a null value is
                // copied as null, not replaced.
                __result.putString("quizAsJson", "{}");
            }
            if (this.arguments.containsKey("categoryName")) {
                __result.putString("categoryName", (String) this.arguments.get("categoryName"));
            } else {
                __result.putString("categoryName", "");
            }
            if (this.arguments.containsKey("categoryImage")) {
                __result.putString("categoryImage", (String) this.arguments.get("categoryImage"));
            } else {
                __result.putString("categoryImage", "{}");
            }
            if (this.arguments.containsKey("insetTop")) {
                // The stored value must be an Integer; the factory always puts one, taken from its
                // int parameter.
                __result.putInt("insetTop", ((Integer) this.arguments.get("insetTop")).intValue());
            } else {
                __result.putInt("insetTop", 0);
            }
            if (this.arguments.containsKey("challenge")) {
                __result.putString("challenge", (String) this.arguments.get("challenge"));
            } else {
                // The default here is the literal four-letter text "null", not a null reference.
                __result.putString("challenge", "null");
            }
            if (this.arguments.containsKey("challengeLogs")) {
                __result.putString("challengeLogs", (String) this.arguments.get("challengeLogs"));
            } else {
                __result.putString("challengeLogs", "null");
            }
            return __result;
        }

        /**
         * Returns null when the key was never put, unlike getArguments, which substitutes a
         * default.
         */
        public String getQuizAsJson() {
            return (String) this.arguments.get("quizAsJson");
        }

        public String getCategoryName() {
            return (String) this.arguments.get("categoryName");
        }

        public String getCategoryImage() {
            return (String) this.arguments.get("categoryImage");
        }

        /**
         * Returns the default 0 while insetTop has not been put.
         */
        public int getInsetTop() {
            Integer insetTop = (Integer) this.arguments.get("insetTop");
            return insetTop == null ? 0 : insetTop.intValue();
        }

        public String getChallenge() {
            return (String) this.arguments.get("challenge");
        }

        public String getChallengeLogs() {
            return (String) this.arguments.get("challengeLogs");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionQuizListFragmentToPreGameFragment that = (ActionQuizListFragmentToPreGameFragment) object;
            // Each argument is compared in two steps: both instances must agree on whether the key
            // is present, and then on the value, with two nulls counting as equal.
            if (this.arguments.containsKey("quizAsJson") != that.arguments.containsKey("quizAsJson")) {
                return false;
            }
            if (getQuizAsJson() != null) {
                if (!getQuizAsJson().equals(that.getQuizAsJson())) {
                    return false;
                }
            } else {
                if (that.getQuizAsJson() != null) {
                    return false;
                }
            }
            if (this.arguments.containsKey("categoryName") != that.arguments.containsKey("categoryName")) {
                return false;
            }
            if (getCategoryName() != null) {
                if (!getCategoryName().equals(that.getCategoryName())) {
                    return false;
                }
            } else {
                if (that.getCategoryName() != null) {
                    return false;
                }
            }
            if (this.arguments.containsKey("categoryImage") != that.arguments.containsKey("categoryImage")) {
                return false;
            }
            if (getCategoryImage() != null) {
                if (!getCategoryImage().equals(that.getCategoryImage())) {
                    return false;
                }
            } else {
                if (that.getCategoryImage() != null) {
                    return false;
                }
            }
            // getInsetTop() is compared here; it yields 0 on an instance without insetTop.
            if (this.arguments.containsKey("insetTop") != that.arguments.containsKey("insetTop") || getInsetTop() != that.getInsetTop() || this.arguments.containsKey("challenge") != that.arguments.containsKey("challenge")) {
                return false;
            }
            if (getChallenge() != null) {
                if (!getChallenge().equals(that.getChallenge())) {
                    return false;
                }
            } else {
                if (that.getChallenge() != null) {
                    return false;
                }
            }
            if (this.arguments.containsKey("challengeLogs") != that.arguments.containsKey("challengeLogs")) {
                return false;
            }
            if (getChallengeLogs() != null) {
                if (!getChallengeLogs().equals(that.getChallengeLogs())) {
                    return false;
                }
            } else {
                if (that.getChallengeLogs() != null) {
                    return false;
                }
            }
            // Reached only when all six arguments match in both presence and value.
            return true;
        }

        public int hashCode() {
            // Seeded with 31 and mixed with the action id so directions with identical arguments
            // but different actions hash apart; an unset insetTop counts as 0.
            int hashCode = 31 * ((getQuizAsJson() != null ? getQuizAsJson().hashCode() : 0) + 31);
            // Each field in turn adds its hash and the running total is multiplied by 31. With
            // every field empty and insetTop 0, the total already reaches 887503681 before the
            // last multiplication, so the final product wraps around in int arithmetic before the
            // action id is added.
            return 31 * ((((getChallenge() != null ? getChallenge().hashCode() : 0) + ((getInsetTop() + ((((getCategoryName() != null ? getCategoryName().hashCode() : 0) + hashCode) * 31) + (getCategoryImage() == null ? 0 : getCategoryImage().hashCode())) * 31) * 31)) * 31) + (getChallengeLogs() == null ? 0 : getChallengeLogs().hashCode())) + R.id.action_quizListFragment_to_preGameFragment;
        }

        public String toString() {
            // Prints the getters' values, so an unset insetTop shows 0 and unset strings show
            // null, not the Bundle defaults.
            return "ActionQuizListFragmentToPreGameFragment(actionId=" + getActionId() + "){quizAsJson=" + getQuizAsJson() + ", categoryName=" + getCategoryName() + ", categoryImage=" + getCategoryImage() + ", insetTop=" + getInsetTop() + ", challenge=" + getChallenge() + ", challengeLogs=" + getChallengeLogs() + "}";
        }
    }

    /**
     * Direction to the promo dialog; its one argument is required at construction.
     */
    public static class ActionQuizListFragmentToNewPromoDialog implements NavDirections {
        public final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_quizListFragment_to_newPromoDialog;
        }

        /**
         * Rejects null with IllegalArgumentException, so a newly constructed instance starts with
         * a non-null promoJson.
         */
        public ActionQuizListFragmentToNewPromoDialog(String promoJson) {
            this.arguments = new HashMap();
            if (promoJson != null) {
                this.arguments.put("promoJson", promoJson);
                return;
            }
            throw new IllegalArgumentException("Argument \"promoJson\" is marked as non-null but was passed a null value.");
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // No default is written: without the key the Bundle is left empty.
            if (this.arguments.containsKey("promoJson")) {
                __result.putString("promoJson", (String) this.arguments.get("promoJson"));
            }
            return __result;
        }

        public String getPromoJson() {
            return (String) this.arguments.get("promoJson");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionQuizListFragmentToNewPromoDialog that = (ActionQuizListFragmentToNewPromoDialog) object;
            if (this.arguments.containsKey("promoJson") != that.arguments.containsKey("promoJson")) {
                return false;
            }
            if (getPromoJson() != null) {
                return getPromoJson().equals(that.getPromoJson());
            }
            return that.getPromoJson() == null;
        }

        public int hashCode() {
            // (hash + 31) * 31 plus the action id; a null value, for example, gives 31 * 31 = 961
            // plus the id.
            return (((getPromoJson() != null ? getPromoJson().hashCode() : 0) + 31) * 31) + R.id.action_quizListFragment_to_newPromoDialog;
        }

        public String toString() {
            return "ActionQuizListFragmentToNewPromoDialog(actionId=" + getActionId() + "){promoJson=" + getPromoJson() + "}";
        }
    }

    /**
     * Direction to the content purchase dialog; it uses the same key name, catSubcatOrQuizUuid,
     * that BuySomeContentDialogArgs.fromBundle requires.
     */
    public static class ActionQuizListFragmentToBuySomeContentDialog implements NavDirections {
        public final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_quizListFragment_to_buySomeContentDialog;
        }

        /**
         * A null id throws IllegalArgumentException, so the key is present with a value from the
         * start.
         */
        public ActionQuizListFragmentToBuySomeContentDialog(String catSubcatOrQuizUuid) {
            this.arguments = new HashMap();
            if (catSubcatOrQuizUuid != null) {
                this.arguments.put("catSubcatOrQuizUuid", catSubcatOrQuizUuid);
                return;
            }
            throw new IllegalArgumentException("Argument \"catSubcatOrQuizUuid\" is marked as non-null but was passed a null value.");
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Without the key the Bundle stays empty, and BuySomeContentDialogArgs.fromBundle
            // would reject such a bundle.
            if (this.arguments.containsKey("catSubcatOrQuizUuid")) {
                __result.putString("catSubcatOrQuizUuid", (String) this.arguments.get("catSubcatOrQuizUuid"));
            }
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
            ActionQuizListFragmentToBuySomeContentDialog that = (ActionQuizListFragmentToBuySomeContentDialog) object;
            // Presence is checked first, then the values, with two nulls counting as equal.
            if (this.arguments.containsKey("catSubcatOrQuizUuid") != that.arguments.containsKey("catSubcatOrQuizUuid")) {
                return false;
            }
            if (getCatSubcatOrQuizUuid() != null) {
                return getCatSubcatOrQuizUuid().equals(that.getCatSubcatOrQuizUuid());
            }
            return that.getCatSubcatOrQuizUuid() == null;
        }

        public int hashCode() {
            // Same scheme as the promo direction, but the id added differs, so equal argument
            // values under the two actions generally hash apart.
            return (((getCatSubcatOrQuizUuid() != null ? getCatSubcatOrQuizUuid().hashCode() : 0) + 31) * 31) + R.id.action_quizListFragment_to_buySomeContentDialog;
        }

        public String toString() {
            return "ActionQuizListFragmentToBuySomeContentDialog(actionId=" + getActionId() + "){catSubcatOrQuizUuid=" + getCatSubcatOrQuizUuid() + "}";
        }
    }
}
