/*
 * Waits for the billing client's setup to finish and then starts a purchase of the stored product
 * id on the stored activity. Any result other than OK ends there, with no retry and no message.
 */
package app.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.velterix.mousing.BillingManager;

public final class PurchaseResultListener implements com.android.billingclient.api.BillingClientStateListener {
    public final BillingManager billing;
    public final Activity activity;
    public final String sku;

    public PurchaseResultListener(BillingManager billing, FragmentActivity activity, String sku) {
        this.billing = billing;
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onBillingSetupFinished(final com.android.billingclient.api.BillingResult result) {
        // response code 0 means OK
        if(result.getResponseCode() == 0)
            this.billing.launchPurchase(activity, sku);
    }
}
