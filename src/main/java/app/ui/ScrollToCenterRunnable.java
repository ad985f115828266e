/*
 * Scrolls the quiz list fragment's horizontal scroll view to half of a given overflow distance.
 * That puts the middle of wider content at the middle of the visible area. QuizListLayoutRunnable
 * posts it with the overflow width and a selector.
 */
package app.ui;

import android.widget.HorizontalScrollView;

import com.mitenia.obmenia.fragments.QuizListFragment;

/**/////////////////////////////////////////////////////////////////////////////////////////////////
 //
 // Local runnable for scrolling the scrollView to center its contents.
 //
 ///////////////////////////////////////////////////////////////////////////////////////////////*/

public final class ScrollToCenterRunnable implements java.lang.Runnable {
    public final int selector;
    public final QuizListFragment f;
    /**
     * Content width minus viewport width in pixels, as computed by the poster. The poster only
     * sends values above 0.
     */
    public final int scrollDistance;

    public ScrollToCenterRunnable(QuizListFragment fragment, int scrollXY, int select) {
        selector = select;
        f = fragment;
        scrollDistance = scrollXY;
    }

    @Override
    public void run() {
        QuizListFragment fragment = f;
        int distance = scrollDistance;

        switch(selector) {
            case 0:
                HorizontalScrollView scrollView = fragment.scrollView;
                // Integer division rounds down: a distance of 401 gives scrollTo(200, 0). Every
                // selector branch makes this same call.
                scrollView.scrollTo(distance / 2, 0);
                break;

            case 1:
                HorizontalScrollView scrollView2 = fragment.scrollView;
                scrollView2.scrollTo(distance / 2, 0);
                break;

            default:;
                HorizontalScrollView scrollView3 = fragment.scrollView;
                scrollView3.scrollTo(distance / 2, 0);
                break;
        }
    }
}
