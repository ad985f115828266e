/*
 * Shows a leaderboard that switches between a global and a friends ranking, with the user's own
 * ranking view and a banner slot. The view model is scoped to the activity and registered with the
 * host's registry for the fragment's lifetime. onViewCreated picks the starting tab once from the
 * navigation arguments, applies the default transform to the state, observes it and loads the
 * matching list. toggleTab later flips showGlobal and reloads. The three buttons share one click
 * listener type, told apart by index 0, 1 or 2.
 */
package com.mitenia.obmenia.fragments

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.LeaderboardListView
import com.mitenia.obmenia.widgets.QuizRankingView
import ads.BannerHost
import ads.NavigationHostOwner
import ads.Refreshable
import ads.SoundPlayer
import ads.ViewModelHost
import app.adapters.LeaderboardAdapter
import app.observers.LiveDataObserver
import app.obmenia.core.AppConfig
import app.ui.LeaderboardClickListener
import app.ui.LeaderboardFragmentArgs
import app.util.AdHelper
import app.util.applyTransform
import app.viewmodels.LeaderboardTransform
import app.viewmodels.LeaderboardViewModel
import com.google.android.gms.ads.AdSize
import org.openapitools.client.model.User

class LeaderboardFragment : Fragment(), NavigationHostOwner, Refreshable, BannerHost {
    companion object {
        const val defaultValue = 0
    }

    lateinit var viewModel: LeaderboardViewModel
    lateinit var appBar: AppBarLayout
    lateinit var leaderboardListView: LeaderboardListView
    lateinit var myRankingView: QuizRankingView
    lateinit var globalToggle: ImageButton
    lateinit var friendsToggle: ImageButton
    lateinit var backButton: ImageButton
    lateinit var noFriendsMessage: TextView
    private lateinit var adContainer: FrameLayout
    private var initialized = false
    /**
     * True means the global tab is active. It outlives the view, so a rebuilt view reopens the
     * last tab chosen.
     */
    @JvmField var showGlobal = true
    /**
     * Lazy, so the arguments are parsed on first use; it is null when the fragment was created
     * without arguments.
     */
    private val navArgs by lazy { getArguments()?.let { LeaderboardFragmentArgs.fromBundle(it) } }

    override fun attachToActivity(activity: Activity) {
        BannerHost.BannerLayoutHelper.applyTopMargin(this, activity)
    }

    override fun setAdSize(adSize: AdSize) {
        AdHelper.addBanner(adContainer, activity, adSize) {
            // The token is null when there is no login token, and it is passed on as is.
            val token = viewModel.authRepository.loginToken?.token
            viewModel.settingsRepository.postAdFailure(token)
        }
    }

    fun toggleTab() {
        (leaderboardListView.leadersList.adapter as? LeaderboardAdapter)?.apply {
            entries = emptyList()
            notifyDataSetChanged()
        }
        showGlobal = !showGlobal
        if (showGlobal) {
            (activity as? SoundPlayer)?.retryPlay(viewModel.authRepository.isSoundEnabled(), R.raw.leaderboard_toggle_global)
            // The active tab's toggle is disabled so it can't be pressed again. noFriendsMessage
            // is hidden in both branches, before the new load starts.
            globalToggle.isEnabled = false
            friendsToggle.isEnabled = true
            noFriendsMessage.visibility = View.GONE
            viewModel.loadLeaderboard()
        } else {
            (activity as? SoundPlayer)?.retryPlay(viewModel.authRepository.isSoundEnabled(), R.raw.leaderboard_toggle_friends)
            globalToggle.isEnabled = true
            friendsToggle.isEnabled = false
            noFriendsMessage.visibility = View.GONE
            viewModel.loadFriendsLeaderboard()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity != null) {
            val factory = LeaderboardViewModel.LeaderboardViewModelFactory(activity)
            // ViewModelProvider scopes the instance to the activity, so the same view model is
            // returned across fragment and view recreation within that activity.
            viewModel = ViewModelProvider(activity, factory)[LeaderboardViewModel::class.java]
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
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // unregister viewModel
        (activity as? ViewModelHost)?.registry?.unregister(viewModel)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { BannerHost.BannerLayoutHelper.updateVisibility(this, it) }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        appBar = view.findViewById(R.id.collapsible_appbar)
        leaderboardListView = view.findViewById(R.id.leaderboard_list_view)
        myRankingView = view.findViewById(R.id.my_leaderboard_ranking)
        globalToggle = view.findViewById(R.id.toggle_global)
        friendsToggle = view.findViewById(R.id.toggle_friends)
        backButton = view.findViewById(R.id.back_button)
        noFriendsMessage = view.findViewById(R.id.no_friends_message)
        adContainer = view.findViewById(R.id.ad_banner_container)

        BannerHost.BannerLayoutHelper.applyTopMargin(this, requireActivity())

        // outlineProvider exists from API 21; setting it to null removes the outline the app bar
        // draws its shadow from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBar.outlineProvider = null
        }

        // The flag lets the navigation arguments decide only the first tab, and later rebuilds
        // keep showGlobal as toggled. For example, startAtFriends true gives showGlobal false,
        // while missing arguments or a null flag give true.
        if (!initialized) {
            initialized = true
            showGlobal = navArgs?.startAtFriends?.not() ?: true
        }

        // fetch current user
        if (AppConfig.currentUser == null) {
            // Filled only when empty, with the repository's user or else a blank User, so
            // currentUser is non-null afterwards.
            AppConfig.currentUser = viewModel.authRepository.currentUser ?: User()
        }

        // Resets the state's transform to DEFAULT on every view creation, before the observer is
        // attached.
        viewModel.state.applyTransform(LeaderboardTransform.DEFAULT)

        // observe state
        val leaderboardObserver = LiveDataObserver(this)
        viewModel.state.observe(viewLifecycleOwner, leaderboardObserver)

        if (showGlobal) {
            globalToggle.isEnabled = false
            friendsToggle.isEnabled = true
            viewModel.loadLeaderboard()
        } else {
            globalToggle.isEnabled = true
            friendsToggle.isEnabled = false
            viewModel.loadFriendsLeaderboard()
        }

        // The back button is made visible and wired only when the host is GameActivity.
        if (activity is GameActivity) {
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener(
                LeaderboardClickListener(
                    this,
                    0
                )
            )
        }
        globalToggle.setOnClickListener(LeaderboardClickListener(this, 1))
        friendsToggle.setOnClickListener(LeaderboardClickListener(this, 2))
    }

    override fun refresh() {
        // Scrolls the inner list to its top without reloading.
        leaderboardListView.leadersList.smoothScrollToPosition(0)
    }

    override val bannerContainer: ViewGroup
        get() = adContainer
}
