/*
 * One listener class serves several buttons on the quiz list screen. The int given at construction
 * fixes which action onClick runs, so each view gets its own instance. Selector 0 hides the retry
 * button and asks the quiz selection view model to reload. 1 hands the click to the fragment. 2
 * and 3 open profile editing and app settings. 4 refreshes the shop view model and then opens the
 * shop. 5, 6 and any other value open the shop without a refresh.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.QuizListFragment;

import ads.NavigationHostOwner;
import app.viewmodels.QuizSelectionViewModel;
import app.viewmodels.ShopViewModel;

/****************************************************************************
 *
 * Local class handling click events for views in the QuizListFragment.
 *
 ****************************************************************************/

public final class QuizListClickListener implements View.OnClickListener {
    public final QuizListFragment fragment;
    public final int selector;

    /**
     * Every case falls through to default, so the fragment is stored whatever the selector value.
     */
    public QuizListClickListener(QuizListFragment fragment, int select) {
        selector = select;
        switch(selector) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            default: this.fragment = fragment;
        }
    }

    @Override
    public void onClick(View anchor) {
        QuizListFragment fragment = this.fragment;

        switch(selector) {
            case 0:
                // Hide the retry button and load again.
                ImageButton retryButton = fragment.retryLoadingButton;
                // GONE also frees the button's space in the layout. The button is hidden before
                // reload is called, so it is already gone when loading starts.
                retryButton.setVisibility(View.GONE);
                QuizSelectionViewModel viewModel = fragment.viewModel;
                viewModel.reload();
                break;

            case 1:
                fragment.onSecondaryButtonClick();
                break;

            case 2:
                NavigationHostOwner.Companion.navigateToId(fragment, R.id.action_quizListFragment_to_editProfileFragment);
                break;

            case 3:
                NavigationHostOwner.Companion.navigateToId(fragment, R.id.action_quizListFragment_to_appSettingsFragment);
                break;

            case 4:
                ShopViewModel shopViewModel = fragment.shopViewModel;
                // The refresh is requested before navigating, unlike selectors 5 and 6, which go
                // to the shop without it.
                shopViewModel.refresh();
                NavigationHostOwner.Companion.navigateToId(fragment, R.id.action_global_shopFragment);
                break;

            case 5:
                NavigationHostOwner.Companion.navigateToId(fragment, R.id.action_global_shopFragment);
                break;

            case 6:
                NavigationHostOwner.Companion.navigateToId(fragment, R.id.action_global_shopFragment);
                break;

            // Negative selectors and any above 6 end up here and behave like 5 and 6.
            default:
                NavigationHostOwner.Companion.navigateToId(fragment, R.id.action_global_shopFragment);
        }
    }
}
