/*
 * Describes the navigation from the shop to the purchase confirmation screen as a fixed action id
 * plus arguments held in a map and written into a bundle on request. getArguments writes a value
 * for every argument, substituting noBundle and false when none is stored. These are the same
 * defaults the confirmation screen's argument reader uses, so both sides agree on unset values.
 */
package app.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;

public class ShopToPurchaseConfirmationDirections implements NavDirections {
    /**
     * Starts empty, so getBundleSku returns null until a bundleSku entry is stored.
     */
    public final HashMap values = new HashMap();

    public ShopToPurchaseConfirmationDirections() {
    }

    /**
     * The argument is ignored; this constructor only delegates to the no-argument one.
     */
    public ShopToPurchaseConfirmationDirections(NoOpArgsKey noOpArgsKey) {
        this();
    }

    @Override // androidx.navigation.NavDirections
    public int getActionId() {
        return R.id.action_shopFragment_to_purchaseConfirmationFragment;
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("bundleSku")) {
            bundle.putString("bundleSku", (String) this.values.get("bundleSku"));
        } else {
            bundle.putString("bundleSku", "noBundle");
        }
        if (this.values.containsKey("hideNavBar")) {
            bundle.putBoolean("hideNavBar", ((Boolean) this.values.get("hideNavBar")).booleanValue());
        } else {
            bundle.putBoolean("hideNavBar", false);
        }
        return bundle;
    }

    public String getBundleSku() {
        // Unlike getArguments, this returns null rather than noBundle when nothing is stored.
        return (String) this.values.get("bundleSku");
    }

    /**
     * On an instance without hideNavBar this returns the same false default that getArguments
     * uses.
     */
    public boolean getHideNavBar() {
        Boolean hideNavBar = (Boolean) this.values.get("hideNavBar");
        return hideNavBar != null && hideNavBar.booleanValue();
    }

    /**
     * With no stored values the hash is ((0 + 31) * 31 + 0) * 31 + actionId, which is 29791 plus
     * the action id.
     */
    @Override
    public int hashCode() {
        // The last term mixes in the action id, so two actions with equal arguments still hash
        // differently.
        return ((((getBundleSku() != null ? getBundleSku().hashCode() : 0) + 31) * 31) + (getHideNavBar() ? 1 : 0)) * 31 + R.id.action_shopFragment_to_purchaseConfirmationFragment;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ActionShopFragmentToPurchaseConfirmationFragment(actionId=").append(R.id.action_shopFragment_to_purchaseConfirmationFragment).append("){bundleSku=");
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
        if (obj == null || ShopToPurchaseConfirmationDirections.class != obj.getClass()) {
            return false;
        }
        ShopToPurchaseConfirmationDirections shopToPurchaseConfirmationDirections = (ShopToPurchaseConfirmationDirections) obj;
        // Compares key presence and then the value for each argument. The action id is not
        // compared, because the class check above already fixes it.
        if (this.values.containsKey("bundleSku") != shopToPurchaseConfirmationDirections.values.containsKey("bundleSku")) {
            return false;
        }
        if (getBundleSku() == null ? shopToPurchaseConfirmationDirections.getBundleSku() != null : !getBundleSku().equals(shopToPurchaseConfirmationDirections.getBundleSku())) {
            return false;
        }
        if (this.values.containsKey("hideNavBar") != shopToPurchaseConfirmationDirections.values.containsKey("hideNavBar")) {
            return false;
        }
        if (getHideNavBar() != shopToPurchaseConfirmationDirections.getHideNavBar()) {
            return false;
        }
        return true;
    }
}
