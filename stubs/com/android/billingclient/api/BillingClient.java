/*
 * Stand-in for the Play billing library, which no registry here serves: only the members that this
 * app calls. It answers unpaid; see BillingClient.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once. No SKU details are offered and no purchase is held, unless a test's own call
 * adds to offeredSkuDetails or heldPurchases; every purchase flow ends with USER_CANCELED and no
 * purchase.
 */
public class BillingClient {
    public static final List<SkuDetails> offeredSkuDetails = new ArrayList<>();
    public static final List<Purchase> heldPurchases = new ArrayList<>();

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, whereas the library uses it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, null));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Calls back on the caller's thread before returning, while the library answers later.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : offeredSkuDetails) {
            if (params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, null), found);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(heldPurchases));
    }

    /**
     * No purchase screen opens, unlike the library, and the listener is told before this method
     * returns.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                "No purchase of " + params.sku + ": billing is not available here"), null);
        return result(BillingResponseCode.OK, null);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (Purchase purchase : heldPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                heldPurchases.remove(purchase);
                responseListener.onConsumeResponse(result(BillingResponseCode.OK, null), params.purchaseToken);
                return;
            }
        }
        responseListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned"), params.purchaseToken);
    }
}
