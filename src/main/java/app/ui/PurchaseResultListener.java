package app.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.velterix.mousing.BillingManager;

/**
 * Starts the purchase of the stored SKU only when the billing result code is 0. Every other code
 * is ignored.
 */
public final class PurchaseResultListener implements com.android.billingclient.api.h_2 {
    public final BillingManager billing;
    public final Activity activity;
    public final String sku;

    public PurchaseResultListener(BillingManager billing, FragmentActivity activity, String sku) {
        this.billing = billing;
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void a(final com.android.billingclient.api.g_2 result) {
        // response code 0 means OK
        if(result.a == 0)
            this.billing.launchPurchase(activity, sku);
    }
}
