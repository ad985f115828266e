/*
 * Shows the quiz catalogue as bubbles that step from categories to subcategories to quizzes, with
 * a header of inventory counts and a banner ad slot. onCreate gets the three view models from
 * their factories and hooks up the back callback. onViewCreated needs those view models: it binds
 * the views, attaches click listeners and LiveData observers told apart by small integer codes,
 * and then starts the loads. The current selection lives in the view model's quizListState, and
 * moving up a level is a collapse animation whose end callback rewrites that state. The
 * isAnimating flag is set before each animation and cleared in its end callback, so starting a
 * quiz, going back and refresh are ignored while a transition runs.
 */
package com.mitenia.obmenia.fragments

import actions.ActionFragment
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Placeholder
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import app.quiz.bubbles.DetailsBubbleView

import com.google.android.gms.ads.AdSize
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout

import ads.BannerHost
import ads.NavigationHostOwner
import ads.Refreshable
import ads.SoundPlayer
import ads.ViewModelHost

import app.ui.QuizListClickListener
import app.ui.QuizListFragmentDirections
import app.ui.QuizListObserver

import org.openapitools.client.model.Achievement
import org.openapitools.client.model.QuizDetails

import app.util.AdHelper
import app.util.ViewAnimations
import app.util.applyTransform

import app.viewmodels.AchievementsViewModel
import app.viewmodels.QuizSelectionViewModel
import app.viewmodels.state.ChallengeListState
import app.viewmodels.ShopViewModel

class QuizListFragment : ActionFragment(), NavigationHostOwner, Refreshable, BannerHost {

    companion object {
        @JvmField
        val NO_ITEM_INDEX = -1

        /** Back to the category list: no category or subcategory chosen. */
        private val CLEAR_CHOSEN_CATEGORY: (ChallengeListState) -> ChallengeListState = {
            it.copy { chosenCategoryUuid = null; chosenSubcategoryUuid = null }
        }
    }

    lateinit var profileImage: ProfileImageThumbView
    lateinit var headingLabel: TextView
    lateinit var headingSubLabel: TextView
    lateinit var bubbleLayout: QuizCategoryBubbleLayout
    lateinit var loadingQuizzesIndicator: ProgressBar
    private lateinit var bodyLayout: ViewGroup
    private lateinit var adContainer: FrameLayout
    lateinit var scrollView: HorizontalScrollView
    lateinit var retryLoadingButton: ImageButton
    lateinit var gradientPartTop: View
    lateinit var gradientPartBottom: View

    lateinit var backToCategoriesButton: ImageButton
    lateinit var offToSettingsButton: ImageButton
    private lateinit var bubbleLayoutTopGuide: Placeholder
    private lateinit var bubbleLayoutBottomGuide: Placeholder
    private lateinit var bubbleLayoutHeightReference: Placeholder

    private lateinit var inventoryRowButtonCoins: ViewGroup
    private lateinit var inventoryRowButtonDoubleTimer: ViewGroup
    private lateinit var inventoryRowButtonRemoveTwo: ViewGroup
    private lateinit var inventoryRowButtonDoubleChance: ViewGroup

    lateinit var inventoryRowCountCoins: TextView
    lateinit var inventoryRowCountDoubleTimer: TextView
    lateinit var inventoryRowCountRemoveTwo: TextView
    lateinit var inventoryRowCountDoubleChance: TextView

    /**
     * Holds the bubble that started the latest unlocked quiz load, set in openQuiz.
     */
    @JvmField var callback: DetailsBubbleView? = null
    @JvmField var isAnimating = false
    @JvmField var isStarted = false
    /**
     * Shared between the animation guards, the listeners and the observers; every collapse here
     * sets isAnimating first and clears it only in the animation's end callback.
     */
    @JvmField var isBackHandled = false
    lateinit var viewModel: QuizSelectionViewModel
    lateinit var shopViewModel: ShopViewModel
    lateinit var achievementsViewModel: AchievementsViewModel
    @JvmField val swipeListener = SwipeTouchListener()
    @JvmField var selectedBubbleIndex = -1
    @JvmField var selectedSubcategoryIndex = -1
    @JvmField val pendingNewAchievements = arrayListOf<Achievement>()

    /** The scroll view's touch listener; while [enabled] (a quiz launch under way) swipes are swallowed. */
    class SwipeTouchListener : View.OnTouchListener {
        @JvmField var enabled = false

        // Returning true consumes the event, so the scroll view's own scrolling never sees it;
        // returning false lets scrolling work normally.
        override fun onTouch(v: View, event: android.view.MotionEvent): Boolean = enabled
    }

