/*
 * Adds no behaviour to RatingBar; the constructor only forwards the context and the layout's
 * attributes.
 */
package com.valtavo.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The rate-us dialog's rating bar.
 */
public class CustomRatingBar extends RatingBar {
    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
