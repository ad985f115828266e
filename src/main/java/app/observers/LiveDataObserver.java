/*
 * Routes callbacks from several subsystems through one object. Its constructor fixes an integer
 * code and stores the object the callbacks work on. Each interface method casts that stored object
 * back to the class its constructor took, then branches on the code. then handles Crashlytics
 * enqueue results and latch release, send handles HTTP uploads and cursor grouping, call handles
 * config loading and pending-event upload, onApplyWindowInsets handles window insets,
 * onDeferredAvailable handles the native crash component, and onChanged draws state objects into
 * screens. An instance must receive only the callback that fits its code; any other cast fails
 * with ClassCastException.
 */
package app.observers;

import app.adapters.ChallengeAdapter;
import app.adapters.ContentAdapter;
import app.adapters.FriendAdapter;
import app.adapters.FriendsAdapter;
import app.adapters.ResultsAdapter;
import app.adapters.UserListAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.encoders.EncodingException;
import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.AchievementsFragment;
import com.mitenia.obmenia.fragments.BuySomeContentDialog;
import com.mitenia.obmenia.fragments.ChallengeListFragment;
import com.mitenia.obmenia.fragments.FriendsListFragment;
import com.mitenia.obmenia.fragments.LeaderboardFragment;
import com.mitenia.obmenia.fragments.PerformanceFragment;
import com.mitenia.obmenia.fragments.PurchaseConfirmationFragment;
import com.mitenia.obmenia.fragments.RestoreAccountFragment;
import com.mitenia.obmenia.fragments.SearchFriendsFragment;
import com.mitenia.obmenia.fragments.UsernameUpdateFragment;
import com.mitenia.obmenia.sublayouts.QuizOutcomeSublayout;
import com.mitenia.obmenia.sublayouts.QuizReadySublayout;
import com.mitenia.obmenia.widgets.CoinCountView;
import com.mitenia.obmenia.widgets.LeaderboardListView;
import com.mitenia.obmenia.widgets.ProfileImageThumbView;
import com.mitenia.obmenia.widgets.QuizRankingView;
import com.mitenia.obmenia.widgets.UsernameAvailabilityView;

import app.obmenia.core.AppConfig;
import app.obmenia.core.ChallengeData;


import crashfiles.CrashReportFiles;
import crashfiles.CrashReportSession;

import crashnative.CrashlyticsNativeHolder;
import crashnative.NativeComponent;

import crashreporting.CrashlyticsExecutors;
import crashreporting.EnqueueResult;
import crashreporting.ReportSender;


import events.PendingEvent;

import app.util.ViewAnimations;
import app.util.ViewModelExtensionsKt;

import inject.PageFuture;
import inject.ProviderHost;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonencoding.JsonEncoder;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import com.google.android.datatransport.runtime.logging.Logging;

import logging.Logger;

import org.openapitools.client.JSON;
import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.Leaderboard;
import org.openapitools.client.model.LeaderboardEntry;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.QuizDetails;
import org.openapitools.client.model.QuizSubcategory;
import org.openapitools.client.model.RestorePurchaseResponse;
import org.openapitools.client.model.SubmitQuizAnswersRequest;
import org.openapitools.client.model.User;
import org.openapitools.client.model.UserInventoryResponse;

import persistence.ConfigLoader;
import persistence.WorkerBinder;

import com.mitenia.obmenia.database.ProgressItem;

import app.dispatch.DispatchRunnable;
import app.ui.actions.GameStepRunnable;

import scheduling.DataCollector;

import app.ui.ChallengeFriendsFragment;
import app.ui.ChallengeListToPreGameAction;
import app.ui.ChallengeListToViewOtherProfileArgs;
import app.ui.FriendsListToProfileDirections;
import app.ui.ResumeChallengeCoroutine;
import app.ui.SearchFriendsToViewOtherProfileAction;
import app.ui.ViewOtherProfileFragmentArgs;

import app.viewmodels.state.AchievementsState;
import app.viewmodels.state.ChallengeListState;
import app.viewmodels.state.FriendsState;
import app.viewmodels.state.GameState;
import app.viewmodels.state.LeaderboardState;
import app.viewmodels.state.ProfileState;
import app.viewmodels.state.RestoreAccountState;
import app.viewmodels.state.ShopState;

import app.powerup.LoadingStatus;

import sync.Transport;

import tasks.Continuation;
import tasks.Task;

import transportjson.JsonParser;
import transportjson.ServerTimeResponse;

import kotlin.Pair;
import kotlin.Triple;

import ads.ErrorPresenter;
import ads.NavTabHost;
import ads.NavigationHostOwner;
import ads.SoundPlayer;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.viewmodels.ClearResultsUpdate;
import app.viewmodels.ClearSkuReducer;
import app.viewmodels.EnableFlagState;
import app.viewmodels.EnableSetFlagState;
import app.viewmodels.FriendsViewModel;
import app.viewmodels.IdentityStateReducer;
import app.viewmodels.LeaderboardViewModel;
import app.viewmodels.QuizGameViewModel;
import app.viewmodels.QuizSelectionViewModel;
import app.viewmodels.SetFlagUpdate;
import app.viewmodels.ShopViewModel;
import app.viewmodels.UpdateQuizInventory;

// One callback class for many targets; "type" selects what "target" is and which branch runs.
public final class LiveDataObserver implements Transport.Sender, WorkerBinder.Task, ProviderHost.ProviderCallback, Continuation, Observer<Object>, OnApplyWindowInsetsListener {
    /**
     * Branch selector fixed at construction: 0 TransportBackend, 1 ConfigLoader, 2 DataCollector,
     * 5 Map, 6 CrashlyticsNativeHolder, 7 ReportSender, 8 CountDownLatch, 9 GameActivity, 10 to 20
     * the fragments and the dialog, and 21 NavTabHost. Callbacks compare it with literal numbers,
     * so a constructor and its branch must agree on the same code.
     */
    public final int type;
    /**
     * The object each callback works on. Every method casts it to the class that matches type
     * without checking first, so a mismatched type and target pair fails with ClassCastException
     * at the first callback.
     */
    public final Object target;

    /**
     * Code 21 pairs with onApplyWindowInsets, which casts target to NavTabHost without reading
     * type at all.
     */
    public LiveDataObserver(NavTabHost target) {
        this.target = target;
        this.type = 21;
    }

    /**
     * Code 7 selects the report-enqueue branch of then; any other code that reaches then takes the
     * latch branch instead.
     */
    public LiveDataObserver(ReportSender target) {
        this.target = target;
        this.type = 7;
    }

    /**
     * Code 8 is never tested by name. then treats every code other than 7 as a latch, so this
     * instance goes through its default branch.
     */
    public LiveDataObserver(CountDownLatch target) {
        this.target = target;
        this.type = 8;
    }

    /**
     * Code 6 pairs with onDeferredAvailable, which ignores type and casts target straight to
     * CrashlyticsNativeHolder.
     */
    public LiveDataObserver(CrashlyticsNativeHolder target) {
        this.target = target;
        this.type = 6;
    }

    /**
     * Code 5 reaches the default branch of send, which fills this map in place with cursor rows
     * grouped by their first column. The caller reads the result from the map it passed in,
     * because send returns null for this code.
     */
    public LiveDataObserver(Map target) {
        this.target = target;
        this.type = 5;
    }

    /**
     * Code 1 makes call return whatever ConfigLoader.load returns.
     */
    public LiveDataObserver(ConfigLoader target) {
        this.target = target;
        this.type = 1;
    }

    /**
     * Code 2 reaches the default branch of call, which uploads every pending event in the
     * collector's store and returns null.
     */
    public LiveDataObserver(DataCollector target) {
        this.target = target;
        this.type = 2;
    }

    /**
     * Code 0 selects the HTTP POST branch of send, which returns a TransportBackend.Response.
     */
    public LiveDataObserver(TransportBackend backend) {
        type = 0;
        target = backend;
    }

    /**
     * Code 20 is not named in onChanged and falls to its default branch, updateUsernameState.
     */
    public LiveDataObserver(UsernameUpdateFragment usernameUpdateFragment) {
        type = 20;
        target = usernameUpdateFragment;
    }

    /**
     * Code 19 sends each delivered FriendsState to updateSearchFriendsState.
     */
    public LiveDataObserver(SearchFriendsFragment searchFriendsFragment) {
        type = 19;
        target = searchFriendsFragment;
    }

    /**
     * Code 18 draws RestoreAccountState and may select a restored profile.
     */
    public LiveDataObserver(RestoreAccountFragment restoreAccountFragment) {
        type = 18;
        target = restoreAccountFragment;
    }

    /**
     * Code 17 sends each delivered ShopState to updatePurchaseState.
     */
    public LiveDataObserver(PurchaseConfirmationFragment purchaseConfirmationFragment) {
        type = 17;
        target = purchaseConfirmationFragment;
    }

    /**
     * Code 16 fills the performance results list from ChallengeListState.
     */
    public LiveDataObserver(PerformanceFragment performanceFragment) {
        type = 16;
        target = performanceFragment;
    }

    /**
     * Code 15 draws LeaderboardState into either the global or the friends board.
     */
    public LiveDataObserver(LeaderboardFragment leaderboardFragment) {
        type = 15;
        target = leaderboardFragment;
    }

    /**
     * Code 14 draws FriendsState into the two-section friends list.
     */
    public LiveDataObserver(FriendsListFragment friendsListFragment) {
        type = 14;
        target = friendsListFragment;
    }

    /**
     * Code 13 draws ChallengeListState and can start navigation or a game launch.
     */
    public LiveDataObserver(ChallengeListFragment challengeListFragment) {
        type = 13;
        target = challengeListFragment;
    }

    /**
     * Code 11 draws ShopState into the buy dialog and unlocks content after a purchase.
     */
    public LiveDataObserver(BuySomeContentDialog buySomeContentDialog) {
        type = 11;
        target = buySomeContentDialog;
    }

    /**
     * Code 10 draws AchievementsState.
     */
    public LiveDataObserver(AchievementsFragment achievementsFragment) {
        type = 10;
        target = achievementsFragment;
    }

    /**
     * Code 9 draws GameState into the quiz game activity.
     */
    public LiveDataObserver(GameActivity gameActivity) {
        type = 9;
        target = gameActivity;
    }

    /**
     * Code 12 draws FriendsState into the friend picker for challenges.
     */
    public LiveDataObserver(ChallengeFriendsFragment challengeFriendsFragment) {
        type = 12;
        target = challengeFriendsFragment;
    }

