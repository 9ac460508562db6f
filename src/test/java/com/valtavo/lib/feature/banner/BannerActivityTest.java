/*
 * Tests the subscription activity's texts and buttons against the billing library's test class.
 * The navigation activity is started first, so the purchase check has a main screen to act on.
 * @Before and @After both clear BillingClient.payNextFlow and App.lastPurchase, which are static,
 * so a paying test leaves nothing behind for the next one. open keeps the navigation activity in a
 * static field, then builds BannerActivity through setup and settles.
 */
package com.valtavo.lib.feature.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.removead.RemoveAdFragmentTest;
import vpn.israel.AppHost;
import vpn.israel.R;

/** The paywall, started by its intent once the app runs, with the billing stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {

    @Before
    @After
    public void unpaid() {
        BillingClient.payNextFlow = false;
        App.lastPurchase = null;
    }

    /**
     * Kept for RemoveAdFragmentTest.purchaseCheckedAndRefused, which checks the bought purchase
     * through this activity.
     */
    static NavigationActivity main;

    private static BannerActivity open() throws Exception {
        main = AppHost.start();
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class).setup().get();
        AppHost.settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<Purchase> purchases(BannerActivity activity) throws Exception {
        // The billing client's private "purchases" map is read by reflection; its values are
        // copied into a list for index access.
        Field field = BillingClient.class.getDeclaredField("purchases");
        field.setAccessible(true);
        return new ArrayList<>(((Map<String, Purchase>) field.get(activity.billingClient)).values());
    }

    @Test
    public void getProShowsItsPriceAndItsPurchaseGoesToThePurchaseCheck() throws Exception {
        BannerActivity activity = open();
        assertEquals("1 private servers", activity.addTwoServerText.getText().toString());
        assertEquals("$3.69", activity.oneMonthPriceText.getText().toString());
        assertEquals("$3.69/month", activity.sevenDaysPriceText.getText().toString());
        // Set only after the texts are checked; with it on, the billing flow the button launches
        // ends in exactly one recorded purchase, as the assertions below expect.
        BillingClient.payNextFlow = true;

        activity.getProButton.performClick();
        AppHost.settle();
        // Paying does not close the activity.
        assertFalse(activity.isFinishing());
        List<Purchase> purchases = purchases(activity);
        assertEquals(1, purchases.size());
        assertEquals(Collections.singletonList("one_month_subscription"), purchases.get(0).getProducts());
        // The app has acknowledged the purchase it received.
        assertTrue(purchases.get(0).isAcknowledged());
        RemoveAdFragmentTest.purchaseCheckedAndRefused(main, purchases.get(0));
    }

    @Test
    public void closeFinishes() throws Exception {
        BannerActivity activity = open();
        activity.findViewById(R.id.activity_banner_ad_close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void howToUnsubscribeOpensItsPage() throws Exception {
        BannerActivity activity = open();
        activity.howToUnsubscribeText.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The unsubscribe text opens its URL in a view intent rather than inside the app.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.how_to_unsubscribe_url), intent.getDataString());
    }
}
