/*
 * Hosts the app's single navigation screen. It wires five bottom tabs to global navigation
 * actions, and owns the sound pool, the connectivity receiver, the inset values and the error
 * banner. It also implements many small host interfaces that fragments and helpers call back into.
 * onCreate must run first, because it registers the receiver, builds the view models and
 * subscribes to their state; onDestroy undoes that registration. Permission and image-crop
 * requests are asynchronous: each callback is parked in its own field, then run from
 * onRequestPermissionsResult or onActivityResult and cleared.
 */
package com.mitenia.obmenia

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment

import ads.NavigationHost
import ads.PermissionRequester
import ads.UriResolver
import ads.ViewModelHost
import ads.NavTabHost
import ads.SoundPlayer
import ads.TraitReceiver
import ads.AdsStateHost
import ads.ErrorPresenter
import ads.BannerHost

import app.obmenia.core.NavBarController

import com.facebook.LoggingBehavior
import com.mitenia.obmenia.traits.LocalStorage
import com.mitenia.obmenia.traits.TraitEvent
import com.theartofdev.edmodo.cropper.CropImage

import app.viewmodels.MainViewModel
import app.viewmodels.QuizSelectionViewModel
import app.viewmodels.FriendsViewModel

import androidx.appcompat.app.AppCompatActivity

import java.util.HashMap

import actions.NavTabClickListener
import actions.StateObserver

import com.facebook.FacebookSdk

import com.facebook.appevents.AppEventsLogger

import app.util.ViewAnimations

import app.observers.LiveDataObserver

import androidx.core.view.ViewCompat

import androidx.core.content.ContextCompat
import androidx.core.app.ActivityCompat

import network.ConnectivityReceiver

class MainActivity : AppCompatActivity(), NavigationHost, PermissionRequester, UriResolver, ViewModelHost, NavTabHost, SoundPlayer, TraitReceiver, AdsStateHost, ErrorPresenter.ErrorView {

    /**
     * Assigned in onCreate; playSound, setAdsRemovedState and isAdsRemoved read it, so calling
     * them before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MainViewModel

    lateinit var quizzesViewModel: QuizSelectionViewModel
    lateinit var friendsViewModel: FriendsViewModel
    lateinit var navbarVisibilityController: NavBarController

    private var errorMessageView: TextView? = null
    private var errorMessageContainer: ViewGroup? = null

    /**
     * The fallback path in beginListeningForInsets stores pixel values here, and the accessors
     * below map them as they stand: current index to topInset, last index to bottomInset, menu res
     * to endInset.
     */
    private var topInset = 0
    private var bottomInset = 0
    private var endInset = 0

    /**
     * Lazy, so it is built on first access, which is the registerReceiver call in onCreate.
     */
    val connectivityReceiver: ConnectivityReceiver by lazy { ConnectivityReceiver(this) }
    /**
     * Built lazily on first use; the same logger is handed to every trait passed to setTrait.
     */
    override val adManager: AppEventsLogger by lazy { AppEventsLogger.newLogger(this) }

    override var soundPool: SoundPool? = null
    override var soundInfoMap: HashMap<Int, SoundPlayer.SoundInfo>? = null

    override var lastPlayTime = 0L
    private var isPaused = false
    /**
     * Each pending slot holds one callback, so a new request replaces any callback still waiting.
     */
    private var pendingPermissionCallback: (() -> Unit)? = null
    private var pendingCropCallback: ((Uri) -> Unit)? = null
    /**
     * Makes onResume add the logging behavior only once per activity instance, not on every
     * resume.
     */
    private var appEventsActivated = false

    /**
     * Sound counts as disabled between onPause and onResume, so nothing plays in the background.
     */
    override val isSoundDisabled: Boolean get() = isPaused
    override fun getCurrentIndex(): Int = topInset
    override fun setCurrentIndex(index: Int) { topInset = index }
    override fun getLastIndex(): Int = bottomInset
    override fun setLastIndex(index: Int) { bottomInset = index }
    override fun getMenuRes(): Int = endInset
    override fun setMenuRes(menuRes: Int) { endInset = menuRes }
    override val soundIds: IntArray get() = soundResources
    override fun getAssets(): AssetManager = resources.assets

    override fun setTrait(trait: TraitEvent) {
        trait.attach(adManager)
    }

    override fun playSound(index: Int, attempt: Int) {
        // Playback is skipped when the stored sound setting is off; index is the raw id of an
        // entry in soundResources.
        retryPlay(viewModel.user.isSoundEnabled(), index, attempt)
    }

    override fun getReceiver(): ConnectivityReceiver = connectivityReceiver

    /**
     * The cropper is fixed to a 1:1 aspect ratio; its result comes back through onActivityResult,
     * which hands the cropped uri to the stored callback.
     */
    override fun resolveUri(uri: Uri, callback: (Uri) -> Unit) {
        pendingCropCallback = callback
        CropImage.activity(uri)
            .setAspectRatio(1, 1)
            .start(this)
    }