    /**
     * Copies the system window insets into the host: the top inset goes to setCurrentIndex, the
     * bottom inset to setLastIndex, and the cutout's safe top inset to setMenuRes. It then asks
     * the host to pass them on to its navigation fragment. The insets are returned unchanged
     * rather than consumed, so views further down still receive them. Elsewhere in this class,
     * getCurrentIndex supplies the insetTop navigation argument and the matching value in the
     * GameActivity intent.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        NavTabHost this$0 = (NavTabHost) target;

        Intrinsics.checkNotNullParameter(this$0, "this$0");

        this$0.setCurrentIndex(insets.getSystemWindowInsetTop());
        this$0.setLastIndex(insets.getSystemWindowInsetBottom());
        DisplayCutoutCompat displayCutout$app_release = insets.getDisplayCutout();
        // Stays 0 when there is no cutout or when the device runs below API 28. The version check
        // keeps the safe-inset call on API 28 and later, so a notched device on an older release
        // stores 0.
        int safeInsetTop = 0;
        if (displayCutout$app_release != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                safeInsetTop = displayCutout$app_release.getSafeInsetTop();
            }
        }
        this$0.setMenuRes(safeInsetTop);
        // Runs only after all three setters, so the dispatch sees the values from this insets pass
        // and not the previous one.
        NavTabHost.NavTabHostHelpers.dispatchToNavFragment(this$0);

        return insets;
    }

    /**
     * Continuation for two kinds of task. For a ReportSender it reports whether the crash report
     * reached DataTransport and returns a Boolean. For any other code, target is treated as a
     * latch that is counted down and null is returned. The latch is released whether the task
     * succeeded or failed.
     */
    @Override
    public Object then(Task result) {
        switch (type) {
            case 7: {
                ReportSender target = (ReportSender) this.target;

                target.getClass();
                boolean boolResult = false;
                // Local files are removed only after a successful enqueue; on failure they stay on
                // disk and false is returned.
                if (result.isSuccessful()) {
                    EnqueueResult enqueueResult = (EnqueueResult) result.getResult();
                    String reportId = enqueueResult.getReportId();
                    String message = new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ").append(reportId).toString();

                    // Level 3 is Log.DEBUG, so the message is always built but written only when
                    // debug logging is enabled for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }

                    CrashReportFiles fileStore = target.files;
                    String reportID2 = enqueueResult.getReportId();
                    // The report ID from the enqueue result keys one session, and that session
                    // selects files from all three directories.
                    CrashReportSession crashReportSession = new CrashReportSession(reportID2);
                    List<File> sessionFiles = CrashReportFiles.filesFor(fileStore.sessionDir, crashReportSession);
                    List<File> nativeFiles = CrashReportFiles.filesFor(fileStore.nativeDir, crashReportSession);
                    List<File> reportFiles = CrashReportFiles.filesFor(fileStore.reportDir, crashReportSession);
                    // Session, native and report files for this ID are merged into one list so one
                    // loop can delete them all. Delete results are not checked, so a file that
                    // cannot be deleted is left without any log.
                    ArrayList<File> files = (ArrayList<File>) (ArrayList) CrashReportFiles.combine(sessionFiles, nativeFiles, reportFiles);

                    for (File file : files) {
                        file.delete();
                    }
                    // True depends only on the enqueue outcome, not on whether every delete
                    // succeeded.
                    boolResult = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", result.getException());
                }
                return boolResult;
            }
            default: {
                // Reached for every type except 7, so target must be a CountDownLatch here.
                CountDownLatch countDownLatch = (CountDownLatch) target;

                ExecutorService executor = CrashlyticsExecutors.executor;
                // Counting down releases any thread waiting on this latch whatever the task's
                // outcome, since result is never inspected in this branch.
                countDownLatch.countDown();
                return null;
            }
        }
    }

