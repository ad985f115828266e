/*
 * Implements the server side of an ad overlay Binder interface by turning incoming transaction
 * codes into calls on the abstract lifecycle methods that a subclass provides. asInterface gives
 * callers an AdOverlay for a binder: the local object when it lives in the same process, otherwise
 * a proxy that makes remote calls. handleTransaction reads any arguments from the data parcel,
 * calls the matching method and then writes the reply.
 */
package app.ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AdOverlayStub extends TransactionBinder implements AdOverlay {
    public AdOverlayStub() {
        super("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
    }

    /**
     * Returns null for a null binder. The local lookup uses the same descriptor that the
     * constructor registers, so a stub from this process is returned directly rather than wrapped
     * in an AdOverlayProxy.
     */
    public static AdOverlay asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
        return queryLocalInterface instanceof AdOverlay ? (AdOverlay) queryLocalInterface : new AdOverlayProxy(binder);
    }

    /**
     * Every handled code writes the no-exception header before any result value, because the
     * caller reads the header first. Unknown codes return false so the transaction is reported as
     * not handled.
     */
    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onCreate(ParcelHelper.readTyped(data, Bundle.CREATOR));
                reply.writeNoException();
                return true;
            case 2:
                reply.writeNoException();
                return true;
            case 3:
                onRestart();
                reply.writeNoException();
                return true;
            case 4:
                onStart();
                reply.writeNoException();
                return true;
            case 5:
                onResume();
                reply.writeNoException();
                return true;
            case 6:
                // The same Bundle is passed to onSaveInstanceState and then written back into the
                // reply, so any entries the subclass adds go back to the caller.
                Bundle bundle = ParcelHelper.readTyped(data, Bundle.CREATOR);
                onSaveInstanceState(bundle);
                reply.writeNoException();
                ParcelHelper.writeTyped(reply, bundle);
                return true;
            case 7:
                onPause();
                reply.writeNoException();
                return true;
            case 8:
                onStop();
                reply.writeNoException();
                return true;
            case 9:
                onDestroy();
                reply.writeNoException();
                return true;
            case 10:
                onBackPressed();
                reply.writeNoException();
                return true;
            case 11:
                // The boolean goes into the reply as an int, 1 for true and 0 for false.
                boolean allowed = isBackAllowed();
                reply.writeNoException();
                ClassLoader classLoader = ParcelHelper.classLoader;
                reply.writeInt(allowed ? 1 : 0);
                return true;
            case 12:
                data.readInt();
                data.readInt();
                Intent intent = ParcelHelper.readTyped(data, Intent.CREATOR);
                reply.writeNoException();
                return true;
            case 13:
                // The incoming strong binder is wrapped as a remote object before it is given to
                // onWrapperAttached.
                onWrapperAttached(app.remote.RemoteObject.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 14:
                onUserLeaveHint();
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
