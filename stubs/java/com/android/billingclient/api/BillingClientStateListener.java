// Stand-in for Play Billing's BillingClientStateListener; not the vendor's code.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
