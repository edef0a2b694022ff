/*
 * Stand-in for the Play billing library, which no registry here serves: only the members that this
 * app calls. It answers unpaid; see BillingClient.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
