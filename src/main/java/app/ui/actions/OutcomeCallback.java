/*
 * Whether the outcome picture loads or fails, the same GameActivity.showCompletion call follows,
 * so a failed download never holds up the end screen. Only the failure is logged, together with
 * Glide's exception.
 */
package app.ui.actions;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mitenia.obmenia.GameActivity;

/**
 * Hears how the outcome view's picture loaded; Glide then shows it (or the placeholder) itself, and the
 * outcome goes on: the score counts in and the buttons follow (GameActivity.showCompletion).
 */
public final class OutcomeCallback implements RequestListener<Drawable> {
    public final GameActivity activity;

    public OutcomeCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // e may be null; string concatenation then prints "null" instead of throwing.
        Log.e(GameActivity.Companion.getTAG(), "Outcome picture failed to load: " + e);
        GameActivity.Companion.showCompletion(activity);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        GameActivity.Companion.showCompletion(activity);
        return false;
    }
}
