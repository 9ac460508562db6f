package app.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RatingBar;
import androidx.recyclerview.widget.RecyclerView;
import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;
import vpn.israel.AppHost;
import vpn.israel.R;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    static DashboardFragment frag(NavigationActivity a) { return (DashboardFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container); }
    static void dump(String tag, NavigationActivity a) {
        DashboardFragment f = frag(a);
        List<String> t = new ArrayList<>();
        AppHost.collectTexts(f.getView(), t);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        String notes = "";
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) notes += n.extras.getCharSequence("android.title") + "/" + n.extras.getCharSequence("android.text") + ";";
        System.out.println("EXPLORE " + tag + " texts=" + t + " sel=" + App.selectedServer + " cur=" + ((MainPresenter) f.presenter).currentServer
          + " conn=" + App.isVpnConnected + " toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + ShadowDialog.getLatestDialog()
          + " notes=" + notes + " proto=" + f.preferencesManager.getProtocol() + " toasts=" + ShadowToast.shownToastCount());
    }
    static void connect(NavigationActivity a) {
        a.findViewById(R.id.fragment_dashboard_connect_button).performClick();
        AppHost.settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("EXPLORE perm=" + (r == null ? null : r.intent));
        if (r != null) shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        AppHost.settle();
    }
    @Test
    public void exploreSs() throws Exception {
        NavigationActivity a = AppHost.start();
        a.findViewById(R.id.ss).performClick();
        AppHost.settle();
        connect(a);
        dump("ss granted", a);
        a.findViewById(R.id.fragment_dashboard_disconnect_button).performClick();
        AppHost.settle();
        dump("ss disc", a);
    }
    @Test
    public void exploreExitReward() throws Exception {
        NavigationActivity a = AppHost.start();
        connect(a);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(30));
        dump("30min", a);
        System.out.println("EXPLORE rewardedAd=" + App.rewardedAd);
        a.findViewById(R.id.fragment_dashboard_reset_button).performClick();
        AppHost.settle();
        dump("reset", a);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle();
            dump("rewarded", a);
        }
        a.findViewById(R.id.fragment_dashboard_reset_button).performClick();
        AppHost.settle();
        dump("reset again", a);
        DashboardFragment f = frag(a);
        String s = f.preferencesManager.sharedPreferences.getString("key_ad_setting", "");
        f.preferencesManager.sharedPreferences.edit().putString("key_ad_setting", s.replace("\"disc-ad\":0", "\"disc-ad\":1")).commit();
        a.findViewById(R.id.fragment_dashboard_disconnect_button).performClick();
        AppHost.settle();
        dump("exit", a);
    }
    @Test
    public void exploreProAndRate() throws Exception {
        NavigationActivity a = AppHost.start();
        System.out.println("EXPLORE rewardedAd=" + App.rewardedAd);
        a.findViewById(R.id.fragment_dashboard_header_layout).performClick();
        AppHost.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.dialog_server_list_recycler_view);
        rv.measure(0,0); rv.layout(0,0,1000,2000);
        rv.getChildAt(2).performClick();
        AppHost.settle();
        dump("pro picked", a);
        Dialog pd = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE pd=" + pd + " reward vis=" + pd.findViewById(R.id.revard_button).getVisibility());
        pd.findViewById(R.id.revard_button).performClick();
        AppHost.settle();
        dump("pro rewarded", a);
        connect(a);
        dump("pro connect", a);
        a.findViewById(R.id.activity_navigation_support_us_item).performClick();
        AppHost.settle();
        Dialog rd = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE rate=" + rd);
        ((RatingBar) rd.findViewById(R.id.dialog_rate_us_rating_bar)).setRating(5);
        AppHost.settle();
        System.out.println("EXPLORE rate next=" + shadowOf(a).getNextStartedActivity() + " app next=" + shadowOf(AppHost.app()).getNextStartedActivity() + " showing=" + rd.isShowing());
    }
}
