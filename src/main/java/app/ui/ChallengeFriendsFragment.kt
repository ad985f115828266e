/*
 * Screen for picking friends to challenge: it inflates its layout, binds views in onViewCreated,
 * and feeds a FriendAdapter built from the friends view model and the current session uuid. Both
 * view models come from factories bound to the host activity in onCreate. The friends view model
 * is registered with the activity's binder there and unregistered in onDestroy. Search text and
 * back clicks go to helper listener classes that hold this fragment, and state changes reach a
 * LiveDataObserver tied to the view lifecycle. The ad banner sits in adContainer, so setAdSize
 * depends on onViewCreated having run.
 */
package app.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BannerHost
import ads.NavigationHostOwner
import ads.ViewModelHost
import app.adapters.FriendAdapter
import app.observers.LiveDataObserver
import app.util.AdHelper
import app.viewmodels.FriendsViewModel
import app.viewmodels.QuizGameViewModel
import com.google.android.gms.ads.AdSize
import com.mitenia.obmenia.R
import helpers.KeyboardHelper

class ChallengeFriendsFragment : Fragment(), NavigationHostOwner, BannerHost {
    /**
     * Hands the banner helpers the same container found in onViewCreated; reading it before then
     * throws, because adContainer is lateinit.
     */
    override val bannerContainer: ViewGroup
        get() = adContainer

    companion object {
        const val defaultValue: Int = 0

    }

    lateinit var adContainer: FrameLayout
    lateinit var loadingIndicator: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var backButton: ImageButton
    lateinit var textInput: EditText

    lateinit var viewModel: FriendsViewModel

    lateinit var gameViewModel: QuizGameViewModel

    override fun attachToActivity(activity: Activity) {
        BannerHost.BannerLayoutHelper.applyTopMargin(this, activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            viewModel = FriendsViewModel.FriendsViewModelFactory(it)
                .obtainViewModel()
            gameViewModel = QuizGameViewModel.ViewModelFactory(it)
                .obtainViewModel()
        }
        (activity as? ViewModelHost)?.getViewModelBinder()
            ?.register(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            R.layout.fragment_challenge_friends, container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            KeyboardHelper.hide(it)
        }
        (activity as? ViewModelHost)?.getViewModelBinder()
            ?.unregister(viewModel)
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            BannerHost.BannerLayoutHelper.updateVisibility(this, it)
        }
    }

    override fun setAdSize(adSize: AdSize) {
        // The callback passed to addBanner is where the device gets registered through the friends
        // view model.
        AdHelper.addBanner(this.adContainer, this.activity, adSize) {
            viewModel.registerDevice()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adContainer = view.findViewById(R.id.ad_banner_container)
        loadingIndicator = view.findViewById(R.id.loading_indicator)
        recyclerView = view.findViewById(R.id.search_results_recycler)
        backButton = view.findViewById(R.id.back_button)
        textInput = view.findViewById(R.id.text_input)

        // The same top margin as attachToActivity, applied again now that the view and its banner
        // container exist.
        BannerHost.BannerLayoutHelper.applyTopMargin(this, requireActivity())

        // Without a session uuid the method stops here, so the adapter, layout manager, listeners,
        // fetch and state observer are all left unset.
        val currentUserUuid =
            gameViewModel.stateLiveData.value?.response?.sessionUuid ?: return

        recyclerView.setAdapter(
            FriendAdapter(viewModel, currentUserUuid)
        )

        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        backButton.setOnClickListener(FragmentClickListener(this))
        textInput.addTextChangedListener(SearchTextWatcher(this))
        // The fetch starts before observing; the observer is scoped to the view lifecycle, so it
        // stops when the view is destroyed.
        viewModel.fetchFriends()
        viewModel.state.observe(viewLifecycleOwner, LiveDataObserver(this))
    }
}
