package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import app.dashboard.DashboardFragment;

/**
 * When the review request succeeds, the dashboard keeps the ReviewInfo and launches the review
 * flow over its activity.
 */
public final class ReviewInfoListener implements OnCompleteListener<ReviewInfo> {
    public final DashboardFragment fragment;

    public ReviewInfoListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful() && fragment.getActivity() != null) {
            fragment.reviewInfo = task.getResult();
            fragment.reviewManager.launchReviewFlow(fragment.getActivity(), fragment.reviewInfo);
        }
    }
}
