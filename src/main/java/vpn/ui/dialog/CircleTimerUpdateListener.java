/*
 * Feeds each frame of a float ValueAnimator into a CircleTimerView by calling updateProgress with
 * a fixed start offset, the current animated value and false.
 */
package vpn.ui.dialog;

import android.animation.ValueAnimator;

import com.valtavo.lib.view.CircleTimerView;

public final class CircleTimerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float startOffset;
    public final CircleTimerView timerView;

    public CircleTimerUpdateListener(CircleTimerView timerView, float startOffset)
    {
        this.timerView = timerView;
        this.startOffset = startOffset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        // The cast needs an animator built from float values, such as one from
        // ValueAnimator.ofFloat.
        timerView.updateProgress(startOffset, (Float) animation.getAnimatedValue(), false);
    }
}
