/*
 * Success counterpart of ImageErrorCallback: with the background loaded, it queues game step 19 on
 * the activity's event handler.
 */
package app.ui.actions;

import com.mitenia.obmenia.GameActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The quiz's background image has loaded: the game's intro starts (steps 19, 20, 21). */
public final class ImageSuccessCallback implements Function0<Unit> {
    public final GameActivity activity;

    public ImageSuccessCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.eventHandler.post(new GameStepRunnable(activity, 19));
        return Unit.INSTANCE;
    }
}
