/*
 * Runs one step of the quiz screen's flow on GameActivity, chosen by a stage number fixed at
 * construction; each run reads and writes the activity's views and state, then returns. Several
 * stages chain by posting new instances: CountdownRunnable ends by posting 17, which posts 18
 * after 200 ms to hide the countdown and await the question image. Stage 19 posts 20 through
 * backgroundImage, and 20 posts 21 through eventHandler to start gameplay. Stage 13 prepares a
 * question only when GameActivity.transition accepts the move to PLAYING, then posts a
 * TimerStartRunnable. Any view or field a step needs that is still unset throws
 * UninitializedPropertyAccessException.
 */
package app.ui.actions;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ads.SoundPlayer;

import app.obmenia.core.AppConfig;
import app.obmenia.core.ChallengeData;

import app.util.ViewAnimations;

import app.viewmodels.QuizGameViewModel;
import app.viewmodels.SaveTemporaryIncorrectAnswer;

import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.sublayouts.QuizOutcomeSublayout;
import com.mitenia.obmenia.sublayouts.QuizReadySublayout;
import com.mitenia.obmenia.utils.FeatureFlagSet;
import com.mitenia.obmenia.utils.FeatureFlags;
import com.mitenia.obmenia.widgets.AnswerButton;

import com.mitenia.obmenia.database.AnswerDetails;
import com.mitenia.obmenia.database.AnswerRecord;

import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizAnswer;
import org.openapitools.client.model.QuizQuestion;

import org.threeten.bp.Clock;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * A generic Runnable within the GameActivity whose behaviour is determined by a phase identifier. This runnable handles
 * various tasks executed during the game sequence, such as animations, updating UI elements, and managing state
 * transitions, based on the provided {@code stage} value.
 *
 * <p>
 * Each {@code stage} controls a distinct step in the quiz phases such as countdowns, score updates, displaying
 * prompts, transitions, and outcome displays.
 * </p>
 */
public final class GameStepRunnable implements Runnable {
    /**
     * Selects the step; 0 to 20 have their own cases, and every other value, 21 included, calls
     * startGameplay.
     */
    public final int stage;

