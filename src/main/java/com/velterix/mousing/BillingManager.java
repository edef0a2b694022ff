/*
 * Connects a billing client at construction and fills the public fields from three sources: the
 * SKU details query and the held purchases at setup, and the purchase updates the client reports
 * later. hold is the one place where a purchase is sorted into contributePurchase or testPurchase,
 * and a consume clears whichever field carries the consumed token. launchPurchase needs a ready
 * client; otherwise it hands the sku to a PurchaseResultListener on a new connection. Each outcome
 * goes through showMessage.
 */
package com.velterix.mousing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

import app.ui.PurchaseResultListener;

/**
 * Keeps what the billing client knows of the "contribute" and "android.test.purchased" SKUs: the
 * contribution's SKU details and the purchases held. Each outcome is said in a toast.
 */
public class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener,
		SkuDetailsResponseListener, ConsumeResponseListener {
	/**
	 * Set in hold and cleared in onConsumeResponse together with contributePurchase.
	 */
	public boolean contributed;
	public Purchase contributePurchase;
	public Purchase testPurchase;
	/**
	 * Null until the details query answers with a "contribute" entry, and never cleared in this
	 * class.
	 */
	public SkuDetails contributeSkuDetails;
	public final Context context;
	public final BillingClient billingClient;

	public BillingManager(Context context) {
		// Only the application context is kept, so neither the client nor the toasts hold on to
		// the activity passed in.
		this.context = context.getApplicationContext();
		billingClient = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build();
		// The answer arrives in onBillingSetupFinished; until then isReady is false and
		// launchPurchase takes the reconnect path.
		billingClient.startConnection(this);
	}

	/**
	 * Once connected, asks for the contribution's SKU details and the purchases held.
	 */
	@Override
	public void onBillingSetupFinished(BillingResult result) {
		// On any other code nothing is queried, the fields stay as they were, and no retry is made
		// here.
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
					.setSkusList(Collections.singletonList("contribute"))
					.setType(BillingClient.SkuType.INAPP).build(), this);
			// Held purchases are read synchronously on this callback, while the details come later
			// through onSkuDetailsResponse.
			List<Purchase> held = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
			if (held != null) {
				for (Purchase purchase : held) {
					hold(purchase);
				}
			}
		}
	}

	@Override
	public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
		// The result code is not checked; a null list leaves contributeSkuDetails unchanged, and
		// if several entries match, the last one wins.
		if (skuDetailsList != null) {
			for (SkuDetails details : skuDetailsList) {
				if ("contribute".equals(details.getSku())) {
					contributeSkuDetails = details;
				}
			}
		}
	}

	public void hold(Purchase purchase) {
		// Purchases of any other SKU are ignored.
		if ("contribute".equals(purchase.getSku())) {
			contributed = true;
			contributePurchase = purchase;
		} else if ("android.test.purchased".equals(purchase.getSku())) {
			testPurchase = purchase;
		}
	}

	/**
	 * Starts the purchase flow for the SKU; when the client is not connected, connects first and
	 * starts it through PurchaseResultListener.
	 */
	public void launchPurchase(Activity activity, String sku) {
		if (!billingClient.isReady()) {
			// The purchase is not dropped but started from PurchaseResultListener once setup
			// finishes, which is why the activity must be a FragmentActivity on this path.
			billingClient.startConnection(new PurchaseResultListener(this, (FragmentActivity) activity, sku));
			return;
		}
		billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
				.setSku(sku).setType(BillingClient.SkuType.INAPP).build());
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// An OK code with a null list counts as a failure and gives the not-purchased toast.
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				hold(purchase);
			}
			showMessage(null, R.string.billing_purchased);
		} else {
			showMessage(result.getDebugMessage(), R.string.billing_not_purchased);
		}
	}

	public void consumePurchase(Activity activity, Purchase purchase) {
		billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), this);
	}

	@Override
	public void onConsumeResponse(BillingResult result, String purchaseToken) {
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			showMessage(result.getDebugMessage(), R.string.billing_not_purchased);
			return;
		}
		// Both fields are checked on their own, because the token may belong to either; a token
		// that matches neither still gives the consumed toast.
		if (contributePurchase != null && contributePurchase.getPurchaseToken().equals(purchaseToken)) {
			contributed = false;
			contributePurchase = null;
		}
		if (testPurchase != null && testPurchase.getPurchaseToken().equals(purchaseToken)) {
			testPurchase = null;
		}
		showMessage(null, R.string.billing_consumed);
	}

	/**
	 * A toast of the text, or of the string resource when the text is null.
	 */
	public void showMessage(String text, int resId) {
		if (text != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}
}
