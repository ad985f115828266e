/*
 * Shows a screen for changing the username and wires it to a FlagsViewModel taken from the host
 * activity. onCreate obtains and refreshes the view model, registers it with the host's registry
 * and turns on back-press handling. onViewCreated plays an opening sound, attaches click
 * listeners, a text watcher and a load-state observer, then starts loading flags. onDestroy
 * unregisters the view model, and the ad host callbacks place a banner in the layout's container.
 */
package com.mitenia.obmenia.fragments

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import com.google.android.gms.ads.AdSize
import ads.BannerHost
import ads.NavigationHostOwner
import ads.SoundPlayer
import ads.ViewModelHost
import helpers.KeyboardHelper
import app.ui.UsernameUpdateClickListener
import app.observers.LiveDataObserver
import app.util.AdHelper
import app.viewmodels.FlagsViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.UsernameAvailabilityView

class UsernameUpdateFragment : androidx.fragment.app.Fragment(), NavigationHostOwner, BannerHost {

    /**
     * Set in onCreate and then read by onViewCreated, navigateBack and onDestroy, so it must exist
     * before the view is created.
     */
    lateinit var profileViewModel: FlagsViewModel
    lateinit var usernameWidget: UsernameAvailabilityView
    private lateinit var backButton: ImageButton
    @JvmField var active: Boolean = false
    private lateinit var adContainer: FrameLayout

    /**
     * Created disabled and enabled in onCreate only after it is registered, so system back presses
     * go to navigateBack.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    /**
     * The sound plays only when the host implements SoundPlayer; the view model's sound setting is
     * passed along with the sound, and clearResultId runs either way.
     */
    fun navigateBack() {
        (activity as? SoundPlayer)?.retryPlayDefaults(
            profileViewModel.isSoundEnabled(),
            R.raw.close_back_buttons
        )
        clearResultId()
    }

    companion object {
        const val defaultFlag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-element transitions are only available from API 21, so older devices skip this
        // step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setSharedElementEnterTransition(TransitionInflater.from(context).inflateTransition(
                android.R.transition.move))
        }
        activity?.let { activity ->
            profileViewModel = FlagsViewModel.FlagsViewModelFactory(activity).obtainViewModel()
            profileViewModel.refreshUser()
        }
        (activity as? ViewModelHost)?.viewModelRegistry()?.register(profileViewModel)
        // Passing this fragment as owner removes the callback when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_username_update, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ViewModelHost)?.viewModelRegistry()?.unregister(profileViewModel)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity -> updateVisibility(activity) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as? SoundPlayer)?.retryPlayDefaults(
            profileViewModel.isSoundEnabled(),
            R.raw.profile_settings
        )
        backButton = view.findViewById(R.id.back_button)
        val submitButton: ImageButton = view.findViewById(R.id.submit_button)
        // Submit and back share one listener class, and the second argument tells them apart: 0
        // for submit, 1 for back.
        submitButton.setOnClickListener(
            UsernameUpdateClickListener(this, 0)
        )
        usernameWidget = view.findViewById(R.id.username_widget)


        // The watcher is given the view model so each edit is passed to it.
        usernameWidget.usernameInput.addTextChangedListener (
            usernameWidget.UsernameTextWatcher(viewOrigin = usernameWidget, profileViewModel)
        )
        usernameWidget.setOnFocusLost {
            KeyboardHelper.hideKeyboard(this)
        }
        backButton.setOnClickListener(
            UsernameUpdateClickListener(this, 1)
        )

        // Must be found before applyTopMargin runs, and before setAdSize or bannerContainer read
        // it.
        adContainer = view.findViewById(R.id.updatey_ad_banner_container)
        applyTopMargin(requireActivity())

        // Stops before observing and loading if the fragment is no longer attached.
        activity ?: return

        val profileLoadObserver =
            LiveDataObserver(this)
        // Observing with the view lifecycle as owner keeps the observer only until the current
        // view is destroyed.
        profileViewModel.loadState.observe(
            viewLifecycleOwner,
            profileLoadObserver
        )
        // Called after the observer is attached, so state changes from this load reach it.
        profileViewModel.loadFlags()
    }

    override fun attachToActivity(activity: Activity) {
        applyTopMargin(activity)
    }

    override fun setAdSize(adSize: AdSize) {
        AdHelper.addBanner(
            adContainer = adContainer,
            activity = activity,
            adSize = adSize,
            action = {profileViewModel.saveToken()
            }
        )
    }

    override val bannerContainer: ViewGroup? get() = adContainer

}
