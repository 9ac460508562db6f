/*
 * Tests the in-app update flow and the in-app review request. For updates, Play's
 * FakeAppUpdateManager is placed in the activity's updateManager field. Each update test either
 * hands the fake's update info to UpdateInfoListener or lets a pause and resume make the activity
 * ask again. It then steps the fake through accept, download and completion, and looks for the
 * restart prompt by walking the visible views under the window's decor. The review test only
 * checks that the dashboard asked Play and logged the outcome.
 */
package com.valtavo.lib.feature.naviagation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.dashboard.DashboardFragment;
import handlers.UpdateInfoListener;
import vpn.israel.AppHost;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The restart prompt's text; both update tests find the prompt by this exact wording.
     */
    private static final String PROMPT = "An update has just been downloaded.";

    /** The visible text view that shows the text, or null. */
    private static TextView shown(View view, String text) {
        // An invisible view hides its whole subtree, so the search returns null without visiting
        // its children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, so a styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof check in the loop condition makes a view that is not a group skip the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The store with an update that finished downloading while the app was away. */
    private static FakeAppUpdateManager downloaded(Activity activity) {
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        // The fake reports version code 2 as available; request code 123 is the same code the
        // third test reports a cancelled result for.
        store.setUpdateAvailable(2);
        store.startUpdateFlowForResult(store.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, activity, 123);
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        return store;
    }

    @Test
    public void availableUpdateDownloadsAndRestartInstallsIt() throws Exception {
        NavigationActivity activity = AppHost.start();
        // onCreate asked the store it built itself; Play's fake store answers the same check here.
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        store.setUpdateAvailable(2);
        activity.updateManager = store;
        // Registered on the main-thread executor, so settle runs the listener.
        store.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateInfoListener(activity, 5));
        AppHost.settle();
        // A visible confirmation dialog shows the listener started a flexible update flow.
        assertTrue(store.isConfirmationDialogVisible());

        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        AppHost.settle();
        View decor = activity.getWindow().getDecorView();
        assertTrue(shown(decor, PROMPT) != null);
        // RESTART asks the fake to complete the update, which shows its install splash screen.
        shown(decor, "RESTART").performClick();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void restartPromptComesBackOnReturnOnlyWhileADownloadWaits() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<NavigationActivity> main = (ActivityController<NavigationActivity>) AppHost.startControllers()[1];
        NavigationActivity activity = main.get();
        activity.updateManager = new FakeAppUpdateManager(activity);
        // With a fake that has nothing downloaded, a pause and resume bring no prompt.
        main.pause().resume();
        AppHost.settle();
        assertNull(shown(activity.getWindow().getDecorView(), PROMPT));

        // With a completed download waiting, the same pause and resume show the prompt again.
        activity.updateManager = downloaded(activity);
        main.pause().resume();
        AppHost.settle();
        assertTrue(shown(activity.getWindow().getDecorView(), PROMPT) != null);
    }

    @Test
    public void noUpdateStartsNoFlowAndADeclinedFlowIsReported() throws Exception {
        NavigationActivity activity = AppHost.start();
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        activity.updateManager = store;
        store.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateInfoListener(activity, 5));
        AppHost.settle();
        // With no update made available, no flow starts.
        assertFalse(store.isConfirmationDialogVisible());

        // A cancelled result for request code 123 is reported to the user as a toast.
        activity.onActivityResult(123, Activity.RESULT_CANCELED, null);
        assertEquals("There were problems installing some updates but we'll try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inAppReviewIsAskedOfPlayThroughTheConnectionScreen() throws Exception {
        NavigationActivity activity = AppHost.start();
        DashboardFragment dashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(vpn.israel.R.id.fragment_container);
        // Opening settings from the dashboard is the path that asks for a review.
        dashboard.openSettings();
        AppHost.settle();
        // Play answers through the served review library; without the Play Store here it refuses,
        // and the app logs the refusal.
        assertTrue(dashboard.reviewManager != null);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DashboardFragment")) {
            // Any log line under this tag that starts with "openReview: " counts, whichever
            // outcome it reports.
            logged |= item.msg.startsWith("openReview: ");
        }
        assertTrue(logged);
    }
}
