/*
 * Handles a tap on the contribute button through the fragment's billing manager, which is read at
 * click time, so a manager assigned after the button was wired is still used and a null one makes
 * the tap do nothing.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velterix.mousing.BillingManager;

public final class ContributeClickListener implements View.OnClickListener {
    public final ContributeFragment fragment;

    public ContributeClickListener(ContributeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final BillingManager billing = this.fragment.billing;
        if (billing != null) {
            final FragmentActivity activity = fragment.getActivity();
            // If a contribution is recorded and its purchase is held, the tap consumes that
            // purchase; otherwise it starts a purchase of the "contribute" item.
            if(billing.contributed && billing.contributePurchase != null) {
                billing.consumePurchase(activity, billing.contributePurchase);
            } else {
                billing.launchPurchase(activity, "contribute");
            }
        }
    }
}
