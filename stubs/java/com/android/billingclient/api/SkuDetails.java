// Stand-in for Play Billing's SkuDetails: the id and type of one SKU; not the vendor's code.
package com.android.billingclient.api;

public final class SkuDetails {

    private final String mSku;
    private final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + mSku + ", type=" + mType + "}";
    }
}
