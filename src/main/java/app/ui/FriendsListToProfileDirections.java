/*
 * Describes navigation from the friends list to another user's profile. It carries one required
 * string, userJson, and exposes it as a Bundle argument together with the action id. Equality and
 * hashing depend on that string, and the hash also includes the action id.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mitenia.obmenia.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class FriendsListToProfileDirections implements NavDirections {
  public final HashMap values = new HashMap();

  public FriendsListToProfileDirections(String userJson, ArgsMarker marker) {
    // Null is rejected here, so userJson is always present and non-null after construction.
    if (userJson == null) {
      throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
    }
    this.values.put("userJson", userJson);
  }

  @NonNull
  @Override
  public Bundle getArguments() {
    Bundle __outBundle = new Bundle();
    // The key is always set by the constructor, so the bundle always contains userJson.
    if (values.containsKey("userJson")) {
      String userJson = (String) values.get("userJson");
      __outBundle.putString("userJson", userJson);
    }
    return __outBundle;
  }

  @Override
  public int getActionId() {
    return R.id.action_friendsListFragment_to_viewOtherProfileFragment;
  }

  @NonNull
  public String getUserJson() {
    return (String) values.get("userJson");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // getClass() is compared, so an instance of a subclass is never equal to this class.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FriendsListToProfileDirections that = (FriendsListToProfileDirections) object;
    if (this.values.containsKey("userJson") != that.values.containsKey("userJson")) {
      return false;
    }
    if (getUserJson() != null ? !getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: for userJson "a", the result is 31*1 + "a".hashCode(), then that times 31 plus the
    // action id.
    result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionFriendsListFragmentToViewOtherProfileFragment(actionId=" + getActionId() + "){"
        + "userJson=" + getUserJson()
        + "}";
  }
}
