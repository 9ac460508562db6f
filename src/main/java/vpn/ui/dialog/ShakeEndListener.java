/*
 * Runs a settle animation once another timer animation ends. When amplitude is non-zero, a 700 ms
 * animator runs from -amplitude to 0, and ShakeUpdateListener passes each frame to the timer view
 * with targetProgress as the offset. When that animator finishes, the dashboard reset button may
 * pulse, and then targetProgress is stored as the view's sweep angle.
 */
package vpn.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.dashboard.DashboardFragment;
import app.dashboard.TimerListener;

import com.valtavo.lib.App;
import com.valtavo.lib.view.CircleTimerView;

public final class ShakeEndListener extends AnimatorListenerAdapter {

    public final float amplitude, targetProgress;
    public final CircleTimerView timerView;

    public ShakeEndListener(CircleTimerView view, float amplitude, float targetProgress)
    {
        this.timerView = view;
        this.amplitude = amplitude;
        this.targetProgress = targetProgress;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // With zero amplitude nothing runs and sweepAngle is left unchanged.
        if(amplitude != 0.0f)
        {
            ValueAnimator shake = ValueAnimator.ofFloat(new float[]{-amplitude, 0.0F}).setDuration(700L);
            shake.addUpdateListener(new ShakeUpdateListener(this, targetProgress));
            shake.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(App.pulseResetButton && timerView.callback != null)
                    {
                        // The cast requires the timer's callback to be a TimerListener, which
                        // holds the dashboard fragment.
                        DashboardFragment fragment = ((TimerListener) timerView.callback).fragment;

                        // Grows the button to 130% around its horizontal centre and 40% of its
                        // height over 400 ms; REVERSE with one repeat then shrinks it back, 800 ms
                        // in all.
                        Animation pulse = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.4f);
                        pulse.setDuration(400L);
                        pulse.setRepeatMode(Animation.REVERSE);
                        pulse.setRepeatCount(1);

                        if (fragment.resetButton != null)
                            fragment.resetButton.startAnimation(pulse);
                    }
                    ShakeEndListener.this.timerView.sweepAngle = targetProgress;
                }
            });
            shake.start();
        }
    }
}
