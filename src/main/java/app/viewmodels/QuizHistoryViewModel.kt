/*
 * Holds a UserRepository for the quiz history screen, built by its nested factory from a
 * FragmentActivity.
 */
package app.viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.quiz.data.UserRepository

class QuizHistoryViewModel private constructor(activity: Activity) : ViewModel() {

    /**
     * create ignores modelClass and always constructs a QuizHistoryViewModel.
     */
    class QuizHistoryViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return QuizHistoryViewModel(activity) as T
        }
    }

    val user: UserRepository = UserRepository(activity)

}
