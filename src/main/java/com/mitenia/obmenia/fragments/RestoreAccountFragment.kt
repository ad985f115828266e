/*
 * Lets the user pick one of several profiles returned by an account restore and then go on to the
 * quiz list. onCreate gets the sign-in and quiz view models from the activity. onViewCreated binds
 * the views and builds a horizontal profile list, but only when the sign-in state holds a restore
 * response. Choosing a profile saves the session, clears the used responses and the quiz results,
 * and then navigates away.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BannerHost
import ads.NavigationHostOwner
import com.mitenia.obmenia.R
import app.viewmodels.ClearResultsUpdate
import app.viewmodels.QuizSelectionViewModel
import app.viewmodels.ResetProgressState
import app.viewmodels.SignInViewModel
import com.google.android.gms.ads.AdSize
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User
import app.adapters.UserListAdapter
import app.util.AdHelper
import app.util.applyTransform
import app.ui.FragmentClickListener
import app.observers.LiveDataObserver

class RestoreAccountFragment : Fragment(), NavigationHostOwner, BannerHost {
    companion object {
        internal const val INITIAL_INDEX = 0
    }

    internal lateinit var adContainer: FrameLayout
    internal lateinit var profileListView: RecyclerView
    internal lateinit var quizViewModel: QuizSelectionViewModel
    internal lateinit var submitButton: ImageButton
    internal lateinit var viewModel: SignInViewModel

    /**
     * Places a banner in adContainer, so onViewCreated must already have bound it; the lambda
     * given to AdHelper.addBanner calls storeLoginToken on the sign-in view model.
     */
    override fun setAdSize(adSize: AdSize) = AdHelper.addBanner(adContainer, activity, adSize) {
        viewModel.storeLoginToken()
    }

    /**
     * Order matters: the session is saved first, then the restore and login responses are nulled,
     * then the quiz list results are cleared so the next screen starts fresh, and only after that
     * does navigation run.
     */
    fun onProfileSelected(user: User, token: LoginToken) {
        viewModel.saveSession(user, token)
        // Used up: the activity-wide state would open this screen again from settings or sign-in.
        viewModel.stateLiveData.applyTransform { copy(restoreResponse = null, loginResponse = null) }
        quizViewModel.quizListState.applyTransform(ClearResultsUpdate)
        navigateToId(R.id.action_restoreAccountFragment_to_quizListFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            // Both view models are built from factories that take the hosting activity; when there
            // is no activity here, neither lateinit field is set.
            viewModel = SignInViewModel.Factory(it).viewModel
            quizViewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(it).get()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_restore_account, container, false)
    }

    override fun onResume() {
        super.onResume()
        // updateVisibility runs on every resume, not only the first, and is skipped when the
        // fragment has no activity.
        activity?.let { updateVisibility(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        profileListView = view.findViewById(R.id.profile_list)
        submitButton = view.findViewById(R.id.submit_button)
        adContainer = view.findViewById(R.id.ad_banner_container)
        attachToActivity(requireActivity())

        // Without an activity nothing below runs, so the list, the submit listener and the state
        // observer stay unset.
        activity ?: return

        // Only a non-null restoreResponse sets up the screen; its users become the adapter items,
        // and the progress state is reset first.
        viewModel.stateLiveData.value?.restoreResponse?.let { profileCandidates ->
            viewModel.stateLiveData.applyTransform(ResetProgressState)
            profileListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            profileListView.adapter = UserListAdapter(viewModel, profileCandidates.users)
            // Tall enough for a profile picture, the name field and their margins
            with (profileListView.layoutParams) {
                // Example: a 96 px picture, a 48 px input, an 8 px medium margin and 4 px small
                // spacing give 96 + 48 + 16 + 4 = 164 px.
                height = resources.getDimensionPixelSize(R.dimen.user_profile_picture_size) +
                    resources.getDimensionPixelSize(R.dimen.username_input_height) +
                    (2 * resources.getDimensionPixelSize(R.dimen.text_margin_medium)) +
                    resources.getDimensionPixelSize(R.dimen.form_spacing_small)
            }
            submitButton.setOnClickListener(FragmentClickListener(this))
            // Tied to viewLifecycleOwner, the observer is removed when the view is destroyed, even
            // if the fragment lives on.
            viewModel.stateLiveData.observe(viewLifecycleOwner, LiveDataObserver(this))
        }
    }

    /**
     * Reads the lateinit field, so it throws if it is read before onViewCreated.
     */
    override val bannerContainer: ViewGroup? get() = adContainer
}
