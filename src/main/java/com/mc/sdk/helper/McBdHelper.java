/*
 * Recovers in-app purchases that Play Billing still reports as owned, handling them one at a time.
 * checkGoogleOrder builds and connects a BillingClient, then a query in either the params form or
 * the older string form fills purchasesList, and queryPurchases works on its first element. Each
 * purchase is either consumed directly or first posted to the server for verification, with
 * realVerifyCharge and loopVerifyCharge retrying until loopCount reaches 5. Each finished consume
 * removes the head and calls queryPurchases again, so the list drains step by step until it is
 * empty, which sets McParams.isCheckGoogleOrder. All of this state lives on one process-wide
 * instance.
 */
package com.mc.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.mc.sdk.McSdk;
import com.mc.sdk.callback.McHttpCallback;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.http.McPoyProxy;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新谷歌支付补单
 */

public class McBdHelper {
    private static final String TAG = "McBdHelper";
    /**
     * These fields and the ones below are copied from the current head purchase by queryPurchases
     * and are overwritten on every pass, so they describe only the purchase now in progress.
     */
    String mPurchaseToken;
    String mPurchaseJson;
    String mSignature;
    BillingClient mBillingClient;
    /**
     * Works as a queue: index 0 is the purchase being handled, and the consume callbacks remove it
     * before calling queryPurchases again.
     */
    List<Purchase> purchasesList;
    String mObfuscatedAccountId;
    boolean mIsAcknowledged;
    /**
     * Counts verification retries for the current purchase; queryPurchases resets it to 0 before
     * the first server check.
     */
    int loopCount = 0;
    private Activity mHelperActivity;
    /**
     * Set once, when the client is first built, and then picks the query form for the whole
     * session.
     */
    private boolean useOldMethod = false;

