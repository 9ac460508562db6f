/*
 * Tests RemoveAdFragment, the screen that offers subscription plans, against BillingClient, whose
 * static payNextFlow decides whether the next purchase flow pays. Each test starts the navigation
 * activity, opens the screen from the drawer and reads plans, prices and purchases back from it.
 * Purchases are read by reflection from the client's private map. A paid plan is followed back to
 * the connection screen, where a 403 sends the purchase to a check that refuses and leads through
 * ErrorProDialog.
 */
package app.removead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.dashboard.DashboardFragment;
import app.dashboard.MainPresenterImpl;
import app.prefs.RxBus;
import dialog.ErrorProDialog;
import io.reactivex.observers.TestObserver;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import vpn.israel.AppHost;
import vpn.israel.R;

/** The remove-ads screen opened from the drawer, with the billing stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdFragmentTest {

    /**
     * Runs both before and after each test, because payNextFlow and App.lastPurchase are static
     * and would otherwise carry a paid state into the next test.
     */
    @Before
    @After
    public void unpaid() {
        BillingClient.payNextFlow = false;
        App.lastPurchase = null;
    }

    /**
     * Settles after the drawer click so the fragment transaction has run before the container is
     * read.
     */
    private static RemoveAdFragment open(NavigationActivity activity) {
        activity.findViewById(R.id.activity_navigation_remove_ad_item).performClick();
        AppHost.settle();
        return (RemoveAdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The purchases the billing stand-in holds for the screen's client. */
    @SuppressWarnings("unchecked")
    private static List<Purchase> purchases(RemoveAdFragment fragment) throws Exception {
        // Copies the values of the client's private purchases map into a new list, so the
        // assertions work on a snapshot taken at this moment.
        Field field = BillingClient.class.getDeclaredField("purchases");
        field.setAccessible(true);
        return new ArrayList<>(((Map<String, Purchase>) field.get(fragment.billingClient)).values());
    }

    /** The API refuses a request (403): the connection screen sends the last purchase to the purchase check, which refuses. */
    public static void purchaseCheckedAndRefused(NavigationActivity activity, Purchase purchase) {
        // Subscribes to RxBus.stateEvents before raising the error so the emitted event is caught.
        // After settling, the given purchase must be the last one, the bus must have emitted
        // exactly one value, true, and the repository status must still be 0.
        TestObserver<Boolean> checked = RxBus.stateEvents.test();
        DashboardFragment dashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((MainPresenterImpl) dashboard.presenter).handleError(new HttpException(Response.error(403, ResponseBody.create(null, "{}"))));
        AppHost.settle();
        assertSame(purchase, App.lastPurchase);
        checked.assertValue(true);
        assertEquals(0, activity.repository.getStatus());
    }

    @Test
    public void plansFromBillingShowWithTheirPricesAndAPlanEndsUnpaid() throws Exception {
        NavigationActivity activity = AppHost.start();
        RemoveAdFragment fragment = open(activity);

        List<String> ids = new ArrayList<>();
        // Billing supplies four plans, and the screen keeps them in this order.
        for (ProductDetails details : fragment.productDetails) {
            ids.add(details.getProductId());
        }
        assertEquals(Arrays.asList("one_month_subscription", "one_month_subscription_no_trial",
                "six_month_subscription", "one_year_subscription"), ids);
        assertTrue(fragment.sevenDaysButton.isShown() && fragment.monthButton.isShown()
                && fragment.sixMonthButton.isShown() && fragment.yearButton.isShown());
        assertEquals("1 private servers", fragment.twoServerText.getText().toString());
        // Prices are read in layout order. The expected texts agree with this arithmetic: $19.99
        // over six months is $3.33 a month, about 33% below $4.99, and $29.99 over twelve months
        // is $2.50 a month, about 50% below it.
        TextView[] prices = {fragment.oneMonthPriceText, fragment.sevenDaysPricePerMonthText, fragment.sixMonthPriceText,
                fragment.monthPriceText, fragment.save6mText, fragment.oneYearPriceText, fragment.monthYearPriceText, fragment.save1yText};
        List<String> texts = new ArrayList<>();
        for (TextView price : prices) {
            texts.add(price.getText().toString());
        }
        assertEquals(Arrays.asList("$4.99", "$3.69/month", "$19.99", "$3.33/month", "SAVE 33%", "$29.99", "$2.50/month", "SAVE 50%"), texts);

        // With payNextFlow false, the flow ends unpaid: no purchase is held and the status stays
        // 0.
        fragment.sixMonthButton.performClick();
        AppHost.settle();
        assertEquals(Collections.emptyList(), purchases(fragment));
        assertEquals(0, activity.repository.getStatus());
    }

    @Test
    public void aPaidPlanIsAcknowledgedAndGoesToThePurchaseCheck() throws Exception {
        NavigationActivity activity = AppHost.start();
        RemoveAdFragment fragment = open(activity);
        // Set after open() so the screen loads unpaid and only the next purchase flow pays.
        BillingClient.payNextFlow = true;

        fragment.sixMonthButton.performClick();
        AppHost.settle();
        List<Purchase> purchases = purchases(fragment);
        // The paid flow leaves exactly one purchase, for the six-month product, and the screen has
        // already acknowledged it.
        assertEquals(1, purchases.size());
        assertEquals(Collections.singletonList("six_month_subscription"), purchases.get(0).getProducts());
        assertTrue(purchases.get(0).isAcknowledged());

        // Going back returns to the connection screen, whose presenter receives the 403.
        activity.onBackPressed();
        AppHost.settle();
        purchaseCheckedAndRefused(activity, purchases.get(0));

        // The refused check ends in the pro-check dialog; checking again is refused once more.
        ErrorProDialog dialog = (ErrorProDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.checkAgainButton.isEnabled());
        // Contact support launches a chooser intent.
        dialog.contactSupportButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // A fresh observer catches the check that Check again starts. That check is refused again,
        // and the first dialog is replaced by a new one whose Check again button is disabled. The
        // free-version button then closes it with the status still 0.
        TestObserver<Boolean> checked = RxBus.stateEvents.test();
        dialog.checkAgainButton.performClick();
        AppHost.settle();
        checked.assertValue(true);
        ErrorProDialog again = (ErrorProDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && !dialog.isShowing() && again.isShowing());
        assertFalse(again.checkAgainButton.isEnabled());
        again.freeVersionButton.performClick();
        assertFalse(again.isShowing());
        assertEquals(0, activity.repository.getStatus());
    }

    @Test
    public void aProUserOnlySeesTheHaveProMessage() throws Exception {
        NavigationActivity activity = AppHost.start();
        // Writing status 1 to servers_preference before opening makes the screen treat the user as
        // pro. The click then only toasts, payNextFlow stays true and no purchase is made.
        activity.getSharedPreferences("servers_preference", 0).edit().putInt("key_subscription_status_new", 1).commit();
        RemoveAdFragment fragment = open(activity);
        BillingClient.payNextFlow = true;

        fragment.monthButton.performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.have_pro), ShadowToast.getTextOfLatestToast());
        assertTrue(BillingClient.payNextFlow);
        assertEquals(Collections.emptyList(), purchases(fragment));
    }

    @Test
    public void howToUnsubscribeOpensItsPage() throws Exception {
        NavigationActivity activity = AppHost.start();
        // The unsubscribe link launches a VIEW intent for the URL kept in resources.
        open(activity).howToUnsubscribeText.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.how_to_unsubscribe_url), intent.getDataString());
    }

    @Test
    public void pageDotsFollowTheScroll() throws Exception {
        NavigationActivity activity = AppHost.start();
        open(activity);
        HorizontalScrollView scrollView = activity.findViewById(R.id.fragment_remove_add_scrollview);
        View[] dots = {activity.findViewById(R.id.dot_1), activity.findViewById(R.id.dot_2), activity.findViewById(R.id.dot_3)};
        // The colors are parsed to ints so they can be compared with each dot's tint list.
        int blue = Color.parseColor("#4FBBFF");
        int grey = Color.parseColor("#D3D3D3");

        // Scrolling to the far right, the child's right edge minus the view's width, must select
        // the third dot. Scrolling back to 0 must select the first. Every other dot stays grey.
        int[] scrolls = {scrollView.getChildAt(0).getRight() - scrollView.getWidth(), 0};
        int[] selected = {2, 0};
        for (int i = 0; i < scrolls.length; i++) {
            scrollView.scrollTo(scrolls[i], 0);
            for (int dot = 0; dot < dots.length; dot++) {
                assertEquals(dot == selected[i] ? blue : grey, dots[dot].getBackgroundTintList().getDefaultColor());
            }
        }
    }
}
