// Stand-in for Play Billing's BillingClient: a local store that answers unpaid (every flow is cancelled)
// unless a test's own call set the next flow to pay; not the vendor's code.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every answer reaches its listener through the main looper, as the real client answers later.
 * Paid purchases are held for the whole process, shared by all clients, until they are consumed.
 */
public final class BillingClient {

    private static final String TAG = "BillingClient";

    private static final List<Purchase> sHeldPurchases = new ArrayList<>();
    private static volatile boolean sNextFlowPaid;
    private static int sOrderCount;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * For tests only: true makes the next launchBillingFlow pay; each flow uses the setting once.
     */
    public static void setNextFlowPaid(boolean paid) {
        sNextFlowPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Every feature is reported as supported, whatever is asked, unlike the real client, which
     * answers for each feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener listener) {
        // The client is ready at once, before the callback runs, and onBillingServiceDisconnected
        // is never called here; the real client connects to the Play service later.
        mReady = true;
        mMainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        mReady = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        BillingResult result = checkReady();
        List<Purchase> purchases = new ArrayList<>();
        // Every held purchase is a one-time in-app product.
        if (result.getResponseCode() == BillingResponseCode.OK && ProductType.INAPP.equals(productType)) {
            synchronized (sHeldPurchases) {
                purchases.addAll(sHeldPurchases);
            }
        }
        mMainHandler.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    /**
     * Any id that fits isProductId gets details with only its id and type and no price, where the
     * real store knows only products set up for the app.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult result = checkReady();
        List<ProductDetails> details = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                if (isProductId(product.productId)) {
                    details.add(new ProductDetails(product.productId, product.productType));
                }
            }
        }
        mMainHandler.post(() -> listener.onProductDetailsResponse(result, details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        BillingResult result = checkReady();
        List<SkuDetails> details = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (String sku : params.skus) {
                if (isProductId(sku)) {
                    details.add(new SkuDetails(sku, params.type));
                }
            }
        }
        mMainHandler.post(() -> listener.onSkuDetailsResponse(result, details));
    }

    /**
     * Reports USER_CANCELED to the purchases listener, or, when a test set the next flow to pay, OK
     * with one new purchased and unacknowledged purchase, which is then held until consumed.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = checkReady();
        if (result.getResponseCode() != BillingResponseCode.OK) {
            return result;
        }
        boolean paid = sNextFlowPaid;
        sNextFlowPaid = false;
        if (!paid || params.productIds.isEmpty()) {
            Log.d(TAG, "launchBillingFlow: not paid " + params.productIds);
            mMainHandler.post(() -> mListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "The payment was not made"), null));
            return result;
        }
        Purchase purchase = newPurchase(params.productIds.get(0), params.obfuscatedAccountId);
        synchronized (sHeldPurchases) {
            sHeldPurchases.add(purchase);
        }
        Log.d(TAG, "launchBillingFlow: paid " + purchase.getOriginalJson());
        mMainHandler.post(() -> mListener.onPurchasesUpdated(result, Collections.singletonList(purchase)));
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = checkReady();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            boolean removed = false;
            synchronized (sHeldPurchases) {
                Iterator<Purchase> iterator = sHeldPurchases.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getPurchaseToken().equals(params.purchaseToken)) {
                        iterator.remove();
                        removed = true;
                        break;
                    }
                }
            }
            if (!removed) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No held purchase has this token");
            }
        }
        BillingResult consumeResult = result;
        mMainHandler.post(() -> listener.onConsumeResponse(consumeResult, params.purchaseToken));
    }

    /**
     * The store knows only ids it accepts for a product: 1 to 40 lowercase letters, digits,
     * underscores and periods, starting with a letter or digit. It has no details for any other id.
     */
    private static boolean isProductId(String id) {
        return id != null && id.matches("[a-z0-9][a-z0-9_.]{0,39}");
    }

    private BillingResult checkReady() {
        if (mReady) {
            return new BillingResult(BillingResponseCode.OK, "");
        }
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    private Purchase newPurchase(String productId, String obfuscatedAccountId) {
        long now = System.currentTimeMillis();
        int orderNumber;
        synchronized (sHeldPurchases) {
            orderNumber = ++sOrderCount;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "order-" + now + "-" + orderNumber);
            json.put("packageName", mContext.getPackageName());
            json.put("productId", productId);
            json.put("purchaseTime", now);
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            if (!TextUtils.isEmpty(obfuscatedAccountId)) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            json.put("acknowledged", false);
            String originalJson = json.toString();
            return new Purchase(originalJson, sign(originalJson));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signature is the Base64 SHA-256 digest of the purchase JSON.
     */
    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * This does nothing here, and build works without it; the real build throws when pending
         * purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (mContext == null || mListener == null) {
                throw new IllegalArgumentException("A context and a PurchasesUpdatedListener are required");
            }
            return new BillingClient(mContext.getApplicationContext() != null
                    ? mContext.getApplicationContext() : mContext, mListener);
        }
    }

    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * Only INAPP is defined here; the real interface also has SUBS.
     */
    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
