package com.valtavo.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a connection's time left: the arc starts at startAngle + offsetAngle (270 is the
 * top) and spans sweepAngle degrees; a full ring is 360.
 */
public class CircleTimerView extends View {
    public float startAngle = 270.0f;
    public float offsetAngle = 0.0f;
    public float sweepAngle = 360.0f;
    public Listener callback;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public void setCallback(Listener listener) {
        this.callback = listener;
    }

    /**
     * Back to the full ring.
     */
    public void reset() {
        this.startAngle = 270.0f;
        updateProgress(0.0f, 360.0f, false);
    }

    /**
     * angle is how much of the ring is used up: 0 leaves it full, 360 empties it.
     */
    public void setStartAngle(long angle) {
        updateProgress(0.0f, 360.0f - angle, false);
    }

    /**
     * Sets the arc's offset and sweep and redraws. The animation listeners call this on every
     * frame, so the same drawing serves animated and direct changes; animated only says which.
     */
    public void updateProgress(float offset, Float sweep, boolean animated) {
        this.offsetAngle = offset;
        this.sweepAngle = sweep;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12.0f;
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        canvas.drawArc(bounds, startAngle + offsetAngle, sweepAngle, false, arcPaint);
    }

    /**
     * The owner of the timer; the view keeps it for its animations.
     */
    public interface Listener {
    }
}
