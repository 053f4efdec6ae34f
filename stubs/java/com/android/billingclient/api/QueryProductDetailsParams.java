// Stand-in for Play Billing's QueryProductDetailsParams: the products asked for; not the vendor's code.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {

    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Product> mProductList = new ArrayList<>();

        public Builder setProductList(List<Product> productList) {
            mProductList.clear();
            mProductList.addAll(productList);
            return this;
        }

        /**
         * Products of mixed types are accepted here, which the real builder rejects.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(new ArrayList<>(mProductList));
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String mProductId;
            private String mProductType;

            public Builder setProductId(String productId) {
                mProductId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                mProductType = productType;
                return this;
            }

            public Product build() {
                // A missing id or type is accepted here; the real build throws.
                return new Product(mProductId, mProductType);
            }
        }
    }
}
