/*
 * Serves as a shared holder behind many small callbacks: one kind number plus two untyped slots,
 * first and second, whose meaning each constructor fixes. It implements thirteen callback
 * interfaces. Methods that several roles share switch on kind and cast the slots back to the types
 * that role's constructor stored, so calling a method on an instance built for another role fails
 * at a cast. Roles include binding SQL arguments, forwarding viewability sessions to a
 * flag-selected delegate, relaying mediation results and failures, posting events to a Handler,
 * collecting Base64 output and dispatching script calls through a name-to-handler map. Instances
 * carry no locking of their own; the queue and engine roles lock the objects they hold.
 */
package app.dispatch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Base64OutputStream;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.o1_2;
import com.google.android.gms.internal.ads.zzhz;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.aderrors.AdFailure;
import app.ads.AdConfig;
import app.ads.AdDatabaseHelper;
import app.ads.AdFlags;
import app.ads.AdFuture;
import app.ads.AdLoadListener;
import app.ads.AdLoaderProxy;
import app.ads.AdRequestInfo;
import app.ads.AdResponseInfo;
import app.ads.AdWebViewHost;
import app.ads.AnalyticsAction;
import app.ads.AnalyticsLogger;
import app.ads.ArrayFixedList;
import app.ads.AsyncCallback;
import app.ads.AudioListener;
import app.ads.ChainCompletion;
import app.ads.DatabaseTask;
import app.ads.DecoderInitializedTask;
import app.ads.DeferredAction;
import app.ads.EmptyResultNotifier;
import app.ads.EngineManager;
import app.ads.ErrorRecovery;
import app.ads.FixedList;
import app.ads.FormatEvent;
import app.ads.GraphTask;
import app.ads.HtmlLoadListener;
import app.ads.HtmlMessageRelay;
import app.ads.JsEngine;
import app.ads.LoadedAd;
import app.ads.MediationAdapterListener;
import app.ads.MediationAdapterWrapper;
import app.ads.MediationChain;
import app.ads.MediationLoadCallback;
import app.ads.MediationResult;
import app.ads.MessageHandler;
import app.ads.NativeAdViewDelegate;
import app.ads.NativeAssetNames;
import app.ads.NativeTouchHandler;
import app.ads.ProviderSetFactory;
import app.ads.QueuedTask;
import app.ads.SignalSource;
import app.ads.StageCallback;
import app.ads.TaskGraph;
import app.ads.TimedEventTask;
import app.ads.TrackingUrlBuilder;
import app.ads.TrackingUrlReporter;
import app.ads.UrlPinger;
import app.ads.ValueProvider;
import app.ads.VideoListener;
import app.ads.ViewabilitySessionBridge;
import app.billing.OperationResult;
import app.billing.PostedTask;
import app.chain.NextStep;
import app.checks.Guards;
import app.customevent.EventForwarder;
import app.di.ComponentHolder;
import app.events.EventHandler;
import app.logging.AdLog;
import app.mediation.CustomEventCallback;
import app.messaging.MessengerRpc;
import app.messaging.ResponseUnwrapper;
import app.queue.SerialTaskQueue;
import app.runtime.Scope;
import app.sqlite.SqlProgram;
import app.sqlite.SqlQuery;
import app.tasks.TaskContinuation;
import app.tasks.TaskHandle;
import app.wrapper.ObjectWrapper;

import org.json.JSONObject;

import app.script.ArithmeticHandler;
import app.script.CallExpression;
import app.script.CommandHandler;
import app.script.ComparisonHandler;
import app.script.ControlFlowHandler;
import app.script.DefaultHandler;
import app.script.FunctionHandler;
import app.script.LogicHandler;
import app.script.ObjectHandler;
import app.script.ScopeBinder;
import app.script.ScriptValue;
import app.script.VariableHandler;

import app.measurement.EventStore;
import app.measurement.UploadScheduler;

