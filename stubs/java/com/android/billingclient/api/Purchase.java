// Stand-in for Play Billing's Purchase: one purchase read from its JSON, with its signature; not the vendor's code.
package com.android.billingclient.api;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    Purchase(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        mJson = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged");
    }

    /**
     * This always gives one id, read from productId alone; the real list also reads a productIds
     * array.
     */
    public List<String> getProducts() {
        return Collections.singletonList(mJson.optString("productId"));
    }

    public List<String> getSkus() {
        return getProducts();
    }

    /**
     * Null when the flow was given no obfuscated account id.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        String accountId = mJson.optString("obfuscatedAccountId");
        return TextUtils.isEmpty(accountId) ? null : new AccountIdentifiers(accountId);
    }

    public interface PurchaseState {
        /**
         * Only PURCHASED is defined here; the real interface also has PENDING and
         * UNSPECIFIED_STATE.
         */
        int PURCHASED = 1;
    }
}
