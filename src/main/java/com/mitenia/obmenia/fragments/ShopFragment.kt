/*
 * Runs the shop screen. It binds the layout's views and sets up two three-column item grids. It
 * then observes the shop view model's state and event streams and starts the shop load. Alongside
 * this it keeps a rewarded video ad loaded for server-side reward verification, counts down the
 * daily reward timer from ticks passed to handleCode, and shows a reward confirmation overlay. The
 * view model is created in onCreate and must exist before onViewCreated, setAdSize, handleCode and
 * onDestroy use it. All lateinit view fields are bound only in onViewCreated, so any method that
 * touches them needs a created view.
 */
package com.mitenia.obmenia.fragments

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ads.BannerHost
import ads.NavigationHostOwner
import ads.Refreshable
import ads.ResultCodeListener
import ads.AdsStateHost
import ads.SoundPlayer
import ads.ViewModelHost

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.android.material.appbar.AppBarLayout
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R

import app.viewmodels.SetLoadingReducer
import app.viewmodels.SetShopItemsReducer
import app.viewmodels.ShopViewModel

import app.ads.PlaybackClock

import org.openapitools.client.model.Reward
import org.openapitools.client.model.RewardVideoStatus

import app.adapters.ShopBundleAdapter
import app.adapters.ShopCoinAdapter

import app.util.AdHelper
import app.util.ViewAnimations
import app.util.postState

import app.ui.ShopClickListener
import app.ui.ShopClickListener2
import app.ui.ShopFragmentObserver
import app.ui.ShopPurchaseCallback

import java.util.UUID

/**
 * The fragment acts as a navigation host owner, a refreshable screen, a result-code receiver and a
 * banner host for its activity; each interface is served by one of the overriding members below.
 */
class ShopFragment : Fragment(), NavigationHostOwner, Refreshable, ResultCodeListener, BannerHost {

    companion object {
        const val initialState = 0
    }

    @JvmField var isRewardVideoShowing = false