    /**
     * Holder class: the JVM creates G_HELPER lazily on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class McBdHelperHolder {
        static final McBdHelper G_HELPER = new McBdHelper();
    }

    public static McBdHelper getInstance() {
        return McBdHelperHolder.G_HELPER;
    }


    /**
     * 获取补单
     */
    public void checkGoogleOrder(Activity activity) {
        McLogUtil.d(TAG, "LD checkGoogleOrder");
        if (activity != null) {
            mHelperActivity = activity;
            // The client is built only once, so later calls with a non-null client only replace
            // mHelperActivity and start no new query.
            if (mBillingClient == null) {
                // The purchase-update listener does nothing, so this client only handles purchases
                // returned by the queries below.
                mBillingClient = BillingClient.newBuilder(activity)
                        .setListener((billingResult, list) -> {

                        })
                        .enablePendingPurchases()
                        .build();

                McLogUtil.d(TAG, "LD : startConnection");

                // A FEATURE_NOT_SUPPORTED result selects the older queryPurchasesAsync(String,
                // listener) overload; any other code keeps the QueryPurchasesParams form.
                BillingResult response = mBillingClient.isFeatureSupported("inapp");
                if (response.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    useOldMethod = true;
                }

                // Querying starts only after setup returns OK and the client is ready; a
                // disconnect is ignored and no reconnection is attempted.
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The BillingClient is ready. You can query purchases here.
                            if (mBillingClient.isReady()) {
                                if(useOldMethod){
                                    queryOldPurchases();
                                }else{
                                    queryNewPurchases();
                                }

                            }
                        }

                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });
            }
        }
    }

    private void queryNewPurchases() {
        McLogUtil.d(TAG, "newQuery_\u5386\u53f2\u8ba2\u5355");
        //查询游戏内未消耗完的商品 补单
        if (mBillingClient != null && mBillingClient.isReady()) {
            McLogUtil.d(TAG, "newQuery_\u5386\u53f2\u8ba2\u5355 01");
            // Only INAPP products are queried, so subscriptions never enter purchasesList.
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            // A failed result calls nothing further. An empty one reaches
                            // queryPurchases, which marks the check as done.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                McLogUtil.d(TAG, "newQuery_\u5386\u53f2\u8ba2\u5355\u6570\u91cf\uff1a" + purchases.size());
                                // The list from the library replaces any earlier list wholesale.
                                purchasesList = purchases;
                                queryPurchases();
                            }
                        }
                    });
        }
    }

    private void queryOldPurchases() {
        McLogUtil.d(TAG, "oldQuery_\u5386\u53f2\u8ba2\u5355");
        //查询游戏内未消耗完的商品 补单
        if (mBillingClient != null && mBillingClient.isReady()) {
            McLogUtil.d(TAG, "OldQuery_\u5386\u53f2\u8ba2\u5355 01");
            mBillingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP,
                    (billingResult, purchases) -> {
                        // This path checks only the list, not the response code.
                        if (purchases != null) {
                            McLogUtil.d(TAG, "OldQuery_\u5386\u53f2\u8ba2\u5355\u6570\u91cf\uff1a" + purchases.size());
                            purchasesList = purchases;
                            queryPurchases();
                        }
                    });
        }
    }

    private void queryPurchases() {
        try {
            McLogUtil.i(TAG, "LD queryPurchases");
            // Example: with two purchases, the first is handled, its consume callback removes it,
            // and this runs again for the second; the third call finds the list empty and sets the
            // flag.
            if (purchasesList != null && purchasesList.size() > 0) {
                McLogUtil.i(TAG, "LD queryPurchases.size() > 0" + purchasesList.size());
                Purchase purchase = purchasesList.get(0);
                mPurchaseToken = purchase.getPurchaseToken();
                mPurchaseJson = purchase.getOriginalJson();
                mSignature = purchase.getSignature();
                mIsAcknowledged = purchase.isAcknowledged();
                // A null AccountIdentifiers object or an empty id both give "", which sends the
                // purchase down the direct-consume branch below.
                if (purchase.getAccountIdentifiers() == null) {
                    mObfuscatedAccountId = "";
                } else if (!TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                    mObfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                } else {
                    mObfuscatedAccountId = "";
                }

                // Acknowledged purchases are consumed at once. Unacknowledged ones with an account
                // id go to the server first, and unacknowledged ones without an id are consumed
                // without verification.
                if (mIsAcknowledged) {
                    //如果是已确认
                    McLogUtil.i(TAG, "LD queryPurchases_\u5df2\u786e\u8ba4/\u5df2\u9a8c\u8bc1,\u6d88\u8017");
                    consumeAsyncOrder(mPurchaseToken);
                } else if (!TextUtils.isEmpty(mObfuscatedAccountId)) {
                    //待确认漏单，服务器端验证
                    McLogUtil.i(TAG, "LD queryPurchases_\u6f0f\u5355\uff0c\u670d\u52a1\u7aef\u9a8c\u8bc1");
                    // Resetting here gives each purchase its own full retry budget in
                    // loopVerifyCharge.
                    loopCount = 0;
                    realVerifyCharge(mPurchaseToken, mPurchaseJson, mSignature, mObfuscatedAccountId);
                } else {
                    //待确认 谷歌订单号为空时，直接消耗
                    McLogUtil.i(TAG, "LD queryPurchases_\u8c37\u6b4c\u8ba2\u5355\u53f7\u4e3a\u7a7a,\u6d88\u8017");
                    consumeAsyncOrder(mPurchaseToken);
                }
            } else {
                //没有待处理订单，标记补单检查完成
                McLogUtil.i(TAG, "LD purchasesList = null");
                // This runs only for a null or empty list, so a query that fails before reaching
                // queryPurchases never sets the flag.
                McParams.isCheckGoogleOrder = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消耗商品
     */
    private void consumeAsyncOrder(final String purchaseToken) {  //消耗商品
        // First consume attempt. Only an OK result advances the queue here. Any other result, or
        // an exception, hands the same token to retryConsumeAsyncOrder for the second and last
        // attempt.
        try {
            if (mBillingClient == null) {
                return;
            }

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String consumedToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        McLogUtil.d(TAG, "LD consume_\u6f0f\u5355\u6d88\u8017\u6210\u529f1");
                        // The size check avoids an IndexOutOfBoundsException if the list is
                        // already empty when the callback arrives.
                        if (purchasesList.size() > 0) {
                            purchasesList.remove(0);
                        }
                        //查询游戏内商品
                        queryPurchases();
                    } else {
                        retryConsumeAsyncOrder(purchaseToken);
                    }
                }
            });
        } catch (Exception e) {
            retryConsumeAsyncOrder(purchaseToken);
        }
    }

    private void retryConsumeAsyncOrder(String purchaseToken) {
        try {
            if (mBillingClient == null) {
                return;
            }
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String consumedToken) {
                    McLogUtil.d(TAG, "LD consume2_consumeAsyncOrder2");
                    // The result code is ignored here: the head is removed whether or not this
                    // second consume succeeded, so the queue moves on and the purchase is not
                    // tried again in this pass.
                    if (purchasesList.size() > 0) {
                        purchasesList.remove(0);
                    }
                    //查询游戏内商品
                    queryPurchases();
                }
            });
        } catch (Exception e) {
            // An exception on the second attempt also drops the head and continues with the next
            // purchase.
            if (purchasesList.size() > 0) {
                purchasesList.remove(0);
            }
            //查询游戏内商品
            queryPurchases();
        }
    }

    /**
     * Posts the purchase JSON, signature and account id to "sdk.pay.notificationSupplement"
     * through McPoyProxy. With no stored activity nothing is sent and the chain for this purchase
     * stops.
     */
    private void realVerifyCharge(String purchaseToken, String purchaseJson, String signature,
                                  String obfuscatedAccountId) {
        McLogUtil.i(TAG, "LD realVerifyCharge");
        if (mHelperActivity != null) {
            McPoyProxy.getInstance().getResult(mHelperActivity, "realVerifyCharge", getPayJson(purchaseJson
                    , signature, obfuscatedAccountId), "sdk.pay.notificationSupplement", new McHttpCallback() {
                @Override
                public void onSuccess(String info) {
                    try {
                        McLogUtil.i(TAG, "LD realVerifyCharge onSuccessful:" + info);
                        // JSONObject.getString and getJSONObject throw JSONException for a missing
                        // key, so a response lacking data, stateCode, status or payMoney goes to
                        // the catch below and is retried.
                        JSONObject jsonObject = new JSONObject(info);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String stateCode = jsonObject.getString("stateCode");
                        String status = dataObject.getString("status");
                        String payMoney = dataObject.getString("payMoney");
                        // Success needs stateCode equal to McApi.HttpOk and status equal to
                        // "success"; only this branch reports a purchase event, using the server's
                        // payMoney and the account id.
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk) && !StringUtil.isEmpty(status) && status.equals("success")) {
                            //验证成功，消耗商品并上报购买事件
                            McLogUtil.i(TAG, "LD esVerifyCharge Verify_\u6f0f\u5355\u9a8c\u8bc1\u6210\u529f1");
                            consumeAsyncOrder(purchaseToken);

                            McSdk.getInstance().mcEventPurchase(payMoney, obfuscatedAccountId);

                        } else {
                            // A missing orderState key throws and is retried through the catch; an
                            // empty value counts as "0". Only "1" consumes, and it reports no
                            // purchase event.
                            String orderState = !StringUtil.isEmpty(dataObject.getString("orderState")) ? dataObject.getString("orderState") : "0";
                            if ("1".equals(orderState)) {
                                McLogUtil.d(TAG, "LD esVerifyCharge Verify_orderState1");
                                //如果购买状态为1 则直接消耗商品
                                consumeAsyncOrder(purchaseToken);
                            } else {
                                //验证充值接口验证失败，再次验证
                                McLogUtil.d(TAG, "LD esVerifyCharge Verify_\u6f0f\u5355\u9a8c\u8bc1\u5931\u8d252");
                                // Any other orderState counts as a failed verification and goes
                                // through the retry counter.
                                loopVerifyCharge(purchaseToken, purchaseJson, signature, obfuscatedAccountId);
                            }
                        }
                    } catch (JSONException e) {
                        McLogUtil.i(TAG, "LD esVerifyCharge Verify_\u6f0f\u5355\u9a8c\u8bc1\u5931\u8d253");
                        loopVerifyCharge(purchaseToken, purchaseJson, signature, obfuscatedAccountId);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String json) {
                    try {
                        //验证充值接口验证失败，循环验证
                        McLogUtil.i(TAG, "LD esVerifyCharge Verify_\u6f0f\u5355\u9a8c\u8bc1\u5931\u8d254");
                        loopVerifyCharge(purchaseToken, purchaseJson, signature, obfuscatedAccountId);
                    } catch (Exception e) {
                        McLogUtil.i(TAG, "LD esVerifyCharge Verify_\u6f0f\u5355\u9a8c\u8bc1\u5931\u8d255");
                        loopVerifyCharge(purchaseToken, purchaseJson, signature, obfuscatedAccountId);
                        e.printStackTrace();
                    }
                }


            });
        }

    }

    /**
     * 循环验证
     */
    private void loopVerifyCharge(String purchaseToken, String purchaseJson, String signature,
                                  String obfuscatedAccountId) {
        // Example: queryPurchases makes attempt 1 with loopCount 0. Each failure makes one more
        // attempt and adds 1, until the sixth failure finds loopCount == 5 and consumes the
        // purchase without a successful verification.
        try {
            //循环次数达到5次则不再验证，直接消耗商品；否则，再进行验证
            if (loopCount == 5) {
                consumeAsyncOrder(purchaseToken);
            } else {
                realVerifyCharge(purchaseToken, purchaseJson, signature, obfuscatedAccountId);
                loopCount++;
            }
        } catch (Exception e) {
            consumeAsyncOrder(purchaseToken);
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body for realVerifyCharge; if building the JSON throws, "" is returned
     * and sent as the body.
     */
    private String getPayJson(String purchaseJson, String signature, String obfuscatedAccountId) {
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // Device id taken from McParams.AndroidId.
            jsonObject.put("udid", McParams.AndroidId);
            jsonObject.put("data", purchaseJson);
            jsonObject.put("sign", signature);
            // The account id read from the purchase is sent under the key order_id.
            jsonObject.put("order_id", obfuscatedAccountId);
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The connection is ended only if the client is ready. The client reference is kept, so a
     * later checkGoogleOrder finds it non-null and skips setup.
     */
    public void onDestroy(Activity activity) {
        //断开Google支付服务链接
        if (activity != null && mBillingClient != null && mBillingClient.isReady()) {
            McLogUtil.d(TAG, "LD ON_DESTROY");
            mBillingClient.endConnection();
        }
    }
}
