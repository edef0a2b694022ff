/*
 * Drives the contribute screen through a started MainActivity. The static lists offeredSkuDetails
 * and heldPurchases on BillingClient decide what the billing client reports. Each test seeds those
 * lists before open, because the manager queries them when its connection is set up. It then
 * clicks views and checks the manager's fields, the held list and the toasts.
 */
package com.velterix.mousing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.ContributeFragment;
import app.ui.PurchaseResultListener;

@RunWith(RobolectricTestRunner.class)
public class ContributeTest {
	public MainActivity activity;
	public ContributeFragment contribute;

	public void open() {
		activity = MainActivityTest.start();
		activity.navigateTo(R.id.navigation_contribute);
		// shown idles the main looper, so the navigation transaction has run and the view exists
		// before any lookup.
		contribute = (ContributeFragment) MainActivityTest.shown(activity);
	}

	public TextView view(int id) {
		return contribute.getView().findViewById(id);
	}

	@After
	public void holdNothing() {
		// The lists are static and outlive each test, so they are emptied after every one.
		BillingClient.offeredSkuDetails.clear();
		BillingClient.heldPurchases.clear();
	}

	@Test
	public void contributingEndsUnpurchasedAndRatingOpensTheStore() {
		open();
		view(R.id.contribute_button).performClick();
		// With nothing offered or held, the click ends in the not-purchased toast and no
		// contribution is recorded.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No purchase of contribute"));
		assertFalse(activity.billingManager.contributed);
		// Without SKU details, the price view keeps its string resource.
		assertEquals(activity.getString(R.string.contribute_price), view(R.id.contribute_price).getText().toString());

		view(R.id.contribute_rating_button).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(activity.getString(R.string.contribute_rating_url), rate.getDataString());
	}

	@Test
	public void aHeldContributionShowsItsPriceAndThanksAndAClickConsumesIt() throws Exception {
		// The price comes from the offered details, and the held token c1 is what the later
		// consume clears.
		BillingClient.offeredSkuDetails.add(new SkuDetails("{\"productId\":\"contribute\",\"price\":\"2,00 €\"}"));
		BillingClient.heldPurchases.add(new Purchase("{\"productId\":\"contribute\",\"purchaseToken\":\"c1\"}", ""));
		open();
		assertEquals("2,00 €", view(R.id.contribute_price).getText().toString());
		assertEquals(activity.getString(R.string.contribute_text_alternate), view(R.id.contribute_content).getText().toString());

		// With a contribution held, a click consumes it instead of buying, which clears the
		// manager's fields and the held list.
		view(R.id.contribute_button).performClick();
		assertFalse(activity.billingManager.contributed);
		assertNull(activity.billingManager.contributePurchase);
		assertTrue(BillingClient.heldPurchases.isEmpty());
		assertEquals(activity.getString(R.string.billing_consumed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLongPressWithATestPurchaseHeldSaysSoAndConsumesIt() throws Exception {
		BillingClient.heldPurchases.add(new Purchase("{\"productId\":\"android.test.purchased\",\"purchaseToken\":\"t1\"}", ""));
		open();
		// The long press goes to the price view; with a test purchase held, it says so and
		// consumes it.
		view(R.id.contribute_price).performLongClick();
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.billing_test_already_purchased)));
		assertNull(activity.billingManager.testPurchase);
		assertTrue(BillingClient.heldPurchases.isEmpty());
	}

	@Test
	public void aPurchaseWaitingForTheConnectionStartsOnlyOnResponseCodeZero() {
		open();
		PurchaseResultListener listener = new PurchaseResultListener(activity.billingManager, activity, "contribute");
		ShadowToast.reset();
		// A failing setup code shows nothing; only 0, the OK code, starts the flow, which ends
		// here in the not-purchased toast.
		listener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(3).build());
		assertEquals(0, ShadowToast.shownToastCount());
		listener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(0).build());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No purchase of contribute"));
	}
}
