/*
 * Shows a user's achievements in a list. The view model is fetched in onCreate and the views are
 * wired in onViewCreated. The state is observed with the view lifecycle, so updates stop when the
 * view is destroyed. The retry button's listener gets the same user that was decoded from the
 * arguments, and the first load is asked for only when that user has a uuid.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.NavigationHostOwner
import app.adapters.ResultsAdapter
import app.observers.LiveDataObserver
import app.ui.ActionClickListener
import app.ui.FragmentClickListener
import app.viewmodels.AchievementsViewModel
import com.mitenia.obmenia.R
import org.openapitools.client.JSON
import org.openapitools.client.model.User

/** Lists a user's achievements (the user comes as the `userJson` argument). */
class AchievementsFragment : Fragment(), NavigationHostOwner {

    companion object {
        @JvmField
        val ZERO_VALUE = 0
    }

    lateinit var viewModel: AchievementsViewModel
    lateinit var retryButton: ImageButton
    lateinit var loadingIndicator: ProgressBar
    @JvmField var adapter: ResultsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached, so this runs only once an
        // activity is present.
        viewModel = AchievementsViewModel.Factory(requireActivity()).get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_achievements, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        retryButton = view.findViewById(R.id.achievements_retry_button)
        loadingIndicator = view.findViewById(R.id.achievements_loading_indicator)
        val list = view.findViewById<RecyclerView>(R.id.achievements_list)
        list.layoutManager = LinearLayoutManager(context)
        // ZERO_VALUE is handed to ResultsAdapter unchanged; PerformanceFragment passes 1 instead.
        adapter = ResultsAdapter(ZERO_VALUE).also { list.adapter = it }

        // requireArguments throws when the fragment has no arguments; a missing userJson key
        // reaches deserialize as null.
        val user = JSON().deserialize<User>(requireArguments().getString("userJson"), User::class.java)
        view.findViewById<View>(R.id.achievements_back_button).setOnClickListener(FragmentClickListener(this))
        retryButton.setOnClickListener(ActionClickListener(user, this))

        viewModel.stateLiveData.observe(viewLifecycleOwner, LiveDataObserver(this))
        // A user without a uuid starts no load.
        user.uuid?.let { viewModel.loadAchievements(it) }
    }
}
