/*
 * Shows challenges in a vertical RecyclerView through a ChallengeAdapter built on the
 * activity-scoped QuizSelectionViewModel, and hosts a banner ad in adContainer. A
 * hide-play-buttons flag travels in the arguments bundle and is read when the view is created. The
 * adapter is created once and reused if the view is rebuilt. After binding the views,
 * onViewCreated attaches to the activity, observes quizListState, then asks the view model to load
 * challenges. The back button is shown only inside GameActivity.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BannerHost
import ads.NavigationHostOwner
import ads.Refreshable
import app.adapters.ChallengeAdapter
import app.observers.LiveDataObserver
import app.ui.ChallengeListClickListener
import actions.ActionFragment
import app.util.AdHelper
import app.viewmodels.QuizSelectionViewModel
import com.google.android.gms.ads.AdSize
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.R

class ChallengeListFragment() : ActionFragment(), NavigationHostOwner, Refreshable, BannerHost {

    companion object {
        const val defaultValue = 0
    }

    lateinit var viewModel: QuizSelectionViewModel
    private lateinit var listRecycler: RecyclerView
    lateinit var loadingIndicator: ProgressBar
    lateinit var noDataContainer: ViewGroup
    lateinit var noDataMessage: TextView
    lateinit var retryButton: ImageButton
    private lateinit var backButton: ImageButton

    lateinit var adContainer: FrameLayout

    override val bannerContainer: ViewGroup
        get() = adContainer

    /**
     * Storing the flag in arguments lets it survive when the framework recreates the fragment
     * through the no-argument constructor and restores its arguments.
     */
    constructor(hidePlayButtons: Boolean) : this() {
        val bundle = Bundle()
        bundle.putBoolean("HidePlayButtons", hidePlayButtons)
        arguments = bundle
    }


    /**
     * Kept across view recreation, so the hidePlayButtons value read when the adapter was first
     * built stays in effect.
     */
    @JvmField var challengeAdapter: ChallengeAdapter? = null

    /**
     * Requires adContainer to be bound in onViewCreated; calling it earlier throws
     * UninitializedPropertyAccessException. It passes a callback that persists the auth token
     * through the view model.
     */
    override fun setAdSize(adSize: AdSize) {
        AdHelper.addBanner(
            adContainer = adContainer,
            activity = activity,
            adSize = adSize
        ) {
            viewModel.persistAuthToken()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        activity?.also {
            viewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(it).get()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_challenge_list, container, false)

    override fun onResume() {
        super.onResume()
        activity?.also {
            updateVisibility(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A missing bundle or missing key both mean the play buttons are shown.
        val hidePlayButtons =
            arguments?.getBoolean("HidePlayButtons") ?: false

        listRecycler = view.findViewById(R.id.list_recycler)
        if (challengeAdapter == null)
            challengeAdapter = ChallengeAdapter(viewModel, hidePlayButtons)

        listRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        listRecycler.adapter = challengeAdapter

        loadingIndicator = view.findViewById(R.id.loading_indicator)
        noDataContainer = view.findViewById(R.id.no_data_ui)
        noDataMessage = view.findViewById(R.id.no_data_message)
        retryButton = view.findViewById(R.id.retry_button)
        backButton = view.findViewById(R.id.back_button)
        adContainer = view.findViewById(R.id.ad_banner_container)

        // Called only after every view field is bound.
        attachToActivity(requireActivity())

        // Observed with the view's lifecycle, so a recreated view replaces its observer rather
        // than adding another that would act on each state again.
        viewModel.quizListState.observe(viewLifecycleOwner, LiveDataObserver(this))
        // Requested after the observer is registered, so the resulting state reaches this
        // fragment.
        viewModel.loadChallenges()

        if (activity is GameActivity) {
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener(
                ChallengeListClickListener(this, 0)
            )
        }

        // Retry and back share one listener type and are told apart by the code passed with it.
        retryButton.setOnClickListener(
            ChallengeListClickListener(this, 1))
    }

    /**
     * Called through Refreshable; it scrolls smoothly back to the first item.
     */
    override fun refresh() {
        listRecycler.smoothScrollToPosition(0)
    }
}
