/*
 * Lets the user search for other users and shows recommended users while the search box is empty.
 * Every edit of the box and every resume calls performSearch. performSearch cancels the view
 * model's running job and starts a new IO coroutine for either recommendations or the query, so
 * the view model keeps only the latest job. Results reach the screen through the view model's
 * state LiveData, which is observed for the view's lifetime. The view model is registered with the
 * activity's registry in onCreate and unregistered in onDestroy.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BannerHost
import ads.NavigationHostOwner
import ads.ViewModelHost
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.BlockTextView
import app.viewmodels.ClearError
import app.viewmodels.FriendsViewModel
import app.viewmodels.LoadRecommendedUsers
import app.viewmodels.LoadingState
import app.viewmodels.ResetFlow
import app.viewmodels.SearchUsersCoroutine
import app.viewmodels.SearchingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.gms.ads.AdSize
import app.adapters.ContentAdapter
import app.util.AdHelper
import app.util.applyTransform
import app.ui.SearchFriendsClickListener
import app.observers.LiveDataObserver

class SearchFriendsFragment : Fragment(), NavigationHostOwner, BannerHost {
    companion object {
        internal const val INITIAL_INDEX = 0
    }

    internal lateinit var adContainer: FrameLayout
    internal lateinit var backButton: ImageButton
    internal lateinit var loadingIndicator: ProgressBar
    internal lateinit var noDataMessage: TextView
    internal lateinit var noDataUi: ViewGroup
    internal lateinit var recommendedHeadingLabel: BlockTextView
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var retryButton: ImageButton
    internal lateinit var textInput: EditText
    internal lateinit var viewModel: FriendsViewModel

    /**
     * The lambda handed to AdHelper.addBanner calls registerDevice on the friends view model.
     */
    override fun setAdSize(adSize: AdSize) = AdHelper.addBanner(adContainer, activity, adSize) {
        viewModel.registerDevice()
    }

    // Empty input loads recommended users, otherwise searches for the entered text
    fun performSearch() {
        // Trimming makes a box that holds only spaces count as empty, and input typed as "  ann "
        // is searched as "ann".
        val text = textInput.text.trim()
        if (text.isEmpty()) {
            // isOnline is compared with true, so a null value takes the offline branch.
            if (viewModel.isOnline == true) {
                // The previous job is cancelled and cleared before a new one is stored, so the
                // view model holds only the latest request's job.
                viewModel.job?.cancel()
                viewModel.job = null

                // A missing stored token is passed on through orEmpty instead of null.
                val token = viewModel.tokenStore.loadLoginToken()?.token
                // LoadingState is applied before the launch, so the state shows loading before any
                // result can arrive.
                viewModel.state.applyTransform(LoadingState)
                viewModel.job = viewModel.viewModelScope.launch(Dispatchers.IO) { LoadRecommendedUsers(viewModel, token.orEmpty()).run(this) }
            } else {
                // Offline with an empty box: only ClearError is applied, and no job is cancelled
                // or started.
                viewModel.state.applyTransform(ClearError)
            }
        } else {
            if (viewModel.isOnline == true) {
                // The trimmed text becomes a String here and is captured by the coroutine as its
                // query.
                val queryValue = text.toString()
                viewModel.job?.cancel()
                viewModel.job = null

                val token = viewModel.tokenStore.loadLoginToken()?.token
                viewModel.state.applyTransform(SearchingState)
                viewModel.job = viewModel.viewModelScope.launch(Dispatchers.IO) { SearchUsersCoroutine(viewModel, token.orEmpty(), queryValue).run(this) }
            } else {
                // Offline with text: ResetFlow is applied, and any running job is left as it is.
                viewModel.state.applyTransform(ResetFlow)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            // The view model comes from a factory built on the activity; when the activity is a
            // ViewModelHost it is then registered with its registry, and onDestroy undoes that.
            viewModel = FriendsViewModel.Factory(it).obtainViewModel()
        }
        (activity as? ViewModelHost)?.registry?.register(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_friends, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ViewModelHost)?.registry?.unregister(viewModel)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { updateVisibility(it) }
        // Searching on each resume refreshes results when the user comes back; it runs after
        // onViewCreated, so textInput is already bound.
        performSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adContainer = view.findViewById(R.id.ad_banner_container)
        loadingIndicator = view.findViewById(R.id.loading_indicator)
        recommendedHeadingLabel = view.findViewById(R.id.recommended_heading_label)
        recyclerView = view.findViewById(R.id.search_results_recycler)
        backButton = view.findViewById(R.id.back_button)
        textInput = view.findViewById(R.id.text_input)
        noDataUi = view.findViewById(R.id.no_data_ui)
        noDataMessage = view.findViewById(R.id.no_data_message)
        retryButton = view.findViewById(R.id.retry_button)
        attachToActivity(requireActivity())

        // The adapter is given the view model itself rather than a list of items.
        recyclerView.adapter = ContentAdapter(viewModel)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        backButton.setOnClickListener(SearchFriendsClickListener(this, 0))
        // Each edit searches again (or loads the recommended users when the text is empty).
        textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Only afterTextChanged acts, once per edit, so each keystroke can cancel the previous
            // request and start a new one.
            override fun afterTextChanged(s: Editable?) = performSearch()
        })
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not add a second one.
        viewModel.state.observe(viewLifecycleOwner, LiveDataObserver(this))
        // The back and retry buttons share one listener class and are told apart by the values 0
        // and 1.
        retryButton.setOnClickListener(SearchFriendsClickListener(this, 1))
    }

    override val bannerContainer: ViewGroup?
        get() = adContainer
}
