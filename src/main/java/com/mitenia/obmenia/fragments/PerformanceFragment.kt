/*
 * Shows a user's per-category scores in a list fed from QuizSelectionViewModel's quizListState,
 * observed with the view lifecycle. The user comes as JSON in the navigation arguments, and the
 * load is asked for in onViewCreated only when that user has a uuid.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.NavigationHostOwner
import app.adapters.ResultsAdapter
import app.observers.LiveDataObserver
import app.ui.FragmentClickListener
import app.ui.PerformanceFragmentArgs
import app.viewmodels.QuizSelectionViewModel
import com.mitenia.obmenia.R
import org.openapitools.client.JSON
import org.openapitools.client.model.User

/** Lists a user's score per category (the user comes as the `userJson` argument). */
class PerformanceFragment : Fragment(), NavigationHostOwner {

    companion object {
        const val DEFAULT_ID = 0
    }

    lateinit var viewModel: QuizSelectionViewModel
    @JvmField var adapter: ResultsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built through QuizSelectionViewModelFactory with the activity; requireActivity throws
        // when the fragment is detached.
        viewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(requireActivity()).get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_performance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.performance_list)
        list.layoutManager = LinearLayoutManager(context)
        // The adapter gets 1 here where AchievementsFragment passes 0; the number goes to
        // ResultsAdapter unchanged.
        adapter = ResultsAdapter(1).also { list.adapter = it }
        view.findViewById<View>(R.id.performance_back_button).setOnClickListener(FragmentClickListener(this))

        val userJson = PerformanceFragmentArgs.fromBundle(requireArguments()).userJson
        val user = JSON().deserialize<User>(userJson, User::class.java)
        // Observation starts before loadPerformance is called, and a user without a uuid starts no
        // load.
        viewModel.quizListState.observe(viewLifecycleOwner, LiveDataObserver(this))
        user.uuid?.let { viewModel.loadPerformance(it) }
    }
}
