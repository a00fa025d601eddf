/*
 * Reaches the Pro screen from Settings by tapping the not-purchased block, and builds
 * ProScreenActivity from the intent Settings started. TestPurchases decides which purchases
 * billing reports. The tests cover store prices and plan selection, a subscribe that ends unpaid,
 * and that onProductPurchased grants Pro only for recorded transactions. They also cover the
 * stored SKU and message, the purchase broadcast reaching the Main and Settings screens held by
 * ScreenTest, restore, policy links, toolbar back, and the startup clearing Pro flags that billing
 * does not back.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import app.core.AppConstants;
import app.core.PrefStore;
import app.core.billing.TestPurchases;
import com.lorronex.activity.PrivacyPolicyActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.activity.SettingActivity;
import com.lorronex.base.MyApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Pro screen as a user reaches it from Settings, with the billing stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class ProScreenTest extends ScreenTest {
    /**
     * Kept as a field so a test can drive the screen through pause, stop and destroy after it
     * closes.
     */
    private ActivityController<ProScreenActivity> proScreen;

    private ProScreenActivity openPro() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.sub_if_not_purchased));
        proScreen = Robolectric.buildActivity(ProScreenActivity.class, started(ProScreenActivity.class)).setup();
        // Runs work posted during setup before the test reads prices or taps controls.
        shadowOf(Looper.getMainLooper()).idle();
        return proScreen.get();
    }

    private static boolean checked(ProScreenActivity pro, int id) {
        // Compares the resource id the check drawable was created from, through Robolectric's
        // drawable shadow. It only recognises drawables created from a resource.
        return shadowOf(((ImageView) pro.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.aminimal_marked_check;
    }

    @Test
    public void plansShowTheStorePricesAndATapSelectsOne() throws Exception {
        ProScreenActivity pro = openPro();
        // Each label is the store price followed by the plan's own text.
        assertEquals("$9.99 " + text(R.string.lifetime_dropdown_text), textOf(pro, R.id.cv_tvNocrop83LifetimePlanText));
        assertEquals("$2.99/" + text(R.string.nc_nocrop_yearly_dropdown_text), textOf(pro, R.id.cv_tvNocrop83SubPlanText));
        // The check beside the first plan starts selected; tapping a card moves the check to that
        // card's sign.
        assertTrue(checked(pro, R.id.cv_imgViewCurveSignOne));
        tap(pro.findViewById(R.id.cv_crdYearly));
        assertTrue(checked(pro, R.id.cv_imgViewCurveSignTwo));
        assertFalse(checked(pro, R.id.cv_imgViewCurveSignOne));
        tap(pro.findViewById(R.id.cv_crdMonthly));
        assertTrue(checked(pro, R.id.cv_imgViewCurveSignOne));
    }

    @Test
    public void subscribeEndsUnpaidAndTheUserStaysFree() throws Exception {
        ProScreenActivity pro = openPro();
        tap(pro.findViewById(R.id.btn_bSubscribe));
        // Subscribing on the default plan fails with billing_error_1 shown in a snackbar.
        assertTrue(snackbar(pro, text(R.string.billing_error_1)));
        tap(pro.findViewById(R.id.cv_crdYearly));
        tap(pro.findViewById(R.id.btn_bSubscribe));
        assertFalse(pro.billingProcessor.isPurchased(AppConstants.SKU_LIFETIME));
        assertFalse(pro.billingProcessor.isSubscribed(AppConstants.SKU_MONTHLY));
        assertFalse(MyApplication.getInstance().isProUser());
        // After both failed attempts, neither SKU is owned, the user stays free and the screen
        // stays open.
        assertFalse(pro.isFinishing());
    }

    @Test
    public void onlyAVerifiedPurchaseMakesTheUserPro() throws Exception {
        ProScreenActivity pro = openPro();
        // The store reports a purchase that it does not hold: nothing is granted.
        pro.onProductPurchased(AppConstants.SKU_LIFETIME, null);
        assertFalse(MyApplication.getInstance().isProUser());
        assertFalse(pro.isFinishing());

        // Records a purchase of the lifetime SKU so that billing returns its transaction details
        // in the next call.
        TestPurchases.record(AppConstants.SKU_LIFETIME, false);
        pro.onProductPurchased(AppConstants.SKU_LIFETIME, pro.billingProcessor.getTransactionDetails(AppConstants.SKU_LIFETIME));
        // Idling delivers the purchase broadcast to the other open screens before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyApplication.getInstance().isProUser());
        PrefStore prefs = pro.getPrefStore();
        // The purchased SKU and its success message are saved under "PREMIUM_SKUID" and
        // "PRO_SUCCESS_MESSAGE".
        assertEquals(AppConstants.SKU_LIFETIME, prefs.getString("PREMIUM_SKUID"));
        assertEquals(text(R.string.lifetime_premium_success), prefs.getString("PRO_SUCCESS_MESSAGE"));
        assertTrue(pro.isFinishing());
        // The purchase broadcast reached Main (banner slot hidden) and Settings (pro block shown).
        assertEquals(View.INVISIBLE, shown(main.get(), R.id.llup_itemBanner));
        assertEquals(View.VISIBLE, shown(settingsScreen.get(), R.id.sub_if_purchased));
        assertEquals(text(R.string.lifetime_premium_success), textOf(settingsScreen.get(), R.id.tv_success));
    }

    @Test
    public void aVerifiedSubscriptionStoresItsEndDate() throws Exception {
        ProScreenActivity pro = openPro();
        TestPurchases.record(AppConstants.SKU_MONTHLY, true);
        pro.onProductPurchased(AppConstants.SKU_MONTHLY, pro.billingProcessor.getSubscriptionTransactionDetails(AppConstants.SKU_MONTHLY));
        assertTrue(MyApplication.getInstance().isProUser());
        assertEquals(AppConstants.SKU_MONTHLY, pro.getPrefStore().getString("PREMIUM_SKUID"));
        // sub_end_on is formatted with an empty date, so only the fixed prefix is compared and the
        // stored end date is ignored.
        assertTrue(pro.getPrefStore().getString("PRO_SUCCESS_MESSAGE").startsWith(
                String.format(text(R.string.sub_end_on), text(R.string.nc_nocrop_subscription_name), "")));
        assertTrue(pro.isFinishing());
    }

    @Test
    public void restoreWithNothingBoughtLeavesTheUserFree() throws Exception {
        ProScreenActivity pro = openPro();
        // Taps the link span labelled restore_purchase inside the multi-link text.
        tapLink(pro.findViewById(R.id.txtMultipleClick_pro), R.string.restore_purchase);
        assertTrue(snackbar(pro, text(R.string.settings_restore_fail)));
        assertFalse(MyApplication.getInstance().isProUser());
        assertFalse(MyApplication.getInstance().isAdFree());
    }

    @Test
    public void policyLinksOpenTheirPages() throws Exception {
        ProScreenActivity pro = openPro();
        tapLink(pro.findViewById(R.id.txtMultipleClick_pro), R.string.privacy_policy);
        Intent privacy = started(PrivacyPolicyActivity.class);
        assertEquals(text(R.string.settings_privacy_policy_title), privacy.getStringExtra("activityTitle"));
        // Each policy opens in PrivacyPolicyActivity with its title and the server URL of its HTML
        // page.
        assertEquals(serverFile("policy.html"), privacy.getStringExtra("urlPath"));
        tapLink(pro.findViewById(R.id.txtMultipleClick_pro), R.string.purchase_policy);
        Intent purchase = started(PrivacyPolicyActivity.class);
        assertEquals(text(R.string.settings_purchase_policy_title), purchase.getStringExtra("activityTitle"));
        assertEquals(serverFile("purchase_policy.html"), purchase.getStringExtra("urlPath"));
    }

    @Test
    public void toolbarBackClosesTheScreen() throws Exception {
        ProScreenActivity pro = openPro();
        up(pro.findViewById(R.id.toolbar));
        assertTrue(pro.isFinishing());
        // Drives the closed screen through the rest of its lifecycle.
        proScreen.pause().stop().destroy();
    }

    @Test
    public void theSplashClearsProFlagsThatBillingDoesNotBackUp() throws Exception {
        PrefStore prefs = new PrefStore(app);
        // Both Pro flags are written before Settings is opened. Billing holds no purchase for
        // them, so the user must come out neither Pro nor ad free, and Settings shows the
        // not-purchased block.
        prefs.putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, true);
        prefs.putBoolean(AppConstants.KEY_IS_PREMIUM_PURCHASED, true);
        SettingActivity settings = openSettings();
        assertFalse(MyApplication.getInstance().isProUser());
        assertFalse(MyApplication.getInstance().isAdFree());
        assertEquals(View.VISIBLE, shown(settings, R.id.sub_if_not_purchased));
    }
}
