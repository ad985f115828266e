/*
 * Routes the game screen's button clicks to GameActivity actions, with one listener class serving
 * many buttons: the kind given at construction picks the branch of onClick. Branches read the
 * activity's late-initialized fields, such as the view model, quiz, sublayouts and dispute panel.
 * When one of these is still null, the branch throws UninitializedPropertyAccessException naming
 * that field. Kind 0 finds the question to report and hands it to the view model's report
 * coroutine, kind 1 hides the dispute panel, and kind 6 shows a loaded rewarded ad. Kinds 7, 8 and
 * every other unlisted value spend a power-up, and the rest call one activity method each.
 */
package app.ui.actions;


import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import app.powerup.PowerUp;

import app.util.ViewModelExtensionsKt;

import androidx.lifecycle.ViewModelKt;

import app.viewmodels.QuizGameViewModel;
import app.viewmodels.ReportState;
import app.viewmodels.SubmitQuestionReportCoroutine;

import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.sublayouts.QuizOutcomeSublayout;
import com.mitenia.obmenia.sublayouts.QuizReadySublayout;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizQuestion;

public final class GameClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 to 8 have their own cases, and any other value, 9 included,
     * falls to the DOUBLE_CHANCE default.
     */
    public final int kind;
    public final GameActivity activity;

    public GameClickListener(GameActivity _this, int kind) {
        this.kind = kind;
        activity = _this;
    }

    /**
     * Runs on the view's click with the clicked view ignored; the action depends only on kind and
     * on the activity's current fields.
     */
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                GameActivity activity = this.activity;

                // Fails at once if the listener was built with a null activity, before any of its
                // fields are read.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                QuizGameViewModel viewModel = activity.viewModel;
                if (viewModel != null) {
                    Quiz quiz = activity.quiz;
                    if (quiz != null) {
                        QuizQuestion lastQuestionAnswered = null;

                        // The count of distinct questions answered so far decides which question a
                        // report refers to.
                        int questionsAnswered = viewModel.countUniqueQuestionsAnswered(quiz, activity.challengeData);
                        if (questionsAnswered == 0) {
                            // With nothing answered yet but some quiz progress, the report falls
                            // back to the last question in the list; with an empty list it stays
                            // null.
                            if (activity.getQuizProgress() > 0) {
                                Quiz currentQuiz = activity.quiz;
                                if (currentQuiz != null) {
                                    List<QuizQuestion> questions = currentQuiz.getQuestions();
                                    Intrinsics.checkNotNullExpressionValue(questions, "quiz.questions");
                                    if (!questions.isEmpty()) {
                                        lastQuestionAnswered = questions.get(questions.size() - 1);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("quiz");
                                    throw null;
                                }
                            }
                        } else {
                            Quiz answeredQuiz = activity.quiz;
                            if (answeredQuiz != null) {
                                // The count is one-based, so the index is count minus one: 3
                                // answered gives get(2). The count must not exceed the list size,
                                // or get throws IndexOutOfBoundsException.
                                lastQuestionAnswered = answeredQuiz.getQuestions().get(questionsAnswered - 1);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("quiz");
                                throw null;
                            }
                        }
                        // Null here means nothing answered with zero progress, or an empty
                        // question list. The user sees an error and the method stops before any
                        // state change or network call.
                        if (lastQuestionAnswered == null) {
                            String string = activity.getString(R.string.quiz_reporting_found_no_question);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.quiz_…orting_found_no_question)");
                            activity.showErrorMessage(string);
                            return;
                        }
                        QuizGameViewModel reportViewModel = activity.viewModel;
                        if (reportViewModel != null) {
                            UUID questionUuid = lastQuestionAnswered.getUuid();
                            Intrinsics.checkNotNullExpressionValue(questionUuid, "lastQuestionAnswered.uuid");
                            LoginToken loginToken = reportViewModel.storage.loadLoginToken();
                            // The token is null when no login token is stored, and it is passed on
                            // to the coroutine as null.
                            String token = loginToken == null ? null : loginToken.getToken();


                            // The state goes to SENDING before the launch, so observers see the
                            // pending report ahead of anything the coroutine posts.
                            ViewModelExtensionsKt.applyTransform(reportViewModel.stateLiveData, ReportState.SENDING);

                            // Runs on the IO dispatcher inside the view model's scope, so the
                            // request is tied to that view model's lifetime and stays off the main
                            // thread.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(reportViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                                    new SubmitQuestionReportCoroutine(reportViewModel, token, questionUuid, null));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("quiz");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;
            }

            case 1: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                QuizReadySublayout quizReadySublayout = activity.readyUi;
                if (quizReadySublayout != null) {
                    // Re-enables the report buttons in both the ready and outcome sublayouts
                    // before the dispute panel is dismissed.
                    quizReadySublayout.readyReportButton.setEnabled(true);
                    quizReadySublayout.outcomeQuestionButton.setEnabled(true);

                    QuizOutcomeSublayout quizOutcomeSublayout = activity.outcomeUi;
                    if (quizOutcomeSublayout != null) {
                        quizOutcomeSublayout.outcomeReportButton.setEnabled(true);
                        ViewGroup viewGroup = activity.disputeQuestionUi;
                        if (viewGroup != null) {
                            // Snaps the panel to its resting position first, so the slide always
                            // starts from the same place even if an earlier animation left it
                            // elsewhere.
                            viewGroup.setTranslationY(0.0f);
                            ViewGroup viewGroup2 = activity.disputeQuestionUi;
                            if (viewGroup2 != null) {
                                ViewPropertyAnimator animate = viewGroup2.animate();
                                ViewGroup viewGroup3 = activity.disputeQuestionUi;
                                if (viewGroup3 != null) {
                                    // Slides the panel down by its own height over 200 ms;
                                    // GameStepRunnable(activity, 9) runs only once the animation
                                    // ends. The return leaves onClick just as break would.
                                    animate.translationY((float) viewGroup3.getHeight()).setDuration(200).withEndAction(new GameStepRunnable(activity, 9));
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("disputeQuestionUi");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("disputeQuestionUi");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("disputeQuestionUi");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("outcomeUi");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                    throw null;
                }
            }

            case 2: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.dismissFunFact();
                break;
            }

            case 3: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                // During a partial submission the click shows the paused-timer view; in every
                // other state it opens the results screen.
                if (activity.gameState == GameActivity.GameState.SUBMITTING_PARTIAL) {

                    activity.showTimerPaused(true);
                } else {
                    activity.showResultsScreen();
                }
                break;
            }

            case 4: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Kinds 4 and 5 do exactly the same thing: hide the retry prompt.
                activity.showRetryPrompt(false);
                break;
            }

            case 5: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showRetryPrompt(false);
                break;
            }

            case 6: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                RewardedAd rewardedAd = activity.rewardedAd;
                if (rewardedAd != null) {
                    // Cleared before the ad is shown, so a true value left from an earlier ad does
                    // not carry over into this one.
                    activity.rewardEarned = false;
                    rewardedAd.setFullScreenContentCallback(new GameAdContentCallback(activity));
                    // The content callback is set before show so that it is in place for the whole
                    // time the ad is on screen.
                    rewardedAd.show(activity, new GameRewardListener(activity));
                    // Called right after show returns, not when the ad is closed.
                    activity.showRetryPrompt(true);
                } else {
                    // With no ad loaded, the click only logs; no flag or view changes.
                    Log.e("TAG", "The rewarded ad wasn't loaded yet.");
                }
                break;
            }

            case 7: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Kinds 7 and 8 and the default each pass a different PowerUp to the same activity
                // method.
                activity.handleItemDecrement(PowerUp.DOUBLE_TIMER);
                break;
            }

            case 8: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.handleItemDecrement(PowerUp.REMOVE_TWO);
                break;
            }

            default: {

                GameActivity activity = this.activity;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.handleItemDecrement(PowerUp.DOUBLE_CHANCE);
                break;
            }
        }

    }
}