    override fun getPendingPermissionCallback(): (() -> Unit)? = pendingPermissionCallback
    override fun getPendingCropCallback(): ((Uri) -> Unit)? = pendingCropCallback
    override fun setPendingPermissionCallback(callback: (() -> Unit)?) { pendingPermissionCallback = callback }
    override fun setPendingCropCallback(callback: ((Uri) -> Unit)?) { pendingCropCallback = callback }

    /**
     * A null id pops the current screen; otherwise the back stack is popped to resultId, keeping that
     * destination itself.
     */
    override fun setResultId(resultId: Int?) { if (resultId == null) getNavController()?.popBackStack() else getNavController()?.popBackStack(resultId, false) }

    override fun requestPermissions(permissions: Array<String>, callback: () -> Unit) {
        // all() on an empty array is true, so an empty permission list runs the callback at once.
        val granted = permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

        if (granted) callback()
        else {
            pendingPermissionCallback = callback
            // Request code 124 must match the check in onRequestPermissionsResult, or the parked
            // callback never runs.
            ActivityCompat.requestPermissions(this, permissions, 124)
        }
    }

    /**
     * Returns whatever the user storage reports for the write.
     */
    override fun setAdsRemovedState(removed: Boolean): Boolean {
        return viewModel.user.setAdsRemoved(removed)
    }

