// Stand-in for Google Play Billing (a billing service, not rebuilt): see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParams;
    final String obfuscatedAccountId;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParams, String obfuscatedAccountId) {
        this.productDetailsParams = productDetailsParams;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> productDetailsParams;
        private String obfuscatedAccountId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { productDetailsParams = list; return this; }
        public Builder setObfuscatedAccountId(String id) { obfuscatedAccountId = id; return this; }
        /**
         * Accepts a null or empty product list here; the Play Billing library's build throws for
         * that.
         */
        public BillingFlowParams build() { return new BillingFlowParams(productDetailsParams, obfuscatedAccountId); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails details) { productDetails = details; return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails); }
        }
    }
}
