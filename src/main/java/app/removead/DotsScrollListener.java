/*
 * Keeps the page dots in step with a horizontal scroll view. Each scroll change maps the current
 * horizontal position to a dot number from 1 to 3 and passes it, with the root view, to the
 * fragment's updatePageDots.
 */
package app.removead;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class DotsScrollListener implements View.OnScrollChangeListener {

    public final RemoveAdFragment fragment;
    public final HorizontalScrollView scrollView;
    public final View rootView;

    public DotsScrollListener(RemoveAdFragment fragment, HorizontalScrollView scrollView, View rootView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
        this.rootView = rootView;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        fragment.updatePageDots(rootView, getCurrentDotIndex(scrollView));
    }

    // Gets current dot position depending on the percentage the horizontal scroll has been advanced.
    // If scrollPercent is <= 30 => dot 1, <= 60 => dot 2, else dot 3.
    private int getCurrentDotIndex(HorizontalScrollView scrollView) {
        // The range is held as a double so the next division is floating point. A child ending at
        // 2000 px in a 1000 px view gives a range of 1000, so scrollX 450 gives 45 and dot 2.
        double maximumScrollX = ((scrollView.getChildAt(0).getRight() - scrollView.getWidth()));
        double currentScrollX = (scrollView.getScrollX() / maximumScrollX) * 100.0;
        return currentScrollX <= 30 ? 1 : (currentScrollX <= 60 ? 2 : 3);
    }
}
