/*
 * A Runnable that either reports a failure or moves a pending ad request forward, depending on the
 * kind it was built with.
 */
package app.ads;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final PendingAdRequest owner;

    public DelayedTask(PendingAdRequest owner, int kind) {
        this.kind = kind;
        if (kind == 1) {
            this.owner = owner;
        } else {
            this.owner = owner;
        }
    }

    @Override
    public final void run() {
        // Kind 0 reports error code 4 through the owner's failure listener. Any other kind calls
        // owner.proceed().
        if (this.kind != 0) {
            this.owner.proceed();
        } else {
            ((FailureListener) ((CallbackBundle) this.owner.callbacks).failureListener).reportFailure(AdErrors.create(4, null, null));
        }
    }
}
