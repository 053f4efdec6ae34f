/*
 * Four profile strings; FacebookHelper leaves any field absent from the Graph response empty, not
 * null.
 */
package com.mc.sdk.ui.facebook;

/**
 * Profile of the signed-in Facebook user, filled from the fields in McParams.fieldString.
 */
public class FacebookUser {
    public String facebookID;
    public String name;
    public String email;
    public String token_for_business;
}
