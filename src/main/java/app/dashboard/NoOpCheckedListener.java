/*
 * A radio-group listener that ignores every change, shared through one stateless instance.
 */
package app.dashboard;

import android.widget.RadioGroup;

public final class NoOpCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public static final NoOpCheckedListener INSTANCE = new NoOpCheckedListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    }
}
