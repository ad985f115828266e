/*
 * Splash navigation waits for two conditions that arrive independently: delayElapsed and a granted
 * consent. proceedWhenReady acts only when both hold, the view still exists, and proceeded is
 * still false, so navigation happens at most once. The delay runs on a main-thread Handler and is
 * cancelled together with the view. In modifyingConsent mode the delay counts as passed at once,
 * so the consent result alone decides, and a grant clears the result instead of navigating.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ads.ConsentManager
import ads.NavigationHostOwner
import app.ui.FragmentClickListener
import app.ui.SplashFragmentArgs
import app.ui.SplashRunnable
import app.viewmodels.SignInViewModel
import com.mitenia.obmenia.R

/**
 * The start screen: plays the splash sound, asks for ad consent and, once its delay has passed,
 * goes on to sign-up or, when a login is stored, to the quiz list. Opened again from the settings
 * with modifyingConsent, it only shows the consent form and goes back.
 */
class SplashFragment : Fragment(), NavigationHostOwner, ConsentManager {
    companion object {
        const val defaultCode = 0
        /**
         * Minimum time, in milliseconds, before leaving the splash, counted from onViewCreated.
         */
        private const val SPLASH_DELAY = 1500L
    }

    lateinit var viewModel: SignInViewModel
    private lateinit var consentButton: View
    private var modifyingConsent = false

    /**
     * Exposed as a plain field without accessors so other classes can set it directly.
     */
    @JvmField var delayElapsed = false
    private var consentGiven = false
    /**
     * Guards against navigating twice when both the delay path and the consent path reach
     * proceedWhenReady.
     */
    private var proceeded = false
    override var isFormShown = false

    private val handler = Handler(Looper.getMainLooper())
    private val delayTask = SplashRunnable(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { viewModel = SignInViewModel.Factory(it).get() }
        // A missing arguments bundle is read as an empty one.
        modifyingConsent = SplashFragmentArgs.fromBundle(arguments ?: Bundle()).modifyingConsent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_splash, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        consentButton = view.findViewById(R.id.consent_button)
        consentButton.setOnClickListener(FragmentClickListener(this))

        if (modifyingConsent) {
            // Marking the delay as passed makes the consent result the only gate.
            delayElapsed = true
            ConsentManager.ConsentHelper.showConsentForm(this, this) { allowed, _ -> onConsentResult(allowed) }
        } else {
            view.post(SplashRunnable(this, 1))
            // delayTask is held in a field so onDestroyView can cancel this same instance and it
            // cannot fire after the view is gone.
            handler.postDelayed(delayTask, SPLASH_DELAY)
            checkConsent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(delayTask)
    }

    /** Asks for ad consent (again, from the consent button); the screen goes on only once it is given. */
    fun checkConsent() {
        // The retry button stays hidden while a request is pending. onConsentResult shows it again
        // only on a refusal.
        consentButton.visibility = View.INVISIBLE
        isFormShown = false
        ConsentManager.ConsentHelper.requestConsent(this, this, false, viewModel.repository.isSoundEnabled()) { allowed, _ ->
            onConsentResult(allowed)
        }
    }

    private fun onConsentResult(allowed: Boolean) {
        consentGiven = allowed
        // A result can arrive after onDestroyView. The view check keeps such a late result from
        // touching the button.
        if (!allowed && view != null) consentButton.visibility = View.VISIBLE
        proceedWhenReady()
    }

    fun proceedWhenReady() {
        // If consent arrives before the delay, this returns early and has to be called again once
        // delayElapsed is true. If the delay comes first, the call from the consent result does
        // the navigating.
        if (!delayElapsed || !consentGiven || proceeded || view == null) return
        proceeded = true
        when {
            modifyingConsent -> clearResultId()
            // A stored login token leads to the quiz list. Without one, the user goes to sign-up.
            viewModel.repository.loadLoginToken() != null -> navigateToId(R.id.action_splashFragment_to_quizListFragment)
            else -> navigateToId(R.id.action_splashFragment_to_signInFragment)
        }
    }
}