    /**
     * Throws the given throwable unchanged. Because T is inferred as an unchecked type where it is
     * called, checked exceptions such as IOException leave send without being wrapped or declared.
     * The RuntimeException return type lets the caller write throw rethrow(...), so the catch
     * block reads as always ending in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Draws a ShopState into the purchase confirmation fragment. The error and the coin balance
     * are applied on every emission. The exchange block runs whenever the state carries a non-null
     * exchange: it plays the confirmation, disables and hides the overlay controls, schedules
     * DispatchRunnable, then rewrites the shop state and reloads the inventory.
     */
    private void updatePurchaseState(Object state) {
        PurchaseConfirmationFragment this$0 = (PurchaseConfirmationFragment) target;
        ShopState shopState = (ShopState) state;

        int DEFAULT_INDEX = PurchaseConfirmationFragment.DEFAULT_INDEX;

        // Throughout this class each view and view-model field is null-checked before use. A null
        // field makes Intrinsics.throwUninitializedPropertyAccessException throw
        // UninitializedPropertyAccessException naming that property. A state delivered before the
        // fragment's fields are assigned therefore ends in that exception, not a
        // NullPointerException.
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Intrinsics.checkNotNullExpressionValue(shopState, "state");
        ErrorPresenter errorPresenter = shopState.error;
        if (errorPresenter != null) {
            // The error is presented every time a state holding it is delivered, so the same error
            // object is shown again on each emission that still carries it.
            errorPresenter.presentFrom(this$0);
        }

        UserInventoryResponse inventory = shopState.inventory;
        if (inventory != null) {
            TextView textView = this$0.coinScore;
            if (textView != null) {
                // Coins are written through String.valueOf, so the number appears as plain digits
                // without grouping; 12500 shows as 12500.
                textView.setText(String.valueOf(inventory.getCoins()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("coinCount");
                throw null;
            }
        }

        if (shopState.exchange != null) {
            FragmentActivity activity = this$0.getActivity();
            // The sound plays only when the hosting activity implements SoundPlayer. Otherwise the
            // cast target becomes null, the sound step is skipped, and the rest of the exchange
            // block still runs.
            if (!(activity instanceof SoundPlayer)) {
                activity = null;
            }
            SoundPlayer bk = (SoundPlayer) activity;
            if (bk != null) {
                ShopViewModel shopViewModel = this$0.viewModel;
                if (shopViewModel != null) {
                    SoundPlayer.SoundPlayerUtils.retryPlayDefaults(bk, shopViewModel.isSoundEnabled(), R.raw.exchange_item);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }

            // The confirmation animation is made visible before playAnimation, so it is on screen
            // for the whole run.
            LottieAnimationView lottieAnimationView = this$0.overlayConfirmIcon;
            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayConfirmIcon");
                throw null;
            }
            lottieAnimationView = this$0.overlayConfirmIcon;
            if (lottieAnimationView != null) {
                lottieAnimationView.playAnimation();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayConfirmIcon");
                throw null;
            }

            ImageButton imageButton = this$0.overlayExchangeButton;
            if (imageButton != null) {
                // The click listener is cleared before the button is hidden, so taps on the
                // overlay while it hides no longer reach the exchange handler. The cancel button
                // below gets the same treatment.
                imageButton.setOnClickListener(null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayExchangeButton");
                throw null;
            }
            imageButton = this$0.overlayExchangeButton;
            if (imageButton != null) {
                ViewAnimations.animateVisibility(imageButton, View.INVISIBLE, 0L, null, 6);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayExchangeButton");
                throw null;
            }

            imageButton = this$0.overlayCancelButton;
            if (imageButton != null) {
                imageButton.setOnClickListener(null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayCancelButton");
                throw null;
            }
            imageButton = this$0.overlayCancelButton;
            if (imageButton != null) {
                ViewAnimations.animateVisibility(imageButton, View.INVISIBLE, 0L, null, 6);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayCancelButton");
                throw null;
            }

            // The coin cost is hidden together with both buttons, leaving the confirmation
            // animation in the overlay.
            CoinCountView coinCountView = this$0.overlayCoinCost;
            if (coinCountView != null) {
                ViewAnimations.animateVisibility(coinCountView, View.INVISIBLE, 0L, null, 6);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayCoinCost");
                throw null;
            }

            // getView returns null once the fragment's view is gone, and then DispatchRunnable is
            // not posted at all. Otherwise the view runs it 2000 ms later, after the animation has
            // had that long to play.
            View rootView = this$0.getView();
            if (rootView != null) {
                rootView.postDelayed(
                    new DispatchRunnable(this$0), 2000L /* milliseconds */
                );
            }

            ShopViewModel shopViewModel = this$0.viewModel;
            if (shopViewModel != null) {
                // The shop state is rebuilt through ClearSkuReducer. This block runs for any
                // delivered state with a non-null exchange, so it repeats on later emissions for
                // as long as a non-null exchange remains in the state.
                ViewModelExtensionsKt.updateState(shopViewModel.stateLiveData, ClearSkuReducer.INSTANCE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }

            shopViewModel = this$0.viewModel;
            if (shopViewModel != null) {
                // The inventory reload comes after the state update, so a fresh balance can reach
                // coinScore through the inventory step at the top on a later emission.
                shopViewModel.updateInventory();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    /**
     * Draws FriendsState into the search screen. The loading spinner comes first, then the result
     * list, one of four layouts, an in-place row refresh for a user just added, and navigation to
     * a profile. Everything after the spinner needs the RecyclerView adapter to be a
     * ContentAdapter; with any other adapter the method stops once the spinner is set.
     */
    private void updateSearchFriendsState(Object state) {
        SearchFriendsFragment this$0 = (SearchFriendsFragment) target;
        FriendsState friendsState = (FriendsState) state;

        int INITIAL_INDEX = SearchFriendsFragment.INITIAL_INDEX;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(friendsState, "state");

        ErrorPresenter presenter = friendsState.error;
        if (presenter != null) {
            presenter.presentFrom(this$0);
        }

        boolean loadingStatus = friendsState.loading;

        ProgressBar progressBar = this$0.loadingIndicator;
        if (progressBar != null) {
            int visibility;
            // GONE rather than INVISIBLE, so the idle spinner takes no layout space.
            if (loadingStatus) {
                visibility = View.VISIBLE;
            } else {
                if (loadingStatus) {
                    throw new NoWhenBranchMatchedException();
                }
                visibility = View.GONE;
            }
            progressBar.setVisibility(visibility);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
            throw null;
        }

        RecyclerView recyclerView = this$0.recyclerView;
        ContentAdapter contentAdapter = null;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (!(adapter instanceof ContentAdapter)) {
                adapter = null;
            }
            contentAdapter = (ContentAdapter) adapter;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }

        if (contentAdapter != null) {
            boolean b = friendsState.loading;
            Pair searchResults = friendsState.searchResults;
            // searchResults pairs the query text with its result list. A null pair gives a null
            // query and a null list, and the null list later selects the retry layout.
            String query = searchResults == null ? null : (String) searchResults.getFirst();

            List searchUserList = searchResults == null ? null : (List) searchResults.getSecond();
            // A null list is shown as zero rows, but searchUserList keeps the null, so the
            // branches below can tell a list that never arrived from a search with no matches.
            List newItems = searchUserList == null ? new ArrayList() : searchUserList;

            // When the sizes are equal, the items are replaced and every row is refreshed. When
            // they differ, removal of all old rows is notified, then insertion of all new ones.
            // Example: 3 old rows and 5 results give remove(0, 3) followed by insert(0, 5).
            if (newItems.size() == contentAdapter.items.size()) {
                contentAdapter.items.clear();
                contentAdapter.items.addAll(newItems);

                contentAdapter.notifyDataSetChanged();
            } else {
                // The old count is read before clear(); after clear() the removal range would be
                // empty.
                int oldItemCount = contentAdapter.items.size();
                contentAdapter.notifyItemRangeRemoved(0, oldItemCount);
                contentAdapter.items.clear();
                contentAdapter.items.addAll(newItems);
                int newItemsLength = newItems.size();
                contentAdapter.notifyItemRangeInserted(0, newItemsLength);
            }

            ViewGroup noDataUi = null;
            TextView textView = null;
            ImageButton imageButton = null;

            // Exactly one of four layouts is chosen, checked in this order: loading, list missing
            // (retry shown, message hidden), list empty (message shown, retry hidden), and list
            // with rows.
            if (b) {
                progressBar = this$0.loadingIndicator;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }

                noDataUi = this$0.noDataUi;
                if (noDataUi != null) {
                    noDataUi.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                    throw null;
                }

                textView = this$0.recommendedHeadingLabel;
                if (textView != null) {
                    // Heading shows while loading only for a non-empty list without a query
                    boolean hasResults = searchUserList != null && !searchUserList.isEmpty();
                    boolean noQuery = query == null || query.length() == 0;
                    textView.setVisibility(hasResults && noQuery ? View.VISIBLE : View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeading");
                    throw null;
                }

            } else if (searchUserList == null) {
                // A null list after loading has finished is shown as a failed load: the no-data
                // area appears with the retry button and without the message.
                progressBar = this$0.loadingIndicator;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }

                noDataUi = this$0.noDataUi;
                if (noDataUi != null) {
                    noDataUi.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                    throw null;
                }

                textView = this$0.noDataMessage;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                    throw null;
                }

                imageButton = this$0.retryButton;
                if (imageButton != null) {
                    imageButton.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                    throw null;
                }

                textView = this$0.recommendedHeadingLabel;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeading");
                    throw null;
                }

            } else if (searchUserList.isEmpty()) {
                // An empty but present list means the search returned no matches. The message
                // names the searched text, and retry is hidden because a list did arrive.
                progressBar = this$0.loadingIndicator;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }

                noDataUi = this$0.noDataUi;
                if (noDataUi != null) {
                    noDataUi.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                    throw null;
                }

                textView = this$0.noDataMessage;
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                    throw null;
                }

                imageButton = this$0.retryButton;
                if (imageButton != null) {
                    imageButton.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                    throw null;
                }

                if (query == null) {
                    // A null query is formatted as an empty string, so the message still builds.
                    // With no context the text is set to null instead.
                    query = "";
                }
                textView = this$0.noDataMessage;
                if (textView != null) {
                    Context context = this$0.getContext();
                    Resources resources = context != null ? context.getResources() : null;
                    textView.setText(resources != null ? resources.getString(R.string.friend_no_search_results, query) : null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                    throw null;
                }

                textView = this$0.recommendedHeadingLabel;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeading");
                    throw null;
                }

            } else {
                // Non-empty results hide both the spinner and the no-data area.
                progressBar = this$0.loadingIndicator;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }

                noDataUi = this$0.noDataUi;
                if (noDataUi != null) {
                    noDataUi.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                    throw null;
                }

                textView = this$0.recommendedHeadingLabel;
                if (textView != null) {
                    // Heading shows only for a present but empty query
                    textView.setVisibility(query != null && query.length() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeading");
                    throw null;
                }
            }

            // An added user replaces the row that has the same UUID, and only that row is
            // refreshed. Rows are compared with Intrinsics.areEqual, so two null UUIDs also match.
            // Example: items [A, B, C] and an added B' carrying B's UUID give index 1. With no
            // match the index ends at -1 and nothing changes.
            User addedUser = friendsState.addedUser;
            if (addedUser != null) {
                Intrinsics.checkNotNullParameter(addedUser, "user");
                int index = 0;
                Iterator<User> userListIter = contentAdapter.items.iterator();
                while (true) {
                    if (!userListIter.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(userListIter.next().getUuid(), addedUser.getUuid())) {
                        break;
                    }
                    index++;
                }

                if (index >= 0) {
                    contentAdapter.items.set(index, addedUser);
                    contentAdapter.refreshItem(index);
                }
            }

            User userToOpen = friendsState.userToOpen;
            if (userToOpen != null) {
                try {
                    // The profile is serialized with the JSON helper's Gson and passed as the
                    // navigation argument. Any exception during serialization or navigation is
                    // swallowed, so the screen simply stays where it is.
                    String profileToOpenAsJson = new JSON().getGson().toJson(userToOpen);
                    NavigationHostOwner.NavigationHostHelpers.navigateTo(
                        this$0,
                        new SearchFriendsToViewOtherProfileAction(profileToOpenAsJson, null)
                    );
                } catch (Exception ex) {}
            }
        }
    }

    /**
     * Draws ProfileState into the username screen. When shouldNavigateBack is set it leaves the
     * screen and does nothing else, not even error display. Otherwise it seeds the widget once,
     * from the first state that carries a user, and then presents any error.
     */
    private void updateUsernameState(Object state) {
        UsernameUpdateFragment this$0 = (UsernameUpdateFragment) target;
        ProfileState profileState = (ProfileState) state;

        int defaultFlag = UsernameUpdateFragment.defaultFlag;

        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Intrinsics.checkNotNullExpressionValue(profileState, "info");
        if (profileState.shouldNavigateBack) {
            this$0.navigateBack();

        } else {
            // active is set the first time a user arrives. After that, later emissions never write
            // into the widget again while active stays true.
            if (!this$0.active) {
                User user = profileState.user;
                if (user != null) {
                    this$0.active = true;
                    UsernameAvailabilityView usernameAvailabilityView = this$0.usernameWidget;
                    if (usernameAvailabilityView != null) {
                        // The stored existing username and the editable text are both taken from
                        // the same user.
                        usernameAvailabilityView.setExistingUsernameValue(user.getUsername());
                    } else {
                        String userProperty = "usernameWidget";
                        Intrinsics.throwUninitializedPropertyAccessException(userProperty);
                        throw null;
                    }
                    UsernameAvailabilityView usernameAvailabilityView2 = this$0.usernameWidget;
                    if (usernameAvailabilityView2 != null) {
                        User user2 = profileState.user;
                        usernameAvailabilityView2.setText(user2 != null ? user2.getUsername() : null);
                    } else {
                        String str = "usernameWidget";
                        Intrinsics.throwUninitializedPropertyAccessException(str);
                        throw null;
                    }
                }
            }

            ErrorPresenter errorPresenter = profileState.error;
            if (errorPresenter != null) {
                errorPresenter.presentFrom(this$0);
            }
        }
    }

    /**
     * Two senders share this method. Code 0 POSTs a gzipped JSON payload and returns a
     * TransportBackend.Response carrying the status, a redirect URL and the server time. Any other
     * code groups cursor rows into the target map and returns null. Exceptions that escape either
     * branch are rethrown unchanged through rethrow.
     */
    @Override
    public Object send(Object obj) {
        try {
            switch (this.type) {
                case 0: {
                    TransportBackend transportBackend = (TransportBackend) this.target;
                    TransportBackend.Request request = (TransportBackend.Request) obj;
                    transportBackend.getClass();

                    URL url = request.url;
                    Logging.d("CctTransportBackend", "Making request to: %s", url);

                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // The connect timeout is fixed at 30000 ms, which is 30 s; the read timeout
                    // comes from the backend instance.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(transportBackend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically. A 301, 302 or 307 comes back below
                    // as a Response holding the Location URL, so the caller decides what to do
                    // with it.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");

                    // The Content-Encoding gzip header has to match the GZIPOutputStream used for
                    // the body. Accept-Encoding gzip is why the response header is checked for
                    // gzip further down.
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");

                    String str3 = request.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (str3 != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str3);
                    }

                    // Only writing the request body maps failures to 500/400; errors while reading the response propagate
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            // The payload is encoded straight into the gzip stream. Closing that
                            // stream writes the gzip trailer and also closes the connection's
                            // output stream beneath it.
                            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                ((JsonEncoder) transportBackend.encoder).encode(request.payload, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                            } catch (Throwable th7) {
                                // Close failures during cleanup are dropped, so the original
                                // encoding error is the one rethrown.
                                try {
                                    gZIPOutputStream.close();
                                } catch (Throwable th8) {
                                }
                                throw th7;
                            }
                            gZIPOutputStream.close();
                        } catch (Throwable th9) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable th10) {
                                }
                            }
                            throw th9;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        // ConnectException and UnknownHostException are both IOException
                        // subclasses, so this clause has to come first. A failed connect while
                        // getting the output stream therefore yields 500, not the 400 of the
                        // clause below.
                        Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new TransportBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e2) {
                        Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
                        return new TransportBackend.Response(400, null, 0L);
                    }

                    // getResponseCode runs only after the body stream has been closed; it
                    // completes the request and reads the status line.
                    int responseCode = httpURLConnection.getResponseCode();
                    Logging.d("CctTransportBackend", "Status Code: " + responseCode);
                    Logging.d("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    Logging.d("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));

                    // The Location header is turned into a URL and returned with time 0, leaving
                    // the caller to decide whether to resend there.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String headerField = httpURLConnection.getHeaderField("Location");

