/*
 * Lets a fragment navigate without knowing its activity's type. The default methods cast this to
 * Fragment and forward to NavigationHostHelpers, which resolves the activity as a NavigationHost
 * on each call. DefaultImpls and Companion repeat the same three operations under other names for
 * Java callers. Every path ends in NavigationHost.navigate or setResultId(null).
 */
package ads;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Implemented by fragments that navigate through the hosting activity's {@link NavigationHost}.
 * Every call does nothing while the fragment is detached or its activity is no NavigationHost.
 */
public interface NavigationHostOwner {

    default void navigateTo(NavDirections directions) {
        // The cast assumes every implementer is a Fragment; any other implementer throws
        // ClassCastException here.
        NavigationHostHelpers.navigateTo((Fragment) this, directions);
    }

    default void navigateToId(int actionId) {
        NavigationHostHelpers.navigateToId((Fragment) this, actionId);
    }

    /** Goes back one screen. */
    default void clearResultId() {
        NavigationHostHelpers.clearResultId((Fragment) this);
    }

    /**
     * Static form for callers that have a Fragment but not this interface.
     */
    static void navigate(Fragment fragment, NavDirections directions) {
        NavigationHostHelpers.navigateTo(fragment, directions);
    }

    final class NavigationHostHelpers {
        private NavigationHostHelpers() {}

        /**
         * Looked up on every call, never cached: getActivity is null while detached, and
         * instanceof is false for null, so detached fragments get null here.
         */
        static NavigationHost host(Fragment fragment) {
            FragmentActivity activity = fragment.getActivity();
            return activity instanceof NavigationHost ? (NavigationHost) activity : null;
        }

        public static void navigateTo(Fragment fragment, NavDirections directions) {
            NavigationHost host = host(fragment);
            if (host != null) host.navigate(directions);
        }

        public static void navigateToId(Fragment fragment, int actionId) {
            // An action-only direction carries the action id and no arguments.
            navigateTo(fragment, new ActionOnlyNavDirections(actionId));
        }

        public static void clearResultId(Fragment fragment) {
            NavigationHost host = host(fragment);
            // Per NavigationHost, a null result id means one step back.
            if (host != null) host.setResultId(null);
        }
    }

    /** The same calls under the names the Java callers use. */
    final class DefaultImpls {
        private DefaultImpls() {}

        public static void navigate(Fragment fragment, NavDirections directions) {
            NavigationHostHelpers.navigateTo(fragment, directions);
        }

        public static void navigateWith(Fragment fragment, NavDirections directions) {
            NavigationHostHelpers.navigateTo(fragment, directions);
        }

        public static void navigateTo(Fragment fragment, int actionId) {
            NavigationHostHelpers.navigateToId(fragment, actionId);
        }

        public static void navigateUp(Fragment fragment) {
            NavigationHostHelpers.clearResultId(fragment);
        }

        public static void navigateBack(Fragment fragment) {
            NavigationHostHelpers.clearResultId(fragment);
        }
    }

    /**
     * Static route to the same navigateToId as the default method.
     */
    final class Companion {
        private Companion() {}

        public static void navigateToId(Fragment fragment, int actionId) {
            NavigationHostHelpers.navigateToId(fragment, actionId);
        }
    }
}