public class TaggedPayload implements SqlQuery, CustomEventCallback, TaskContinuation, AnalyticsAction, EventHandler,
        HtmlLoadListener, AsyncCallback, NativeTouchHandler, DeferredAction, StageCallback, ViewabilitySessionBridge,
        DatabaseTask, ScopeBinder {
    /**
     * Primary slot, for example the SQL text in kind 1, the queued task in kind 21, the byte
     * buffer in kind 7 or the handler map in kind 26.
     */
    public Object first;
    /**
     * Secondary slot. Several constructors fill it with their first parameter; kind 13, for
     * example, keeps the reporter here and the value string in first.
     */
    public Object second;
    // Selects the role this instance plays and how first and second are read.
    public int kind;

    /**
     * Any kind other than 26 gets a Base64 encoder writing into a byte buffer with an initial
     * capacity of 4096, which toString reads for kind 7. Kind 26 instead builds the script
     * dispatch table.
     */
    public TaggedPayload(int kind) {
        this.kind = kind;
        if (kind != 26) {
            this.first = new ByteArrayOutputStream(4096);
            // 10 = NO_WRAP | URL_SAFE
            this.second = new Base64OutputStream((ByteArrayOutputStream) this.first, 10);
            return;
        }
        this.first = new HashMap<>();
        this.second = new DefaultHandler();
        // Handlers are registered in this order, and map.put replaces earlier entries, so if two
        // handlers claim the same command key, the later one here wins. Names with no entry go to
        // the default handler.
        registerHandlers(new ArithmeticHandler());
        registerHandlers(new ComparisonHandler());
        registerHandlers(new ControlFlowHandler());
        registerHandlers(new FunctionHandler());
        registerHandlers(new LogicHandler());
        registerHandlers(new VariableHandler());
        registerHandlers(new ObjectHandler());
    }

    @Override
    public void startSession(ObjectWrapper wrapper) {
        // Every ViewabilitySessionBridge method forwards to getActiveDelegate, which rereads the
        // flag on each call. A flag change between startSession and finishSession sends the two
        // calls to different delegates.
        getActiveDelegate().startSession(wrapper);
    }

    @Override
    public void onFailure(Throwable error) {
        switch (this.kind) {
            // Kind 13 still pings the tracking URLs on failure, passing null where onResult passes
            // the result string.
            case 13:
                {
                    TrackingUrlReporter reporter = (TrackingUrlReporter) this.second;
                    UrlPinger pinger = reporter.pinger;
                    TrackingUrlBuilder urlBuilder = reporter.urlBuilder;
                    AdRequestInfo requestInfo = reporter.requestInfo;
                    AdResponseInfo responseInfo = reporter.responseInfo;
                    pinger.pingAll(urlBuilder.buildUrls(requestInfo, responseInfo, false, (String) this.first, null, responseInfo.trackingUrls));
                    return;
                }
            case 14:
                ((AsyncCallback) this.first).onFailure(error);
                MediationChain.markFailed((MediationChain) this.second);
                return;
            // Kind 17 ignores failures, so no handler is registered.
            case 17:
                return;
            case 21:
                // On failure the queue's active slot is cleared under its lock, but the task is
                // not put back and nothing is scheduled here, unlike onResult.
                synchronized ((SerialTaskQueue) this.second) {
                    ((SerialTaskQueue) this.second).activeTask = null;
                    return;
                }
            default:
                ((TaskGraph) ((ComponentHolder) this.second).graph).listener.onTaskFailed((GraphTask) this.first, error);
                return;
        }
    }

    @Override
    public void finishSession(ObjectWrapper wrapper) {
        getActiveDelegate().finishSession(wrapper);
    }

    /**
     * Passes the event to the delegate's onTouch with a null view.
     */
    @Override
    public void onMotionEvent(MotionEvent motionEvent) {
        ((NativeAdViewDelegate) this.first).onTouch(null, motionEvent);
    }

    @Override
    public ObjectWrapper createFullSession(String version, WebView webView, String contentUrl, String implementation,
            String customData, String sessionId, com.google.android.gms.internal.ads.t_2 owner,
            com.google.android.gms.internal.ads.s_2 eventType, String extra) {
        // contentUrl and implementation are replaced, so the delegate always receives an empty
        // content URL and "javascript", whatever the caller passed. The other three create methods
        // do the same.
        return getActiveDelegate().createFullSession(version, webView, "", "javascript", customData, sessionId, owner, eventType, extra);
    }

    @Override
    public void onHtmlLoaded(boolean loaded) {
        // Kind 16: the message carries the id taken from the request map in second.
        HashMap hashMap = new HashMap();
        hashMap.put("messageType", "htmlLoaded");
        hashMap.put("id", (String) ((Map) this.second).get("id"));
        ((HtmlMessageRelay) this.first).messenger.sendMessage("sendMessageToNativeJs", hashMap);
    }

    @Override
    public ObjectWrapper createTrackedSession(String version, WebView webView, String contentUrl, String implementation,
            String customData, com.google.android.gms.internal.ads.t_2 owner,
            com.google.android.gms.internal.ads.s_2 eventType, String extra) {
        return getActiveDelegate().createTrackedSession(version, webView, "", "javascript", customData, owner, eventType, extra);
    }

    @Override
    public JSONObject getJsonData() {
        return ((NativeAdViewDelegate) this.first).buildClickJson();
    }

    @Override
    public ObjectWrapper createSession(String version, WebView webView, String contentUrl, String implementation,
            String customData) {
        return getActiveDelegate().createSession(version, webView, "", "javascript", customData);
    }

    @Override
    public void bindTo(SqlProgram program) {
        // A null args array binds nothing. Values map by type: null to bindNull, byte[] to
        // bindBlob, Float and Double to bindDouble, Long, Integer, Short, Byte and Boolean to
        // bindLong, and String to bindString. Anything else throws IllegalArgumentException naming
        // its 1-based position.
        Object[] args = (Object[]) this.second;
        if (args != null) {
            int length = args.length;
            int i = 0;
            // Bind positions are 1-based, so i is advanced before each bind.
            while (i < length) {
                // Example: args {null, 5, "x", true} gives bindNull(1), bindLong(2, 5),
                // bindString(3, "x"), bindLong(4, 1).
                Object arg = args[i];
                i++;
                if (arg == null) {
                    ((BoundStatement) program).bindNull(i);
                    continue;
                }
                if (arg instanceof byte[]) {
                    byte[] bytes = (byte[]) arg;
                    ((BoundStatement) program).bindBlob(i, bytes);
                    continue;
                }
                if (arg instanceof Float) {
                    // Widening a float keeps its binary value, so 0.1f binds as
                    // 0.10000000149011612, not 0.1.
                    double floatValue = ((Float) arg).floatValue();
                    ((BoundStatement) program).bindDouble(i, floatValue);
                    continue;
                }
                if (arg instanceof Double) {
                    double doubleValue = (Double) arg;
                    ((BoundStatement) program).bindDouble(i, doubleValue);
                    continue;
                }
                if (arg instanceof Long) {
                    long longValue = (Long) arg;
                    ((BoundStatement) program).bindLong(i, longValue);
                    continue;
                }
                if (arg instanceof Integer) {
                    long intValue = ((Integer) arg).intValue();
                    ((BoundStatement) program).bindLong(i, intValue);
                    continue;
                }
                if (arg instanceof Short) {
                    long shortValue = ((Short) arg).shortValue();
                    ((BoundStatement) program).bindLong(i, shortValue);
                    continue;
                }
                if (arg instanceof Byte) {
                    long byteValue = ((Byte) arg).byteValue();
                    ((BoundStatement) program).bindLong(i, byteValue);
                    continue;
                }
                if (arg instanceof String) {
                    String text = (String) arg;
                    ((BoundStatement) program).bindString(i, text);
                    continue;
                }
                if (!(arg instanceof Boolean)) {
                    throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i
                            + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
                // Booleans are stored as 1 or 0.
                long flag = ((Boolean) arg).booleanValue() ? 1L : 0L;
                ((BoundStatement) program).bindLong(i, flag);
            }
        }
    }

    @Override
    public String getVersion(Context context) {
        return getActiveDelegate().getVersion(context);
    }

    @Override
    public JSONObject getJsonPayload() {
        switch (this.kind) {
            // Kind 15 builds fresh view JSON from the delegate on each call; other kinds return
            // whatever JSONObject was stored in first.
            case 15:
                return ((NativeAdViewDelegate) this.first).buildViewJson();
            default:
                return (JSONObject) this.first;
        }
    }

    @Override
    public void registerView(ObjectWrapper wrapper, View view) {
        getActiveDelegate().registerView(wrapper, view);
    }

    @Override
    public void logTo(AnalyticsLogger logger) {
        // Kind 12: logs the event name in first with the Bundle in second, under the fixed origin
        // "am".
        logger.logEvent("am", (String) this.first, (Bundle) this.second);
    }

    @Override
    public ObjectWrapper createExtendedSession(String version, WebView webView, String contentUrl, String implementation,
            String customData, String sessionId) {
        return getActiveDelegate().createExtendedSession(version, webView, "", "javascript", customData, sessionId);
    }

    /**
     * For kind 24 builders. When the constructor got a count of 0, this list is
     * Collections.emptyList(), which rejects add with UnsupportedOperationException, so the counts
     * must cover every provider added. addCollectionProvider follows the same rule for second.
     */
    public TaggedPayload addProvider(ValueProvider provider) {
        ((List) this.first).add(provider);
        return this;
    }

    @Override
    public boolean initialize(Context context) {
        return getActiveDelegate().initialize(context);
    }

    @Override
    public Object onTaskResult(TaskHandle task) {
        // Kind 4: a successful result whose Bundle holds the "google.messenger" key triggers a
        // second send of the same request, and the unwrapped response of that send becomes the
        // returned task. Failed tasks, null bundles and bundles without the key pass through
        // unchanged.
        MessengerRpc rpc = (MessengerRpc) this.first;
        Bundle request = (Bundle) this.second;
        if (task.isSuccessful()) {
            Bundle bundle = (Bundle) task.getResult();
            if (bundle != null && bundle.containsKey("google.messenger")) {
                // Runnable::run makes the continuation run on whichever thread completes the send,
                // with no executor hop.
                task = rpc.sendRequest(request).continueWith(Runnable::run, ResponseUnwrapper.INSTANCE);
            }
        }
        return task;
    }

    @Override
    public void registerAdView(ObjectWrapper wrapper, View view) {
        getActiveDelegate().registerAdView(wrapper, view);
    }

    @Override
    public Scope bindInChildScope(ScriptValue value) {
        // Kind 27: binds the name in second to value in a new child of the stored scope and
        // returns that child.
        Scope scope = ((Scope) this.first).createChild();
        scope.assign((String) this.second, value);
        return scope;
    }

    @Override
    public void onLoadFailure(AdFailure failure) {
        switch (this.kind) {
            case 10:
                try {
                    // Kind 10: String.valueOf turns a null canonical name, domain or message into
                    // "null", both in the log line and in the capacity estimate, which only sizes
                    // the builder.
                    String adapterName = String.valueOf(((MediationAdapterWrapper) this.second).adapter.getClass().getCanonicalName());
                    int code = failure.code;
                    String message = failure.message;
                    String domain = failure.domain;
                    StringBuilder sb = new StringBuilder(String.valueOf(domain).length() + String.valueOf(message).length() + adapterName.length() + 85);
                    sb.append(adapterName);
                    sb.append("failed to load mediation ad: ErrorCode = ");
                    sb.append(code);
                    sb.append(". ErrorMessage = ");
                    sb.append(message);
                    sb.append(". ErrorDomain = ");
                    sb.append(domain);
                    // After logging, the listener is told three ways in a fixed order: parcel,
                    // then code and message, then code alone. A RemoteException from any call
                    // skips the later ones and is logged.
                    AdLog.debug(sb.toString());
                    ((MediationAdapterListener) this.first).onAdFailedToLoadWithError(failure.toParcel());
                    ((MediationAdapterListener) this.first).onAdFailedToLoadWithMessage(failure.code, failure.message);
                    ((MediationAdapterListener) this.first).onAdFailedToLoad(failure.code);
                    return;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    return;
                }
            default:
                // Kind 11 and any other kind: the MediationLoadCallback in first receives the
                // failure as a parcel.
                try {
                    ((MediationLoadCallback) this.first).reportFailure(failure.toParcel());
                    return;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    return;
                }
        }
    }

    public ScriptValue resolveMediator(Scope scope, ScriptValue value) {
        // A null scope fails here, before any lookup.
        Guards.checkNotNull(scope);
        if (value instanceof CallExpression) {
            CallExpression call = (CallExpression) value;
            ArrayList<ScriptValue> arguments = call.arguments;
            String name = call.name;
            // Calls are dispatched by name through the table that registerHandlers filled; an
            // unknown name goes to the DefaultHandler in second. Values that are not calls are
            // returned as they are.
            CommandHandler handler = ((Map) this.first).containsKey(name) ? (CommandHandler) ((Map) this.first).get(name) : (DefaultHandler) this.second;
            return handler.evaluate(name, scope, arguments);
        }
        return value;
    }

    public TaggedPayload addCollectionProvider(ValueProvider provider) {
        ((List) this.second).add(provider);
        return this;
    }

    @Override
    public Object onDatabaseOpened(Object database) {
        // Kind 18: runs the statement in second on the opened database and yields null.
        AdDatabaseHelper.executeUpdate((SQLiteDatabase) database, (String) this.second);
        return null;
    }

    @Override
    public void onResult(Object result) {
        switch (this.kind) {
            case 13:
                {
                    // Same ping as onFailure, with the result string included.
                    String value = (String) result;
                    TrackingUrlReporter reporter = (TrackingUrlReporter) this.second;
                    UrlPinger pinger = reporter.pinger;
                    TrackingUrlBuilder urlBuilder = reporter.urlBuilder;
                    AdRequestInfo requestInfo = reporter.requestInfo;
                    AdResponseInfo responseInfo = reporter.responseInfo;
                    pinger.pingAll(urlBuilder.buildUrls(requestInfo, responseInfo, false, (String) this.first, value, responseInfo.trackingUrls));
                    return;
                }
            case 14:
                {
                    MediationResult mediationResult = (MediationResult) result;
                    MediationChain chain = (MediationChain) this.second;
                    List list = mediationResult.futures;
                    AsyncCallback callback = (AsyncCallback) this.first;
                    // A null or empty future list skips chaining and reports the empty result on
                    // the chain's executor.
                    if (list != null && !list.isEmpty()) {
                        AdFuture future = o1_2.c(null);
                        Iterator it = list.iterator();
                        // Each pass wraps the running future with an ErrorRecovery for the
                        // callback and a NextStep for the next listed future, building on the
                        // previous pass's future. Steps are therefore linked in list order on the
                        // chain's executor.
                        while (it.hasNext()) {
                            AdFuture next = (AdFuture) it.next();
                            ErrorRecovery recovery = new ErrorRecovery(callback);
                            Executor executor = chain.executor;
                            future = o1_2.s(o1_2.q(future, Throwable.class, recovery, executor), new NextStep(chain, callback, next), executor);
                        }
                        ChainCompletion completion = new ChainCompletion(chain, callback);
                        Executor completionExecutor = chain.executor;
                        // ChainCompletion is attached only to the outermost future the loop built.
                        future.addListener(new PostedTask(future, completion), completionExecutor);
                    } else {
                        chain.executor.execute(new EmptyResultNotifier(callback));
                    }
                    return;
                }
            case 17:
                ((AdWebViewHost) result).registerHandler((String) this.first, (MessageHandler) this.second);
                return;
            case 21:
                // On success the task goes back to the front of the pending queue, ahead of
                // anything queued meanwhile. The next run is scheduled only when the queue's state
                // is 1, and all of this happens under the queue's lock.
                synchronized ((SerialTaskQueue) this.second) {
                    ((SerialTaskQueue) this.second).activeTask = null;
                    ((ArrayDeque) ((SerialTaskQueue) this.second).pendingTasks).addFirst((QueuedTask) this.first);
                    if (((SerialTaskQueue) this.second).state == 1) {
                        ((SerialTaskQueue) this.second).scheduleNext();
                    }
                    return;
                }
            default:
                ((TaskGraph) ((ComponentHolder) this.second).graph).listener.onTaskSucceeded((GraphTask) this.first);
                return;
        }
    }

    public ViewabilitySessionBridge getActiveDelegate() {
        // The flag is read on every call: true selects the primary bridge in first and false the
        // fallback in second at that moment. Kind 19 instances store the two bridges.
        return (ViewabilitySessionBridge) (((Boolean) AdConfig.INSTANCE.flags.read(AdFlags.PRIMARY_DELEGATE_ENABLED)).booleanValue() ? this.first : this.second);
    }

    public void postProgress(String name, long timestamp, long duration) {
        switch (this.kind) {
            // Kind 5 keeps a null handler when no audio listener was given, and posting is skipped
            // then. The default branch expects a handler in first.
            case 5:
                Handler handler = (Handler) this.first;
                if (handler != null) {
                    handler.post(new DecoderInitializedTask(this, name, timestamp, duration));
                    return;
                }
                return;
            default:
                ((Handler) this.first).post(new PostedTask(this, name));
                return;
        }
    }

    public void registerHandlers(CommandHandler handler) {
        Iterator it = handler.commands.iterator();
        while (it.hasNext()) {
            com.google.android.gms.internal.measurement.b_2 command = (com.google.android.gms.internal.measurement.b_2) it.next();
            ((Map) this.first).put(Integer.valueOf(command.q).toString(), handler);
        }
    }

    @Override
    public String getSql() {
        // Kind 1: the SQL text; its args are bound separately by bindTo.
        return (String) this.first;
    }

    public ProviderSetFactory build() {
        // Both lists go to the factory as held, including any emptyList placeholders.
        return new ProviderSetFactory<>((List) this.first, (List) this.second);
    }

    /**
     * Posts the event to run on the handler's thread; first must hold a non-null Handler.
     */
    public void postMessage(FormatEvent event) {
        ((Handler) this.first).post(new PostedTask(this, event));
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Kind 7: the encoder must be closed first, because it holds back the last partial
            // 3-byte group and writes it, with padding, on close. Reading the buffer earlier would
            // drop those final characters.
            case 7:
                try {
                    ((Base64OutputStream) this.second).close();
                } catch (IOException e) {
                    // A close failure is logged, and the buffer is still read below.
                    AdLog.error("HashManager: Unable to convert to Base64.", e);
                }
                try {
                    ((ByteArrayOutputStream) this.first).close();
                    return ((ByteArrayOutputStream) this.first).toString();
                } catch (IOException e) {
                    AdLog.error("HashManager: Unable to convert to Base64.", e);
                    return "";
                } finally {
                    // Both slots are cleared whatever happened, so the encoded text can be read
                    // once; a second call finds null streams.
                    this.first = null;
                    this.second = null;
                }
            default:
                return super.toString();
        }
    }

    public void postTimedEvent(Object event) {
        // A null handler drops the event. The timestamp is taken at posting, not when the task
        // runs.
        if (((Handler) this.first) != null) {
            ((Handler) this.first).post(new TimedEventTask(this, event, SystemClock.elapsedRealtime()));
        }
    }

    @Override
    public void runTask() {
        switch (this.kind) {
            case 9:
                // Kind 9: the state change and the engine release happen together under the
                // manager's lock.
                synchronized (((EngineManager) this.second).lock) {
                    ((EngineManager) this.second).engineState = 1;
                    AdLog.info("Failed loading new engine. Marking new engine destroyable.");
                    ((JsEngine) this.first).release();
                    return;
                }
            case 15:
                {
                    NativeAdViewDelegate delegate = (NativeAdViewDelegate) this.first;
                    FixedList<String> assetNames = NativeAssetNames.CLICKABLE_ASSETS;
                    // Clickable asset names are checked in list order, and the first one with an
                    // entry in the view map triggers a single onClick on the container in second.
                    // The test is on the map entry, not on whether its weak reference still holds
                    // a view. A null map or no match does nothing.
                    Map<String, WeakReference<View>> views = delegate.getAssetViews();
                    if (views != null) {
                        ArrayFixedList names = (ArrayFixedList) assetNames;
                        int length = names.length;
                        int next;
                        for (int index = 0; index < length; index = next) {
                            next = index + 1;
                            if (views.get((String) names.get(index)) != null) {
                                ((NativeAdViewDelegate) this.first).onClick((ViewGroup) this.second);
                                return;
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    // Kind 20: the loaded ad goes straight to the proxy's delegate.
                    AdLoaderProxy proxy = (AdLoaderProxy) this.first;
                    LoadedAd ad = (LoadedAd) this.second;
                    ((AdLoadListener) proxy.delegate).onAdLoaded(ad);
                    return;
                }
        }
    }

    public TaggedPayload(int individualCount, int collectionCount) {
        this.kind = 24;
        // A count of 0 stores an immutable empty list instead of allocating; other counts only set
        // initial capacity, so 3 gives an empty ArrayList with room for 3.
        this.first = individualCount == 0 ? Collections.emptyList() : new ArrayList(individualCount);
        this.second = collectionCount == 0 ? Collections.emptyList() : new ArrayList(collectionCount);
    }

    public TaggedPayload(Handler handler, AudioListener listener) {
        this.kind = 5;
        // Without a listener the handler is discarded, so a null handler is allowed. With a
        // listener, a null handler throws NullPointerException here.
        if (listener != null) {
            Objects.requireNonNull(handler);
        } else {
            handler = null;
        }
        this.first = handler;
        this.second = listener;
    }

    public TaggedPayload(Handler handler, VideoListener listener) {
        this.kind = 6;
        // The video role always needs a handler.
        Objects.requireNonNull(handler);
        this.first = handler;
        this.second = listener;
    }

    public TaggedPayload(MessengerRpc rpc, Bundle bundle) {
        this.kind = 4;
        this.first = rpc;
        this.second = bundle;
    }

    public TaggedPayload(CustomEventAdapter customEventAdapter, EventForwarder forwarder) {
        this.kind = 3;
        this.first = customEventAdapter;
        this.second = forwarder;
    }

    public TaggedPayload(String name, Bundle bundle) {
        this.kind = 12;
        this.first = name;
        this.second = bundle;
    }

    public TaggedPayload(String name, zzhz value) {
        this.kind = 25;
        this.first = name;
        this.second = value;
    }

    public TaggedPayload(String name, MessageHandler handler) {
        this.kind = 17;
        this.first = name;
        this.second = handler;
    }

    /**
     * Kinds 2, 9, 10, 13, 14, 21, 22 and 28 store their arguments crosswise: the first parameter
     * goes to second and the second parameter to first.
     */
    public TaggedPayload(SerialTaskQueue queue, QueuedTask task) {
        this.kind = 21;
        this.second = queue;
        this.first = task;
    }

    public TaggedPayload(EngineManager manager, JsEngine engine) {
        this.kind = 9;
        this.second = manager;
        this.first = engine;
    }

    public TaggedPayload(MediationAdapterWrapper wrapper, MediationAdapterListener listener) {
        this.kind = 10;
        this.second = wrapper;
        this.first = listener;
    }

    public TaggedPayload(MediationLoadCallback callback, MediationAdapterListener listener) {
        this.kind = 11;
        this.first = callback;
        this.second = listener;
    }

    /**
     * Kind 19: the primary and fallback bridges that getActiveDelegate chooses between.
     */
    public TaggedPayload(ViewabilitySessionBridge primary, ViewabilitySessionBridge fallback) {
        this.kind = 19;
        this.first = primary;
        this.second = fallback;
    }

    public TaggedPayload(TrackingUrlReporter reporter, String value) {
        this.kind = 13;
        this.second = reporter;
        this.first = value;
    }

    public TaggedPayload(MediationChain chain, AsyncCallback callback) {
        this.kind = 14;
        this.second = chain;
        this.first = callback;
    }

    public TaggedPayload(HtmlMessageRelay relay, Map map) {
        this.kind = 16;
        this.first = relay;
        this.second = map;
    }

    public TaggedPayload(NativeAdViewDelegate delegate, ViewGroup viewGroup) {
        this.kind = 15;
        this.first = delegate;
        this.second = viewGroup;
    }

    public TaggedPayload(AdDatabaseHelper helper, String statement) {
        this.kind = 18;
        this.first = helper;
        this.second = statement;
    }

    public TaggedPayload(AdLoaderProxy proxy, LoadedAd ad) {
        this.kind = 20;
        this.first = proxy;
        this.second = ad;
    }

    public TaggedPayload(SignalSource source) {
        this.kind = 23;
        // Kinds 23 and 29 use only second; first stays null.
        this.second = source;
    }

    public TaggedPayload(OperationResult result, List list) {
        this.kind = 2;
        this.first = list;
        this.second = result;
    }

    public TaggedPayload(ComponentHolder holder, GraphTask task) {
        this.kind = 22;
        this.second = holder;
        this.first = task;
    }

    public TaggedPayload(Scope scope, String name) {
        this.kind = 27;
        this.first = scope;
        this.second = name;
    }

    public TaggedPayload(EventStore store, String name) {
        this.kind = 28;
        this.second = store;
        this.first = name;
    }

    public TaggedPayload(UploadScheduler scheduler) {
        this.kind = 29;
        this.second = scheduler;
    }

    /**
     * The args are stored in second; the single-argument constructor passes null, so bindTo binds
     * nothing for instances built through it.
     */
    public TaggedPayload(String sql, Object[] args) {
        this.kind = 1;
        this.first = sql;
        this.second = args;
    }

    public TaggedPayload(String sql) {
        this(sql, (Object[]) null);
    }
}
