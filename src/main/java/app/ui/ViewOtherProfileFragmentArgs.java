/*
 * Navigation directions for the leaderboard-to-other-profile action, carrying one required string,
 * userJson. The constructor rejects null, so the map always has the key once built. getArguments
 * copies it into a Bundle, and getActionId, hashCode and toString all use the same action id.
 */
package app.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;

public class ViewOtherProfileFragmentArgs implements NavDirections {
   public final HashMap arguments = new HashMap<>();

   /**
    * The second parameter is never read.
    */
   public ViewOtherProfileFragmentArgs(String userJson, NoOpArgsBase unused) {
      if (userJson == null) {
         // Null is rejected here with IllegalArgumentException, before any Bundle is built.
         throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userJson", userJson);
   }

   @Override
   public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("userJson")) {
         bundle.putString("userJson", (String)this.arguments.get("userJson"));
      }

      return bundle;
   }

   public String getUserJson() {
      return (String)this.arguments.get("userJson");
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && ViewOtherProfileFragmentArgs.class == other.getClass()) {
         ViewOtherProfileFragmentArgs that = (ViewOtherProfileFragmentArgs)other;
         if (this.arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
            return false;
         }
         // Null-tolerant string comparison: equal when both are null or when equals holds.
         if (this.getUserJson() != null ? !this.getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
            return false;
         }
         return true;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Mixes the string's hash h with the action id as (h + 31) * 31 + id, taking h as 0 for a
      // null string.
      return ((this.getUserJson() != null ? this.getUserJson().hashCode() : 0) + 31) * 31
            + R.id.action_leaderboardFragment_to_viewOtherProfileFragment;
   }

   @Override
   public String toString() {
      return new StringBuilder("ActionLeaderboardFragmentToViewOtherProfileFragment(actionId=")
            .append(R.id.action_leaderboardFragment_to_viewOtherProfileFragment).append("){userJson=").append(this.getUserJson()).append("}")
            .toString();
   }

   @Override
   public int getActionId() {
      return R.id.action_leaderboardFragment_to_viewOtherProfileFragment;
   }
}
