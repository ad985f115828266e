/*
 * Builds the sign-up screen around a SignInViewModel obtained from the activity. The username
 * watcher, the five button listeners and the two LiveData observers all read viewModel, so
 * onCreate must set it before onViewCreated runs. The view model stays registered with the
 * activity's sign-in helper from onCreate to onDestroy, which spans the fragment's lifetime rather
 * than its view's. The picture flow needs setPickerState and setImageCallback to have been called
 * before a picker result comes back. onActivityResult then passes that result to the stored
 * EasyImage instance, which hands the picked files to the stored callback.
 */
package com.mitenia.obmenia.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ads.BlankMessageError
import ads.NavigationHostOwner
import ads.UriResolver
import ads.ViewModelHost
import app.ui.CroppedImageResultRef2
import app.ui.SignInClickListener
import app.ui.SignInObserver
import app.viewmodels.SignInViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfilePictureView
import com.mitenia.obmenia.widgets.UsernameAvailabilityView
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

/**
 * First-run sign-up: a username with its live availability check, an optional profile picture
 * (gallery or camera, then crop), the legal links, and restoring an account from past purchases.
 */
class SignInFragment : Fragment(), NavigationHostOwner {
    companion object {
        const val defaultCode = 0
    }

    /**
     * Set only in onCreate. Reading it before onCreate, or after an onCreate that ran with no
     * activity, throws because the property is lateinit.
     */
    lateinit var viewModel: SignInViewModel
    lateinit var profileImageView: ProfilePictureView
    lateinit var usernameWidget: UsernameAvailabilityView
    lateinit var loadingIndicator: View

    /**
     * Stays null until setPickerState is called. While it is null, onActivityResult drops every
     * result without looking at it.
     */
    private var pickerState: EasyImage? = null
    /**
     * While this is null, files that EasyImage reports as picked go nowhere.
     */
    private var imageCallback: ((Array<MediaFile>, MediaSource) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no activity attached, viewModel is left unset and no listener is registered.
        activity?.let {
            // Registration happens only when the activity is a ViewModelHost with a non-null
            // helper. The matching removal in onDestroy applies the same checks.
            viewModel = SignInViewModel.Factory(it).get()
            (it as? ViewModelHost)?.signInHelper?.addListener(viewModel)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileImageView = view.findViewById(R.id.profile_picture)
        usernameWidget = view.findViewById(R.id.username_widget)
        loadingIndicator = view.findViewById(R.id.loading_indicator)

        usernameWidget.usernameInput.addTextChangedListener(usernameWidget.UsernameTextWatcher(usernameWidget, viewModel))
        // One listener class serves all five controls, and the second argument (0 for the picture,
        // then 1 to 4 for the buttons) is what tells them apart.
        profileImageView.setOnClickListener(SignInClickListener(this, 0))
        view.findViewById<View>(R.id.create_button).setOnClickListener(SignInClickListener(this, 1))
        view.findViewById<View>(R.id.terms_button).setOnClickListener(SignInClickListener(this, 2))
        view.findViewById<View>(R.id.privacy_button).setOnClickListener(SignInClickListener(this, 3))
        view.findViewById<View>(R.id.restore_button).setOnClickListener(SignInClickListener(this, 4))

        // Observing with viewLifecycleOwner removes both observers when the view is destroyed. A
        // recreated view therefore gets fresh observers instead of piling up duplicates bound to a
        // dead view.
        viewModel.stateLiveData.observe(viewLifecycleOwner, SignInObserver(this, 0))
        viewModel.eventLiveData.observe(viewLifecycleOwner, SignInObserver(this, 1))
    }

    override fun onDestroy() {
        // This undoes the registration made in onCreate, so the helper never keeps a reference to
        // this view model after the fragment is gone.
        super.onDestroy()
        (activity as? ViewModelHost)?.signInHelper?.removeListener(viewModel)
    }

    /**
     * Does nothing when the fragment is detached.
     */
    fun openBrowserUrl(url: String) {
        val act = activity ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // startActivity throws ActivityNotFoundException when no activity handles the intent.
        // Checking first turns that case into an error message sent through the view model.
        if (act.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
            act.startActivity(intent)
        } else {
            viewModel.showError(BlankMessageError(resources.getString(R.string.err_no_browser_app)))
        }
    }

    fun canResolveIntent(action: String, type: String?): Boolean {
        val act = activity ?: return false
        val intent = Intent(action).also { if (type != null) it.type = type }
        return intent.resolveActivity(act.packageManager) != null
    }

    fun setPickerState(state: EasyImage) {
        pickerState = state
    }

    fun setImageCallback(callback: (Array<MediaFile>, MediaSource) -> Unit) {
        imageCallback = callback
    }

    /** The first picked picture goes to the crop screen; the cropped one becomes the profile picture. */
    fun handlePickedImage(files: Array<MediaFile>, source: MediaSource) {
        // An empty array does nothing, and any files after the first are ignored.
        if (files.isNotEmpty()) {
            (activity as? UriResolver)?.resolveUri(Uri.fromFile(files[0].file), CroppedImageResultRef2(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val act = activity ?: return
        // The other DefaultCallback hooks keep their default behaviour, so this override only
        // forwards picked files.
        pickerState?.handleActivityResult(requestCode, resultCode, data, act, object : DefaultCallback() {
            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                imageCallback?.invoke(imageFiles, source)
            }
        })
    }
}
