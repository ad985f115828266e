package com.mitenia.obmenia.fragments

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Placeholder
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController

import bubbles.BubbleCallback

import com.google.android.gms.ads.AdSize
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout

import hosts.ActivityAware
import ads.BannerHost
import hosts.NavigationHost
import ads.Refreshable
import ads.SoundPlayer
import ads.ViewModelHost

import app.ui.QuizListFragmentDirections

import org.openapitools.client.model.Achievement
import org.openapitools.client.model.QuizDetails

import state.PreparingQuizListState
import state.PreparingQuizState
import state.QuizListLoadedState
import state.QuizLoadFailedState
import state.QuizViewReadyState
import state.Transform

import ui.BaseFragment
import ui.SwipeTouchListener

import app.util.AdHelper
import app.util.ViewAnimations
import util.applyTransform

import app.viewmodels.AchievementsViewModel
import app.viewmodels.PreparingStatusReducer
import viewmodels.QuizListInitialPreparingStatus
import viewmodels.QuizSelectionViewModel
import app.viewmodels.ResetRestoreStateReducer
import viewmodels.ShopViewModel

import java.util.UUID

class QuizListFragment : BaseFragment(), NavigationHost, Refreshable, ActivityAware, BannerHost {

    private lateinit var profileImage: ProfileImageThumbView
    private lateinit var headingLabel: TextView
    private lateinit var headingSubLabel: TextView
    private lateinit var bubbleLayout: QuizCategoryBubbleLayout
    private lateinit var loadingQuizzesIndicator: ProgressBar
    private lateinit var bodyLayout: ViewGroup
    private lateinit var adContainer: FrameLayout
    private lateinit var scrollView: HorizontalScrollView
    private lateinit var retryLoadingButton: ImageButton
    private lateinit var gradientPartTop: View
    private lateinit var gradientPartBottom: View

    private lateinit var backToCategoriesButton: ImageButton
    lateinit var offToSettingsButton: ImageButton
    private lateinit var bubbleLayoutTopGuide: Placeholder
    private lateinit var bubbleLayoutBottomGuide: Placeholder
    private lateinit var bubbleLayoutHeightReference: Placeholder

    private lateinit var inventoryRowButtonCoins: ViewGroup
    private lateinit var inventoryRowButtonDoubleTimer: ViewGroup
    private lateinit var inventoryRowButtonRemoveTwo: ViewGroup
    private lateinit var inventoryRowButtonDoubleChance: ViewGroup

    private lateinit var coinsCountLabel: TextView
    private lateinit var doubleTimerCountLabel: TextView
    private lateinit var removeTwoCountLabel: TextView
    private lateinit var doubleChanceCountLabel: TextView

    private var callback: BubbleCallback? = null
    private var isAnimating = false
    private var isStarted = false
    private var isBackHandled = false
    private lateinit var viewModel: QuizSelectionViewModel
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var profileViewModel: AchievementsViewModel
    private val swipeListener = SwipeTouchListener()
    private var selectedBubbleIndex = -1
    private var selectedSubcategoryIndex = -1
    private val achievements = arrayListOf<Achievement>()

    /**
     * Created disabled, so back presses fall through to normal navigation until something enables
     * this callback.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            collapseBubbles()
        }
    }

    fun onQuizSelected(bubbleCallback: BubbleCallback, quizSummary: QuizDetails) {
        // A null completed counts as not completed, so such quizzes are loaded rather than opened
        // in the overview.
        if (quizSummary.completed != true) {
            // Selecting during an animation is ignored, so the stored callback and the quiz load
            // belong to one tap.
            if (!isAnimating) {
                callback = bubbleCallback
                viewModel.loadQuiz(quizSummary.uuid)
                (activity as? SoundPlayer)?.playSound(viewModel.isSoundEnabled(), R.raw.topic_selection)
            }
        } else {
            // Navigation arguments take the quiz id as a string.
            navigate(QuizListFragmentDirections.toQuizOverview(quizSummary.uuid.toString()))
        }
    }

    override fun bannerContainer(): ViewGroup = adContainer

    override fun setAdSize(adSize: AdSize) {
        adContainer.let {
            AdHelper.addBanner(it, activity, adSize) {
                viewModel.persistAuthToken()
            }
        }
    }

    /**
     * Height left for bubbles inside the reference placeholder. For example, a 1000 px reference
     * minus 20+20 scroll padding minus 10+10 layout margins gives 940 px.
     */
    private fun getBubbleLayoutAvailableHeight(): Int {
        val scrollPadding = scrollView.paddingTop + scrollView.paddingBottom
        val bubbleLayoutParams = bubbleLayout.layoutParams as ViewGroup.MarginLayoutParams
        val bubbleLayoutMargins = bubbleLayoutParams.topMargin + bubbleLayoutParams.bottomMargin
        return bubbleLayoutHeightReference.height - scrollPadding - bubbleLayoutMargins
    }