    override fun isAdsRemoved(): Boolean {
        return viewModel.user.getBoolean(LocalStorage.Key.ADS_REMOVED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Orientation is locked before the layout is inflated.
        if (resources.getBoolean(R.bool.portrait_only)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Listens for connectivity broadcasts; the matching unregisterReceiver is in onDestroy.
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // Stored in the companion, so code without a reference to this activity can read the
        // message.
        apiErrorMessage = resources.getString(R.string.err_generic_api_failure)

        setContentView(R.layout.activity_main)

        val root = findViewById<View>(R.id.root_activity_view)

        // Must follow setContentView, because the root view comes from that layout.
        beginListeningForInsets(root)

        initSoundPool()

        navbarVisibilityController = NavBarController(this)

        val tabLeaderboard = findViewById<View>(R.id.nav_tab_leaderboard)
        val tabChallenges = findViewById<View>(R.id.nav_tab_challenges)
        val tabQuizzes = findViewById<View>(R.id.nav_tab_quizzes)
        val tabShop = findViewById<View>(R.id.nav_tab_shop)
        val tabFriends = findViewById<View>(R.id.nav_tab_friends)

        // Each tab pairs a raw sound with a global action: tapping the leaderboard tab plays
        // R.raw.leaderboard and follows action_global_leaderboardFragment.
        bindNavTab(tabLeaderboard, R.raw.leaderboard, R.id.action_global_leaderboardFragment)
        bindNavTab(tabChallenges, R.raw.open_challenge_list, R.id.action_global_challengeListFragment)
        // The quizzes tab passes 0 in place of a raw sound resource.
        bindNavTab(tabQuizzes, 0, R.id.action_global_quizListFragment)
        bindNavTab(tabShop, R.raw.go_to_shop, R.id.action_global_shopFragment)
        bindNavTab(tabFriends, R.raw.open_friends_list, R.id.action_global_friendsListFragment)

        viewModel = MainViewModel.MainViewModelFactory(this).obtainViewModel()

        quizzesViewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(this).get()
        friendsViewModel = FriendsViewModel.FriendsViewModelFactory(this).get()

        // Listeners are added only after both view models exist; onDestroy removes the same pair.
        connectivityReceiver.addListener(quizzesViewModel)
        connectivityReceiver.addListener(friendsViewModel)

        // Both observers use this activity as lifecycle owner, so updates stop once it is
        // destroyed; 0 and 1 are passed as they stand.
        quizzesViewModel.quizListState.observe(this, StateObserver(this, 0))
        friendsViewModel.state.observe(this, StateObserver(this, 1))


        // Looked up last; until then showMessage does nothing, since it uses safe calls.
        errorMessageView = findViewById(R.id.error_message)
        errorMessageContainer = findViewById(R.id.error_message_container)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results under request code 203 that carry data are treated as cropper results; others go
        // straight to super.
        if (data != null && requestCode == 203) {
            val result = CropImage.getActivityResult(data)
            when(resultCode) {
                RESULT_OK -> pendingCropCallback?.invoke(result.uri)
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> android.util.Log.e("ImageCropperHost", result.error.toString())
            }

            // Cleared after OK, error or cancel alike, so a stale callback cannot fire for a later
            // crop.
            pendingCropCallback = null

        }
        super.onActivityResult(requestCode, resultCode, data)
    }



    override fun beginListeningForInsets(view: android.view.View) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ViewCompat.setOnApplyWindowInsetsListener(view, LiveDataObserver(this))
        } else {
            // Converts 24dp to pixels for the top value: at density 2.0 this is 48 px, at 1.5 it
            // is 36 px.
            val px = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 24F, view.resources.displayMetrics).toInt()
            setCurrentIndex(px) // fallback
            setMenuRes(0)
            setLastIndex(0)
            // Pushes the fallback values to the screen currently shown.
            dispatchToNavFragment()
        }
    }


    override fun dispatchToNavFragment() {
        // The shown screen puts its banner below the top inset again.
        val navHost = supportFragmentManager.findFragmentById(R.id.host_fragment) ?: return
        (navHost.childFragmentManager.primaryNavigationFragment as? BannerHost)?.attachToActivity(this)
    }

    fun bindNavTab(tab: View, soundRes: Int, actionId: Int) {
        val listener = NavTabClickListener(tab, soundRes, this, actionId)
        tab.setOnClickListener(listener)
    }

    override fun navigate(destination: NavDirections) {
        getNavController()?.run {
            try {
                // Passes null NavOptions and extras, so any options come from the action in the
                // navigation graph.
                navigate(destination.actionId, destination.arguments, null, null)
            } catch (e: IllegalArgumentException) {
                android.util.Log.e("NavigationHost", e.toString())
            }
        }
    }

    override fun navigateWithOptions(id: Int, extras: Navigator.Extras) {
        getNavController()?.run {
            try {
                navigate(id, null, null, extras)
            } catch (e: IllegalArgumentException) {
                android.util.Log.e("NavigationHost", e.toString())
            }
        }
    }

    fun getNavController(): NavController? {
        // Returns null when the host fragment is absent, which turns every navigation call here
        // into a no-op.
        return (supportFragmentManager.findFragmentById(R.id.host_fragment))?.let { NavHostFragment.findNavController(it) }
    }

    override fun showMessageRes(messageRes: Int) {
        showMessage(getString(messageRes))
    }

    override fun showMessage(text: String) {
        errorMessageView?.text = text
        // The flash runs only if the container was found.
        errorMessageContainer?.let { ViewAnimations.flash(it) }
    }

    fun showNavbar(duration: Long) {
        val c = navbarVisibilityController
        // The bar and its top decoration fade together over the same duration, so they stay in
        // step.
        ViewAnimations.fadeIn(c.navBar, duration = duration)
        ViewAnimations.fadeIn(c.navBarTopDecoration, duration = duration)
    }

    fun hideNavbar(duration: Long) {
        val c = navbarVisibilityController
        ViewAnimations.fadeOut(c.navBar, duration)
        ViewAnimations.fadeOut(c.navBarTopDecoration, duration)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 124) {
            // The callback runs only if every result is granted; the slot is cleared either way.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) pendingPermissionCallback?.invoke()
            pendingPermissionCallback = null
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Delegates to the SoundPlayer helper, which receives the pool, sample id and load status.
     */
    override fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) {
        handleLoadComplete(pool, sampleId, status)
    }

    override fun onResume() {

        super.onResume()
        isPaused = false

        // Later resumes return here, after isPaused has already been reset.
        if (appEventsActivated) return

        appEventsActivated = true

        val appEvents = LoggingBehavior.APP_EVENTS

        // Enables app event logging; debug info logging also implies debug warnings.
        FacebookSdk.addLoggingBehavior(appEvents)

    }

    override fun onPause() {
        super.onPause()
        // Flips isSoundDisabled to true until the next onResume.
        isPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registrations in onCreate, removing listeners before unregistering the
        // receiver.
        connectivityReceiver.removeListener(quizzesViewModel)
        connectivityReceiver.removeListener(friendsViewModel)
        unregisterReceiver(connectivityReceiver)
    }

    companion object {
        /**
         * Process-wide; each onCreate overwrites it from the string resource.
         */
        var apiErrorMessage: String? = null
    }

    /**
     * An entry's position is its sound index (29 entries, 0 to 28), so inserting in the middle
     * shifts every later index.
     */
    val soundResources = intArrayOf(
        R.raw.splash_screen, // 0

        R.raw.category_buttons_animation_in, // 1
        R.raw.profile_settings, //2
        R.raw.topic_buttons_animation_in, // 3
        R.raw.return_to_category, // 4

        R.raw.topic_selection, // 5
        R.raw.leaderboard, // 6
        R.raw.go_to_shop, // 7
        R.raw.open_friends_list, // 8
        R.raw.open_challenge_list, // 9
        R.raw.close_back_buttons, // 10

        R.raw.results_1, // 11
        R.raw.leaderboard_toggle_friends, // 12
        R.raw.leaderboard_toggle_global, // 13
        R.raw.open_achievements, // 14
        R.raw.open_performance, // 15
        R.raw.open_add_friends, // 16
        R.raw.close_item_popup_resampled, // 17
        R.raw.exchange_item, // 18
        R.raw.reward_popup, // 19
        R.raw.not_enough_coins, // 20
        R.raw.purchase_tqcoins_successful, // 21

        R.raw.watch_ad, // 22
        R.raw.tap_item_resampled, // 23
        R.raw.select_player_friends, // 24

        R.raw.pvp_challenge_random, // 25

        R.raw.score_system_opened, // 26
        R.raw.start_quiz_button, // 27

        R.raw.new_achievement // 28
    )
}
