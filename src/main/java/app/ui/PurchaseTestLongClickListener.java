/*
 * A long click on the price label either consumes a test purchase that is already held, after
 * showing a message about it, or starts a purchase of the reserved android.test.purchased id.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velterix.mousing.BillingManager;
import com.velterix.mousing.R;

public final class PurchaseTestLongClickListener implements View.OnLongClickListener {
    public final ContributeFragment fragment;

    public PurchaseTestLongClickListener(ContributeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(final View view) {
        final BillingManager billing = this.fragment.billing;
        if(billing != null) {
            final FragmentActivity activity = fragment.getActivity();
            if(null != billing.testPurchase) {
                billing.showMessage(null, R.string.billing_test_already_purchased);
                billing.consumePurchase(activity, billing.testPurchase);
            } else {
                billing.launchPurchase(activity, "android.test.purchased");
            }
        }
        // Returning true marks the long click as handled, so no normal click follows it, even when
        // billing is null.
        return true;
    }
}
