// Stand-in for Play Billing's BillingFlowParams: the product to buy and the obfuscated account id; not the vendor's code.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {

    /** Product ids of the flow, from ProductDetails or from SkuDetails. */
    final List<String> productIds;
    final String obfuscatedAccountId;

    private BillingFlowParams(List<String> productIds, String obfuscatedAccountId) {
        this.productIds = productIds;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<String> mProductIds = new ArrayList<>();
        private String mObfuscatedAccountId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            mProductIds.clear();
            for (ProductDetailsParams params : productDetailsParamsList) {
                // Only the product id is kept from each entry; offer tokens and the rest of the
                // details are dropped.
                mProductIds.add(params.productDetails.getProductId());
            }
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mProductIds.clear();
            mProductIds.add(skuDetails.getSku());
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            mObfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        /**
         * An empty product list is accepted here and makes launchBillingFlow report a cancel; the
         * real build throws IllegalArgumentException.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(new ArrayList<>(mProductIds), mObfuscatedAccountId);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails mProductDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(mProductDetails);
            }
        }
    }
}
