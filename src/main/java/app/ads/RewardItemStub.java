/*
 * A local reward item with a fixed type and amount that also answers Binder transactions. Code 1
 * returns the type string, code 2 returns the amount, and any other code returns false.
 */
package app.ads;

import android.os.Parcel;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardItemStub extends TransactionBinder implements RewardItem {
    public final String type;
    public final int amount;

    public RewardItemStub(String type, int amount) {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
        this.type = type;
        this.amount = amount;
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            int amount = this.amount;
            reply.writeNoException();
            reply.writeInt(amount);
            return true;
        }
        String type = this.type;
        reply.writeNoException();
        reply.writeString(type);
        return true;
    }

    @Override
    public final String getType() {
        return type;
    }

    @Override
    public final int getAmount() {
        return amount;
    }
}
