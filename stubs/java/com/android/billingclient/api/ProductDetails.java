// Stand-in for Play Billing's ProductDetails: the id and type of one product; not the vendor's code.
package com.android.billingclient.api;

public final class ProductDetails {

    private final String mProductId;
    private final String mProductType;

    /**
     * Only the id and type are held; there is no title, price or offer details.
     */
    ProductDetails(String productId, String productType) {
        mProductId = productId;
        mProductType = productType;
    }

    public String getProductId() {
        return mProductId;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + mProductId + ", productType=" + mProductType + "}";
    }
}
