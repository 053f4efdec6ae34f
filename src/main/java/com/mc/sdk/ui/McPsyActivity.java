/*
 * Runs one in-app purchase through the Play Billing client, using the product id and order id
 * passed in the launching intent. Once the client connects, it looks up owned purchases of the
 * same product. Unacknowledged matches are either sent to the server for supplementary
 * verification (when they carry an account identifier) or consumed directly. It then fetches
 * product details and launches the billing flow, tagging it with the order id. A completed
 * purchase is verified by the server, consumed, and reported through McSdk's psyCallback.
 * useOldMethod chooses between the SkuDetails and ProductDetails APIs at every step, and
 * showErrorDialog is the shared exit that closes the activity.
 */
package com.mc.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mc.sdk.McSdk;
import com.mc.sdk.R;
import com.mc.sdk.callback.McHttpCallback;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.http.McPoyProxy;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the PurchasesUpdatedListener through setListener(this) in initGoogle, so the
 * outcome of every launchBillingFlow call arrives in onPurchasesUpdated on this instance.
 */
public class McPsyActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private final String mTag = "McPsyActivity";
    /**
     * Created in initGoogle and set to null in onDestroy only when it was ready. Most billing
     * steps check isReady before they use it. consumeAsyncOrder and retryConsumeAsyncOrder do not
     * check it.
     */
    BillingClient mBillingClient;
    private Context mContext;
    /**
     * Read from the "sku" extra. Owned purchases and queried details are matched against this id
     * with equals, so it must be the exact store product id.
     */
    private String googleSku;
    private String sdkOrderId;
    /**
     * Bound to the main looper and used for the delayed finish and for building dialogs. onDestroy
     * clears its pending messages and then sets it to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only in startConnection, when the "inapp" feature check returns FEATURE_NOT_SUPPORTED.
     * It is then read by the setup listener, queryAndPayPurchases and both consume callbacks to
     * decide which API family to call.
     */
    private boolean useOldMethod = false;

    /**
     * mContext is assigned before initData because getStringRes reads it, and initData may need
     * strings for its error toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_google);
        mContext = McPsyActivity.this;
        initData();
    }

    private void initData() {
        googleSku = getIntent().getStringExtra("sku");
        sdkOrderId = getIntent().getStringExtra("orderId");
        // Both the SKU and the order id are required. If either is missing, the activity shows a
        // toast, reports the failure and closes before any billing call.
        if (StringUtil.isAllNotEmpty(googleSku, sdkOrderId)) {
            initGoogle();
        } else {
            ToastUtil.toast(this, getStringRes(R.string.mc_zf_param_null));
            McSdk.getInstance().psyCallback.onPsyFail(getStringRes(R.string.mc_zf_param_null));
            finish();
        }
    }

    /**
     * Each call builds a new client with pending purchases enabled, replaces any earlier client,
     * and then goes on to startConnection.
     */
    private void initGoogle() {
        McLogUtil.d(mTag, "initGoogle");
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        startConnection();
    }

    /**
     * Only a client that exists and is not ready gets connected. A null or already-ready client
     * instead goes through initGoogle, which builds a fresh client and calls back into this
     * method. The feature check runs before startConnection, so useOldMethod is already decided
     * when the setup listener fires.
     */
    public void startConnection() {
        if (mBillingClient != null && !mBillingClient.isReady()) {
            McLogUtil.d(mTag, "startConnection");
            BillingResult billingResult = mBillingClient.isFeatureSupported("inapp");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                // 不支持新接口时改用旧的SKU查询方式
                useOldMethod = true;
            }
            // The connection result arrives asynchronously in billingClientStateListener.
            mBillingClient.startConnection(billingClientStateListener);
        } else {
            initGoogle();
        }
    }

    /**
     * 谷歌支付连接监听
     */
    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        // The purchase-history step starts only when setup reports OK and the client is ready. It
        // uses the query matching useOldMethod. Any other code goes straight to showErrorDialog,
        // which reports onPsyFail with the debug message and shows that code to the user.
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            McLogUtil.i(mTag, "onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && mBillingClient.isReady()) {
                if (useOldMethod) {
                    queryOldPurchases();
                } else {
                    queryNewPurchases();
                }
            } else {
                showErrorDialog(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        }

        // A dropped connection is handled as a failure with SERVICE_DISCONNECTED. The dialog
        // closes the activity once the user confirms it.
        @Override
        public void onBillingServiceDisconnected() {
            showErrorDialog(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, getStringRes(R.string.mc_zf_end_connection));
        }
    };

    /**
     * 每次启动支付服务时，您都应该在支付流程开始前调用本来查询getPurchase方法来查询历史订单信息，
     * 通过查询到的历史购买记录与当前这次操作的购买商品id进行比对；如果存在未消费的历史购买记录，
     * 那么就应该对这个未消费的订单记录进行消费；如果不存在未消费的历史购买记录，那么就可以执行正常的订单请求流程。
     */
    private void queryNewPurchases() {
        // This method is re-entered in three ways: from the setup listener, from startConnection
        // after a reconnect, and from both consume callbacks after a history consume. Each pass
        // re-reads the purchase list from the billing client.
        McLogUtil.d(mTag, "newQuery_历史订单");
        // If the client is not ready, the method reconnects instead of querying. The setup
        // listener then calls the history query again.
        if (null == mBillingClient || !mBillingClient.isReady()) {
            startConnection();
            return;
        }
        McLogUtil.d(mTag, "newQuery_历史订单 01");
        QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        mBillingClient.queryPurchasesAsync(purchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // A non-OK result and an empty list are handled the same way: both skip straight
                // to fetching details and paying.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list.size() > 0) {
                    McLogUtil.d(mTag, "newQuery_历史订单数量：" + list.size());
                    for (Purchase purchase : list) {
                        List<String> products = purchase.getProducts();
                        for (String productID : products) {
                            // A purchase is handled only when it contains googleSku, is in the
                            // PURCHASED state (pending purchases are skipped), and is not yet
                            // acknowledged.
                            if (productID.equals(googleSku)) {
                                //找到相同产品的已购记录
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    //该订单没有被确认，则重新执行补单消耗。
                                    if (!purchase.isAcknowledged()) {
                                        if (purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                                            //查询历史订单中有当前内购ID一致的订单，且OrderId不为空，执行补单消耗
                                            McLogUtil.d(mTag, "newQuery_历史订单中有当前内购ID一致的订单，且OrderId不为空，执行补单消耗");
                                            makeUpOrder(purchase.getPurchaseToken(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getAccountIdentifiers().getObfuscatedAccountId());
                                        } else {
                                            //查询历史订单中有当前内购ID一致的订单，且OrderId为空，执行消耗
                                            McLogUtil.d(mTag, "newQuery_历史订单中有当前内购ID一致的订单，且OrderId为空，执行消耗");
                                            consumeAsyncOrder(true, purchase.getPurchaseToken());
                                        }
                                        // This break leaves only the product loop of the current
                                        // purchase. The outer loop continues with the next
                                        // purchase.
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    McLogUtil.d(mTag, "newQuery_历史订单处理完成后，执行正常内购流程");
                    // This call runs right after the loop, without waiting for the asynchronous
                    // makeUpOrder or consume calls that the loop started.
                    queryAndPayPurchases();
                } else {
                    McLogUtil.d(mTag, "newQuery_本地无待处理订单，执行正常内购流程");
                    queryAndPayPurchases();
                }
            }
        });
    }

    /**
     * 每次启动支付服务时，您都应该在支付流程开始前调用本来查询getPurchase方法来查询历史订单信息，
     * 通过查询到的历史购买记录与当前这次操作的购买商品id进行比对；如果存在未消费的历史购买记录，
     * 那么就应该对这个未消费的订单记录进行消费；如果不存在未消费的历史购买记录，那么就可以执行正常的订单请求流程。
     */
    private void queryOldPurchases() {
        // Mirrors queryNewPurchases, but uses the string product-type overload and getSkus for the
        // product ids.
        McLogUtil.d(mTag, "oldQuery_历史订单");
        if (null == mBillingClient || !mBillingClient.isReady()) {
            McLogUtil.d(mTag, "OldQuery_历史订单 02");
            startConnection();
            return;
        }
        McLogUtil.d(mTag, "OldQuery_历史订单 01");
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            // The branch depends on list size alone, so a non-empty list is processed whatever
            // billingResult reports.
            if (list.size() > 0) {
                McLogUtil.d(mTag, "OldQuery_历史订单数量：" + list.size());
                for (Purchase purchase : list) {
                    List<String> skus = purchase.getSkus();
                    for (String sku : skus) {
                        if (sku.equals(googleSku)) {
                            //找到相同产品的已购记录
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                //该订单没有被确认，则重新执行补单消耗。
                                if (!purchase.isAcknowledged()) {
                                    if (purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                                        //查询历史订单中有当前内购ID一致的订单，且OrderId不为空，执行补单消耗
                                        McLogUtil.d(mTag, "OldQuery_历史订单中有当前内购ID一致的订单，且OrderId不为空，执行补单消耗");
                                        makeUpOrder(purchase.getPurchaseToken(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getAccountIdentifiers().getObfuscatedAccountId());
                                    } else {
                                        //查询历史订单中有当前内购ID一致的订单，且OrderId为空，执行消耗
                                        McLogUtil.d(mTag, "OldQuery_历史订单中有当前内购ID一致的订单，且OrderId为空，执行消耗");
                                        consumeAsyncOrder(true, purchase.getPurchaseToken());
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }
                McLogUtil.d(mTag, "OldQuery_历史订单处理完成后，执行正常内购流程");
                queryAndPayPurchases();
            } else {
                McLogUtil.d(mTag, "OldQuery_本地无待处理订单，执行正常内购流程");
                queryAndPayPurchases();
            }
        });
    }

    private void queryAndPayPurchases() {
        // -101 closes the activity without a dialog, so the failure is reported here.
        if (null == mBillingClient || !mBillingClient.isReady()) {
            McSdk.getInstance().psyCallback.onPsyFail(getStringRes(R.string.mc_zf_end_connection));
            showErrorDialog(-101, "");
            return;
        }
        // The detail query follows the same API family as the history query, so pay receives
        // ProductDetails and poy receives SkuDetails.
        if (useOldMethod) {
            queryDetails();
        } else {
            queryProductDetails();
        }
    }


    /**
     * Requests details for googleSku alone as an INAPP product. The loop keeps the last entry
     * whose id matches. If none matches, code 101 is shown with an empty message, and
     * showErrorDialog builds the text "mc_zf_developer_error text, newline, mc_error_code text,
     * 101".
     */
    private void queryProductDetails() {
        McLogUtil.d(mTag, "NewQueryProduct");
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(googleSku)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 @NonNull List<ProductDetails> productDetailsList) {
                McLogUtil.i(mTag, "NewQueryProduct_Response " +
                        "code：" + billingResult.getResponseCode() + " ,  " +
                        "msg：" + billingResult.getDebugMessage() + " , " +
                        "productDetailsList：" + productDetailsList);
                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                    ProductDetails productDetails = null;
                    for (ProductDetails details : productDetailsList) {
                        McLogUtil.i(mTag, "NewQueryProduct_ProductDetails details：" + details.toString());
                        if (googleSku.equals(details.getProductId())) {
                            productDetails = details;
                        }
                    }
                    if (productDetails != null) {
                        pay(productDetails);
                    } else {
                        McLogUtil.i(mTag, "NewQueryProduct_ProductDetails skuDetails = null");
                        showErrorDialog(101, "");
                    }

                } else {
                    // A non-OK code or an empty list goes to the dialog with the code and debug
                    // message exactly as the client returned them.
                    showErrorDialog(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        });

    }

    /**
     * 谷歌查询商品详情
     */
    private void queryDetails() {
        // Same lookup as queryProductDetails, but through SkuDetailsParams. It matches on getSku
        // and passes the result to poy instead of pay.
        McLogUtil.d(mTag, "queryDetails");

        List<String> skuList = new ArrayList<>();//要买的商品SKU码
        skuList.add(googleSku);//单一商品或多个保存

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);//SkuType.INAPP 代表 商品 

        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                McLogUtil.i(mTag, "queryDetails_Response " +
                        "code：" + billingResult.getResponseCode() + " ,  " +
                        "msg：" + billingResult.getDebugMessage() + " , " +
                        "skuDetailsList：" + skuDetailsList);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty()) {
                    SkuDetails details = null;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        McLogUtil.i(mTag, "queryDetails_details：" + skuDetails.toString());
                        if (googleSku.equals(skuDetails.getSku())) {
                            details = skuDetails;
                        }
                    }
                    if (details != null) {
                        poy(details);
                    } else {
                        McLogUtil.i(mTag, "queryDetails_details = null");
                        showErrorDialog(101, "");
                    }
                } else {
                    showErrorDialog(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * The readiness check is repeated because the details callback runs later, after the
     * connection may have changed. A non-ready client shows SERVICE_UNAVAILABLE.
     */
    private void pay(ProductDetails productDetails) {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            showErrorDialog(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "");
            return;
        }
        McLogUtil.i(mTag, "pay");
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(sdkOrderId)
                .build();
        // Trigger the billing flow
        mBillingClient.launchBillingFlow(this, billingFlowParams);

    }

    /**
     * SkuDetails counterpart of pay, with the same readiness check and the same sdkOrderId tag.
     */
    private void poy(SkuDetails sku) {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            showErrorDialog(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "");
            return;
        }
        McLogUtil.i(mTag, "poy");
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(sku)
                .setObfuscatedAccountId(sdkOrderId)
                .build();
        // The value returned by launchBillingFlow is not read. The purchase outcome arrives in
        // onPurchasesUpdated.
        mBillingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Every purchase in an OK update is verified with this activity's sdkOrderId, not one read
     * from the purchase. Any other code, including USER_CANCELED, goes to showErrorDialog, which
     * turns a cancel into a toast, onPsyCancel and a delayed finish.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        McLogUtil.i(mTag, "onPurchasesUpdated " +
                "code = " + billingResult.getResponseCode() + " ,  " +
                "msg = " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                orderCharge(purchase.getPurchaseToken(), purchase.getOriginalJson(), purchase.getSignature(), sdkOrderId);
            }
        } else {
            showErrorDialog(billingResult.getResponseCode(), billingResult.getDebugMessage());
        }
    }


    /**
     * isLouDan is true when called from the history path. A successful consume then re-runs the
     * history query, so the remaining records are handled before the purchase continues. When
     * false, the call comes from orderCharge, and success closes the activity through code -101.
     */
    public void consumeAsyncOrder(boolean isLouDan, String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String consumedToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    McLogUtil.d(mTag, "consume_消耗成功");
                    if (isLouDan) {
                        McLogUtil.d(mTag, "consume_漏单消耗成功1");
                        if (useOldMethod) {
                            queryOldPurchases();
                        } else {
                            queryNewPurchases();
                        }
                    } else {
                        McLogUtil.d(mTag, "consume_正常支付，消耗成功1");
                        showErrorDialog(-101, "");
                    }
                } else {
                    // A failed consume is retried exactly once through retryConsumeAsyncOrder, which
                    // has no further retry.
                    retryConsumeAsyncOrder(isLouDan, purchaseToken);
                }
            }
        });

    }


    /**
     * Both outcomes here lead to the same next step as success in consumeAsyncOrder. A history
     * consume re-queries purchases, and a fresh-purchase consume closes with -101, so a second
     * failure is only logged.
     */
    public void retryConsumeAsyncOrder(boolean isLouDan, String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    McLogUtil.d(mTag, "consume2_消耗成功");
                    if (isLouDan) {
                        McLogUtil.d(mTag, "consume2_漏单消耗成功1");
                        if (useOldMethod) {
                            queryOldPurchases();
                        } else {
                            queryNewPurchases();
                        }
                    } else {
                        McLogUtil.d(mTag, "consume2_正常支付，消耗成功1");
                        showErrorDialog(-101, "");
                    }
                } else {
                    if (isLouDan) {
                        McLogUtil.d(mTag, "consume2_漏单消耗失败2");
                        if (useOldMethod) {
                            queryOldPurchases();
                        } else {
                            queryNewPurchases();
                        }
                    } else {
                        McLogUtil.d(mTag, "consume2_正常支付，消耗失败2");
                        showErrorDialog(-101, "");
                    }
                }
            }
        });
    }

    /**
     * 订单验证
     */
    private void orderCharge(String purchaseToken, String originalJson, String signature, String sdkOrderId) {
        // Sends the signed purchase data to "sdk.pay.notification" through McPoyProxy. Success
        // requires stateCode to equal McApi.HttpOk and data.status to equal "success". A missing
        // data, stateCode, status or payMoney key throws JSONException and takes the failure path.
        McLogUtil.i(mTag, "orderCharge");
        McPoyProxy.getInstance().getResult(
                this,
                "orderCharge",
                getPayJson(originalJson, signature, sdkOrderId),
                "sdk.pay.notification",
                new McHttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            McLogUtil.i(mTag, "orderCharge_onSuccessful:" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject data = jsonObject.getJSONObject("data");
                            String stateCode = jsonObject.getString("stateCode");

                            String orderState = data.getString("status");
                            String payMoney = data.getString("payMoney");

                            if (StringUtil.isEmpty(stateCode) || !stateCode.equals(McApi.HttpOk) ||
                                    StringUtil.isEmpty(orderState) || !"success".equals(orderState)) {
                                McLogUtil.i(mTag, "orderCharge_正常支付流程，验证失败2");
                                ToastUtil.toast(mContext, mContext.getResources().getString(R.string.mc_zf_fail));
                                // On failure the purchase is not consumed here. The raw response
                                // json is passed to onPsyFail, and code -101 closes the activity
                                // without a dialog.
                                McSdk.getInstance().psyCallback.onPsyFail(json);
                                showErrorDialog(-101, "");
                            } else {
                                //成功
                                McLogUtil.i(mTag, "orderCharge_正常支付流程,订单验证成功1");
                                // The consume starts asynchronously, and mcEventPurchase and
                                // onPsySuccess fire at once. The activity closes only when that
                                // consume (or its retry) finishes.
                                consumeAsyncOrder(false, purchaseToken);
                                McSdk.getInstance().mcEventPurchase(payMoney, sdkOrderId);
                                McSdk.getInstance().psyCallback.onPsySuccess(json);
                            }
                        } catch (JSONException e) {
                            McLogUtil.i(mTag, "orderCharge_正常支付流程，验证失败3");
                            ToastUtil.toast(mContext, mContext.getResources().getString(R.string.mc_zf_fail));
                            McSdk.getInstance().psyCallback.onPsyFail(json);
                            showErrorDialog(-101, "");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        McLogUtil.i(mTag, "orderCharge_正常支付流程，验证失败4");
                        ToastUtil.toast(mContext, mContext.getResources().getString(R.string.mc_zf_fail));
                        McSdk.getInstance().psyCallback.onPsyFail(error);
                        showErrorDialog(-101, "");
                    }
                }
        );

    }

    /**
     * Builds the verification body from the device id in McParams.AndroidId, the purchase's
     * original JSON as data, its signature as sign, and the order id. If building it throws, an
     * empty string is returned and sent instead.
     */
    public String getPayJson(String data, String sign, String orderId) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("udid", McParams.AndroidId);
            jsonObj.put("data", data);
            jsonObj.put("sign", sign);
            jsonObj.put("order_id", orderId);
            return jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 漏单验证
     */
    private void makeUpOrder(String purchaseToken, String originalJson, String signature, String orderID) {
        McLogUtil.i(mTag, "makeOrder");
        McPoyProxy.getInstance().getResult(
                this,
                "makeOrder",
                getPayJson(originalJson, signature, orderID),
                "sdk.pay.notificationSupplement",
                new McHttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            McLogUtil.i(mTag, "makeOrder_onSuccessful:" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject data = jsonObject.getJSONObject("data");
                            String stateCode = jsonObject.getString("stateCode");
                            String orderState = data.getString("status");
                            String payMoney = data.getString("payMoney");
                            if (StringUtil.isEmpty(stateCode) || !stateCode.equals(McApi.HttpOk)
                                    || StringUtil.isEmpty(orderState) || !"success".equals(orderState)) {
                                McLogUtil.i(mTag, "makeOrder_漏单验证失败2");
                                consumeAsyncOrder(true, purchaseToken);
                            } else {
                                McLogUtil.i(mTag, "makeOrder_漏单验证成功1");
                                consumeAsyncOrder(true, purchaseToken);
                                McSdk.getInstance().mcEventPurchase(payMoney, orderID);
                            }
                        } catch (JSONException e) {
                            McLogUtil.i(mTag, "makeOrder_漏单验证失败3");
                            consumeAsyncOrder(true, purchaseToken);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        McLogUtil.i(mTag, "LdV_漏单验证失败4");
                        consumeAsyncOrder(true, purchaseToken);
                    }
                }
        );

    }

    /**
     * Three exits. USER_CANCELED shows a toast, calls onPsyCancel and finishes after 300 ms. Code
     * -101 only finishes after 300 ms, because its callers have already reported. Any other code
     * calls onPsyFail and shows a dialog whose text is the message, or the developer-error string
     * when the message is empty, followed by a newline and the code.
     */
    private void showErrorDialog(int code, String message) {
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            ToastUtil.toast(this, getStringRes(R.string.mc_zf_cancel));
            McSdk.getInstance().psyCallback.onPsyCancel();
            mHandler.postDelayed(this::finish, 300);
        } else if (code == -101) {
            mHandler.postDelayed(this::finish, 300);
        } else {
            McSdk.getInstance().psyCallback.onPsyFail(message);
            String msg;
            if (StringUtil.isEmpty(message)) {
                msg = getString(R.string.mc_zf_developer_error) +
                        "\n" + getStringRes(R.string.mc_error_code) +
                        code;
            } else {
                msg = message +
                        "\n" + getStringRes(R.string.mc_error_code) +
                        code;
            }
            try {
                // The dialog is built inside a post to the main-looper handler. isFinishing keeps
                // it from being shown on an activity that is already closing.
                mHandler.post(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(McPsyActivity.this);
                    builder.setTitle(getStringRes(R.string.mc_tip_title));
                    builder.setMessage(msg);
                    builder.setPositiveButton(getStringRes(R.string.mc_sure), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
                    // The dialog cannot be cancelled, so the OK button is the only way to dismiss
                    // it, and that button also finishes the activity.
                    builder.setCancelable(false);
                    AlertDialog alertDialog = builder.create();
                    if (!isFinishing() && !alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Back-key confirmation. The positive button closes the activity after 300 ms. The negative
     * button only dismisses the dialog, and the purchase flow carries on.
     */
    public void showDialogView(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(McPsyActivity.this);
            builder.setTitle(getStringRes(R.string.mc_zf_cancel));
            builder.setMessage(msg);
            builder.setPositiveButton(getStringRes(R.string.mc_sure), (dialog, which) -> {
                dialog.dismiss();
                mHandler.postDelayed(this::finish, 300);
            });
            builder.setNegativeButton(getStringRes(R.string.mc_zf_close), (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Depends on mContext, which is assigned in onCreate before any caller can reach this method.
     */
    public String getStringRes(int stringId) {
        return mContext.getResources().getString(stringId);
    }

    /**
     * Applies the fade animation to every close, including the delayed finishes posted through
     * mHandler.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_fade_in, R.anim.dialog_fade_out);
    }

    /**
     * Returning true consumes the back key, so the activity closes only through the confirmation
     * dialog or through the billing flow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                showDialogView(getStringRes(R.string.mc_zf_cancel));
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The connection is ended only when the client reports ready. Removing all callbacks drops any
     * pending delayed finish or dialog post before the handler is set to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBillingClient != null && mBillingClient.isReady()) {
            McLogUtil.d(mTag, "onDestroy");
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
