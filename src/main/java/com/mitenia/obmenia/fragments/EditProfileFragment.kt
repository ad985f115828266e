/*
 * Runs a profile editing screen with a profile picture, score, username, inventory counts, a
 * searchable country flag picker and a banner ad. onCreate gets three view models from the host
 * activity, binds the profile one to the activity's binder and registers the back handler.
 * onViewCreated looks up the views and gives each tappable one an EditProfileClickListener with
 * its own index. It then registers EditProfileObserver instances on the view models' states before
 * starting the loads. A picked photo returns through onActivityResult, passes through the stored
 * EasyImage and photoPickedCallback, and reaches handlePickedImages, which gives only the first
 * file to the activity.
 */
package com.mitenia.obmenia.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.CoinCountView
import com.mitenia.obmenia.widgets.ProfilePictureView
import com.mitenia.obmenia.widgets.ShadowedFlagImageView
import com.mitenia.obmenia.widgets.SimpleItemView
import ads.BannerHost
import ads.NavigationHostOwner
import ads.SoundPlayer
import ads.UriResolver
import ads.ViewModelHost
import app.adapters.FlagAdapter
import app.dispatch.DispatchRunnable
import app.ui.CroppedImageResultRef
import app.ui.EditProfileClickListener
import app.ui.EditProfileObserver
import app.util.AdHelper
import app.util.applyTransform
import app.util.ViewAnimations
import app.viewmodels.FilterFlags
import app.viewmodels.FlagsViewModel
import app.viewmodels.QuizSelectionViewModel
import app.viewmodels.ShopViewModel
import helpers.KeyboardHelper
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import java.lang.ref.WeakReference
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

class EditProfileFragment : Fragment(), NavigationHostOwner, BannerHost {
    /**
     * Receives the files EasyImage reports in onActivityResult; while it is null, picked files are
     * dropped.
     */
    private var photoPickedCallback: ((Array<MediaFile>, MediaSource) -> Unit)? = null
    /**
     * The EasyImage instance that decodes activity results; while it is null, onActivityResult
     * does nothing after calling super.
     */
    private var adCallback: EasyImage? = null

    private lateinit var headerTitleMain: TextView
    private lateinit var headerTitleCountry: TextView
    lateinit var profilePicture: ProfilePictureView
    lateinit var flagIcon: ShadowedFlagImageView
    private lateinit var backButton: ImageButton
    lateinit var scoreLabel: TextView
    lateinit var usernameInput: TextView

    // Inventory widgets
    lateinit var coinCountView: CoinCountView
    /**
     * Nullable, unlike the other views, so code outside the fragment must handle a widget that has
     * not been looked up yet.
     */
    var doubleTimeWidget: SimpleItemView? = null
    var removeTwoWidget: SimpleItemView? = null
    var doubleChanceWidget: SimpleItemView? = null

    lateinit var flagListLayout: ViewGroup
    private lateinit var flagListRecycler: RecyclerView
    lateinit var countryLoadingSpinner: ProgressBar
    lateinit var retryFlagsButton: ImageButton

    lateinit var emptyResultsWarning: TextView
    /**
     * Tells whether the country list is shown; navigateBack checks it first, and setFlagPickerOpen
     * reacts only when it changes.
     */
    private var flagPickerOpen = false
    @JvmField var isExiting = false
    /**
     * Created with the fragment rather than the view, so it persists across view recreation; its
     * listener is set again in onViewCreated.
     */
    val flagAdapter = FlagAdapter()

    lateinit var profileViewModel: FlagsViewModel
    lateinit var quizzesViewModel: QuizSelectionViewModel
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var adContainer: FrameLayout

    /**
     * Created disabled and enabled in onCreate after registration; while it is enabled, every
     * system back press goes to navigateBack.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    /**
     * Uses the lateinit adContainer, so it must not be called before onViewCreated has assigned
     * it.
     */
    override fun setAdSize(adSize: AdSize) {
        AdHelper.addBanner(adContainer, activity, adSize) {}
    }

    /**
     * A back press first closes an open flag picker and stops there; only a back press with the
     * picker closed plays the sound and marks the fragment as exiting.
     */
    fun navigateBack() {
        if (flagPickerOpen) {
            setFlagPickerOpen(false)
            return
        }

        if (isExiting) return

        (activity as? SoundPlayer)?.retryPlayDefaults(
            profileViewModel.isSoundEnabled(),
            R.raw.close_back_buttons
        )

        isExiting = true
        clearResultId()
    }