    /**
     * Activity whose views and state every stage reads and changes; each case checks it for null
     * before use.
     */
    public final GameActivity activity;
    public GameStepRunnable(GameActivity activity, int stage) {
        this.stage = stage;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.stage) {

            // Runs after a wrong answer: it shows the retry prompt when every gate passes;
            // otherwise it tries the fun fact, and if none is shown it ends the pending state.
            case 16:
                GameActivity retryActivity = this.activity;
                Intrinsics.checkNotNullParameter(retryActivity, "this$0");

                // 1. Get the current feature flags from AppConfig.
                FeatureFlags flags = AppConfig.featureFlags;

                // 2. Safely access the Android-specific flags.
                FeatureFlagSet androidFlags = flags != null ? flags.getAndroid() : null;

                // 3. Get the showRetryAds flag. It will be 'true' if the flags are loaded and the value is true.
                boolean showRetryAds = (androidFlags != null) && androidFlags.getShowRetryAds();

                // Stays false when any gate below fails, which sends control to the fun fact or
                // the pending-state reset at the end.
                boolean shouldPromptForRetry = false;

                // A retry is only offered when the flag is enabled and a retry ad resource is set.
                if (showRetryAds && retryActivity.rewardedAd != null) {
                    QuizGameViewModel quizGameViewModel = retryActivity.viewModel;
                    if (quizGameViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Quiz currentQuiz = retryActivity.quiz;
                    if (currentQuiz == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quiz");
                        throw null;
                    }
                    UUID uuidNew = currentQuiz.getQuiz().getUuid();
                    Intrinsics.checkNotNullExpressionValue(uuidNew, "quiz.quiz.uuid");

                    // Each question can be offered a retry once: hasRetriedQuestion is asked with
                    // the quiz UUID and the challenge data, and a true answer skips the prompt.
                    if (!quizGameViewModel.hasRetriedQuestion(uuidNew, this.activity.challengeData)) {

                        EnumSet<GameActivity.GameState> allowedStates = EnumSet.of(GameActivity.GameState.ANSWER_MARKED_INCORRECT);
                        Intrinsics.checkNotNullExpressionValue(allowedStates, "of(GameState.ANSWER_MARKED_INCORRECT)");

                        // The prompt appears only when the current state is
                        // ANSWER_MARKED_INCORRECT and transition returns true; a run from any
                        // other state leaves the prompt hidden and falls through to the fun fact
                        // check.
                        shouldPromptForRetry = retryActivity.transition(allowedStates, GameActivity.GameState.RETRY_PROMPT_SHOWN, true);
                        if (shouldPromptForRetry) {
                            ViewGroup viewGroup = retryActivity.retryPromptUi;
                            if (viewGroup == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("retryPromptUi");
                                throw null;
                            }
                            // Starts the prompt one full height below its place (for example, 300
                            // px down for a 300 px tall prompt) before it becomes visible, so it
                            // never flashes in its final position.
                            viewGroup.setTranslationY((float) viewGroup.getHeight());
                            ViewGroup viewGroup2 = retryActivity.retryPromptUi;
                            if (viewGroup2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("retryPromptUi");
                                throw null;
                            }
                            viewGroup2.setVisibility(0);
                            ViewGroup viewGroup3 = retryActivity.retryPromptUi;
                            if (viewGroup3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("retryPromptUi");
                                throw null;
                            }
                            // Slides the prompt up to its laid-out position over 200 ms.
                            viewGroup3.animate().translationY(0.0f).setDuration(200);
                        }
                    }
                }

                // If the retry prompt was not shown, the game continues.
                if (!shouldPromptForRetry && !retryActivity.showFunFact()) {
                    retryActivity.setPendingState(false);
                }
                break;

            case 0:
                GameActivity timeUpActivity = this.activity;
                Intrinsics.checkNotNullParameter(timeUpActivity, "this$0");
                // Clears the pending state with no further checks.
                timeUpActivity.setPendingState(false);
                break;

            case 1:
                GameActivity checkActivity = this.activity;
                Intrinsics.checkNotNullParameter(checkActivity, "this$0");
                // A pending step (the fun fact) takes priority. The game continues only when
                // showFunFact returns false.
                if (!checkActivity.showFunFact()) {
                    checkActivity.setPendingState(false);
                    break;
                }
                break;

            case 2:
                GameActivity outcomeActivity = this.activity;
                Intrinsics.checkNotNullParameter(outcomeActivity, "this$0");
                // The step may run after a delay, so it does nothing once the activity has begun
                // finishing.
                if (!outcomeActivity.isFinishing()) {
                    // The message falls back from outcomeMessage to the quiz's image URL and then
                    // to an empty string, so onMessage never gets null; quiz must be set only when
                    // outcomeMessage is null.
                    String message = outcomeActivity.outcomeMessage;
                    if (message == null) {
                        Quiz messageQuiz = outcomeActivity.quiz;
                        if (messageQuiz == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("quiz");
                            throw null;
                        }
                        message = messageQuiz.getQuiz().getImageUrl();
                    }
                    if (message == null) {
                        message = "";
                    }
                    QuizOutcomeSublayout outcomeSublayout = outcomeActivity.outcomeUi;
                    if (outcomeSublayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("outcomeUi");
                        throw null;
                    }
                    // The callback is built even when no listener is set; in that case it is
                    // dropped and the message goes nowhere.
                    OutcomeCallback outcomeCallback = new OutcomeCallback(outcomeActivity);
                    QuizOutcomeSublayout.Listener outcomeListener = outcomeSublayout.listener;
                    if (outcomeListener != null) {
                        outcomeListener.onMessage(message, outcomeCallback);
                    }
                }
                break;

            case 3:
                GameActivity readyActivity = this.activity;
                Intrinsics.checkNotNullParameter(readyActivity, "this$0");
                QuizReadySublayout quizReadySublayout = readyActivity.readyUi;
                if (quizReadySublayout != null) {
                    // Passes the total and round scores, with three fixed durations in
                    // milliseconds (1000, 1000, 750), to the ready sublayout's score animation.
                    quizReadySublayout.animateScoreUpdate(readyActivity.getTotalScore(), readyActivity.getRoundScore(), 1000L, 1000L, 750L);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                    throw null;
                }

            case 4:
                GameActivity soundActivity = this.activity;
                Intrinsics.checkNotNullParameter(soundActivity, "this$0");
                QuizGameViewModel viewModel7 = soundActivity.viewModel;
                if (viewModel7 != null) {
                    // Plays extra_points through retryPlayDefaults with the view model's sound
                    // setting; stage 5 does exactly the same.
                    SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundActivity, viewModel7.isSoundEnabled(), R.raw.extra_points);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

            case 5:
                GameActivity bonusSoundActivity = this.activity;
                Intrinsics.checkNotNullParameter(bonusSoundActivity, "this$0");
                QuizGameViewModel viewModel5 = bonusSoundActivity.viewModel;
                if (viewModel5 != null) {
                    SoundPlayer.SoundPlayerUtils.retryPlayDefaults(bonusSoundActivity, viewModel5.isSoundEnabled(), R.raw.extra_points);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

            case 6:
                GameActivity activity11 = this.activity;
                Intrinsics.checkNotNullParameter(activity11, "this$0");
                // Rebuilds the item row without any state transition or other UI change.
                activity11.setupItems();
                break;

            case 7:
                GameActivity activity12 = this.activity;
                Intrinsics.checkNotNullParameter(activity12, "this$0");
                ViewGroup popupView = activity12.funFactPopup;
                if (popupView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("funFactPopup");
                    throw null;
                }
                // The offset is half the popup's height plus half the root view's height; with a
                // 400 px popup in an 1800 px root that is 200 + 900 = 1100 px, which pushes a
                // centred popup fully below the bottom edge.
                float height = popupView.getHeight() / 2.0f;
                View view = activity12.rootView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                float height2 = (view.getHeight() / 2.0f) + height;
                ViewGroup viewGroup4 = activity12.funFactPopup;
                if (viewGroup4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("funFactPopup");
                    throw null;
                }
                // The offset is applied before the popup is made visible, so it does not appear at
                // its final spot first.
                viewGroup4.setTranslationY(height2);
                ViewGroup viewGroup5 = activity12.funFactPopup;
                if (viewGroup5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("funFactPopup");
                    throw null;
                }
                viewGroup5.setVisibility(View.VISIBLE);
                ViewGroup viewGroup6 = activity12.funFactPopup;
                if (viewGroup6 != null) {
                    // Slides the popup back to its laid-out position over 500 ms.
                    viewGroup6.animate().translationY(0.0f).setDuration(500L);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("funFactPopup");
                    throw null;
                }

            case 8:
                GameActivity resultsActivity = this.activity;
                Intrinsics.checkNotNullParameter(resultsActivity, "this$0");
                // Same call that stage 18 makes after the countdown.
                resultsActivity.awaitQuestionImage();
                break;

            case 9:
                GameActivity disputeActivity = this.activity;
                Intrinsics.checkNotNullParameter(disputeActivity, "this$0");
                ViewGroup viewGroup7 = disputeActivity.disputeQuestionUi;
                if (viewGroup7 != null) {
                    // INVISIBLE (value 4) hides the dispute panel but keeps its layout space.
                    viewGroup7.setVisibility(4);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("disputeQuestionUi");
                    throw null;
                }

            case 10:
                GameActivity activity15 = this.activity;
                Intrinsics.checkNotNullParameter(activity15, "this$0");
                QuizOutcomeSublayout quizOutcomeSublayout = activity15.outcomeUi;
                if (quizOutcomeSublayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("outcomeUi");
                    throw null;
                }
                // Fades in the outcome's action buttons with no start delay.
                ViewAnimations.fadeIn(quizOutcomeSublayout.actionButtons, 0L, null, 3);
                QuizOutcomeSublayout.Listener revealListener = quizOutcomeSublayout.listener;
                if (revealListener != null) {
                    // The reveal listener receives 500 ms and is skipped when unset, while the
                    // results sound below still plays.
                    revealListener.onReveal(500L);
                }
                QuizGameViewModel viewModel8 = activity15.viewModel;
                if (viewModel8 != null) {
                    SoundPlayer.SoundPlayerUtils.retryPlayDefaults(activity15, viewModel8.isSoundEnabled(), R.raw.results_1);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

            case 11:
                GameActivity activity16 = this.activity;
                Intrinsics.checkNotNullParameter(activity16, "this$0");
                // Stages 11, 12 and 15 all do only this.
                activity16.hideTally();
                break;

            case 12:
                GameActivity activity17 = this.activity;
                Intrinsics.checkNotNullParameter(activity17, "this$0");
                activity17.hideTally();
                break;

            case 13:
                GameActivity activity18 = this.activity;
                Intrinsics.checkNotNullParameter(activity18, "this$0");
                // States from which a new question may start: pre-question, answer revealed,
                // answer marked incorrect, fun fact shown or retry prompt shown.
                EnumSet of = EnumSet.of(
                        GameActivity.GameState.PRE_QUESTION,
                        GameActivity.GameState.ANSWER_REVEALED,
                        GameActivity.GameState.ANSWER_MARKED_INCORRECT,
                        GameActivity.GameState.FUN_FACT_SHOWN,
                        GameActivity.GameState.RETRY_PROMPT_SHOWN);
                Intrinsics.checkNotNullExpressionValue(of, "allowedPreStates");

                // The question is only set up if the game can move to PLAYING.
                if (activity18.transition(of, GameActivity.GameState.PLAYING, true)) {
                    // Clears the per-question item choices and the chosen answer index, where -1
                    // means no answer yet.
                    activity18.itemDoubleChanceUuid = null;
                    activity18.itemUsage = null;
                    activity18.answerIndex = -1;

                    AnswerButton[] answerButtons = new AnswerButton[4];
                    AnswerButton answerButton = activity18.answerButton1;
                    if (answerButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton1");
                        throw null;
                    }
                    answerButtons[0] = answerButton;
                    AnswerButton answerButton2 = activity18.answerButton2;
                    if (answerButton2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton2");
                        throw null;
                    }
                    answerButtons[1] = answerButton2;
                    AnswerButton answerButton3 = activity18.answerButton3;
                    if (answerButton3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton3");
                        throw null;
                    }
                    answerButtons[2] = answerButton3;
                    AnswerButton answerButton4 = activity18.answerButton4;
                    if (answerButton4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton4");
                        throw null;
                    }
                    answerButtons[3] = answerButton4;

                    // Clears any marking left from the previous question on all four buttons.
                    for (int i3 = 0; i3 < 4; i3++) {
                        answerButtons[i3].resetState();
                    }

                    ProgressBar progressBar = activity18.loadingImageIndicator;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingImageIndicator");
                        throw null;
                    }
                    // GONE removes the image-loading spinner from the layout.
                    progressBar.setVisibility(View.GONE);

                    QuizGameViewModel viewModel9 = activity18.viewModel;
                    if (viewModel9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Quiz quiz = activity18.quiz;
                    if (quiz == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quiz");
                        throw null;
                    }
                    // The answered count is the index of the next question: with 2 answered,
                    // questions.get(2), the third, is shown. The count must be below the number of
                    // questions, or get throws IndexOutOfBoundsException.
                    int countAnsweredQuestions = viewModel9.countAnsweredQuestions(quiz, activity18.challengeData);
                    Quiz quiz2 = activity18.quiz;
                    if (quiz2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quiz");
                        throw null;
                    }
                    List<QuizQuestion> questions = quiz2.getQuestions();
                    QuizQuestion quizQuestion = questions.get(countAnsweredQuestions);
                    // The list needs at least four answers, since get(0) to get(3) are read below.
                    List<QuizAnswer> answers = quizQuestion.getAnswers();

                    Button button = activity18.answerButton1;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton1");
                        throw null;
                    }
                    // Each button gets its own listener over the same answers list; buttons 1 and
                    // 4 both use AnswerClickListener, with indexes 0 and 1, and buttons 2 and 3
                    // use other listener types.
                    button.setOnClickListener(new AnswerClickListener(activity18, answers, 0));

                    Button button2 = activity18.answerButton2;
                    if (button2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton2");
                        throw null;
                    }
                    button2.setOnClickListener(new ActionClickListener(activity18, answers));

                    Button button3 = activity18.answerButton3;
                    if (button3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton3");
                        throw null;
                    }
                    button3.setOnClickListener(new MultiActionClickListener(activity18, answers));

                    Button button4 = activity18.answerButton4;
                    if (button4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton4");
                        throw null;
                    }
                    button4.setOnClickListener(new AnswerClickListener(activity18, answers, 1));

                    AnswerButton answerButton5 = activity18.answerButton1;
                    if (answerButton5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton1");
                        throw null;
                    }
                    answerButton5.resetState();
                    AnswerButton answerButton6 = activity18.answerButton2;
                    if (answerButton6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton2");
                        throw null;
                    }
                    answerButton6.resetState();
                    AnswerButton answerButton7 = activity18.answerButton3;
                    if (answerButton7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton3");
                        throw null;
                    }
                    answerButton7.resetState();
                    AnswerButton answerButton8 = activity18.answerButton4;
                    if (answerButton8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton4");
                        throw null;
                    }
                    answerButton8.resetState();

                    TextView textView = activity18.ingameQuestionText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ingameQuestionText");
                        throw null;
                    }
                    // The question text and the four answer labels come from the same QuizQuestion
                    // picked above.
                    textView.setText(quizQuestion.getQuestion());

                    Button button5 = activity18.answerButton1;
                    if (button5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton1");
                        throw null;
                    }
                    button5.setText(answers.get(0).getAnswer());
                    Button button6 = activity18.answerButton2;
                    if (button6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton2");
                        throw null;
                    }
                    button6.setText(answers.get(1).getAnswer());
                    Button button7 = activity18.answerButton3;
                    if (button7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton3");
                        throw null;
                    }
                    button7.setText(answers.get(2).getAnswer());
                    Button button8 = activity18.answerButton4;
                    if (button8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton4");
                        throw null;
                    }
                    button8.setText(answers.get(3).getAnswer());

                    Button button9 = activity18.answerButton1;
                    if (button9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton1");
                        throw null;
                    }
                    // Buttons are enabled only after their text and listeners are in place, so a
                    // tap acts on the new question's answers.
                    button9.setEnabled(true);
                    Button button10 = activity18.answerButton2;
                    if (button10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton2");
                        throw null;
                    }
                    button10.setEnabled(true);
                    Button button11 = activity18.answerButton3;
                    if (button11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton3");
                        throw null;
                    }
                    button11.setEnabled(true);
                    Button button12 = activity18.answerButton4;
                    if (button12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answerButton4");
                        throw null;
                    }
                    button12.setEnabled(true);

                    // setupItems runs after the item fields were cleared above.
                    activity18.setupItems();

                    ViewGroup viewGroup8 = activity18.answersUi;
                    if (viewGroup8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answersUi");
                        throw null;
                    }
                    // Answers and the item row fade in over 200 ms while the blurred background
                    // fades out; the timer start below is posted after the same 200 ms.
                    ViewAnimations.fadeIn(viewGroup8, 200L, null, 2);

                    LinearLayout linearLayout = activity18.itemRow;
                    if (linearLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("itemRow");
                        throw null;
                    }
                    ViewAnimations.fadeIn(linearLayout, 200L, null, 2);

                    ImageView imageView4 = activity18.blurredBackground;
                    if (imageView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("blurredBackground");
                        throw null;
                    }
                    ViewAnimations.fadeOut(imageView4, 8, 200L, null);

                    // Reset the question timer state.
                    activity18.timeRemaining = 15;
                    // Together with the 15 above, this clears any stop time left from the previous
                    // question.
                    activity18.timerStoppedAt = null;

                    ViewGroup viewGroup9 = activity18.opponentStatusContainer;
                    if (viewGroup9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("opponentStatusContainer");
                        throw null;
                    }
                    // Opponent status views from the previous question are removed and the
                    // container hidden.
                    viewGroup9.removeAllViews();

                    ViewGroup viewGroup10 = activity18.opponentStatusContainer;
                    if (viewGroup10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("opponentStatusContainer");
                        throw null;
                    }
                    viewGroup10.setVisibility(View.GONE);
                    QuizGameViewModel viewModel10 = activity18.viewModel;
                    if (viewModel10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Quiz quiz3 = activity18.quiz;
                    if (quiz3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quiz");
                        throw null;
                    }
                    // pickWrongAnswer supplies the UUID that is written both as the view model's
                    // quiz UUID and as the answer UUID in the record.
                    UUID newUUID = activity18.pickWrongAnswer(quizQuestion);
                    ChallengeData challengeData = activity18.challengeData;
                    viewModel10.setQuizUuid(newUUID);
                    AnswerDetails answerDetails = new AnswerDetails(false, null, null);
                    // The record's window ends now and starts 15 s earlier, matching
                    // timeRemaining; for example, now at 12:00:30+02:00 gives a start of
                    // 12:00:15+02:00, both written as ISO offset strings.
                    OffsetDateTime curTime = OffsetDateTime.now(Clock.systemDefaultZone());
                    OffsetDateTime windowStart = curTime.plusSeconds(-15L);
                    // The record has zeros for its two leading long fields and its int field, and
                    // AnswerDetails(false, null, null).
                    AnswerRecord newAnswer = new AnswerRecord(0L, 0L,
                            newUUID.toString(),
                            0,
                            windowStart.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            curTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            answerDetails);
                    // The save runs on the IO dispatcher in the view model's scope, so it does not
                    // block the UI thread; the code below does not wait for it to finish.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel10), Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveTemporaryIncorrectAnswer(viewModel10, quiz3, challengeData, newAnswer, null));

                    Handler handler2 = activity18.eventHandler;
                    if (handler2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                        throw null;
                    }
                    // Starts the question timer 200 ms later, once the fades end, passing 360 and
                    // the question index.
                    handler2.postDelayed(new TimerStartRunnable(activity18, 360, countAnsweredQuestions), 200L);

                }
                break;

            case 14:
                GameActivity activity19 = this.activity;
                Intrinsics.checkNotNullParameter(activity19, "this$0");
                ImageView imageView5 = activity19.wordArtBanner;
                if (imageView5 != null) {
                    // INVISIBLE hides the banner but keeps its layout space.
                    imageView5.setVisibility(View.INVISIBLE);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("wordArtBanner");
                    throw null;
                }

            case 15:
                GameActivity exitActivity = this.activity;
                Intrinsics.checkNotNullParameter(exitActivity, "this$0");
                exitActivity.hideTally();
                break;

            // Final countdown step, posted by CountdownRunnable: shrinks count_1 over 200 ms and
            // posts stage 18 after the same 200 ms.
            case 17:
                GameActivity activity21 = this.activity;
                Intrinsics.checkNotNullParameter(activity21, "this$0");
                ImageView imageView6 = activity21.countdownLabel;
                if (imageView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                    throw null;
                }
                imageView6.animate().scaleX(0.01f).scaleY(0.01f).setDuration(200L);
                Handler handler3 = activity21.eventHandler;
                if (handler3 != null) {
                    handler3.postDelayed(new GameStepRunnable(activity21, 18), 200L);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                    throw null;
                }

            case 18:
                GameActivity activity22 = this.activity;
                Intrinsics.checkNotNullParameter(activity22, "this$0");
                ImageView imageView7 = activity22.countdownLabel;
                if (imageView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                    throw null;
                }
                // GONE removes the countdown label before waiting on the question image.
                imageView7.setVisibility(View.GONE);
                activity22.awaitQuestionImage();
                break;

            case 19:
                GameActivity activity23 = this.activity;
                Intrinsics.checkNotNullParameter(activity23, "this$0");
                ImageView imageView8 = activity23.backgroundImage;
                if (imageView8 != null) {
                    // View.post queues stage 20 on the UI thread, holding it until backgroundImage
                    // is attached if it is not attached yet.
                    imageView8.post(new GameStepRunnable(activity23, 20));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
                    throw null;
                }

            case 20:
                GameActivity activity24 = this.activity;
                Intrinsics.checkNotNullParameter(activity24, "this$0");
                // startPostponedEnterTransition is called only on API 21 and above; older devices
                // skip it but still reach stage 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    activity24.startPostponedEnterTransition();
                }
                Handler handler4 = activity24.eventHandler;
                if (handler4 != null) {
                    // Posted rather than called directly, so gameplay starts on a later message
                    // after the transition call returns.
                    handler4.post(new GameStepRunnable(activity24, 21));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                    throw null;
                }

            // Reached by stage 21 from stage 20 and by any other value without its own case.
            default:
                GameActivity activity25 = this.activity;
                Intrinsics.checkNotNullParameter(activity25, "this$0");
                activity25.startGameplay();
                break;

        }
    }
}
