/*
 * Drives the shake animator started by ShakeEndListener: each frame calls updateProgress on the
 * owner's timer view with the fixed offset, the animated float and false.
 */
package vpn.ui.dialog;

import android.animation.ValueAnimator;

public final class ShakeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShakeEndListener owner;

    public final float offset;

    public ShakeUpdateListener(ShakeEndListener owner, float offset)
    {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.owner.timerView.updateProgress(this.offset, (Float)animation.getAnimatedValue(), false);
    }
}