    /**
     * Created disabled, so system back falls through to the default handling until something
     * enables it; the code here only ever disables it, after a full collapse back to the category
     * list.
     */
    @JvmField val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            collapseBubbles()
        }
    }

    fun openQuiz(bubbleCallback: DetailsBubbleView, quizSummary: QuizDetails) {
        // Completed quizzes are loaded too: the launch opens the pre-game screen (or resumes a
        // saved game), where a completed quiz is played again.
        // Selecting during an animation is ignored, so the stored callback and the quiz load
        // belong to one tap.
        if (quizSummary.locked == true) {
            // A locked quiz opens the unlock dialog, as locked categories and subcategories do.
            navigateTo(QuizListFragmentDirections.toBuySomeContentDialog(quizSummary.uuid.toString()))
        } else if (!isAnimating) {
            callback = bubbleCallback
            viewModel.loadQuiz(quizSummary.uuid)
            (activity as? SoundPlayer)?.playSound(viewModel.isSoundEnabled(), R.raw.topic_selection)
        }
    }

    /** The back button in the header: up one level, as the system back does. */
    fun onSecondaryButtonClick() = collapseBubbles()

    override val bannerContainer: ViewGroup get() = adContainer

    override fun setAdSize(adSize: AdSize) {
        adContainer.let {
            // The lambda handed to addBanner persists the auth token; when it runs is decided by
            // AdHelper.
            AdHelper.addBanner(it, activity, adSize) {
                viewModel.persistAuthToken()
            }
        }
    }

    /**
     * Height left for bubbles inside the reference placeholder, e.g. reference 1200 px, scroll
     * padding 20 + 20 and bubble margins 16 + 16 give 1200 - 40 - 32 = 1128.
     */
    fun getBubbleLayoutAvailableHeight(): Int {
        val scrollPadding = scrollView.paddingTop + scrollView.paddingBottom
        val bubbleLayoutParams = bubbleLayout.layoutParams as ViewGroup.MarginLayoutParams
        val bubbleLayoutMargins = bubbleLayoutParams.topMargin + bubbleLayoutParams.bottomMargin
        return bubbleLayoutHeightReference.height - scrollPadding - bubbleLayoutMargins
    }

    /**
     * The top guide's bottom margin and the bottom guide's top margin get the same value, so the
     * bubble area is inset evenly; if either guide lacks margin params, the safe cast leaves that
     * guide unchanged.
     */
    fun setBubbleLayoutMargins(margin: Int) {
        (bubbleLayoutTopGuide.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = margin
        (bubbleLayoutBottomGuide.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = margin
    }

    private fun collapseBubbles() {
        if (isAnimating) return
        // A chosen subcategory uuid that findSubcategory cannot resolve counts as none, and the
        // code falls through to the full collapse below.
        val selectedSubcategory = viewModel.quizListState.value?.chosenSubcategoryUuid?.let {
            viewModel.findSubcategory(it)
        }
        if (selectedSubcategory != null) {
            isAnimating = true
            ViewAnimations.collapse(bubbleLayout, 4, 350L) {
                // Views are removed only after the animation ends, so the bubbles stay on screen
                // while they collapse.
                bubbleLayout.removeAllViews()
                // Up one level: the category stays chosen, the subcategory is let go.
                viewModel.quizListState.applyTransform { copy { chosenSubcategoryUuid = null } }
                isAnimating = false
            }
            return
        }
        // Full collapse to the category list: state cleared, back callback disabled so system back
        // leaves this screen, and the back button faded.
        isAnimating = true
        ViewAnimations.collapse(bubbleLayout, 4, 350L) {
            bubbleLayout.removeAllViews()
            app.util.applyTransform(viewModel.quizListState, CLEAR_CHOSEN_CATEGORY)
            backPressedCallback.isEnabled = false
            isAnimating = false
            ViewAnimations.fade(backToCategoriesButton, 4)
        }
    }

    /**
     * Does nothing unless a category is chosen; otherwise it performs the same full collapse as
     * back from the category level, even from a subcategory.
     */
    override fun refresh() {
        if (isAnimating) return
        viewModel.getChosenCategory()?.let {
            isAnimating = true
            ViewAnimations.collapse(bubbleLayout, 4, 350L) {
                bubbleLayout.removeAllViews()
                app.util.applyTransform(viewModel.quizListState, CLEAR_CHOSEN_CATEGORY)
                backPressedCallback.isEnabled = false
                isAnimating = false
                ViewAnimations.fade(backToCategoriesButton, 4)
            }
        }
    }

    fun refreshShop() {
        // A detached fragment has no activity, so the inventory update is skipped.
        if (activity == null) return
        shopViewModel.updateInventory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view models are assigned only when an activity is attached; onViewCreated and the
        // click handlers read them as lateinit fields.
        activity?.let {
            viewModel = QuizSelectionViewModel.Factory(it).get()
            shopViewModel = ShopViewModel.Factory(it).obtainViewModel()
            achievementsViewModel = AchievementsViewModel.Factory(it).get()
        }
        (activity as? ViewModelHost)?.viewModelRegistry()?.register(viewModel)
        // Registering with this fragment as lifecycle owner ties the callback to the fragment's
        // lifecycle, so it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_quiz_list, container, false)

    override fun onStart() {
        super.onStart()
        activity?.let {
            updateVisibility(it)
        }
        // Set only after updateVisibility has run for this start.
        isStarted = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        profileImage = view.findViewById(R.id.profile_pic)
        headingLabel = view.findViewById(R.id.heading_label)
        headingSubLabel = view.findViewById(R.id.heading_sub_label)
        bubbleLayout = view.findViewById(R.id.bubbles_container)
        loadingQuizzesIndicator = view.findViewById(R.id.loading_quizzes)
        bodyLayout = view.findViewById(R.id.body_layout)
        adContainer = view.findViewById(R.id.quiz_list_ad_container)
        scrollView = view.findViewById(R.id.scroll_view)
        retryLoadingButton = view.findViewById(R.id.retry_quizzes_button)
        gradientPartTop = view.findViewById(R.id.gradient_part_top)
        gradientPartBottom = view.findViewById(R.id.gradient_part_bottom)
        backToCategoriesButton = view.findViewById(R.id.list_back_button)
        offToSettingsButton = view.findViewById(R.id.list_settings_button)
        bubbleLayoutTopGuide = view.findViewById(R.id.bubble_layout_top_guide)
        bubbleLayoutBottomGuide = view.findViewById(R.id.bubble_layout_bottom_guide)
        bubbleLayoutHeightReference = view.findViewById(R.id.bubble_layout_height_reference)
        inventoryRowButtonCoins = view.findViewById(R.id.list_header_container_coins)
        inventoryRowButtonDoubleTimer = view.findViewById(R.id.list_header_container_double_timer)
        inventoryRowButtonRemoveTwo = view.findViewById(R.id.list_header_container_remove_two)
        inventoryRowButtonDoubleChance = view.findViewById(R.id.list_header_container_double_chance)
        inventoryRowCountCoins = view.findViewById(R.id.list_header_count_coins)
        inventoryRowCountDoubleTimer = view.findViewById(R.id.list_header_count_double_timer)
        inventoryRowCountRemoveTwo = view.findViewById(R.id.list_header_count_remove_two)
        inventoryRowCountDoubleChance = view.findViewById(R.id.list_header_count_double_chance)

        val whiteColor = ResourcesCompat.getColor(resources, android.R.color.white, null)
        val progressDrawable = loadingQuizzesIndicator.indeterminateDrawable
        // SRC_IN keeps the spinner's shape and alpha but paints every pixel white.
        progressDrawable.setColorFilter(whiteColor, PorterDuff.Mode.SRC_IN)

        // Each listener gets a distinct integer code from 0 to 7 that tells QuizListClickListener
        // which control was tapped.
        retryLoadingButton.setOnClickListener(QuizListClickListener(this, 0))
        scrollView.setOnTouchListener(swipeListener)
        backToCategoriesButton.setOnClickListener(QuizListClickListener(this, 1))
        profileImage.setOnClickListener(QuizListClickListener(this, 2))
        offToSettingsButton.setOnClickListener(QuizListClickListener(this, 3))
        inventoryRowButtonCoins.setOnClickListener(QuizListClickListener(this, 4))
        inventoryRowButtonDoubleTimer.setOnClickListener(QuizListClickListener(this, 5))
        inventoryRowButtonRemoveTwo.setOnClickListener(QuizListClickListener(this, 6))
        inventoryRowButtonDoubleChance.setOnClickListener(QuizListClickListener(this, 7))

        attachToActivity(requireActivity())

        // Without an activity the observers and loads below are skipped, leaving the bound views
        // idle.
        val activity = activity ?: return

        // initialize runs before any observer is attached and before loadQuizData.
        viewModel.initialize()

        // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and a recreated view does not end up with duplicates.
        viewModel.quizListState.observe(viewLifecycleOwner, QuizListObserver(this, 0))

        viewModel.launchState.observe(viewLifecycleOwner, QuizListObserver(this, 1))

        viewModel.loadQuizData()

        // Shop state changes update the header: inventory counts, promotion, badges and
        // achievements.
        shopViewModel.stateLiveData.observe(viewLifecycleOwner, QuizListObserver(this, 2))

        val appInstance = activity.application
        // loadData takes the Application rather than the activity.
        viewModel.loadData(appInstance)
    }

}
