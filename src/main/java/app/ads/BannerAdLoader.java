/*
 * Loads banner ads. Each loadAd call builds a new banner component from request settings and
 * listener wiring, starts its request task and keeps the pending result. That result makes
 * isLoading true until it completes, so a second load cannot overlap the first. On completion a
 * BannerLoadCallback is run on the shared executor. c() checks whether the FrameLayout container's
 * parent view can be seen on screen.
 */
package app.ads;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.concurrent.Executor;

public final class BannerAdLoader implements AdLoader<BannerAd> {
    public final Context context;
    public final Executor executor;
    public final AdComponent component;
    public final AdEventListener eventListener;
    public final AdStateListener stateListener;
    public final ViewGroup container;
    public final RequestConfigBuilder configBuilder;
    /**
     * Stays null until the first loadAd call gets past validation. After that it holds the latest
     * request, and isLoading reads it.
     */
    public PendingResult<BannerAd> pendingResult;
    public final ViewabilityTracker viewabilityTracker;
    public EventConfig eventConfig;

    /**
     * The ad size is stored in the shared configBuilder here and is kept across loads. The
     * FrameLayout created here is the single container handed to every banner component this
     * loader builds.
     */
    public BannerAdLoader(Context context, Executor executor, AdSizeParams adSize, AdComponent component, AdEventListener eventListener, AdStateListener stateListener, RequestConfigBuilder configBuilder) {
        this.context = context;
        this.executor = executor;
        this.component = component;
        this.eventListener = eventListener;
        this.stateListener = stateListener;
        this.configBuilder = configBuilder;
        this.viewabilityTracker = component.viewabilityTracker();
        FrameLayout frameLayout = new FrameLayout(context);
        this.container = frameLayout;
        configBuilder.adSize = adSize;
    }

    @Override
    public final boolean isLoading() {
        PendingResult<BannerAd> result = this.pendingResult;
        return result != null && !result.isDone();
    }

    @Override
    public final boolean loadAd(AdRequestParams request, String adUnitId, app.events.LoadEvents events, LoadCallback<? super BannerAd> callback) {
        if (adUnitId == null) {
            app.logging.AdLog.error("Ad unit ID should not be null for banner ad.");
            this.executor.execute(new FailureNotifier(this));
            return false;
        }
        if (isLoading()) {
            return false;
        }
        FlagRegistry registry = FlagRegistry.INSTANCE;
        // Test mode is switched on only when both the global flag and the request's isTest are
        // set. Nothing here switches it off again.
        if (registry.store.get(Flags.TEST_MODE_FLAG).booleanValue() && request.isTest) {
            this.component.testModeState().setEnabled(true);
        }
        // The builder is shared and changed in place, so adUnitId and request are overwritten on
        // each call while adSize keeps its constructor value.
        RequestConfigBuilder builder = this.configBuilder;
        builder.adUnitId = adUnitId;
        builder.request = request;
        RequestConfig config = builder.build();
        if ((Boolean) FeatureSwitches.BLOCK_RESTRICTED.value() && this.configBuilder.adSize.restricted) {
            AdEventListener listener = this.eventListener;
            if (listener != null) {
                listener.onAdFailedToLoad(AdErrors.create(7, null, null));
            }
            return false;
        }
        BannerComponent bannerComponent;
        // When the compact flag is set, only click and loaded listeners are registered. The other
        // branch also registers impression, failure, custom, open, close, reward and app-event
        // listeners.
        if (registry.store.get(Flags.COMPACT_LISTENERS).booleanValue()) {
            ComponentBuilder componentBuilder = this.component.newBannerBuilder();
            ContextModule contextModule = new ContextModule();
            contextModule.context = this.context;
            contextModule.config = config;
            componentBuilder.contextModule = new ContextModule(contextModule);
            ListenerSetBuilder listeners = new ListenerSetBuilder();
            listeners.addClickListeners(this.eventListener, this.executor);
            listeners.addLoadedListeners(this.eventListener, this.executor);
            componentBuilder.listenerSet = new ListenerSet(listeners);
            componentBuilder.configHolder = new ConfigHolder(this.eventConfig);
            componentBuilder.contextBinding = new ContextBinding(Evaluators.NONE, null);
            componentBuilder.trackerModule = new TrackerModule(this.viewabilityTracker);
            componentBuilder.viewModule = new ViewModule(this.container);
            bannerComponent = componentBuilder.build();
        } else {
            ComponentBuilder componentBuilder = this.component.newBannerBuilder();
            ContextModule contextModule = new ContextModule();
            contextModule.context = this.context;
            contextModule.config = config;
            componentBuilder.contextModule = new ContextModule(contextModule);
            ListenerSetBuilder listeners = new ListenerSetBuilder();
            listeners.addClickListeners(this.eventListener, this.executor);
            listeners.addImpressionListeners(this.eventListener, this.executor);
            // stateListener receives impression events only. Every other listener slot uses
            // eventListener.
            listeners.addImpressionListeners(this.stateListener, this.executor);
            listeners.addFailureListeners(this.eventListener, this.executor);
            AdEventListener listener = this.eventListener;
            Executor listenerExecutor = this.executor;
            listeners.customListeners.add(new ListenerEntry<>(listener, listenerExecutor));
            listeners.addOpenListeners(this.eventListener, this.executor);
            listeners.addCloseListeners(this.eventListener, this.executor);
            listeners.addRewardListeners(this.eventListener, this.executor);
            listeners.addLoadedListeners(this.eventListener, this.executor);
            listeners.addAppEventListeners(this.eventListener, this.executor);
            componentBuilder.listenerSet = new ListenerSet(listeners);
            componentBuilder.configHolder = new ConfigHolder(this.eventConfig);
            componentBuilder.contextBinding = new ContextBinding(Evaluators.NONE, null);
            componentBuilder.trackerModule = new TrackerModule(this.viewabilityTracker);
            componentBuilder.viewModule = new ViewModule(this.container);
            bannerComponent = componentBuilder.build();
        }
        AdRequestTask<BannerAd> task = bannerComponent.requestFactory();
        // pendingResult is assigned before the callback is attached, so isLoading already returns
        // true while the request runs.
        PendingResult<BannerAd> result = task.execute(task.prepare());
        this.pendingResult = result;
        BannerLoadCallback loadCallback = new BannerLoadCallback(this, callback, bannerComponent);
        Executor callbackExecutor = this.executor;
        app.futures.CallbackRunnable runnable = new app.futures.CallbackRunnable(result, loadCallback);
        ((PendingResultImpl) result).listeners.add(runnable, callbackExecutor);
        return true;
    }

    /**
     * Returns false when the container has no parent or the parent is not a View. Otherwise
     * visibility is decided from the parent view together with the screen power state and the
     * keyguard.
     */
    public final boolean c() {
        ViewParent parent = this.container.getParent();
        if (!(parent instanceof View)) {
            return false;
        }
        View view = (View) parent;
        app.display.ViewUtils viewUtils = app.runtime.Services.INSTANCE.viewUtils;
        Context viewContext = view.getContext();
        Context applicationContext = viewContext.getApplicationContext();
        // The PowerManager is null when the view's context has no application context.
        PowerManager powerManager = applicationContext != null ? (PowerManager) applicationContext.getSystemService("power")
                : null;
        // The keyguard service is passed only when it really is a KeyguardManager, and null
        // otherwise.
        Object keyguardService = viewContext.getSystemService("keyguard");
        return app.display.ViewUtils.isScreenVisible(view, powerManager,
                keyguardService != null && keyguardService instanceof KeyguardManager ? (KeyguardManager) keyguardService
                : null);
    }
}
