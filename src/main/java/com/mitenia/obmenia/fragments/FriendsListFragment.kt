/*
 * Shows the user's friends in a vertical list with a banner slot above it. onCreate gets the view
 * model and registers it with the host activity's registry, and onDestroy unregisters it.
 * onViewCreated binds the views, attaches the adapter, starts a full refresh and observes the view
 * model's state. The lateinit view fields are set only in onViewCreated, so refresh and setAdSize
 * need the view to exist. The add-friend and retry buttons share one click listener type, told
 * apart by index 0 or 1.
 */
package com.mitenia.obmenia.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BannerHost
import ads.NavigationHostOwner
import ads.Refreshable
import ads.ViewModelHost
import app.adapters.FriendsAdapter
import app.observers.LiveDataObserver
import app.ui.FriendsListClickListener
import app.util.AdHelper
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import com.google.android.gms.ads.AdSize

class FriendsListFragment : Fragment(), NavigationHostOwner, Refreshable, BannerHost {
    lateinit var viewModel: FriendsViewModel
    private lateinit var adContainer: FrameLayout
    lateinit var loadingIndicator: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var addFriendButton: ImageButton
    lateinit var noDataContainer: ViewGroup
    lateinit var noDataMessage: TextView
    lateinit var retryButton: ImageButton

    override fun attachToActivity(activity: Activity) {
        BannerHost.BannerLayoutHelper.applyTopMargin(this, activity)
    }

    override fun setAdSize(adSize: AdSize) {
        // The lambda given to the banner helper calls registerDevice, so viewModel must already be
        // assigned when a size arrives.
        AdHelper.addBanner(adContainer, activity, adSize) {
            viewModel.registerDevice()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // viewModel is assigned only when an activity is attached, yet the registration below and
        // onViewCreated use it without a check.
        if (activity != null) {
            viewModel = FriendsViewModel.FriendsViewModelFactory(activity).obtainViewModel()
        }

        // register viewModel with the host activity's registry
        (activity as? ViewModelHost)?.registry?.register(viewModel)

        // back press callback, created disabled
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    activity?.onBackPressed()
                }
            }
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_friends_list, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // unregister viewModel
        (activity as? ViewModelHost)?.registry?.unregister(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Banner visibility is recomputed on every resume, so it follows the host's state each
        // time the fragment comes back.
        activity?.let { BannerHost.BannerLayoutHelper.updateVisibility(this, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adContainer = view.findViewById(R.id.ad_banner_container)
        loadingIndicator = view.findViewById(R.id.loading_indicator)
        recyclerView = view.findViewById(R.id.friends_list_recycler)
        addFriendButton = view.findViewById(R.id.add_friend_button)
        noDataContainer = view.findViewById(R.id.no_data_ui)
        noDataMessage = view.findViewById(R.id.no_data_message)
        retryButton = view.findViewById(R.id.retry_button)

        // Applies the same top margin as attachToActivity, this time against the newly inflated
        // view.
        BannerHost.BannerLayoutHelper.applyTopMargin(this, requireActivity())

        recyclerView.adapter = FriendsAdapter(recyclerView, viewModel)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        addFriendButton.setOnClickListener(FriendsListClickListener(this, 0))

        // A full refresh starts each time the view is created, including when it is rebuilt from
        // the back stack.
        viewModel.refreshAll()

        // observe state
        val friendsListObserver = LiveDataObserver(this)
        // The observer is bound to the view's lifecycle, so it is removed at
        // onDestroyView.
        viewModel.state.observe(viewLifecycleOwner, friendsListObserver)

        retryButton.setOnClickListener(FriendsListClickListener(this, 1))
    }

    override fun refresh() {
        // Only scrolls back to the first row; nothing is reloaded.
        recyclerView.smoothScrollToPosition(0)
    }

    override val bannerContainer: ViewGroup
        get() = adContainer

    companion object {
        const val defaultIndex = 0
    }
}
