/*
 * Failure callback of the background image load. It logs the failure, then posts the same step 19
 * that ImageSuccessCallback posts, so the game goes on either way.
 */
package app.ui.actions;

import android.util.Log;

import com.mitenia.obmenia.GameActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The quiz's background image failed to load: logged, and the game's intro starts without it. */
public final class ImageErrorCallback implements Function0<Unit> {
    public final GameActivity activity;

    public ImageErrorCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        Log.e(GameActivity.Companion.getTAG(), "Quiz background image failed to load");
        // Posting to eventHandler instead of running the step now lets this callback return first.
        activity.eventHandler.post(new GameStepRunnable(activity, 19));
        return Unit.INSTANCE;
    }
}