    /**
     * Repeated calls with the current state do nothing, so one back press or tap never restarts an
     * animation that is already running.
     */
    fun setFlagPickerOpen(open: Boolean) {
        if (open != flagPickerOpen) {
            flagPickerOpen = open

            activity?.let {
                KeyboardHelper.hide(it)
            }

            if (flagPickerOpen) {
                ViewAnimations.fadeOut(headerTitleMain, View.INVISIBLE)
                ViewAnimations.fadeIn(headerTitleCountry)
            } else if (!flagPickerOpen) {
                ViewAnimations.fadeOut(headerTitleCountry, View.INVISIBLE)
                ViewAnimations.fadeIn(headerTitleMain)
            }

            // Converts 320 dp to pixels; for example, at density 2.0 the panel moves 640 px.
            val translateDistance = resources.displayMetrics.density * 320
            if (flagPickerOpen) {
                // The panel is reset to transparent and pushed down before it animates, so each
                // opening starts from the same place however the last close ended.
                flagListLayout.visibility = View.VISIBLE
                flagListLayout.alpha = 0f
                flagListLayout.translationY = translateDistance

                flagListLayout.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(400)
            } else {
                // The panel is reset to fully shown before it fades and slides down over 400 ms;
                // this branch leaves visibility unchanged, and DispatchRunnable(this) runs when
                // the animation ends.
                flagListLayout.alpha = 1f
                flagListLayout.translationY = 0f

                flagListLayout.animate()
                    .alpha(0f)
                    .translationY(translateDistance)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction(DispatchRunnable(this))
                    .setDuration(400)
            }
        }
    }

    /**
     * Builds an implicit intent from the action and an optional MIME type, then asks the package
     * manager whether any activity resolves it; returns false while the fragment is detached.
     */
    fun canHandleIntent(action: String, type: String?): Boolean {
        val context = activity ?: return false

        val intent = Intent(action)
        if (type != null) {
            intent.type = type
        }

        return intent.resolveActivity(context.packageManager) != null
    }

    /**
     * EasyImage matches the request code itself; matching picks are forwarded unchanged to
     * photoPickedCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val context = activity ?: return
        adCallback?.handleActivityResult(requestCode, resultCode, data, context, object : DefaultCallback() {
            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                photoPickedCallback?.invoke(imageFiles, source)
            }
        })
    }

    /**
     * The view models must exist before the binder call below and before onViewCreated, which uses
     * all three.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            profileViewModel = FlagsViewModel.Factory(it)
                .obtainViewModel()
            profileViewModel.refreshUser()

            quizzesViewModel = QuizSelectionViewModel.Factory(it)
                .get()

            shopViewModel = ShopViewModel.Factory(it)
                .obtainViewModel()
        }

        (activity as? ViewModelHost)?.viewModelBinder?.bind(profileViewModel)

        // The fragment is the lifecycle owner, so the callback is removed automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        backCallback.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    /**
     * Unbinds the same instance that onCreate bound.
     */
    override fun onDestroy() {
        super.onDestroy()

        (activity as? ViewModelHost)?.viewModelBinder?.unbind(profileViewModel)
    }

    /**
     * The getter and setter pairs below let outside code install the photo callback and the
     * EasyImage instance that onActivityResult uses.
     */
    fun getImageCallback(): ((Array<MediaFile>, MediaSource) -> Unit)? {
        return photoPickedCallback
    }

    fun setImageCallback(callback: ((Array<MediaFile>, MediaSource) -> Unit)?) {
        photoPickedCallback = callback
    }

    fun getPickerState(): EasyImage? {
        return adCallback
    }

    fun setPickerState(state: EasyImage?) {
        adCallback = state
    }

    /**
     * Runs updateVisibility on every resume, not only on the first display.
     */
    override fun onResume() {
        super.onResume()

        activity?.let {
            updateVisibility(it)
        }
    }

