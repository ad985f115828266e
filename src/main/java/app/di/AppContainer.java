/*
 * Keeps one long-lived instance of each app component in a public final field, so callers share
 * the objects reached through INSTANCE instead of building their own. Each field is created by its
 * initializer, in declaration order, when the constructor runs. INSTANCE runs that constructor
 * while the class itself is being initialized. The ad loader is chosen once from
 * Build.VERSION.SDK_INT by taking the first threshold the device meets, checked from 28 down to
 * 18: an SDK of 27 gets AdLoaderApi26, 20 gets AdLoaderApi19, and anything under 18 gets
 * AdLoaderCompat.
 */
package app.di;

import android.os.Build;

import components.AppNavigator;
import components.BillingHelper;
import components.CrashLogger;
import components.ErrorCollector;
import components.ImageFetcher;
import components.NavigationSource;
import components.NavigationState;
import components.NotificationHelper;
import components.QuizContentHelper;
import components.RemoteSettings;
import components.RewardProvider;
import components.TimeProvider;

import data.PreferencesStore;
import data.QuizRepository;
import data.SessionManager;

import dispatch.DefaultDispatcherProvider;
import dispatch.DispatcherProvider;

import loading.ResourceLoader;

import network.NetworkClient;

import routing.DefaultNavigator;

import scoring.ScoreCalculator;

import services.AdLoader;
import services.AdLoaderApi18;
import services.AdLoaderApi19;
import services.AdLoaderApi21;
import services.AdLoaderApi24;
import services.AdLoaderApi26;
import services.AdLoaderApi28;
import services.AdLoaderCompat;
import services.AnalyticsTracker;
import services.AudioPlayer;
import services.LeaderboardClient;
import services.LocalStorageManager;

import store.AchievementStore;

import timing.ClockService;

public final class AppContainer {
    /**
     * Created eagerly during class initialization, so the first use of AppContainer builds every
     * component below, including the network, storage and billing objects.
     */
    public static final AppContainer INSTANCE = new AppContainer();

    /**
     * Each integer passed to a constructor in this class is handed over as is; nothing here reads
     * or checks it.
     */
    public final QuizRepository quizRepository =
            new QuizRepository(1);

    public final PreferencesStore preferencesStore =
            new PreferencesStore(1);

    public final AnalyticsTracker analyticsTracker =
            new AnalyticsTracker();

    public final NetworkClient networkClient =
            new NetworkClient(1);

    // Pick the implementation that matches the running API level.
    public final AdLoader adLoader =
            Build.VERSION.SDK_INT >= 28 ? new AdLoaderApi28()
            : Build.VERSION.SDK_INT >= 26 ? new AdLoaderApi26()
            : Build.VERSION.SDK_INT >= 24 ? new AdLoaderApi24()
            : Build.VERSION.SDK_INT >= 21 ? new AdLoaderApi21()
            : Build.VERSION.SDK_INT >= 19 ? new AdLoaderApi19()
            : Build.VERSION.SDK_INT >= 18 ? new AdLoaderApi18()
            : new AdLoaderCompat();

    public final SessionManager sessionManager =
            new SessionManager(1);

    public final ImageFetcher imageLoader =
            new ImageFetcher();

    public final AudioPlayer audioPlayer =
            new AudioPlayer();

    public final NotificationHelper notificationHelper =
            new NotificationHelper();

    /**
     * Reuses the provider's shared INSTANCE instead of constructing one, so this field and any
     * other user of DefaultDispatcherProvider.INSTANCE refer to the same object.
     */
    public final DispatcherProvider dispatcherProvider =
            DefaultDispatcherProvider.INSTANCE;

    public final AppEventBus eventBus =
            new AppEventBus();

    /**
     * answerParser and questionBuilder are two separate QuizContentHelper objects built with
     * different arguments, 0 and 3, so changing the state of one does not affect the other.
     */
    public final QuizContentHelper answerParser =
            new QuizContentHelper(0);

    public final LocalStorageManager storageManager =
            new LocalStorageManager();

    public final TimeProvider timeProvider =
            new TimeProvider(8);

    /**
     * scoreCalculator and scoreCalculatorFactory are likewise two distinct ScoreCalculator
     * instances, built with 5 and 2.
     */
    public final ScoreCalculator scoreCalculator =
            new ScoreCalculator(5);

    /**
     * The field's declared type carries no type argument, so the diamond here leaves the
     * collector's element type unchecked at this site.
     */
    public final ErrorCollector errorReporter =
            new ErrorCollector<>(5);

    public final ResourceLoader resourceLoader =
            new ResourceLoader();

    public final ClockService clock =
            new ClockService(0);

    public final ScoreCalculator scoreCalculatorFactory =
            new ScoreCalculator(2);

    public final QuizContentHelper questionBuilder =
            new QuizContentHelper(3);

    public final AchievementStore achievementStore =
            new AchievementStore(4);

    /**
     * Exposed only as the AppNavigator interface; the DefaultNavigator behind it gets a
     * NavigationSource and a freshly made NavigationState that no other field in this container
     * holds.
     */
    public final AppNavigator navigator =
            new DefaultNavigator(new NavigationSource(6), new NavigationState());

    public final BillingHelper billingClient =
            new BillingHelper(0);

    public final RewardProvider rewardProvider =
            new RewardProvider();

    public final LeaderboardClient leaderboardClient =
            new LeaderboardClient();

    public final RemoteSettings remoteConfig =
            new RemoteSettings();

    public final CrashLogger crashLogger =
            new CrashLogger();

    /**
     * Empty because all construction happens in the field initializers, which Java runs before the
     * constructor body.
     */
    public AppContainer() {}
}