                        return new TransportBackend.Response(responseCode, new URL(headerField), 0L);
                    }

                    // Any other status that is not 200, for example 404 or 503, is returned as is,
                    // with no URL and time 0.
                    if (responseCode != 200) {
                        return new TransportBackend.Response(responseCode, null, 0L);
                    }

                    InputStream inputStream = httpURLConnection.getInputStream();
                    TransportBackend.Response response;
                    try {
                        // The body is decompressed only when the server labels it gzip; otherwise
                        // it is parsed as plain JSON.
                        InputStream inputStream3 = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;

                        try {
                            // Only the timeMillis field of the parsed reply is kept, and it
                            // becomes the third value of the Response.
                            long timeMillis = ((ServerTimeResponse) JsonParser.parse(
                                    new BufferedReader(new InputStreamReader(inputStream3)))).timeMillis;

                            response = new TransportBackend.Response(responseCode, null, timeMillis);
                        } catch (Throwable th2) {
                            if (inputStream3 != null) {
                                try {
                                    inputStream3.close();
                                } catch (Throwable th3) {
                                }
                            }
                            throw th2;
                        }
                        if (inputStream3 != null) {
                            inputStream3.close();
                        }
                    } catch (Throwable th5) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable th6) {
                            }
                        }
                        throw th5;
                    }
                    // The inner and outer streams are closed separately. Closing the gzip wrapper
                    // already closes the connection stream beneath it, and closing an already
                    // closed stream does nothing further.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return response;
                }
                default: {
                    // Default branch, reached by code 5: target is the output map from batch id to
                    // its set of entries.
                    Map mutationsOverview = (Map) this.target;
                    Cursor cursor = (Cursor) obj;

                    Logger logger = WorkerBinder.logger;
                    // Groups the rows by the id in column 0
                    while (cursor.moveToNext()) {
                        // Column 0 is read as a long and autoboxed as the map key. Example: rows
                        // (5, a, b), (5, c, d) and (7, e, f) leave key 5 with two entries and key
                        // 7 with one.
                        long batchId = cursor.getLong(0);
                        Set mutationsInBatch = (Set) mutationsOverview.get(batchId);
                        // A set is created the first time an id appears and reused for every later
                        // row with the same id.
                        if (mutationsInBatch == null) {
                            mutationsInBatch = new HashSet();
                            mutationsOverview.put(batchId, mutationsInBatch);
                        }

                        mutationsInBatch.add(
                            new WorkerBinder.Entry(
                                cursor.getString(1),
                                cursor.getString(2),
                                null
                            )
                        );
                    }
                    // Returns null; the grouped rows stay in the map the caller passed in.
                    return null;
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or unchecked, leaves send unchanged through rethrow. The 500
            // and 400 mappings above are the only failures turned into return values.
            throw rethrow(throwable);
        }
    }

    /**
     * Called once the deferred native crash component is available. It logs at debug level when
     * that level is enabled for the tag, then stores the component in the holder's nativeComponent
     * reference.
     */
    @Override
    public void onDeferredAvailable(PageFuture deferred) {
        CrashlyticsNativeHolder this$0 = (CrashlyticsNativeHolder) target;
        this$0.getClass();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        this$0.nativeComponent.set((NativeComponent) deferred.get());
    }

    /**
     * Code 1 returns the loaded configuration. Every other code uploads each pending event from
     * the collector's store and returns null.
     */
    @Override
    public Object call() {
        switch (type) {
            case 1: {
                ConfigLoader configLoader = (ConfigLoader) target;

                return configLoader.load();
            }
            default: {
                DataCollector dataCollector = (DataCollector) target;

                // Events are uploaded one at a time, in the order getAllPending returns them, each
                // with the argument 1. An exception from any upload ends the loop before the
                // remaining events.
                for (PendingEvent pendingEvent : dataCollector.store.getAllPending()) {
                    dataCollector.uploader.upload(pendingEvent, 1);
                }

                return null;
            }
        }
    }

    /**
     * LiveData callback for codes 9 to 20. It casts the delivered value to the state class of the
     * target screen and applies it. Codes 17 and 19 go to helper methods, code 20 and any code not
     * listed go to updateUsernameState, and the rest are handled here.
     */
    @Override
    public void onChanged(Object state) {
        switch (type) {
            case 9: {
                GameActivity this$0 = (GameActivity) target;
                GameState gameState = (GameState) state;

                int i1 = GameActivity.defaultValue;

                Intrinsics.checkNotNullParameter(this$0, "this$0");

                Intrinsics.checkNotNullParameter(gameState, "state");
                boolean booleanState = false;

                // sendStatus is never reassigned, so both acknowledge calls below report NOT_SENT.
                LoadingStatus sendStatus = LoadingStatus.NOT_SENT;
                // A finished game skips all of the drawing below, including error display, and
                // calls finishQuiz instead.
                if (!gameState.finished) {
                    // The header uses the static AppConfig.currentUser, not a user from the game
                    // state; when that is null, the header is left as it was.
                    User user = AppConfig.currentUser;
                    if (user != null) {

                        ProfileImageThumbView profileImageThumbView = this$0.profilePicInHeader;
                        if (profileImageThumbView != null) {
                            profileImageThumbView.setPictureUrl(user.getPictureUrl());
                        } else {
                            String str = "profilePicInHeader";
                            Intrinsics.throwUninitializedPropertyAccessException(str);
                            throw null;
                        }

                        QuizReadySublayout quizReadySublayout = this$0.readyUi;
                        if (quizReadySublayout != null) {
                            quizReadySublayout.setProfilePicture(user.getPictureUrl());
                        } else {
                            String str2 = "readyUi";
                            Intrinsics.throwUninitializedPropertyAccessException(str2);
                            throw null;
                        }

                        QuizOutcomeSublayout quizOutcomeSublayout = this$0.outcomeUi;
                        if (quizOutcomeSublayout != null) {
                            String username2 = user.getUsername();
                            String pictureUrl = user.getPictureUrl();
                            // The outcome sublayout's player display may be absent, and then the
                            // name and picture are not shown there.
                            QuizOutcomeSublayout.PlayerDisplay playerDisplay = quizOutcomeSublayout.playerDisplay;
                            if (playerDisplay != null) {
                                playerDisplay.showOpponentName(username2, pictureUrl);
                            }
                        } else {
                            String str3 = "outcomeUi";
                            Intrinsics.throwUninitializedPropertyAccessException(str3);
                            throw null;
                        }

                        TextView textView = this$0.usernameInHeader;
                        if (textView != null) {
                            textView.setText(user.getUsername());
                        } else {
                            String str4 = "usernameInHeader";
                            Intrinsics.throwUninitializedPropertyAccessException(str4);
                            throw null;
                        }
                    }

                    Number number = gameState.score;
                    if (number != null) {
                        int intValue = number.intValue();
                        TextView textView2 = this$0.scoreInHeader;
                        if (textView2 != null) {
                            // The score is formatted with %d in the default locale, so locales
                            // with their own digit characters show those; 1234 prints without
                            // grouping.
                            Locale locale = Locale.getDefault();
                            textView2.setText(String.format(locale, "%d", intValue));
                        } else {
                            String str6 = "scoreInHeader";
                            Intrinsics.throwUninitializedPropertyAccessException(str6);
                            throw null;
                        }
                    }

                    // The inventory update's state follows a sent partial log: play starts again.
                    if (this$0.gameState == GameActivity.GameState.AWAITING_INVENTORY_UPDATE) {
                        this$0.startGameplay();
                    }

                    // Only phase ordinals 2 and 3 are handled. Every other phase leaves the
                    // sending and failure layouts untouched and skips acknowledge.
                    int ordinal = gameState.phase.ordinal();
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            // Ordinal 3 hides the sending text, fades the failure layout in over
                            // 200 ms, then acknowledges.
                            TextView textView = this$0.sendingLayout;
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("sendingLayout");
                                throw null;
                            }

                            ViewGroup viewGroup = this$0.sendFailedLayout;
                            if (viewGroup != null) {
                                ViewAnimations.fadeIn(viewGroup, 200L, null);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("sendFailedLayout");
                                throw null;
                            }

                            // Acknowledges with NOT_SENT after the failure layout has been
                            // started.
                            gameState.acknowledge(sendStatus);
                        }
                    } else {
                        // Ordinal 2 first hides the sending text, then makes two isInStates checks
                        // in turn. At most one of their blocks runs, and acknowledge follows in
                        // every case.
                        TextView textView = this$0.sendingLayout;
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sendingLayout");
                            throw null;
                        }

                        EnumSet enumSet = EnumSet.of(GameActivity.GameState.SUBMITTING_PARTIAL);
                        Intrinsics.checkNotNullExpressionValue(enumSet, "of(GameState.SUBMITTING_PARTIAL)");
                        // isInStates gets the set holding SUBMITTING_PARTIAL together with
                        // AWAITING_INVENTORY_UPDATE and true; a true result starts the inventory
                        // refresh.
                        if (this$0.isInStates(enumSet, GameActivity.GameState.AWAITING_INVENTORY_UPDATE, true)) {
                            QuizGameViewModel quizGameViewModel = this$0.viewModel;
                            if (quizGameViewModel != null) {
                                Quiz quiz = this$0.quiz;
                                if (quiz != null) {
                                    UUID quizUuid = quiz.getQuiz().getUuid();
                                    Intrinsics.checkNotNullExpressionValue(quizUuid, "quiz.quiz.uuid");
                                    LoginToken loginToken = quizGameViewModel.storage.loadLoginToken();
                                    // If no login token is stored, the token passed on is null,
                                    // and UpdateQuizInventory receives it as is.
                                    String token = loginToken == null ? null : loginToken.getToken();

                                    // Runs on the IO dispatcher in the view model's scope, so it
                                    // is tied to the view model's lifetime rather than the
                                    // activity's.
                                    BuildersKt.launch(
                                        ViewModelKt.getViewModelScope(quizGameViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new UpdateQuizInventory(quizGameViewModel, token, quizUuid, null)
                                    );
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("quiz");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        } else {
                            enumSet = EnumSet.of(GameActivity.GameState.SUBMITTING);
                            Intrinsics.checkNotNullExpressionValue(enumSet, "of(GameState.SUBMITTING)");
                            // The SUBMITTING check is reached only when the partial-submission
                            // check returned false.
                            if (this$0.isInStates(enumSet, GameActivity.GameState.SHOW_FINISH, true)) {
                                // The answer area goes INVISIBLE and keeps its space, while the
                                // two overlays and the item row go GONE.
                                ViewGroup viewGroup = this$0.answersUi;
                                if (viewGroup != null) {
                                    viewGroup.setVisibility(View.INVISIBLE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("answersUi");
                                    throw null;
                                }
                                View view = this$0.correctAnswerOverlay;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("correctAnswerOverlay");
                                    throw null;
                                }
                                view = this$0.incorrectAnswerOverlay;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("incorrectAnswerOverlay");
                                    throw null;
                                }
                                LinearLayout linearLayout = this$0.itemRow;
                                if (linearLayout != null) {
                                    linearLayout.setVisibility(View.GONE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("itemRow");
                                    throw null;
                                }

                                // The header slides up by its own height over 500 ms. With a
                                // height of 160 px it moves to translationY -160, fully above its
                                // normal top. ViewPropertyAnimator starts without an explicit
                                // start call.
                                ViewGroup viewGroup2 = this$0.headerUi;
                                if (viewGroup2 != null) {
                                    ViewPropertyAnimator viewPropertyAnimator = viewGroup2.animate();
                                    ViewGroup viewGroup3 = this$0.headerUi;
                                    if (viewGroup3 != null) {
                                        viewPropertyAnimator.translationY(-(float) viewGroup3.getHeight()).setDuration(500L);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("headerUi");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("headerUi");
                                    throw null;
                                }

                                ImageView imageView = this$0.blurredBackground;
                                if (imageView != null) {
                                    // The blurred background fades in over the same 500 ms as the
                                    // header slide.
                                    ViewAnimations.fadeIn(imageView, 500L, null);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("blurredBackground");
                                    throw null;
                                }

                                QuizReadySublayout quizReadySublayout = this$0.readyUi;
                                if (quizReadySublayout != null) {
                                    quizReadySublayout.readyForQuestionButton.setVisibility(View.GONE);
                                    quizReadySublayout.readyHint.setVisibility(View.GONE);
                                    quizReadySublayout.outcomeQuestionButton.setVisibility(View.GONE);
                                    quizReadySublayout.yellowArc.setVisibility(View.GONE);
                                    quizReadySublayout.yellowSolidBeneathArc.setVisibility(View.GONE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                                    throw null;
                                }

                                // The dispute button is re-enabled and reset to its pressable
                                // image for the new outcome. The status block further down may
                                // disable it again in the same call.
                                ImageButton imageButton = this$0.submitQuestionDisputeButton;
                                if (imageButton != null) {
                                    imageButton.setEnabled(true);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                                    throw null;
                                }
                                imageButton = this$0.submitQuestionDisputeButton;
                                if (imageButton != null) {
                                    imageButton.setImageResource(R.drawable.report_pressable);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                                    throw null;
                                }

                                viewGroup = this$0.outcomeUi;
                                if (viewGroup != null) {
                                    viewGroup.setVisibility(View.VISIBLE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("outcomeUi");
                                    throw null;
                                }
                                QuizGameViewModel quizGameViewModel = this$0.viewModel;
                                if (quizGameViewModel != null) {
                                    Quiz quiz = this$0.quiz;
                                    if (quiz != null) {
                                        // The answered count comes from the view model, using both
                                        // the quiz and challengeData, and sets the ready
                                        // sublayout's question number.
                                        int answeredQuestionsCount = quizGameViewModel.countAnsweredQuestions(quiz, this$0.challengeData);
                                        QuizReadySublayout quizReadySublayout2 = this$0.readyUi;
                                        if (quizReadySublayout2 != null) {
                                            quizReadySublayout2.setQuestionNumber(answeredQuestionsCount, booleanState);
                                            Handler handler = this$0.eventHandler;
                                            if (handler != null) {
                                                // Posts game step 2 on the game handler 2000 ms
                                                // later to continue after the outcome.
                                                handler.postDelayed(new GameStepRunnable(this$0, 2), 2000L);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("readyUi");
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
                            }
                        }
                        // Acknowledges phase 2 whatever the two state checks returned.
                        gameState.acknowledge(sendStatus);
                    }

                    // Status ordinal 1 disables the dispute button, ordinal 2 switches it to the
                    // submitted image and disables it, and any other ordinal enables it. This runs
                    // after the phase block, so it wins over the reset made there.
                    int ordinal1 = gameState.status.ordinal();
                    if (ordinal1 != 1) {
                        if (ordinal1 != 2) {
                            ImageButton imageButton3 = this$0.submitQuestionDisputeButton;
                            if (imageButton3 != null) {
                                imageButton3.setEnabled(true);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                                throw null;
                            }
                        } else {
                            ImageButton imageButton2 = this$0.submitQuestionDisputeButton;
                            if (imageButton2 != null) {
                                imageButton2.setImageResource(R.drawable.submitted);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                                throw null;
                            }
                            imageButton2 = this$0.submitQuestionDisputeButton;
                            if (imageButton2 != null) {
                                imageButton2.setEnabled(false);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                                throw null;
                            }
                        }
                    } else {
                        ImageButton imageButton = this$0.submitQuestionDisputeButton;
                        if (imageButton != null) {
                            imageButton.setEnabled(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("submitQuestionDisputeButton");
                            throw null;
                        }
                    }

                    QuizReadySublayout quizReadySublayout = this$0.readyUi;
                    if (quizReadySublayout != null) {
                        LoadingStatus status = gameState.status;
                        Intrinsics.checkNotNullParameter(status, "status");
                        // The same ordinals drive the ready sublayout's outcome button: 1 disables
                        // it, 2 enables it but hides it, and any other value enables it.
                        int ordinal2 = status.ordinal();
                        if (ordinal2 != 1) {
                            if (ordinal2 != 2) {
                                quizReadySublayout.outcomeQuestionButton.setEnabled(true);
                            } else {
                                quizReadySublayout.outcomeQuestionButton.setEnabled(true);
                                quizReadySublayout.outcomeQuestionButton.setVisibility(View.GONE);
                            }
                        } else {
                            quizReadySublayout.outcomeQuestionButton.setEnabled(false);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                        throw null;
                    }

                    QuizOutcomeSublayout quizOutcomeSublayout = this$0.outcomeUi;
                    if (quizOutcomeSublayout != null) {
                        LoadingStatus status2 = gameState.status;
                        Intrinsics.checkNotNullParameter(status2, "status");
                        // The continue button of the outcome sublayout follows the same rule.
                        int ordinal3 = status2.ordinal();
                        if (ordinal3 != 1) {
                            if (ordinal3 != 2) {
                                quizOutcomeSublayout.getContinueButton().setEnabled(true);
                            } else {
                                quizOutcomeSublayout.getContinueButton().setEnabled(true);
                                quizOutcomeSublayout.getContinueButton().setVisibility(View.GONE);
                            }
                        } else {
                            quizOutcomeSublayout.getContinueButton().setEnabled(false);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("outcomeUi");
                        throw null;
                    }

                    ErrorPresenter errorPresenter = gameState.error;
                    if (errorPresenter != null) {
                        // The game activity calls present on the error, while the fragments in
                        // this class call presentFrom.
                        errorPresenter.present(this$0);
                    }
                } else {
                    this$0.finishQuiz();
                }
                break;
            }
            case 10: {
                AchievementsFragment this$0 = (AchievementsFragment) target;
                AchievementsState achievementsState = (AchievementsState) state;

                int ZERO_VALUE = AchievementsFragment.ZERO_VALUE;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(achievementsState, "info");

                // Three layouts: loading, loaded but empty (adapter cleared, retry shown), and
                // loaded with entries.
                if (achievementsState.loading) {
                    ImageButton imageButton = this$0.retryButton;
                    if (imageButton != null) {
                        ViewAnimations.animateVisibility(imageButton, 0, 0L, null, 7);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                    ProgressBar progressBar = this$0.loadingIndicator;
                    if (progressBar != null) {
                        ViewAnimations.show(progressBar, 0L, null, 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                } else if (achievementsState.achievements.isEmpty()) {
                    // A null adapter is skipped; the buttons and spinner are still updated.
                    ResultsAdapter resultsAdapter = this$0.adapter;
                    if (resultsAdapter != null) {
                        resultsAdapter.clearItems();
                    }
                    ImageButton imageButton = this$0.retryButton;
                    if (imageButton != null) {
                        ViewAnimations.show(imageButton, 0L, null, 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                    ProgressBar progressBar = this$0.loadingIndicator;
                    if (progressBar != null) {
                        ViewAnimations.animateVisibility(progressBar, 0, 0L, null, 7);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                } else {
                    ImageButton imageButton = this$0.retryButton;
                    if (imageButton != null) {
                        ViewAnimations.animateVisibility(imageButton, 0, 0L, null, 7);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                    ProgressBar progressBar = this$0.loadingIndicator;
                    if (progressBar != null) {
                        ViewAnimations.animateVisibility(progressBar, 0, 0L, null, 7);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                    ResultsAdapter resultsAdapter = this$0.adapter;
                    // The adapter is filled only while it holds nothing. Once it has items, later
                    // lists are ignored until an empty list clears it. Example: a first emission
                    // with 4 entries fills it, and a second with 5 leaves the 4 in place.
                    if (resultsAdapter != null && !resultsAdapter.hasItems()) {
                        resultsAdapter.setItems(achievementsState.achievements);
                    }
                }
                // Errors are presented after the layout in every branch, including while loading.
                ErrorPresenter errorPresenter = achievementsState.error;
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(this$0);
                }
                break;
            }
            case 11: {
                // Draws ShopState into the buy dialog; a state carrying a contentUuid also unlocks
                // that content and plays the confirmation.
                BuySomeContentDialog this$0 = (BuySomeContentDialog) target;
                ShopState shopState = (ShopState) state;

                int defaultValue = BuySomeContentDialog.defaultValue;

                Intrinsics.checkNotNullParameter(this$0, "this$0");

                Intrinsics.checkNotNullExpressionValue(shopState, "state");
                ErrorPresenter errorPresenter = shopState.error;
                if (errorPresenter != null) {
                    errorPresenter.present(this$0);
                }

                // Non-empty pendingPurchases gives the waiting layout: spinner shown, confirm
                // hidden. The price is blanked and un-reddened unless isPurchasing is set.
                if (shopState.pendingPurchases != null && !shopState.pendingPurchases.isEmpty()) {
                    ProgressBar progressBar = this$0.loadingSkuIndicator;
                    if (progressBar != null) {
                        ViewAnimations.show(progressBar, 0L, null, 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingSkuIndicator");
                        throw null;
                    }
                    ImageButton imageButton = this$0.confirmButton;
                    if (imageButton != null) {
                        ViewAnimations.animateVisibility(imageButton, View.INVISIBLE, 0L, null, 6);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
                        throw null;
                    }
                    if (!this$0.isPurchasing) {
                        CoinCountView coinCountView = this$0.priceCapsule;
                        if (coinCountView != null) {
                            coinCountView.setPriceAndSale(null, null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("priceCapsule");
                            throw null;
                        }
                        coinCountView = this$0.priceCapsule;
                        if (coinCountView != null) {
                            coinCountView.setIsReddened(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("priceCapsule");
                            throw null;
                        }
                    }
                } else {
                    Integer coinPrice = this$0.coinPrice;
                    // A missing price counts as 0, so it is shown as 0 and never reddened.
                    int intValue = coinPrice == null ? 0 : coinPrice;
                    ShopViewModel shopViewModel = this$0.shopViewModel;
                    if (shopViewModel != null) {
                        int sumOfCoins = shopViewModel.getOwnedCount();
                        CoinCountView coinCountView2 = this$0.priceCapsule;
                        if (coinCountView2 != null) {
                            // Formatted with %d; Arrays.copyOf wraps the single argument into the
                            // varargs array.
                            String format = String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(intValue)}, 1));
                            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");

                            coinCountView2.setPriceAndSale(format, null);

                            coinCountView2 = this$0.priceCapsule;
                            if (coinCountView2 != null) {
                                // The price turns red when it is higher than the owned count.
                                // Price 120 with 100 owned is red; 100 with 100 owned is not.
                                coinCountView2.setIsReddened(intValue > sumOfCoins);

                                ProgressBar progressBar2 = this$0.loadingSkuIndicator;
                                if (progressBar2 != null) {
                                    ViewAnimations.animateVisibility(progressBar2, View.INVISIBLE, 0L, null, 6);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("loadingSkuIndicator");
                                    throw null;
                                }
                                ImageButton imageButton2 = this$0.confirmButton;
                                if (imageButton2 != null) {
                                    ViewAnimations.show(imageButton2, 0L, null, 3);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
                                    throw null;
                                }
                                // With a contentUuid present, the item is unlocked locally and the
                                // same confirmation sequence as the purchase overlay runs.
                                UUID contentUuid = shopState.contentUuid;
                                if (contentUuid != null) {
                                    QuizSelectionViewModel quizSelectionViewModel;
                                    QuizDetails quizDetails = null;
                                    QuizSubcategory quizSubcategory = null;

                                    QuizCategory quizCategory = null;

                                    quizSelectionViewModel = this$0.viewModel;
                                    if (quizSelectionViewModel != null) {
                                        // The UUID is looked up first as a category, then as a
                                        // subcategory, then as quiz details. The first hit has its
                                        // lock and cost cleared, and the quiz list state is
                                        // rebuilt with a reducer for that level. With no hit, the
                                        // state is still rebuilt through ClearResultsUpdate.
                                        quizCategory = quizSelectionViewModel.findCategory(contentUuid);

                                        if (quizCategory != null) {
                                            quizCategory.clearLocked(null);
                                            quizCategory.clearCost(null);
                                            ViewModelExtensionsKt.updateState(quizSelectionViewModel.quizListState, SetFlagUpdate.INSTANCE);

                                        } else {
                                            quizSubcategory = quizSelectionViewModel.findSubcategory(contentUuid);
                                            if (quizSubcategory != null) {
                                                quizSubcategory.clearCost(null);
                                                quizSubcategory.clearLocked(null);
                                                ViewModelExtensionsKt.updateState(quizSelectionViewModel.quizListState, EnableSetFlagState.INSTANCE);
                                            } else {
                                                quizDetails = quizSelectionViewModel.findQuizDetails(contentUuid);
                                                if (quizDetails != null) {
                                                    quizDetails.clearLocked(null);
                                                    quizDetails.clearCost(null);
                                                    ViewModelExtensionsKt.updateState(quizSelectionViewModel.quizListState, EnableFlagState.INSTANCE);
                                                } else {
                                                    ViewModelExtensionsKt.updateState(quizSelectionViewModel.quizListState, ClearResultsUpdate.INSTANCE);
                                                }
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }

                                    shopViewModel = this$0.shopViewModel;
                                    if (shopViewModel != null) {
                                        // The shop state is then passed through
                                        // IdentityStateReducer.
                                        ViewModelExtensionsKt.updateState(shopViewModel.stateLiveData, IdentityStateReducer.INSTANCE);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                                        throw null;
                                    }

                                    // The sound plays only when the activity implements
                                    // SoundPlayer, and it uses the selection view model's sound
                                    // setting.
                                    FragmentActivity activity2 = this$0.getActivity();
                                    if (!(activity2 instanceof SoundPlayer)) {
                                        activity2 = null;
                                    }
                                    SoundPlayer bk2 = (SoundPlayer) activity2;
                                    if (bk2 != null) {
                                        quizSelectionViewModel = this$0.viewModel;
                                        if (quizSelectionViewModel != null) {
                                            SoundPlayer.SoundPlayerUtils.retryPlayDefaults(bk2, quizSelectionViewModel.isSoundEnabled(), R.raw.exchange_item);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
                                    }

                                    ImageView imageView = this$0.confirmIcon;
                                    if (imageView != null) {
                                        imageView.setVisibility(View.VISIBLE);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("confirmIcon");
                                        throw null;
                                    }
                                    LottieAnimationView animationView = this$0.confirmIcon;
                                    if (animationView != null) {
                                        animationView.playAnimation();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("confirmIcon");
                                        throw null;
                                    }

                                    // Listeners are cleared before the controls hide, so once the
                                    // confirmation shows, tapping confirm or close no longer does
                                    // anything.
                                    imageButton2 = this$0.confirmButton;
                                    if (imageButton2 != null) {
                                        imageButton2.setOnClickListener(null);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
                                        throw null;
                                    }
                                    imageButton2 = this$0.confirmButton;
                                    if (imageButton2 != null) {
                                        ViewAnimations.animateVisibility(imageButton2, View.INVISIBLE, 0L, null, 6);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
                                        throw null;
                                    }

                                    imageButton2 = this$0.closeButton;
                                    if (imageButton2 != null) {
                                        imageButton2.setOnClickListener(null);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("closeButton");
                                        throw null;
                                    }
                                    imageButton2 = this$0.closeButton;
                                    if (imageButton2 != null) {
                                        ViewAnimations.animateVisibility(imageButton2, View.INVISIBLE, 0L, null, 6);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("closeButton");
                                        throw null;
                                    }

                                    coinCountView2 = this$0.priceCapsule;
                                    if (coinCountView2 != null) {
                                        ViewAnimations.animateVisibility(coinCountView2, View.INVISIBLE, 0L, null, 6);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("priceCapsule");
                                        throw null;
                                    }
                                    // If the dialog's view is already gone, DispatchRunnable is
                                    // never posted.
                                    View rootView2 = this$0.getView();
                                    if (rootView2 != null) {
                                        rootView2.postDelayed(
                                                new DispatchRunnable(this$0), 2000L /* milliseconds */
                                        );
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("priceCapsule");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("priceCapsule");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                        throw null;
                    }
                }
                break;
            }
            case 12: {
                // Draws FriendsState into the friend picker used to send challenges.
                ChallengeFriendsFragment this$0 = (ChallengeFriendsFragment) target;
                FriendsState friendsState = (FriendsState) state;

                int defaultValue = ChallengeFriendsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                Intrinsics.checkNotNullExpressionValue(friendsState, "state");
                ErrorPresenter errorPresenter = friendsState.error;
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(this$0);
                }

                ProgressBar progressBar = this$0.loadingIndicator;

                if (progressBar != null) {
                    int i2 = View.VISIBLE;
                    boolean loading = friendsState.loading;
                    if (!loading) {
                        if (loading) {
                            throw new NoWhenBranchMatchedException();
                        }
                        i2 = View.GONE;
                    }
                    progressBar.setVisibility(i2);
                    // A null friends list leaves the adapter untouched. Otherwise the adapter gets
                    // the list together with pendingRecipients.
                    List friends = friendsState.friends;

                    if (friends != null) {
                        RecyclerView recyclerView3 = this$0.recyclerView;
                        if (recyclerView3 != null) {
                            RecyclerView.Adapter adapter3 = recyclerView3.getAdapter();
                            // Only a FriendAdapter receives updates; with any other adapter this
                            // step is skipped without notice.
                            FriendAdapter friendAdapter = adapter3 instanceof FriendAdapter ? (FriendAdapter) adapter3 : null;

                            if (friendAdapter != null) {
                                friendAdapter.updateFriends(friends, friendsState.pendingRecipients);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                            throw null;
                        }
                    }

                    User user = friendsState.userToOpen;
                    if (user != null) {
                        try {
                            // Opens the selected profile through the same action the search screen
                            // uses; any exception is swallowed and no navigation happens.
                            String profileToOpenAsJson = new JSON().getGson().toJson(user);
                            NavigationHostOwner.NavigationHostHelpers.navigateTo(
                                    this$0, new SearchFriendsToViewOtherProfileAction(profileToOpenAsJson, null)
                            );
                        } catch (Exception ex) {}
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }
                break;
            }
            case 13: {
                // Draws ChallengeListState. It can also navigate to the pre-game screen, launch
                // GameActivity, or open another player's profile.
                ChallengeListFragment this$0 = (ChallengeListFragment) target;
                ChallengeListState listState = (ChallengeListState) state;

                int defaultValue = ChallengeListFragment.defaultValue;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(listState, "state");
                ErrorPresenter errorPresenter = listState.error;
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(this$0);
                }

                List challenges = listState.challenges;

                // Three layouts: loading hides the no-data area; a present list shows its rows,
                // with the message only when it is empty; a null list after loading shows retry
                // without the message.
                if (listState.loading) {
                    ProgressBar progressBar = this$0.loadingIndicator;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        ViewGroup noDataUi = this$0.noDataContainer;
                        if (noDataUi != null) {
                            noDataUi.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                } else if (challenges != null) {
                    ProgressBar progressBar = this$0.loadingIndicator;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        ChallengeAdapter challengeAdapter = this$0.challengeAdapter;
                        if (challengeAdapter != null) {
                            List<ProgressItem> progresses = listState.progresses;
                            // progresses must not be null; the check throws if it is.
                            Intrinsics.checkNotNullParameter(progresses, "progresses");

                            // An empty adapter gets a range insert from 0 to the new size. A
                            // filled adapter has all its items replaced and notifyDataSetChanged
                            // called. Progress items are replaced either way, and an empty new
                            // list gives insert(0, 0).
                            if (challengeAdapter.challenges.isEmpty()) {
                                challengeAdapter.challenges.addAll(challenges);
                                challengeAdapter.challengeItems.clear();
                                challengeAdapter.challengeItems.addAll(progresses);
                                int position = challenges.size();
                                challengeAdapter.notifyItemRangeInserted(0, position);
                            } else {
                                challengeAdapter.challenges.clear();
                                challengeAdapter.challenges.addAll(challenges);
                                challengeAdapter.challengeItems.clear();
                                challengeAdapter.challengeItems.addAll(progresses);
                                challengeAdapter.notifyDataSetChanged();
                            }
                        }

                        if (challenges.isEmpty()) {
                            ViewGroup noDataUi = this$0.noDataContainer;
                            if (noDataUi != null) {
                                noDataUi.setVisibility(View.VISIBLE);
                                ImageButton retryButton = this$0.retryButton;
                                if (retryButton != null) {
                                    retryButton.setVisibility(View.GONE);
                                    TextView noDataMessage = this$0.noDataMessage;
                                    if (noDataMessage != null) {
                                        noDataMessage.setVisibility(View.VISIBLE);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                                throw null;
                            }
                        } else {
                            ViewGroup noDataUi = this$0.noDataContainer;
                            if (noDataUi != null) {
                                noDataUi.setVisibility(View.GONE);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                } else {
                    ProgressBar progressBar = this$0.loadingIndicator;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        ViewGroup noDataUi = this$0.noDataContainer;
                        if (noDataUi != null) {
                            noDataUi.setVisibility(View.VISIBLE);
                            ImageButton retryButton = this$0.retryButton;
                            if (retryButton != null) {
                                retryButton.setVisibility(View.VISIBLE);
                                TextView noDataMessage = this$0.noDataMessage;
                                if (noDataMessage != null) {
                                    noDataMessage.setVisibility(View.GONE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                }

                // A pending submission carries the quiz, the challenge and the answers request,
                // and navigates to the pre-game screen with all three serialized to JSON.
                Triple challengeTriple = listState.submitPending;
                if (challengeTriple != null) {
                    Quiz quiz = (Quiz) challengeTriple.getFirst();
                    Challenge challenge = (Challenge) challengeTriple.getSecond();
                    SubmitQuizAnswersRequest submitQuizAnswersRequest = (SubmitQuizAnswersRequest) challengeTriple.getThird();

                    QuizSelectionViewModel quizSelectionViewModel = this$0.viewModel;
                    if (quizSelectionViewModel != null) {
                        UUID categoryUuid = quiz.getQuiz().getCategoryUuid();
                        Intrinsics.checkNotNullExpressionValue(categoryUuid, "quiz.quiz.categoryUuid");
                        QuizCategory quizCategory2 = quizSelectionViewModel.findCategory(categoryUuid);
                        // If the quiz's category is not in the loaded list yet, the filter text is
                        // set instead of navigating.
                        if (quizCategory2 == null) {
                            quizSelectionViewModel = this$0.viewModel;
                            if (quizSelectionViewModel != null) {
                                quizSelectionViewModel.setFilterText("Quizzes not loaded yet");
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        } else {
                            FragmentActivity activity = this$0.getActivity();
                            // Navigation happens only when the activity is a NavTabHost; its
                            // getCurrentIndex supplies the insetTop argument.
                            if (!(activity instanceof NavTabHost)) {
                                activity = null;
                            }
                            NavTabHost navTabHost = (NavTabHost) activity;
                            if (navTabHost != null) {
                                JSON json = new JSON();
                                ChallengeListToPreGameAction action = new ChallengeListToPreGameAction(null);
                                String quizJson = json.getGson().toJson(quiz);
                                if (quizJson == null) {
                                    // quizAsJson, categoryName and categoryImage must be non-null.
                                    // A null category name or image throws
                                    // IllegalArgumentException out of onChanged.
                                    throw new IllegalArgumentException("Argument \"quizAsJson\" is marked as non-null but was passed a null value.");
                                }
                                action.arguments.put("quizAsJson", quizJson);

                                String name = quizCategory2.getName();
                                if (name == null) {
                                    throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
                                }
                                action.arguments.put("categoryName", name);

                                String imageUrl = quizCategory2.getImageUrl();
                                if (imageUrl == null) {
                                    throw new IllegalArgumentException("Argument \"categoryImage\" is marked as non-null but was passed a null value.");
                                }
                                action.arguments.put("categoryImage", imageUrl);

                                int currentIndex = navTabHost.getCurrentIndex();
                                action.arguments.put("insetTop", currentIndex);

                                String challengeJson2 = json.getGson().toJson(challenge);
                                action.arguments.put("challenge", challengeJson2);

                                String logsJson = json.getGson().toJson(submitQuizAnswersRequest);
                                action.arguments.put("challengeLogs", logsJson);

                                NavigationHostOwner.NavigationHostHelpers.navigateTo(this$0, action);
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }

                // A pending launch starts GameActivity directly instead of navigating. It needs a
                // context, a known category and a NavTabHost activity.
                Pair challengeLaunch = listState.launchPending;
                if (challengeLaunch != null) {
                    Quiz quiz2 = (Quiz) challengeLaunch.getFirst();
                    ChallengeData updateChallenge = (ChallengeData) challengeLaunch.getSecond();

                    Context context2 = this$0.getContext();
                    if (context2 != null) {
                        String quizJson2 = new JSON().getGson().toJson(quiz2);
                        String challengeJson2 = new JSON().getGson().toJson(updateChallenge);

                        QuizSelectionViewModel quizSelectionViewModel2 = this$0.viewModel;
                        if (quizSelectionViewModel2 != null) {
                            UUID categoryUuid2 = quiz2.getQuiz().getCategoryUuid();
                            Intrinsics.checkNotNullExpressionValue(categoryUuid2, "quiz.quiz.categoryUuid");
                            QuizCategory quizCategory = quizSelectionViewModel2.findCategory(categoryUuid2);
                            if (quizCategory == null) {
                                quizSelectionViewModel2 = this$0.viewModel;
                                if (quizSelectionViewModel2 != null) {
                                    quizSelectionViewModel2.setFilterText("Quizzes not loaded yet");
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                            } else {
                                FragmentActivity activity2 = this$0.getActivity();
                                if (!(activity2 instanceof NavTabHost)) {
                                    activity2 = null;
                                }
                                NavTabHost navTabHost2 = (NavTabHost) activity2;
                                // Without a NavTabHost, the pending launch is dropped through
                                // clearLaunch.
                                if (navTabHost2 == null) {
                                    quizSelectionViewModel2 = this$0.viewModel;
                                    if (quizSelectionViewModel2 != null) {
                                        quizSelectionViewModel2.clearLaunch();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                } else {
                                    // The intent carries the quiz JSON, the category name and
                                    // image, the host's current index and the challenge JSON.
                                    Intent createIntent = GameActivity.createIntent(
                                            context2,
                                            quizJson2,
                                            quizCategory.getName(),
                                            quizCategory.getImageUrl(),
                                            navTabHost2.getCurrentIndex(),
                                            challengeJson2
                                    );

                                    FragmentActivity activity3 = this$0.getActivity();
                                    if (activity3 != null) {
                                        LifecycleCoroutineScope fragmentScope = LifecycleOwnerKt.getLifecycleScope(activity3);
                                        // The intent is handed to ResumeChallengeCoroutine on the
                                        // main dispatcher in the activity's lifecycle scope, which
                                        // is cancelled when the activity is destroyed.
                                        BuildersKt.launch(fragmentScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ResumeChallengeCoroutine(this$0, createIntent, null));
                                    }
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    }
                }

                // submitPending, launchPending and user are checked independently, so a state
                // carrying more than one of them triggers each, in this order.
                User user4 = listState.user;
                if (user4 != null) {
                    try {
                        String profileToOpenAsJson2 = new JSON().getGson().toJson(user4);
                        NavigationHostOwner.NavigationHostHelpers.navigateTo(
                            this$0,
                            new ChallengeListToViewOtherProfileArgs(profileToOpenAsJson2, null)
                        );
                    } catch (Exception ex) {}
                }
                break;
            }
            case 14: {
                // Draws FriendsState into a list with a requests section followed by a friends
                // section.
                FriendsListFragment this$0 = (FriendsListFragment) target;
                FriendsState friendsState = (FriendsState) state;

                int defaultIndex = FriendsListFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                Intrinsics.checkNotNullExpressionValue(friendsState, "state");
                ErrorPresenter errorPresenter = friendsState.error;
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(this$0);
                }

                RecyclerView recyclerView = this$0.recyclerView;
                FriendsAdapter friendsAdapter = null;
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter instanceof FriendsAdapter) {
                        friendsAdapter = (FriendsAdapter) adapter;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }

                // Everything from here needs a FriendsAdapter, including the spinner, the refresh
                // and navigation; with another adapter only the error is presented.
                if (friendsAdapter != null) {
                    boolean loading = friendsState.loading;
                    List friendRequests = friendsState.friendRequests;
                    List friends = friendsState.friends;

                    // Both lists null while not loading means nothing arrived: retry shown,
                    // message hidden.
                    if (friendRequests == null && friends == null && !loading) {
                        ViewGroup noDataUi = this$0.noDataContainer;
                        if (noDataUi != null) {
                            noDataUi.setVisibility(View.VISIBLE);

                            TextView noDataMessage = this$0.noDataMessage;
                            if (noDataMessage != null) {
                                noDataMessage.setVisibility(View.GONE);

                                ImageButton retryButton = this$0.retryButton;
                                if (retryButton != null) {
                                    retryButton.setVisibility(View.VISIBLE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                    } else if ((friendRequests != null && friendRequests.isEmpty())
                            && (friends != null && friends.isEmpty())) {
                        // Both lists present and empty: message shown, retry hidden. Any other
                        // mix, including loading with null lists, falls through to the update
                        // branch, where null is treated as an empty list.
                        ViewGroup noDataUi = this$0.noDataContainer;
                        if (noDataUi != null) {
                            noDataUi.setVisibility(View.VISIBLE);

                            TextView noDataMessage = this$0.noDataMessage;
                            if (noDataMessage != null) {
                                noDataMessage.setVisibility(View.VISIBLE);

                                ImageButton retryButton = this$0.retryButton;
                                if (retryButton != null) {
                                    retryButton.setVisibility(View.GONE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("noDataMessage");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                    } else {
                        ViewGroup noDataUi = this$0.noDataContainer;
                        if (noDataUi != null) {
                            noDataUi.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("noDataUi");
                            throw null;
                        }
                        List newRequests = friendsState.friendRequests;
                        if (newRequests == null) {
                            newRequests = new ArrayList();
                        }

                        // Requests section: when the size changes, the old rows plus the count
                        // from hasRequestsSection are removed, then the new ones are inserted;
                        // equal sizes only mark the rows changed. Example: 2 old requests, 3 new,
                        // and hasRequestsSection returning 1 both times give remove(0, 3) then
                        // insert(0, 4).
                        if (newRequests.size() != friendsAdapter.friendRequests.size()) {
                            int oldRequestCount = friendsAdapter.friendRequests.size();
                            int removalLimit = friendsAdapter.hasRequestsSection() + oldRequestCount;

                            friendsAdapter.notifyItemRangeRemoved(0, removalLimit);

                            friendsAdapter.friendRequests.clear();
                            friendsAdapter.friendRequests.addAll(newRequests);
                            int newItemsLength = friendsAdapter.friendRequests.size();
                            // hasRequestsSection is read again after the list has changed, so its
                            // value for the new list sizes the insert.
                            int index = friendsAdapter.hasRequestsSection() + newItemsLength;
                            friendsAdapter.notifyItemRangeInserted(0, index);
                        } else {
                            friendsAdapter.friendRequests.clear();
                            friendsAdapter.friendRequests.addAll(newRequests);
                            friendsAdapter.notifyItemRangeChanged(0, friendsAdapter.hasRequestsSection() + newRequests.size());
                        }

                        List newFriends = friendsState.friends;
                        if (newFriends == null) {
                            newFriends = new ArrayList();
                        }

                        // The friends section starts after the request rows. Requests are updated
                        // first, so friendsStart uses the new request count. Example: 3 requests
                        // plus 1 from hasRequestsSection put friends at position 4.
                        if (newFriends.size() != friendsAdapter.friends.size()) {
                            int requestsOffset = friendsAdapter.hasRequestsSection();
                            int friendsStart = friendsAdapter.friendRequests.size() + requestsOffset;
                            int itemCount3 = friendsAdapter.hasFriendsSection();
                            int removalLimit = friendsAdapter.friends.size() + itemCount3;

                            // The second argument is an item count, not an end position: the old
                            // friends plus the hasFriendsSection value.
                            friendsAdapter.notifyItemRangeRemoved(friendsStart, removalLimit);

                            friendsAdapter.friends.clear();
                            friendsAdapter.friends.addAll(newFriends);
                            int itemCount4 = friendsAdapter.hasFriendsSection();
                            int index = newFriends.size() + itemCount4;

                            friendsAdapter.notifyItemRangeInserted(friendsStart, index);
                        } else {
                            // Equal sizes mark the friend rows as changed from the same start
                            // position.
                            int friendsStart = friendsAdapter.friendRequests.size() + friendsAdapter.hasRequestsSection();
                            friendsAdapter.friends.clear();
                            friendsAdapter.friends.addAll(newFriends);
                            friendsAdapter.notifyItemRangeChanged(friendsStart, newFriends.size() + friendsAdapter.hasFriendsSection());
                        }
                    }

                    ProgressBar progressBar = this$0.loadingIndicator;
                    if (progressBar != null) {
                        int i = View.VISIBLE;
                        boolean loading2 = friendsState.loading;
                        if (!loading2) {
                            if (loading2) {
                                throw new NoWhenBranchMatchedException();
                            }
                            i = View.GONE;
                        }
                        progressBar.setVisibility(i);
                        // refreshRequested calls refreshAll on every delivered state that has the
                        // flag set.
                        if (friendsState.refreshRequested) {
                            FriendsViewModel friendsViewModel = this$0.viewModel;
                            if (friendsViewModel != null) {
                                friendsViewModel.refreshAll();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        }

                        User user = friendsState.userToOpen;
                        if (user != null) {
                            try {
                                String profileToOpenAsJson = new JSON().getGson().toJson(user);
                                // Opens the selected friend's profile; serialization or navigation
                                // errors are swallowed.
                                NavigationHostOwner.NavigationHostHelpers.navigateTo(
                                    this$0,
                                    new FriendsListToProfileDirections(profileToOpenAsJson, null)
                                );
                            } catch (Exception ex) {}
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                }
                break;
            }
            case 15: {
                // Draws LeaderboardState, chooses the global or the friends board, fills the
                // user's own ranking row, and handles a selected user.
                LeaderboardFragment this$0 = (LeaderboardFragment) target;
                LeaderboardState leaderboardState = (LeaderboardState) state;

                int defaultValue = LeaderboardFragment.defaultValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // showGlobal picks the board: the global one drawn with globalInset, or the
                // friends one drawn with inset.
                boolean active = this$0.showGlobal;
                if (active) {
                    TextView textView = this$0.noFriendsMessage;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("noFriendsMessage");
                        throw null;
                    }
                    ViewGroup viewGroup = this$0.leaderboardListView;
                    if (viewGroup != null) {
                        viewGroup.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                        throw null;
                    }
                    LeaderboardListView leaderboardListView = this$0.leaderboardListView;
                    if (leaderboardListView != null) {
                        LeaderboardViewModel leaderboardViewModel = this$0.viewModel;
                        if (leaderboardViewModel != null) {
                            leaderboardListView.updateLeaderboard(
                                leaderboardViewModel, leaderboardState.leaderboard, leaderboardState.globalInset, leaderboardState.status
                            );
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                        throw null;
                    }
                } else {
                    Leaderboard leaderboard2 = leaderboardState.friendsLeaderboard;
                    List<LeaderboardEntry> entries;
                    // A friends board with exactly one leader shows the no-friends message and
                    // hides the list as INVISIBLE, keeping its space. A null board, a null leader
                    // list or any other size draws the list with the board as it is.
                    boolean singleEntry = leaderboard2 != null && (entries = leaderboard2.getLeaders()) != null && entries.size() == 1;
                    if (singleEntry) {
                        TextView textView2 = this$0.noFriendsMessage;
                        if (textView2 != null) {
                            textView2.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("noFriendsMessage");
                            throw null;
                        }
                        ViewGroup viewGroup = this$0.leaderboardListView;
                        if (viewGroup != null) {
                            viewGroup.setVisibility(View.INVISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                            throw null;
                        }
                    } else {
                        TextView textView = this$0.noFriendsMessage;
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("noFriendsMessage");
                            throw null;
                        }
                        ViewGroup viewGroup = this$0.leaderboardListView;
                        if (viewGroup != null) {
                            viewGroup.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                            throw null;
                        }
                        LeaderboardListView leaderboardListView = this$0.leaderboardListView;
                        if (leaderboardListView != null) {
                            LeaderboardViewModel leaderboardViewModel = this$0.viewModel;
                            if (leaderboardViewModel != null) {
                                leaderboardListView.updateLeaderboard(
                                    leaderboardViewModel, leaderboard2, leaderboardState.inset, leaderboardState.status
                                );
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("leaderboardListView");
                            throw null;
                        }
                    }
                }

                Intrinsics.checkNotNullExpressionValue(leaderboardState, "state");
                ErrorPresenter errorPresenter = leaderboardState.error;
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(this$0);
                }

                // The ranking row is filled from the active user of the board on screen. Without
                // an active user, the row keeps whatever visibility it had.
                if (this$0.showGlobal) {
                    Leaderboard global = leaderboardState.leaderboard;
                    if (global != null) {
                        LeaderboardEntry activeUser = global.getActiveUser();
                        if (activeUser != null) {
                            QuizRankingView quizRankingView = this$0.myRankingView;
                            if (quizRankingView != null) {
                                quizRankingView.setData(activeUser);

                                LinearLayout linearLayout = this$0.myRankingView;
                                if (linearLayout != null) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("myProfileRank");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("myProfileRank");
                                throw null;
                            }
                        }
                    }
                } else {
                    Leaderboard leaderboard3 = leaderboardState.friendsLeaderboard;
                    if (leaderboard3 != null) {
                        LeaderboardEntry activeUser = leaderboard3.getActiveUser();
                        if (activeUser != null) {
                            QuizRankingView quizRankingView = this$0.myRankingView;
                            if (quizRankingView != null) {
                                quizRankingView.setData(activeUser);

                                LinearLayout linearLayout = this$0.myRankingView;
                                if (linearLayout != null) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("myProfileRank");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("myProfileRank");
                                throw null;
                            }
                        }
                    }
                }

                User user2 = leaderboardState.selectedUser;
                if (user2 != null) {
                    LeaderboardViewModel leaderboardViewModel = this$0.viewModel;
                    if (leaderboardViewModel != null) {
                        // A selected user whose UUID matches the repository's current user opens
                        // the edit-profile screen; anyone else opens the other-profile screen with
                        // the user serialized to JSON. With no stored current user, the comparison
                        // is against null, so a selected user with a non-null UUID goes to the
                        // other-profile screen.
                        User user3 = leaderboardViewModel.repository.loadCurrentUser();
                        if (Intrinsics.areEqual(user2.getUuid(), user3 == null ? null : user3.getUuid())) {
                            NavigationHostOwner.NavigationHostHelpers.navigateToId(
                                    this$0, R.id.action_leaderboardFragment_to_editProfileFragment
                            );
                        } else {
                            try {
                                String profileToOpenAsJson = new JSON().getGson().toJson(user2);
                                NavigationHostOwner.NavigationHostHelpers.navigateTo(
                                    this$0,
                                    new ViewOtherProfileFragmentArgs(profileToOpenAsJson, null)
                                );
                            } catch (Exception ex) {}
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                break;
            }
            case 16: {
                // Fills the performance list from ChallengeListState.
                PerformanceFragment this$0 = (PerformanceFragment) target;
                ChallengeListState challengeListState = (ChallengeListState) state;

                int DEFAULT_ID = PerformanceFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                Intrinsics.checkNotNullExpressionValue(challengeListState, "info");
                // Loading clears the results. The first non-null performance list after that fills
                // the adapter, and later lists are ignored while it still has items.
                if (challengeListState.loading) {
                    ResultsAdapter resultsAdapter = this$0.adapter;
                    if (resultsAdapter != null) {
                        resultsAdapter.clearItems();
                    }
                } else {
                    List performanceItems = challengeListState.performance;
                    if (performanceItems != null) {
                        ResultsAdapter resultsAdapter = this$0.adapter;
                        if (resultsAdapter != null && !resultsAdapter.hasItems()) {
                            resultsAdapter.setItems(performanceItems);
                        }
                    }
                }
                ErrorPresenter errorPresenter = challengeListState.error;
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(this$0);
                }
                break;
            }
            // The purchase confirmation screen is handled in updatePurchaseState.
            case 17:
                updatePurchaseState(state);
                break;
            case 18: {
                // Draws RestoreAccountState and selects the first restored profile when a response
                // supplies one.
                RestoreAccountFragment this$0 = (RestoreAccountFragment) target;
                RestoreAccountState restoreAccountState = (RestoreAccountState) state;

                int INITIAL_INDEX = RestoreAccountFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                Intrinsics.checkNotNullExpressionValue(restoreAccountState, "state");
                // Every emission asks the list to rebind all of its rows with
                // notifyItemRangeChanged, whatever changed.
                UserListAdapter userListAdapter = null;
                RecyclerView recyclerView2 = this$0.profileListView;
                if (recyclerView2 != null) {
                    RecyclerView.Adapter adapter2 = recyclerView2.getAdapter();
                    if (!(adapter2 instanceof UserListAdapter)) {
                        adapter2 = null;
                    }
                    userListAdapter = (UserListAdapter) adapter2;
                    if (userListAdapter != null) {
                        int itemCount = userListAdapter.getItemCount();
                        userListAdapter.notifyItemRangeChanged(0, itemCount);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("profileListView");
                    throw null;
                }
                // A restore response with at least one user and a login token selects its first
                // user and ends this case, so loginResponse is not checked. Example: users [A, B]
                // with a token pick A; an empty user list falls through to loginResponse.
                RestorePurchaseResponse restoreResponse = restoreAccountState.restoreResponse;
                if (restoreResponse != null) {
                    List<User> users = restoreResponse.getUsers();
                    // getUsers must not return null; the check throws if it does.
                    Intrinsics.checkNotNullExpressionValue(users, "it");
                    if (!(!users.isEmpty())) {
                        users = null;
                    }
                    User targetUser = users != null ? users.get(0) : null;
                    LoginToken loginToken = restoreResponse.getLoginToken();
                    if (targetUser != null && loginToken != null) {
                        this$0.onProfileSelected(targetUser, loginToken);
                        break;
                    }
                }
                // loginResponse is handled the same way when the restore response gave no usable
                // user and token.
                RestorePurchaseResponse retryResponse = restoreAccountState.loginResponse;
                if (retryResponse != null) {
                    List<User> users2 = retryResponse.getUsers();
                    Intrinsics.checkNotNullExpressionValue(users2, "it");
                    if (!(!users2.isEmpty())) {
                        users2 = null;
                    }
                    User targetUser2 = users2 != null ? users2.get(0) : null;
                    LoginToken loginToken2 = retryResponse.getLoginToken();
                    if (targetUser2 != null && loginToken2 != null) {
                        this$0.onProfileSelected(targetUser2, loginToken2);
                    }
                }
                break;
            }
            // The search screen is handled in updateSearchFriendsState.
            case 19:
                updateSearchFriendsState(state);
                break;
            // Code 20, and any code not listed above, reaches the username screen handler.
            default:
                updateUsernameState(state);
        }
    }
}
