/*
 * Stand-in for the Play billing library, which no registry here serves: only the members that this
 * app calls. It answers unpaid; see BillingClient.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        /**
         * The type is ignored here, while the library's builder keeps it.
         */
        public Builder setType(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
