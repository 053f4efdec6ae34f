/*
 * Each check tests its fields in order and returns at the first failure, so the user sees one
 * toast at a time. checkEmailCode builds on checkEmailAndCode, which builds on checkEmail, so the
 * email is always checked first.
 */
package com.mc.sdk.utils;

import android.content.Context;
import android.util.Patterns;

import com.mc.sdk.R;

/**
 * Input checks for the login, reset-password and bind-email screens. The first bad field is
 * toasted and false returned.
 */
public class UserCheckUtil {
    /**
     * Inclusive bounds used only by checkEmailCode: 6 and 20 characters pass, 5 and 21 fail.
     */
    private static final int PWD_MIN_LENGTH = 6;
    private static final int PWD_MAX_LENGTH = 20;

    /**
     * Account login: both fields must be filled. The length rule is not applied here, because a
     * guest password comes from the server.
     */
    public static boolean checkInputIsOk(Context context, String account, String pwd) {
        if (StringUtil.isEmpty(account)) {
            ToastUtil.toast(context, StringUtil.getString(context, R.string.mc_zh_null));
            return false;
        }
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.toast(context, StringUtil.getString(context, R.string.mc_mm_null));
            return false;
        }
        return true;
    }

    public static boolean checkEmail(Context context, String email) {
        // The pattern must match the whole string; for example "not-an-email" has no @ and gets
        // the same toast as an empty field.
        if (StringUtil.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.toast(context, StringUtil.getString(context, R.string.mc_email_fail));
            return false;
        }
        return true;
    }

    /**
     * Reset password: a valid email, the code, and a new password of 6 to 20 characters.
     */
    public static boolean checkEmailCode(Context context, String email, String code, String pwd) {
        if (!checkEmailAndCode(context, email, code)) {
            return false;
        }
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.toast(context, StringUtil.getString(context, R.string.mc_mm_null));
            return false;
        }
        // length counts UTF-16 units, so a character outside the BMP, such as an emoji, counts as
        // two.
        if (pwd.length() < PWD_MIN_LENGTH || pwd.length() > PWD_MAX_LENGTH) {
            ToastUtil.toast(context, StringUtil.getString(context, R.string.mc_mm_length));
            return false;
        }
        return true;
    }

    public static boolean checkEmailAndCode(Context context, String email, String code) {
        if (!checkEmail(context, email)) {
            return false;
        }
        // Only the presence of the code is checked here, not its format or length.
        if (StringUtil.isEmpty(code)) {
            ToastUtil.toast(context, StringUtil.getString(context, R.string.mc_yzm_null));
            return false;
        }
        return true;
    }
}
