/*
 * Extracts the performance screen's one required argument, a user JSON string under userJson, from
 * a Bundle into a map behind a typed getter. Only fromBundle fills the map. An instance made with
 * the public no-argument constructor has no userJson, and getUserJson returns null for it.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class PerformanceFragmentArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public PerformanceFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PerformanceFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PerformanceFragmentArgs __result = new PerformanceFragmentArgs();
    bundle.setClassLoader(PerformanceFragmentArgs.class.getClassLoader());
    // Absence and a stored null are rejected separately, each with its own
    // IllegalArgumentException message, so a returned instance always has a non-null userJson.
    if (bundle.containsKey("userJson")) {
      String userJson;
      userJson = bundle.getString("userJson");
      if (userJson == null) {
        throw new IllegalArgumentException("Argument \"userJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userJson", userJson);
    } else {
      throw new IllegalArgumentException("Required argument \"userJson\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserJson() {
    return (String) arguments.get("userJson");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object != null && getClass() == object.getClass()) {
      PerformanceFragmentArgs that = (PerformanceFragmentArgs) object;
      if (arguments.containsKey("userJson") != that.arguments.containsKey("userJson")) {
        return false;
      }
      if (getUserJson() != null ? !getUserJson().equals(that.getUserJson()) : that.getUserJson() != null) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Works out to 31 plus the string hash, or 31 when userJson is null or absent.
    result = 31 * result + (getUserJson() != null ? getUserJson().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PerformanceFragmentArgs{"
        + "userJson=" + getUserJson()
        + "}";
  }
}
