/*
 * Builds an ACTION_SEND intent for text or an image and hands it to startChooser, which may
 * restrict it to one package and then starts the chooser. Any failure to start is printed and
 * swallowed, so callers get no signal when no app can take the share.
 */
package com.mc.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mc.sdk.R;
import com.mc.sdk.utils.StringUtil;

/**
 * System share sheet (ACTION_SEND) under the title mc_share_to. A null pkg lets the user pick any
 * app; otherwise only that package is offered.
 */
public class McShareUtils {

    public static void shareText(Activity activity, String pkg, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(activity, pkg, intent);
    }

    /**
     * uri may be a content uri from McShareProvider, so the receiver is granted read access.
     */
    public static void shareImage(Activity activity, String pkg, String title, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, pkg, intent);
    }

    private static void startChooser(Activity activity, String pkg, Intent intent) {
        if (activity == null) {
            return;
        }
        // An empty pkg counts as no package, the same as null.
        if (!StringUtil.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        // Any exception from starting, such as ActivityNotFoundException, is only printed; the
        // caller is not told.
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.mc_share_to)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
