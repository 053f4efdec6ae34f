// Stand-in for Play Billing's ConsumeResponseListener; not the vendor's code.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