    /**
     * The sound plays before any view is looked up; each view below then gets an
     * EditProfileClickListener with a distinct index from 0 to 6.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? SoundPlayer)?.retryPlayDefaults(
            profileViewModel.isSoundEnabled(),
            R.raw.profile_settings
        )

        headerTitleMain = view.findViewById(R.id.header_title_main)
        headerTitleCountry = view.findViewById(R.id.header_title_country)

        profilePicture = view.findViewById(R.id.profile_picture)
        profilePicture.setOnClickListener(EditProfileClickListener(this, 0))

        val achievementsButton = view.findViewById<ImageButton>(R.id.achievements_button)
        achievementsButton.setOnClickListener(EditProfileClickListener(this, 1))

        val performanceButton = view.findViewById<ImageButton>(R.id.performance_button)
        performanceButton.setOnClickListener(EditProfileClickListener(this, 2))

        flagIcon = view.findViewById(R.id.flag_icon)
        flagIcon.setOnClickListener(EditProfileClickListener(this, 3))

        backButton = view.findViewById(R.id.back_button)

        scoreLabel = view.findViewById(R.id.score_label)

        usernameInput = view.findViewById(R.id.username_input)
        usernameInput.setOnClickListener(EditProfileClickListener(this, 4))

        backButton.setOnClickListener(EditProfileClickListener(this, 5))

        flagListLayout = view.findViewById(R.id.country_picker_layout)
        flagListRecycler = view.findViewById(R.id.country_recycler)

        flagListRecycler.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        flagListRecycler.adapter = flagAdapter
        // The adapter's weak reference does not by itself keep the view model reachable.
        flagAdapter.flagListener = WeakReference(profileViewModel)

        countryLoadingSpinner = view.findViewById(R.id.country_loading_spinner)

        retryFlagsButton = view.findViewById(R.id.retry_flags_button)
        retryFlagsButton.setOnClickListener(EditProfileClickListener(this, 6))

        val flagSearch = view.findViewById<EditText>(R.id.flag_search)
        flagSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as an empty string, so clearing the field sends
                // FilterFlags("").
                val value = s?.toString() ?: ""
                profileViewModel.loadState.applyTransform(FilterFlags(value))
            }
        })

        emptyResultsWarning = view.findViewById(R.id.empty_results_warning)

        coinCountView = view.findViewById(R.id.inventory_coin_count)

        // Get references to the inventory item widgets
        doubleTimeWidget = view.findViewById(R.id.item_widget_double_time)
        removeTwoWidget = view.findViewById(R.id.item_widget_remove_two)
        doubleChanceWidget = view.findViewById(R.id.item_widget_double_chance)

        adContainer = view.findViewById(R.id.updatey_ad_banner_container)

        attachToActivity(requireActivity())

        // When the fragment is detached, observers are not registered and no loads start.
        if (activity == null) return
        // Observers use the view's lifecycle owner, so they stop with the view rather than with
        // the fragment; each index picks the state it renders.
        profileViewModel.loadState.observe(viewLifecycleOwner, EditProfileObserver(this, 1))
        profileViewModel.flagsState.observe(viewLifecycleOwner, EditProfileObserver(this, 2))
        quizzesViewModel.quizListState.observe(viewLifecycleOwner, EditProfileObserver(this, 3))
        shopViewModel.stateLiveData.observe(viewLifecycleOwner, EditProfileObserver(this, 0))

        // The loads start only after all four observers are registered.
        profileViewModel.loadFlags()

        quizzesViewModel.observeScoreResults()

        shopViewModel.updateInventory()
    }

    override val bannerContainer: ViewGroup? get() = adContainer

    /**
     * Lets a callback that holds the fragment reach the companion helper.
     */
    fun fromEasyImageResult(files: Array<MediaFile>, source: MediaSource) = handlePickedImages(this, files, source)

    companion object {
        const val DEFAULT_INDEX = 0

        // Hands the first picked file to the host activity
        fun handlePickedImages(fragment: EditProfileFragment, files: Array<out MediaFile>, source: MediaSource) {
            // Empty results are ignored and only the first file is used; for example, three picked
            // files yield a URI for files[0] alone. If the activity is not a UriResolver, nothing
            // happens.
            if (files.isNotEmpty()) {
                val sourceFile = files[0].file

                val context = fragment.activity as? UriResolver
                context?.resolveUri(Uri.fromFile(sourceFile), CroppedImageResultRef(fragment))
            }
        }
    }
}
