/*
 * Shows the app settings screen. Each button gets an AppSettingsClickListener tagged with one of
 * the Ids codes, the sound switch gets an AppSettingsCheckedListener, and two LiveData streams are
 * watched through AppSettingsStateObserver. onCreate must run first, because it fills the three
 * view models that onViewCreated, the sound calls and the banner callback read. The fragment also
 * serves as BannerHost by exposing adContainer and adding a banner in setAdSize, and as
 * ConsentManager by storing isFormShown and passing consent requests to ConsentHelper. Sign-in
 * results are registered with the host's signInHelper in onCreate and removed in onDestroy.
 */
package com.mitenia.obmenia.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import ads.BannerHost
import ads.BannerHost.BannerLayoutHelper
import ads.ConsentManager.ConsentHelper
import ads.ConsentManager
import ads.ErrorPresenter.ErrorView
import ads.NavigationHost
import ads.NavigationHostOwner
import ads.SoundPlayer
import ads.ViewModelHost
import com.google.android.gms.ads.AdSize
import app.util.AdHelper
import app.viewmodels.MainViewModel
import app.viewmodels.MainViewModel.MainViewModelFactory
import app.viewmodels.ShopViewModel
import app.viewmodels.ShopViewModel.ShopViewModelFactory
import app.viewmodels.SignInViewModel
import app.viewmodels.SignInViewModel.SignInViewModelFactory
import app.ui.AppSettingsCheckedListener
import app.ui.AppSettingsClickListener
import app.ui.AppSettingsStateObserver
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.mitenia.obmenia.R

class AppSettingsFragment : Fragment(), NavigationHostOwner, ConsentManager, BannerHost {
    lateinit var viewModel: MainViewModel
    lateinit var settingsViewModel: ShopViewModel
    lateinit var signInViewModel: SignInViewModel
    lateinit var backButton: ImageButton
    lateinit var soundSwitch: SwitchCompat
    lateinit var adOptionsButton: ImageButton
    lateinit var clearPurchasesButton: TextView
    lateinit var loadingIndicator: ProgressBar
    /**
     * Assigned only in onViewCreated, so setAdSize and bannerContainer must not be used before the
     * view exists, or the lateinit access throws.
     */
    private lateinit var adContainer: FrameLayout

    private var adsPersonalized = false
    /**
     * While true, closeScreen returns at once, so repeated back presses play no sound and post no
     * result.
     */
    var closing = false
    @JvmField var isLoading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = inflater.inflate(R.layout.fragment_app_settings, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no activity here, the three view models stay unset, and any later
        // read of them throws UninitializedPropertyAccessException.
        activity?.let { act ->
            viewModel = MainViewModelFactory(act).obtainViewModel()
            settingsViewModel = ShopViewModelFactory(act).obtainViewModel()
            signInViewModel = SignInViewModelFactory(act).getViewModel()
        }
        (activity as? ViewModelHost)?.signInHelper?.observeResult(signInViewModel)
        // Registering with this fragment as lifecycle owner means the callback only intercepts
        // Back while the fragment is at least STARTED, and it is dropped when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        backPressCallback.isEnabled = true
    }

