/*
 * Every default accessor returns getReceiver, so all the names reach one ConnectivityReceiver and
 * only getReceiver needs implementing.
 */
package ads;

import network.ConnectivityReceiver;

/**
 * Implemented by the activity whose connectivity receiver the screens register their view models
 * with; the screens reach the receiver under several names.
 */
public interface ViewModelHost {
    ConnectivityReceiver getReceiver();

    default ConnectivityReceiver getRegistry() {
        return getReceiver();
    }

    default ConnectivityReceiver getViewModelRegistry() {
        return getReceiver();
    }

    default ConnectivityReceiver viewModelRegistry() {
        return getReceiver();
    }

    default ConnectivityReceiver getViewModelBinder() {
        return getReceiver();
    }

    /**
     * Like the others, returns the connectivity receiver.
     */
    default ConnectivityReceiver getSignInHelper() {
        return getReceiver();
    }
}
