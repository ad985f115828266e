/*
 * Holds the leaderboard screen's single navigation argument, startAtFriends, in a map filled from
 * a Bundle. fromBundle falls back to false when the key is absent, so instances built that way
 * always hold a value. equals, hashCode and toString all read it through the getter.
 */
package app.ui;

import android.os.Bundle;

import java.util.HashMap;

public class LeaderboardFragmentArgs {
   public final HashMap arguments = new HashMap<>();

   public LeaderboardFragmentArgs() {
   }

   public static LeaderboardFragmentArgs fromBundle(Bundle bundle) {
      LeaderboardFragmentArgs args = new LeaderboardFragmentArgs();
      // The class loader is set before reading so the Bundle unparcels its contents with this
      // app's classes.
      bundle.setClassLoader(LeaderboardFragmentArgs.class.getClassLoader());
      if (bundle.containsKey("startAtFriends")) {
         boolean startAtFriends = bundle.getBoolean("startAtFriends");
         args.arguments.put("startAtFriends", startAtFriends);
      } else {
         args.arguments.put("startAtFriends", Boolean.FALSE);
      }

      return args;
   }

   public boolean getStartAtFriends() {
      // The stored Boolean is unboxed on return.
      return (Boolean)this.arguments.get("startAtFriends");
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && LeaderboardFragmentArgs.class == other.getClass()) {
         LeaderboardFragmentArgs that = (LeaderboardFragmentArgs)other;
         // Equal when both have the key or both lack it, and their flags match.
         return this.arguments.containsKey("startAtFriends") != that.arguments.containsKey("startAtFriends") ? false : this.getStartAtFriends() == that.getStartAtFriends();
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Only two hash values occur: 31 for false and 32 for true.
      return 31 + (this.getStartAtFriends() ? 1 : 0);
   }

   @Override
   public String toString() {
      return new StringBuilder("LeaderboardFragmentArgs{startAtFriends=").append(this.getStartAtFriends()).append("}")
            .toString();
   }

   public LeaderboardFragmentArgs(HashMap map) {
      this.arguments.putAll(map);
   }
}
