/*
 * Reads the purchase confirmation screen's two arguments, bundleSku and hideNavBar, from a
 * navigation bundle into a map, filling in defaults for absent keys. It then gives typed access to
 * them and compares and hashes instances by those values.
 */
package app.ui;

import android.os.Bundle;

import java.util.HashMap;

public class PurchaseConfirmationArgs {
    public final HashMap values = new HashMap();

    public static PurchaseConfirmationArgs fromBundle(Bundle bundle) {
        PurchaseConfirmationArgs purchaseConfirmationArgs = new PurchaseConfirmationArgs();
        bundle.setClassLoader(PurchaseConfirmationArgs.class.getClassLoader());
        // A present bundleSku holding null is rejected. An absent one becomes the noBundle marker,
        // which matches the default the shop's directions write.
        if (bundle.containsKey("bundleSku")) {
            String string = bundle.getString("bundleSku");
            if (string != null) {
                purchaseConfirmationArgs.values.put("bundleSku", string);
            } else {
                throw new IllegalArgumentException("Argument \"bundleSku\" is marked as non-null but was passed a null value.");
            }
        } else {
            purchaseConfirmationArgs.values.put("bundleSku", "noBundle");
        }
        if (bundle.containsKey("hideNavBar")) {
            // Bundle.getBoolean gives false for a present key that holds no boolean, which is the
            // same value as the absent default.
            purchaseConfirmationArgs.values.put("hideNavBar", Boolean.valueOf(bundle.getBoolean("hideNavBar")));
        } else {
            purchaseConfirmationArgs.values.put("hideNavBar", Boolean.FALSE);
        }
        return purchaseConfirmationArgs;
    }

    public String getBundleSku() {
        return (String) this.values.get("bundleSku");
    }

    public boolean getHideNavBar() {
        // Unboxes directly and relies on fromBundle having stored a value; on an empty map it
        // throws NullPointerException.
        return ((Boolean) this.values.get("hideNavBar")).booleanValue();
    }

    @Override
    public int hashCode() {
        // Example: a null sku with hideNavBar true hashes to (0 + 31) * 31 + 1 = 962.
        return (((getBundleSku() != null ? getBundleSku().hashCode() : 0) + 31) * 31) + (getHideNavBar() ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PurchaseConfirmationFragmentArgs{bundleSku=");
        builder.append(getBundleSku());
        builder.append(", hideNavBar=");
        builder.append(getHideNavBar());
        builder.append("}");
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PurchaseConfirmationArgs.class != obj.getClass()) {
            return false;
        }
        PurchaseConfirmationArgs purchaseConfirmationArgs = (PurchaseConfirmationArgs) obj;
        // Key presence is checked before each value, so a stored null and a missing key compare
        // unequal.
        if (this.values.containsKey("bundleSku") != purchaseConfirmationArgs.values.containsKey("bundleSku")) {
            return false;
        }
        if (getBundleSku() == null ? purchaseConfirmationArgs.getBundleSku() != null : !getBundleSku().equals(purchaseConfirmationArgs.getBundleSku())) {
            return false;
        }
        if (this.values.containsKey("hideNavBar") != purchaseConfirmationArgs.values.containsKey("hideNavBar")) {
            return false;
        }
        if (getHideNavBar() != purchaseConfirmationArgs.getHideNavBar()) {
            return false;
        }
        return true;
    }
}
