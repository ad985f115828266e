/*
 * Shows the description of one achievement that arrives as JSON in the navigation arguments. Its
 * two buttons share AchievementClickListener, which is given this fragment and a number telling
 * which button was pressed.
 */
package com.mitenia.obmenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ads.NavigationHostOwner
import app.ui.AchievementClickListener
import app.ui.NewAchievementFragmentArgs
import app.viewmodels.QuizSelectionViewModel
import com.mitenia.obmenia.R
import org.openapitools.client.JSON
import org.openapitools.client.model.Achievement

/** Announces a newly earned achievement; from here the user can open the achievements list. */
class NewAchievementFragment : Fragment(), NavigationHostOwner {

    lateinit var viewModel: QuizSelectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws when the fragment is detached, so the view model is taken only
        // once an activity is attached.
        viewModel = QuizSelectionViewModel.Factory(requireActivity()).get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_new_achievement, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The achievement is decoded again each time the view is made, so a recreated view shows
        // the same one.
        val achievement = JSON().deserialize<Achievement>(
            NewAchievementFragmentArgs.fromBundle(requireArguments()).achievementJson,
            Achievement::class.java
        )
        view.findViewById<TextView>(R.id.new_achievement_description).text = achievement.description

        // The second argument tells the shared listener which button it serves: 0 for close, 1 for
        // view all.
        view.findViewById<View>(R.id.new_achievement_close_button).setOnClickListener(AchievementClickListener(this, 0))
        view.findViewById<View>(R.id.new_achievement_view_all_button).setOnClickListener(AchievementClickListener(this, 1))
    }
}
