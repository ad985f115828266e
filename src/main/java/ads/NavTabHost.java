/*
 * Screens read the stored insets through these accessors. They call dispatchToNavFragment to have
 * the shown screen apply them again after a change.
 */
package ads;

import android.view.View;

/**
 * Implemented by the activity with the tab bar. It keeps the window insets that the screens use as
 * paddings: current index = top inset, last index = bottom inset, menu res = display-cutout top.
 */
public interface NavTabHost {
    int getCurrentIndex();

    void setCurrentIndex(int index);

    int getLastIndex();

    void setLastIndex(int index);

    int getMenuRes();

    void setMenuRes(int menuRes);

    void beginListeningForInsets(View view);

    /** Lets the shown screen apply the insets again. */
    void dispatchToNavFragment();

    /**
     * getTopInset is another name for getCurrentIndex.
     */
    default int getTopInset() {
        return getCurrentIndex();
    }

    /**
     * Static forwarder for callers that hold only the interface.
     */
    final class NavTabHostHelpers {
        private NavTabHostHelpers() {}

        public static void dispatchToNavFragment(NavTabHost host) {
            host.dispatchToNavFragment();
        }
    }
}
