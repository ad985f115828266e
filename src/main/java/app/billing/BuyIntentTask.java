/*
 * Wraps one remote call so it can run as a Callable, for example on an executor. The constructor
 * stores the arguments, and call() passes the API version, the package name, sku.a(), the token
 * and the extras through g1, returning whatever comes back.
 */
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BuyIntentTask implements Callable {
    public final BillingClientImpl client;
    public final int apiVersion;
    public final SkuDetails sku;
    public final String token;
    public final Bundle extras;

    public BuyIntentTask(BillingClientImpl client, int apiVersion, SkuDetails sku, String token, LaunchParams launchParams, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.token = token;
        this.extras = extras;
    }

    @Override
    public final Object call() throws RemoteException {
        // A RemoteException from g1 is not caught here, so it reaches whoever runs this task.
        return client.f.g1(apiVersion, client.e.getPackageName(), sku.a(), token, null, extras);
    }
}