    /**
     * The same margin pushes the top guide down from its bottom edge and the bottom guide up from
     * its top edge, framing the bubbles symmetrically.
     */
    private fun setBubbleLayoutMargins(margin: Int) {
        (bubbleLayoutTopGuide.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = margin
        (bubbleLayoutBottomGuide.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = margin
    }

    private fun collapseBubbles() {
        // Ignoring back while a collapse runs stops two collapses from racing over the same bubble
        // views and state.
        if (isAnimating) return
        // The chosen subcategory id is stored as a string. UUID.fromString throws
        // IllegalArgumentException if it is malformed, so the state must only hold well-formed
        // UUID strings.
        val selectedSubcategory = viewModel.quizListState.value?.chosenSubcategoryUuid?.let {
            val chosenUuid = UUID.fromString(it)
            viewModel.findSubcategory(chosenUuid)
        }
        // With a subcategory open, back steps up one level to the category's bubbles. The back
        // callback stays enabled so the next back press collapses again, this time to the category
        // list.
        if (selectedSubcategory != null) {
            isAnimating = true
            // removeAllViews and the state transform run only after the 350 ms collapse finishes.
            // isAnimating stays true until then, so taps, refreshes and shop updates are ignored
            // meanwhile.
            ViewAnimations.collapse(bubbleLayout, 4, 350L) {
                bubbleLayout.removeAllViews()
                viewModel.quizListState.applyTransform(
                    PreparingStatusReducer
                )
                isAnimating = false
            }
            return
        }
        isAnimating = true
        // At category level the state is reset, the back callback is disabled and the back button
        // fades. After that, system back goes to the default handling instead of collapsing
        // bubbles.
        ViewAnimations.collapse(bubbleLayout, 4, 350L) {
            bubbleLayout.removeAllViews()
            viewModel.quizListState.applyTransform(
                ResetRestoreStateReducer
            )
            backPressedCallback.isEnabled = false
            isAnimating = false
            ViewAnimations.fade(backToCategoriesButton, 4)
        }
    }

    /**
     * Refresh does nothing unless a category is chosen. It then collapses to the category list the
     * same way back does at category level.
     */
    override fun refresh() {
        if (isAnimating) return
        viewModel.getChosenCategory()?.let {
            isAnimating = true
            ViewAnimations.collapse(bubbleLayout, 4, 350L) {
                bubbleLayout.removeAllViews()
                viewModel.quizListState.applyTransform(
                    ResetRestoreStateReducer
                )
                backPressedCallback.isEnabled = false
                isAnimating = false
                ViewAnimations.fade(backToCategoriesButton, 4)
            }
        }
    }

    private fun refreshShop() {
        // shopViewModel needs an attached activity, so updates that arrive after detaching are
        // skipped.
        if (activity == null) return
        shopViewModel.updateInventory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view models are only assigned when an activity is attached. The register call below
        // reads viewModel, so this requires onCreate to run while attached.
        activity?.let {
            viewModel = QuizSelectionViewModel.Factory(it).get()
            shopViewModel = ShopViewModel.Factory(it).obtainViewModel()
            profileViewModel = AchievementsViewModel.Factory(it).get()
        }
        (activity as? ViewModelHost)?.viewModelRegistry()?.register(viewModel)
        // Bound to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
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
            updateBannerVisibility(it)
        }
        // Set after the banner visibility update, so isStarted means onStart has fully run.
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
        coinsCountLabel = view.findViewById(R.id.list_header_count_coins)
        doubleTimerCountLabel = view.findViewById(R.id.list_header_count_double_timer)
        removeTwoCountLabel = view.findViewById(R.id.list_header_count_remove_two)
        doubleChanceCountLabel = view.findViewById(R.id.list_header_count_double_chance)

        val whiteColor = ResourcesCompat.getColor(resources, android.R.color.white, null)
        val progressDrawable = loadingQuizzesIndicator.indeterminateDrawable
        // SRC_IN keeps the spinner's shape but paints it white.
        progressDrawable.setColorFilter(whiteColor, PorterDuff.Mode.SRC_IN)

        retryLoadingButton.setOnClickListener { viewModel.loadQuizData() }
        scrollView.setOnTouchListener(swipeListener)
        backToCategoriesButton.setOnClickListener { collapseBubbles() }
        profileImage.setOnClickListener {
            findNavController().navigate(QuizListFragmentDirections.toProfile())
        }
        offToSettingsButton.setOnClickListener {
        }
        inventoryRowButtonCoins.setOnClickListener {
        }
        inventoryRowButtonDoubleTimer.setOnClickListener {
        }
        inventoryRowButtonRemoveTwo.setOnClickListener {
        }
        inventoryRowButtonDoubleChance.setOnClickListener {
        }

        attachToActivity(requireActivity())

        // Everything after this needs an attached activity. If there is none, the listeners above
        // are set but no data is observed or loaded.
        val activity = activity ?: return

        viewModel.initialize()

        // Observers are registered before loadQuizData so the first states emitted by the load are
        // rendered.
        viewModel.observeQuizList(this){ quizState -> when(quizState) {
            is PreparingQuizListState -> {
                loadingQuizzesIndicator.visibility = View.VISIBLE
                retryLoadingButton.clearAnimation()
                retryLoadingButton.visibility = View.GONE
            }
            is QuizListLoadedState -> {
                loadingQuizzesIndicator.visibility = View.GONE

                // When the back button shows, the retry spinner is always hidden. An error fades
                // the back button in, and success collapses it.
                if (quizState.showBackButton) {
                    retryLoadingButton.clearAnimation()
                    retryLoadingButton.visibility = View.GONE
                    if (quizState.withError) {
                        ViewAnimations.fade(backToCategoriesButton, 4)
                    }
                    else {
                        ViewAnimations.collapse(backToCategoriesButton, 4)
                    }
                } else {
                    // At the top level an error shows the retry button spinning indefinitely until
                    // the next state clears it.
                    if (quizState.withError) {
                        retryLoadingButton.visibility = View.VISIBLE
                        retryLoadingButton.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.rotate_indefinitely
                            )
                        )
                    }
                    else {
                        retryLoadingButton.clearAnimation()
                        retryLoadingButton.visibility = View.GONE
                    }
                }
            }
            is PreparingQuizState -> {
                // Hidden before the animation is cleared. Both orders leave the button gone and
                // still.
                loadingQuizzesIndicator.visibility = View.VISIBLE
                retryLoadingButton.visibility = View.GONE
                retryLoadingButton.clearAnimation()
            }

            is QuizLoadFailedState -> {
                loadingQuizzesIndicator.visibility = View.GONE
                // A failed quiz load hides the back button but leaves retry visibility as it was.
                ViewAnimations.collapse(backToCategoriesButton, 4)
                retryLoadingButton.clearAnimation()
            }
            is QuizViewReadyState -> {
                ViewAnimations.collapse(backToCategoriesButton, 4)
            }
            else -> {}
        }
        }

        viewModel.observeQuizState(this) { }

        viewModel.loadQuizData()

        // Shop state changes re-enter the preparing status and refresh the inventory, but not
        // while bubbles animate. Otherwise the transform would race with a collapse's own
        // transform.
        val getAchievement: (Transform) -> Unit = {
            if (!isAnimating) {
                viewModel.quizListState.applyTransform(
                    QuizListInitialPreparingStatus
                )
                refreshShop()
            }
        }

        shopViewModel.observeState(this, getAchievement)

        // Uses the local non-null activity captured above, not the nullable property.
        val appInstance = activity.application
        viewModel.loadData(appInstance)
    }

}
