/*
 * Reads the splash screen's single boolean argument, modifyingConsent, from a Bundle and defaults
 * it to false when the key is absent. Equality, hashing and toString use that value.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class SplashFragmentArgs {
  public final HashMap values = new HashMap();

  public SplashFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SplashFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SplashFragmentArgs __result = new SplashFragmentArgs();
    // Sets the class loader before any value is read from the bundle.
    bundle.setClassLoader(SplashFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("modifyingConsent")) {
      boolean modifyingConsent = bundle.getBoolean("modifyingConsent");
      __result.values.put("modifyingConsent", modifyingConsent);
    } else {
      // The missing-key default ensures every instance from fromBundle holds the key.
      __result.values.put("modifyingConsent", false);
    }
    return __result;
  }

  public boolean getModifyingConsent() {
    // Unboxes the stored Boolean, which depends on the key having been put.
    return (boolean) values.get("modifyingConsent");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SplashFragmentArgs that = (SplashFragmentArgs) object;
    if (this.values.containsKey("modifyingConsent") != that.values.containsKey("modifyingConsent")) {
      return false;
    }
    if (getModifyingConsent() != that.getModifyingConsent()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // true hashes to 31*1+1 = 32 and false to 31.
    result = 31 * result + (getModifyingConsent() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SplashFragmentArgs{"
        + "modifyingConsent=" + getModifyingConsent()
        + "}";
  }
}
