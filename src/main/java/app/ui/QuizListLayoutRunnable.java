/*
 * Runs one of three layout follow-ups for the quiz list fragment, chosen by the selector given at
 * construction. Selector 0 clears a pending launch in the view model. Selectors 1 and 2 restore a
 * saved horizontal scroll position once, then reset it to -1. When nothing is saved, they post a
 * ScrollToCenterRunnable with the width by which the bubble row overhangs the scroll view. Other
 * values only do the centering. Measured widths are 0 until the views have been measured, and then
 * no centering is posted.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.mitenia.obmenia.fragments.QuizListFragment;

/**/////////////////////////////////////////////////////////////////////////////////////////////////
 //
 // Local runnable for balancing the bubble layout.
 //
 ///////////////////////////////////////////////////////////////////////////////////////////////*/

public final class QuizListLayoutRunnable implements java.lang.Runnable {
    public final QuizListFragment f;
    public final int selector;

    public QuizListLayoutRunnable(QuizListFragment fragment, int select) {
        f = fragment;
        selector = select;
    }

    @Override
    public void run() {
        QuizListFragment fragment = f;

        switch(selector) {
            case 0:
                fragment.viewModel.clearLaunch();
                break;

            case 1:
                // The saved value goes straight to scrollTo as an x offset in pixels, and -1 means
                // nothing is saved. Resetting it after use makes the restore happen once; later
                // runs center instead.
                int xy = fragment.selectedBubbleIndex;
                if (xy >= 0) {
                    HorizontalScrollView scrollView = fragment.scrollView;
                    scrollView.scrollTo(xy, 0);
                    fragment.selectedBubbleIndex = -1;
                } else {
                    FrameLayout bubbleLayout = fragment.bubbleLayout;
                    // Example: a 1200 px bubble row in an 800 px scroll view gives 400.
                    // ScrollToCenterRunnable then scrolls to 200, leaving equal overhang on both
                    // sides. A zero or negative result means the content fits, so nothing is
                    // posted.
                    int xOffset = bubbleLayout.getMeasuredWidth() - fragment.scrollView.getMeasuredWidth();
                    if (xOffset > 0) {
                        HorizontalScrollView scrollView = fragment.scrollView;
                        // Posted to the view's message queue instead of run inline, so the scroll
                        // happens on a later pass of the UI thread.
                        scrollView.post(new ScrollToCenterRunnable(fragment, xOffset, 0));
                    }
                }
                break;

            case 2:
                int x = fragment.selectedSubcategoryIndex;
                if (x >= 0) {
                    HorizontalScrollView scrollView2 = fragment.scrollView;
                    scrollView2.scrollTo(x, 0);
                    fragment.selectedSubcategoryIndex = -1;
                } else {
                    int xOffset2 = fragment.bubbleLayout.getMeasuredWidth() - fragment.scrollView.getMeasuredWidth();
                    if (xOffset2 > 0) {
                        HorizontalScrollView scrollView3 = fragment.scrollView;
                        // Passes selector 1 where the bubble branch passes 0 and the default
                        // branch passes 2. ScrollToCenterRunnable scrolls to half the distance in
                        // each of those cases.
                        scrollView3.post(new ScrollToCenterRunnable(fragment, xOffset2, 1));
                    }
                }
                break;

            default:
                int delta = fragment.bubbleLayout.getMeasuredWidth() - fragment.scrollView.getMeasuredWidth();
                if (delta > 0) {
                    HorizontalScrollView scrollView4 = fragment.scrollView;
                    scrollView4.post(new ScrollToCenterRunnable(fragment, delta, 2));
                }
                break;
        }
    }
}
