/*
 * Restores a CircleTimerView to a full circle when an animation ends: start angle 270, no offset
 * and a sweep of 360. It then invalidates the view so it redraws with these angles.
 */
package vpn.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.valtavo.lib.view.CircleTimerView;

public final class ResetTimerListener extends AnimatorListenerAdapter {

    public final CircleTimerView timerView;

    public ResetTimerListener(CircleTimerView view)
    {
        timerView = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        this.timerView.startAngle = 270.0f;
        this.timerView.offsetAngle = 0.0f;
        this.timerView.sweepAngle = 360.0f;
        this.timerView.invalidate();
    }
}
