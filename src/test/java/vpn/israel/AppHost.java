package vpn.israel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.core.OpenVPNService;

/**
 * The host's part of running the app under Robolectric, as Android would: the API stand-in
 * started and the app's API setting pointed at it, the app's own service handed to the binding
 * the app makes, the launcher activity started and followed to the screen it opens.
 */
public final class AppHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the API stand-in and writes its address into the app's API setting. */
    public static void pointAtApiServer() throws Exception {
        app().getSharedPreferences("servers_preference", 0).edit()
                .putString("key_reserve_url_manual", ApiServer.start()).commit();
    }

    /** Robolectric binds no service by itself: the app's OpenVPN service answers its API binding. */
    public static OpenVPNService bindVpnService() {
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class).create().get();
        Intent intent = new Intent(IOpenVPNAPIService.class.getName()).setPackage(app().getPackageName());
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app(), OpenVPNService.class), service.onBind(intent));
        return service;
    }

    /** Starts the app from its launcher activity and returns the main screen once it settled. */
    public static NavigationActivity start() throws Exception {
        return (NavigationActivity) startControllers()[1].get();
    }

    /** As start(), keeping the controllers that move the activities' lifecycles: [0] launcher, [1] main screen. */
    public static ActivityController<?>[] startControllers() throws Exception {
        pointAtApiServer();
        bindVpnService();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class, next).setup();
        settle();
        return new ActivityController<?>[] {splash, main};
    }

    /** Runs the main looper, delayed posts included, until the screen settles. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Images come over the network on Picasso's own threads: waits a little real time for one. */
    public static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 30 && view.getDrawable() == null; i++) {
            Thread.sleep(100);
            settle();
        }
    }

    /** The texts of the visible text views, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
