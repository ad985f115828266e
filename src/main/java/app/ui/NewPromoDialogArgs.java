/*
 * Reads the promo dialog's single argument, a JSON string under promoJson, out of a Bundle and
 * holds it in a map for typed access. fromBundle is the way to get a filled instance. The public
 * no-argument constructor leaves the map empty, so getPromoJson then returns null despite its
 * annotation.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class NewPromoDialogArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public NewPromoDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NewPromoDialogArgs fromBundle(@NonNull Bundle bundle) {
    NewPromoDialogArgs __result = new NewPromoDialogArgs();
    bundle.setClassLoader(NewPromoDialogArgs.class.getClassLoader());
    // A missing key and a null value both throw IllegalArgumentException, so an instance returned
    // from here always holds a non-null promoJson.
    if (bundle.containsKey("promoJson")) {
      String promoJson;
      promoJson = bundle.getString("promoJson");
      if (promoJson == null) {
        throw new IllegalArgumentException("Argument \"promoJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("promoJson", promoJson);
    } else {
      throw new IllegalArgumentException("Required argument \"promoJson\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPromoJson() {
    return (String) arguments.get("promoJson");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object != null && getClass() == object.getClass()) {
      NewPromoDialogArgs that = (NewPromoDialogArgs) object;
      if (arguments.containsKey("promoJson") != that.arguments.containsKey("promoJson")) {
        return false;
      }
      if (getPromoJson() != null ? !getPromoJson().equals(that.getPromoJson()) : that.getPromoJson() != null) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // No action id is mixed in: the result is 31 plus the string's hash, or 31 when promoJson is
    // null or absent.
    result = 31 * result + (getPromoJson() != null ? getPromoJson().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NewPromoDialogArgs{"
        + "promoJson=" + getPromoJson()
        + "}";
  }
}