    /**
     * Built disabled during construction, before onCreate runs, and enabled only after it has been
     * added to the dispatcher.
     */
    val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = closeScreen()
    }

    fun closeScreen() {
        if (closing) return
        (activity as? SoundPlayer)?.playWithRetry(viewModel.isSoundEnabled(), R.raw.close_item_popup_resampled)
        (activity as? NavigationHost)?.setResultId(R.id.quizListFragment)
    }

    override fun attachToActivity(activity: Activity) {
        BannerLayoutHelper.applyTopMargin(this, activity)
    }

    /**
     * Add ad banner to the view with [adSize]
     */
    override fun setAdSize(adSize: AdSize) {
        AdHelper.addBanner(adContainer, activity, adSize) { viewModel.syncDeviceToken() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? SoundPlayer)?.playWithRetry(viewModel.isSoundEnabled(), R.raw.profile_settings)

        backButton = view.findViewById(R.id.back_button)

        // Share
        view.findViewById<ImageButton>(R.id.send_invite_button).setOnClickListener(
            AppSettingsClickListener(this, BTN_SEND_INVITE)
        )

        // Review Button
        view.findViewById<ImageButton>(R.id.review_button).setOnClickListener(
            AppSettingsClickListener(this, BTN_PLAYSTORE_REVIEW)
        )

        // Support Button
        view.findViewById<ImageButton>(R.id.support_button).setOnClickListener(
            AppSettingsClickListener(this, BTN_SUPPORT)
        )

        // Ad Options
        adOptionsButton = view.findViewById(R.id.ad_options_button)
        // The let yields null when there is no activity, and "== true" treats that as false. The
        // button therefore gets its listener only for PERSONALIZED or NON_PERSONALIZED consent.
        // For UNKNOWN it keeps its layout visibility and has no listener.
        if (activity?.let {
                listOf(ConsentStatus.PERSONALIZED, ConsentStatus.NON_PERSONALIZED).contains(
                    ConsentInformation.getInstance(it).consentStatus)
            } == true) {
            adOptionsButton.visibility = View.VISIBLE
            adOptionsButton.setOnClickListener(
                AppSettingsClickListener(this, BTN_AD_PRIVACY_OPTIONS)
            )
        }

        // Attributions Button
        view.findViewById<ImageButton>(R.id.attributions_button).setOnClickListener(
            AppSettingsClickListener(this, BTN_ATTRIBUTIONS)
        )

        // Restore Purchases
        view.findViewById<TextView>(R.id.restore_button).setOnClickListener(
            AppSettingsClickListener(this, BTN_RESTORE_PURCHASES)
        )

        clearPurchasesButton = view.findViewById(R.id.clear_purchases_button)
        // Only visible when the API base URL points to staging
        if ("https://api.sample-host.example".contains("staging")) {
            clearPurchasesButton.visibility = View.VISIBLE
            clearPurchasesButton.setOnClickListener(
                AppSettingsClickListener(this, BTN_CLEAR_PURCHASES)
            )
        }

        loadingIndicator = view.findViewById(R.id.loading_indicator)

        backButton.setOnClickListener(
            AppSettingsClickListener(this, BTN_BACK)
        )

        // Sound
        soundSwitch = view.findViewById(R.id.sound_switch)
        // The switch starts from viewModel.isSoundEnabled(), the same flag passed to every
        // playWithRetry call here, so its checked state tracks whether sounds play.
        soundSwitch.isChecked = viewModel.isSoundEnabled()
        soundSwitch.setOnCheckedChangeListener(
            AppSettingsCheckedListener(this)
        )

        // Facebook Link
        view.findViewById<ImageButton>(R.id.link_facebook_button).setOnClickListener(
            AppSettingsClickListener(this, BTN_HTTPS_FACEBOOK)
        )

        // Instagram Link
        view.findViewById<ImageButton>(R.id.link_instagram_button).setOnClickListener(
            AppSettingsClickListener(this, BTN_HTTPS_INSTAGRAM)
        )

        adContainer = view.findViewById(R.id.updatey_ad_banner_container)
        // Applies the same margin as attachToActivity, now that adContainer exists.
        BannerLayoutHelper.applyTopMargin(this, requireActivity())

        // Main view model observer
        viewModel.launchRequest.observe(
            viewLifecycleOwner,
            AppSettingsStateObserver(this, 0)
        )

        // Sign In Result Observer
        signInViewModel.stateLiveData.observe(
            viewLifecycleOwner,
            AppSettingsStateObserver(this, 1)
        )
    }

    fun showError(msg: String) {
        // Returns without showing anything when the host is not an ErrorView. For an empty msg the
        // err_unexpected resource is shown first, and showMessage runs in either case.
        val view = activity as? ErrorView ?: return
        if (msg.isEmpty()) view.showMessageRes(R.string.err_unexpected)
        view.showMessage(msg)
    }

    /**
     * Launch [Intent.ACTION_VIEW] with the provided [url].
     *
     * Shows an error if no app can handle it.
     */
    fun openUrl(url: String) {
        val act = activity ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, the same
        // ones startActivity with an implicit intent can resolve. An empty list leads to the
        // err_no_browser_app message instead of launching.
        if (act.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .isNotEmpty()) {
            act.startActivity(intent)
        } else {
            showError(resources.getString(R.string.err_no_browser_app))
        }
    }

    /**
     * Forwards to ConsentHelper with this fragment as the ConsentManager. The fragment parameter
     * named activity is passed along separately.
     */
    fun requestConsent(
        activity: Fragment,
        closeOnReject: Boolean,
        closeOnAccept: Boolean,
        block: (Boolean, ConsentStatus?) -> Unit
    ) = ConsentHelper.requestConsent(
        this, activity, closeOnReject, closeOnAccept, block
    )

    /**
     * The consent form's shown state is kept in adsPersonalized.
     */
    override var isFormShown: Boolean
        get() = adsPersonalized
        set(shown) { adsPersonalized = shown }

    override val bannerContainer: ViewGroup? get() = adContainer

    override fun onResume() {
        super.onResume()
        // Visibility is recomputed on every resume, so banner changes made while the screen was
        // paused show up on return.
        activity?.let { BannerLayoutHelper.updateVisibility(this, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ViewModelHost)?.signInHelper?.removeResults(signInViewModel)
    }

    /**
     * Handle IDs for button click listeners
     */
    companion object Ids {
        /**
         * These are the codes passed to AppSettingsClickListener with this fragment. The ten
         * values 0 to 9 are distinct, so each button has its own code.
         */
        const val BTN_BACK = 8
        const val BTN_SEND_INVITE = 0
        const val BTN_HTTPS_INSTAGRAM = 1
        const val BTN_PLAYSTORE_REVIEW = 2
        const val BTN_SUPPORT = 3
        const val BTN_AD_PRIVACY_OPTIONS = 4
        const val BTN_ATTRIBUTIONS = 5
        const val BTN_RESTORE_PURCHASES = 6
        const val BTN_CLEAR_PURCHASES = 7
        const val BTN_HTTPS_FACEBOOK = 9
    }
}