    /**
     * Created disabled, so it does not intercept back presses until something enables it; once
     * enabled it hands the press to the activity's own back handling.
     */
    val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            activity?.onBackPressed()
        }
    }

    /**
     * Places a banner of the given size into adContainer, which exists only after onViewCreated;
     * the callback passed to AdHelper refreshes the view model.
     */
    override fun setAdSize(adSize: AdSize) {
        AdHelper.addBanner(
            adContainer, activity, adSize
        ) { viewModel.refresh() }
    }

    /**
     * Only takes effect when the activity implements AdsStateHost; the flag passed is always true.
     */
    fun showRewardPopupIfAvailable() {
        val activity = activity ?: return
        val callback = activity as? AdsStateHost ?: return

        // The banner is updated only when the host activity's ad-removal flag changed. The activity
        // must implement AdsStateHost, otherwise nothing happens.
        if (callback.setAdsRemovedState(true)) {
            updateVisibility(activity)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the dividers' space in the layout, so later showing them
     * does not shift the sections.
     */
    fun hideSectionDividers() {
        sectionDividerItems.visibility = View.INVISIBLE
        sectionDividerCoins.visibility = View.INVISIBLE
    }

    @JvmField var coinAnimator: ValueAnimator? = null

    /**
     * Reset to this same starting value in onViewCreated, so a recreated view never inherits the
     * banner state of the previous one.
     */
    @JvmField var lastBannerState = -16384

    /**
     * Stays null until a load succeeds; onViewCreated starts a load only while it is null, so a
     * loaded ad survives view recreation as long as the fragment instance lives.
     */
    @JvmField var rewardedAd: RewardedAd? = null
    /**
     * Holds the id generated for the most recently requested ad, which is the same id sent as the
     * verification user id.
     */
    @JvmField var rewardRequestId: UUID? = null

    lateinit var viewModel: ShopViewModel

    /**
     * Each call makes a fresh UUID, so every loaded ad carries its own verification id. When the
     * view model has no state or no loading value, the success path stores the ad without posting
     * anything.
     */
    fun loadRewardAd() {
        val activity = activity ?: return

        val requestId = UUID.randomUUID()
        val unitId: String = getString(R.string.shop_reward_ad_unit_id)

        val onSuccess: (RewardedAd) -> Unit = { ad ->
            // The request id is sent as user id for server-side reward verification
            ad.setServerSideVerificationOptions(
                ServerSideVerificationOptions.Builder().setUserId(requestId.toString()).build()
            )
            rewardedAd = ad

            viewModel.stateLiveData.value?.loading?.let { loading ->
                viewModel.stateLiveData.postState(SetLoadingReducer(loading))
            }
        }

        AdHelper.loadAd(activity, unitId, onSuccess) {
            viewModel.refresh()
        }

        rewardRequestId = requestId
    }

    /**
     * Baseline for the countdown; handleCode subtracts each incoming result code from it.
     */
    @JvmField var secondsUntilDailyReward: Int = 0

    /**
     * Its started flag is cleared and the reference dropped both in onStop and when the countdown
     * reaches zero.
     */
    @JvmField var pendingRewardCallback: PlaybackClock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewModel is assigned only here, and registration and onDestroy's unregistration both
        // rely on it being set.
        activity?.let { activity ->
            viewModel = ShopViewModel.Factory(activity).obtainViewModel()
        }
        (activity as? ViewModelHost)?.viewModelRegistry?.register(viewModel)

        // Using the fragment as lifecycle owner removes the callback automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop, container, false)
    }

    // Countdown tick until the daily reward becomes available again
    override fun handleCode(resultCode: Int) {
        // The labels it updates belong to the current view, so ticks that arrive with no view are
        // dropped.
        if (view == null) return

        // For example, a baseline of 3725 and a code of 0 give 3725 seconds: hours 3725/3600 = 1,
        // minutes (3725/60)%60 = 62%60 = 2, seconds 3725%60 = 5.
        val secondsRemaining = secondsUntilDailyReward - resultCode
        if (secondsRemaining <= 0) {
            pendingRewardCallback?.let { pendingCallback ->
                pendingCallback.started = false
            }
            pendingRewardCallback = null

            // rewardClaimed false with no seconds left marks the daily reward as claimable again.
            val rewardVideoStatus = RewardVideoStatus().apply {
                rewardClaimed = false
                secondsLeft = null
            }

            // If there are no items yet, nothing is posted.
            val updatedItems =
                viewModel.stateLiveData.value?.allItems?.apply {
                    this.dailyReward(rewardVideoStatus)
                }

            updatedItems?.let { viewModel.stateLiveData.postState(SetShopItemsReducer(it)) }
        } else {
            val rewardHours = secondsRemaining / 3600
            val rewardMinutes = (secondsRemaining / 60) % 60
            val rewardSeconds = secondsRemaining % 60

            dailyRewardLabel.text = getString(
                R.string.shop_countdown_hours, rewardHours, rewardMinutes, rewardSeconds
            )
        }
    }

    override fun onDestroy() {
        // Paired with the registration in onCreate.
        super.onDestroy()
        (activity as? ViewModelHost)?.viewModelRegistry?.unregister(viewModel)
    }

    override fun onResume() {
        super.onResume()

        activity?.let { activity ->
            updateVisibility(activity)
        }

        // Replays the watch-ad sound when the reward overlay is still showing as the screen
        // resumes.
        if (rewardConfirmedLayout.visibility == View.VISIBLE) {
            (activity as? SoundPlayer)?.retryPlay(viewModel.isSoundEnabled(), R.raw.watch_ad)
        }
    }

    override fun onStop() {
        super.onStop()

        // Stops the countdown clock whenever the fragment leaves the screen; a later restart needs
        // a new clock.
        pendingRewardCallback?.let { pendingCallback ->
            pendingCallback.started = false
        }
        pendingRewardCallback = null
    }

    fun hideExtras() {
        // The divider keeps its space while the remove-ads entry collapses entirely.
        sectionDividerExtras.visibility = View.INVISIBLE
        removeAdsExtra.visibility = View.GONE
    }

    fun showRewardConfirmation(responseReward: Reward) {
        // Guards against stacking a second confirmation or replaying its sound while one is
        // already shown.
        if (rewardConfirmedLayout.visibility == View.VISIBLE) return

        (activity as? SoundPlayer)?.retryPlay(viewModel.isSoundEnabled(), R.raw.reward_popup)

        activity?.let { activity ->
            (activity as? MainActivity)?.showNavbar(200)
        }

        // Only COIN rewards produce text and an image; any other type yields an empty quantity and
        // image id 0, so the message holds only the congratulation and exclamation strings.
        val rewardQuantity: String = when (responseReward.type) {
            Reward.TypeEnum.COIN -> getString(R.string.shop_reward_confirm_coins, responseReward.qty)
            else -> ""
        }

        val imageResId: Int = when (responseReward.type) {
            Reward.TypeEnum.COIN -> R.drawable.tq_coin_reward
            else -> 0
        }

        ViewAnimations.fadeIn(rewardConfirmedLayout)
        rewardConfirmedLayout.setOnClickListener(ShopClickListener2.instance)
        // Listener code 4 identifies the close action for ShopClickListener.
        rewardConfirmedCloseButton.setOnClickListener(
            ShopClickListener(this@ShopFragment, 4))

        rewardConfirmedImage.setImageResource(imageResId)

        val congratsText = getString(R.string.shop_reward_confirm_congrats)
        val rewardText = rewardQuantity
        val exclamationText = getString(R.string.shop_reward_exclamation)

        val spannable = SpannableString(
            congratsText + rewardText + exclamationText)
        // Only the reward quantity is bold. For example, a 16-character congratulation followed by
        // an 8-character quantity gives a span from 16 to 24; an empty quantity gives an empty
        // span.
        spannable.setSpan(StyleSpan(Typeface.BOLD), congratsText.length,
            congratsText.length + rewardText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        rewardConfirmedMessage.text = spannable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every view is bound before anything else runs, because the following hide calls and
        // listener setup use these fields.
        appBar = view.findViewById(R.id.collapsible_appbar)
        loadingIndicator = view.findViewById(R.id.loading_quizzes)
        bigCoinLoadingIndicator = view.findViewById(R.id.big_coin_loading)
        retryButton = view.findViewById(R.id.retry_loading_button)
        retryErrorLayout = view.findViewById(R.id.retry_error_layout)
        coinScore = view.findViewById(R.id.coin_score)
        dailyRewardSection = view.findViewById(R.id.section_daily_reward)
        dailyRewardIcon = view.findViewById(R.id.daily_reward_icon)
        dailyRewardLabel = view.findViewById(R.id.daily_reward_label)
        dailyRewardButton = view.findViewById(R.id.daily_reward_reward_button)
        recyclerGameplayItems = view.findViewById(R.id.grid_gameplay_items)
        recyclerCoinItems = view.findViewById(R.id.grid_coin_items)
        removeAdsExtra = view.findViewById(R.id.extra_remove_ads)
        removeAdsPrice = view.findViewById(R.id.extra_remove_ads_price)
        removeAdsPurchasedCheck = view.findViewById(R.id.remove_ads_purchased_check)
        sectionDividerItems = view.findViewById(R.id.divider_items)
        sectionDividerCoins = view.findViewById(R.id.divider_coins)
        sectionDividerExtras = view.findViewById(R.id.divider_extras)
        nestedScrollView = view.findViewById(R.id.nested_scroll_view)
        coordLayout = view.findViewById(R.id.coord_layout)
        coinPurchaseOverlay = view.findViewById(R.id.coin_purchase_overlay)
        coinPurchaseOverlayImage = view.findViewById(R.id.coin_purchase_overlay_image)
        bigCoinLoadingLayout = view.findViewById(R.id.big_coin_loading_layout)
        coinConfirmationDialog = view.findViewById(R.id.coin_confirmation_dialog)
        coinConfirmationDialogImage = view.findViewById(R.id.coin_confirmation_dialog_image)
        coinConfirmationDialogCoins = view.findViewById(R.id.coin_confirmation_dialog_coins)
        coinConfirmationDialogClose = view.findViewById(R.id.coin_confirmation_dialog_close)
        rewardConfirmedLayout = view.findViewById(R.id.reward_confirm_overlay)
        rewardConfirmedCloseButton = view.findViewById(R.id.reward_confirm_close_button)
        rewardConfirmedImage = view.findViewById(R.id.reward_confirm_image)
        rewardConfirmedMessage = view.findViewById(R.id.reward_confirm_message)
        adContainer = view.findViewById(R.id.ad_banner_container)

        hideSectionDividers()
        hideExtras()

        // Runs only after every view field is bound.
        attachToActivity(requireActivity())

        lastBannerState = -16384

        val accentColor = ResourcesCompat.getColor(
            resources, R.color.appAccent, null)

        loadingIndicator.indeterminateDrawable
            .colorFilter = PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN)
        bigCoinLoadingIndicator.indeterminateDrawable
            .colorFilter = PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN)

        recyclerGameplayItems.adapter = ShopBundleAdapter(this)
        recyclerGameplayItems.layoutManager =
            GridLayoutManager(view.context, 3, RecyclerView.VERTICAL, false)

        recyclerCoinItems.adapter = ShopCoinAdapter(viewModel)
        recyclerCoinItems.layoutManager =
            GridLayoutManager(view.context, 3, RecyclerView.VERTICAL, false)

        // outlineProvider exists from API 21; setting it to null removes the app bar's elevation
        // shadow outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBar.outlineProvider = null
        }

        // Codes 0 and 1 tell the shared ShopClickListener which action to run: retry loading or
        // remove ads.
        retryButton.setOnClickListener(
            ShopClickListener(this, 0))

        removeAdsExtra.setOnClickListener(
            ShopClickListener(this, 1))

        // Observers are tied to the view lifecycle, so they detach when the view is destroyed;
        // codes 0 and 1 route state and events respectively.
        viewModel.stateLiveData.observe(
            viewLifecycleOwner, ShopFragmentObserver(this, 0))
        viewModel.eventLiveData.observe(
            viewLifecycleOwner, ShopFragmentObserver(this, 1))

        // Called after both observers are attached.
        viewModel.initialiseShop()

        if (rewardedAd == null) {
            loadRewardAd()
        }
    }

    /**
     * Returns silently when no ad has loaded yet or the fragment is detached; ShopPurchaseCallback
     * receives this fragment.
     */
    fun showRewardedAd() {
        val ad = rewardedAd ?: return
        val activity = activity ?: return

        ad.show(activity, ShopPurchaseCallback(this))
    }

    // Scrolls the shop back to the top
    override fun refresh() {
        // Scrolls over 250 milliseconds rather than jumping.
        nestedScrollView.smoothScrollTo(0, 0, 250)
    }

    /**
     * Reading it before onViewCreated throws, because adContainer is still uninitialised.
     */
    override val bannerContainer: ViewGroup get() = adContainer

    /**
     * These fields are assigned in onViewCreated and never cleared, so after the view is destroyed
     * they still point at the old views until the next onViewCreated rebinds them.
     */
    lateinit var appBar: AppBarLayout
    lateinit var loadingIndicator: ProgressBar
    lateinit var recyclerGameplayItems: RecyclerView
    lateinit var recyclerCoinItems: RecyclerView
    lateinit var retryButton: ImageButton
    lateinit var coinScore: TextView
    lateinit var removeAdsExtra: ViewGroup
    lateinit var removeAdsPrice: TextView
    lateinit var dailyRewardSection: ViewGroup
    lateinit var dailyRewardIcon: ImageView
    lateinit var dailyRewardLabel: TextView
    lateinit var dailyRewardButton: ImageButton
    lateinit var removeAdsPurchasedCheck: ImageView
    lateinit var sectionDividerItems: View
    lateinit var sectionDividerCoins: View
    lateinit var sectionDividerExtras: View
    lateinit var retryErrorLayout: ViewGroup

    lateinit var nestedScrollView: NestedScrollView
    lateinit var coordLayout: CoordinatorLayout

    lateinit var bigCoinLoadingIndicator: ProgressBar
    lateinit var coinPurchaseOverlay: ViewGroup
    lateinit var coinPurchaseOverlayImage: ImageView

    lateinit var bigCoinLoadingLayout: ViewGroup
    lateinit var coinConfirmationDialog: ViewGroup
    lateinit var coinConfirmationDialogImage: ImageView
    lateinit var coinConfirmationDialogCoins: TextView
    lateinit var coinConfirmationDialogClose: ImageButton

    lateinit var rewardConfirmedLayout: ViewGroup
    lateinit var rewardConfirmedCloseButton: ImageButton
    lateinit var rewardConfirmedImage: ImageView
    lateinit var rewardConfirmedMessage: TextView

    lateinit var adContainer: FrameLayout
}
