/*
 * One click handler serves the two outer answer buttons. It maps which to a list position and
 * passes GameActivity.selectAnswer that position and the answer's uuid.
 */
package app.ui.actions;

import android.view.View;

import com.mitenia.obmenia.GameActivity;

import java.util.List;

import org.openapitools.client.model.QuizAnswer;

/**
 * Picks answer 1 (which 0) or answer 4 (which 1); answers 2 and 3 have listeners of their own.
 */
public final class AnswerClickListener implements View.OnClickListener {
    public final GameActivity activity;
    public final List<QuizAnswer> answers;
    public final int which;

    public AnswerClickListener(GameActivity activity, List<QuizAnswer> answers, int which) {
        this.activity = activity;
        this.answers = answers;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // which 0 gives index 0 and any other value gives index 3, so answers must hold at least
        // four entries.
        int index = which == 0 ? 0 : 3;
        activity.selectAnswer(index, answers.get(index).getUuid());
    }
}
