/*
 * NavDirections for the global action to the splash screen, carrying one boolean argument. The
 * constructor ignores its key argument, and arguments starts empty.
 */
package app.ui.actions;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mitenia.obmenia.R;

import java.util.HashMap;

import app.ui.NoOpArgsKey;

/**
 * Navigation action from the settings back to the splash screen to change the ad consent; an unset
 * "modifyingConsent" is sent as false.
 */
public class ModifyConsentDirections implements NavDirections {
    /**
     * Raw map from argument name to value. getArguments reads only modifyingConsent and casts it
     * to Boolean, so a value of another type there would throw, and so would a stored null when it
     * is unboxed.
     */
    public final HashMap arguments = new HashMap();

    public ModifyConsentDirections(NoOpArgsKey noOpArgsKey) {
    }

    @Override // androidx.navigation.NavDirections
    public int getActionId() {
        return R.id.action_global_splashFragment;
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("modifyingConsent")) {
            bundle.putBoolean("modifyingConsent", ((Boolean) this.arguments.get("modifyingConsent")).booleanValue());
        } else {
            bundle.putBoolean("modifyingConsent", false);
        }
        return bundle;
    }
}
