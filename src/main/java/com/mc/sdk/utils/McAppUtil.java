/*
 * Reads the host app's package name, version and label from the PackageManager, maps the default
 * locale to the game's language codes, stamps local time, and opens links or mail from an
 * activity. Every lookup catches any failure and returns an empty string or 0. The link methods
 * all share openUrl, so they behave alike on bad input and on a missing handler app.
 */
package com.mc.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.mc.sdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class McAppUtil {

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Flag 0 asks for no extra package details; a manifest without versionName gives ""
            // just as a failed lookup does.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code also carries versionCodeMajor in its upper 32 bits; older
            // releases only have the int versionCode, which is widened to long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAppPackName(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // loadLabel gives the manifest label and falls back to the package name when no label
            // is set.
            return context.getApplicationInfo().loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The app's language (the default locale, which MultiLanguageUtil sets) in the codes the game's
     * language list uses: zh_ft for Taiwan, Hong Kong, Macau or Hant script Chinese, jp, kr, id,
     * iw, fil, pt_BR; any other language is its own code, e.g. "ar", "de".
     */
    public static String getLanguage(Context context) {
        // The default locale is read process-wide rather than from the context, so the result
        // follows whichever default was last set.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        switch (language) {
            case "zh":
                // Example: zh-Hant-CN has country CN but script Hant, so it still maps to zh_ft,
                // while zh-CN gives zh.
                if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript())) {
                    return "zh_ft";
                }
                return "zh";
            case "ja":
                return "jp";
            case "ko":
                return "kr";
            // Legacy and current ISO codes are both accepted, because the code Locale reports can
            // differ by runtime; each pair folds into one game code.
            case "in":
            case "id":
                return "id";
            case "iw":
            case "he":
                return "iw";
            case "tl":
            case "fil":
                return "fil";
            case "pt":
                // Only Brazil gets pt_BR; Portugal and every other country give plain pt.
                return "BR".equals(country) ? "pt_BR" : "pt";
            default:
                return language;
        }
    }

    /**
     * Now on the device clock, "yyyy-MM-dd HH:mm:ss.SSS" in local time with ASCII digits.
     */
    public static String getTrueTimeNow() {
        // A new SimpleDateFormat per call means no instance is shared between threads, which that
        // class does not tolerate.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /**
     * Opens the update url that the version check returned (the store page).
     */
    public static void launchAppDetail(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void openSuperBrowser(Activity activity, String url) {
        openUrl(activity, url);
    }

    /**
     * The Messenger link opens in the Messenger app when it handles it, else in a browser.
     */
    public static void openMessenger(Activity activity, String url) {
        openUrl(activity, url);
    }

    /**
     * Starts a mail to the address. Without a mail app the address is copied to the clipboard.
     */
    public static void openMail(Activity activity, String email) {
        if (activity == null || StringUtil.isEmpty(email)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        } catch (ActivityNotFoundException e) {
            try {
                // The clipboard step has its own catch, so any failure there becomes the
                // copy-failed toast instead of escaping to the caller.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("email", email));
                ToastUtil.toast(activity, activity.getString(R.string.mc_copy_success));
            } catch (Exception ex) {
                ToastUtil.toast(activity, activity.getString(R.string.mc_copy_fail));
            }
        }
    }

    /**
     * A null activity or empty url does nothing, and when no app handles the uri the user gets the
     * open-failed toast instead of a crash.
     */
    private static void openUrl(Activity activity, String url) {
        if (activity == null || StringUtil.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.toast(activity, activity.getString(R.string.mc_open_browser_fail));
        }
    }
}
