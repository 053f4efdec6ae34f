// Stand-in for Play Billing's SkuDetailsParams: the SKUs asked for and their type; not the vendor's code.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {

    final List<String> skus;
    final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<String> mSkus = new ArrayList<>();
        private String mType;

        public Builder setSkusList(List<String> skus) {
            mSkus.clear();
            mSkus.addAll(skus);
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        /**
         * A missing type or SKU list is accepted here; the real build throws.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(new ArrayList<>(mSkus), mType);
        }
    }
}
