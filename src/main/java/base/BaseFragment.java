package base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import support.HasFragmentInjector;

/**
 * Fragment base: the host activity injects the fields that DI provides before the fragment
 * attaches, and the screens share the toast helpers.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        ((HasFragmentInjector) context).supportFragmentInjector().inject(this);
        super.onAttach(context);
    }

    /**
     * Does nothing once the fragment has left its activity.
     */
    public void showToast(Activity activity, String message) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastRes(Activity activity, int messageId) {
        if (activity != null) {
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
