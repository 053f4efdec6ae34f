/*
 * Turns a JSON share request into an Android share, either a text link or an image. shareBySystem
 * parses the request, checks that both "type" and "urlOrBase64Image" are present, and sends it to
 * shareText for "link" or shareImage for "photo". Any other type does nothing and shows no toast.
 * shareImage stores the bitmap as a content Uri before the chooser opens. The sharing UI runs
 * through activity.runOnUiThread. One instance is reached through getInstance.
 */
package com.mc.sdk.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mc.sdk.R;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McBitmapUtil;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ToastUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class McShareManager {

    private static final String TAG = "OoShareManager";
    String keyType = "type";
    String keyPic = "urlOrBase64Image";

    public static McShareManager getInstance() {
        return OoManagerHolder.OO_MANAGER;
    }

    /**
     * A null activity is ignored silently. Any exception, including unparsable JSON, is shown as a
     * toast of its message.
     */
    public void shareBySystem(Activity activity, String result) {
        if (activity != null) {
            try {
                McLogUtil.d(TAG, "shareBySystem:" + result);
                JSONObject jsonObj = new JSONObject(result);
                if (StringUtil.isEmpty(jsonObj.optString(keyType)) || StringUtil.isEmpty(jsonObj.optString(keyPic))) {
                    // The distinct numeric prefixes (20000, 20003, 20004) tell the three
                    // content-error toasts apart.
                    ToastUtil.toast(activity, "20000" + activity.getResources().getString(R.string.mc_content_error));
                } else {
                    String type = jsonObj.optString("type");
                    String title = jsonObj.optString("title");
                    // A missing title falls back to the app name. That name is also used in the
                    // stored image name.
                    if (StringUtil.isEmpty(title)) {
                        title = McAppUtil.getApplicationName(activity);
                    }
                    if (type.equals("link")) {
                        shareText(activity, jsonObj.optString(keyPic), title);
                    } else if (type.equals("photo")) {
                        // A decode that gives no bitmap reaches shareImage's null branch and its
                        // 20004 toast.
                        shareImage(activity, McBitmapUtil.base64ToBitmap(jsonObj.optString(keyPic)), title);
                    }
                }
            } catch (Exception e) {
                ToastUtil.toast(activity, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void shareText(Activity activity, String content, String title) {
        McLogUtil.d(TAG, "shareText");
        activity.runOnUiThread(() -> McShareUtils.shareText(activity, null, title, content));
    }

    private void shareImage(Activity activity, Bitmap bitmap, String title) {
        if (bitmap != null) {
            McLogUtil.d(TAG, "shareImage");
            Uri uri;
            try {
                McLogUtil.d(TAG, "shareImage1");
                // If MediaStore insertion throws, or gives a result that Uri.parse rejects, the
                // bitmap is saved to the cache instead. The current Date string in the name
                // separates repeated shares with the same title.
                uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title + "_" + Calendar.getInstance().getTime(), null));
            } catch (Exception e) {
                uri = McBitmapUtil.saveBitmapToCache(bitmap, title);
                McLogUtil.d(TAG, "shareImage2");
            }
            // The lambda needs an effectively final copy of uri.
            Uri finalUri = uri;
            activity.runOnUiThread(() -> {
                if (finalUri != null) {
                    McShareUtils.shareImage(activity, null, title, finalUri);
                    ToastUtil.toast(activity, activity.getResources().getString(R.string.mc_share_Loading));
                } else {
                    ToastUtil.toast(activity, "20003" + activity.getResources().getString(R.string.mc_content_error));
                }
            });
        } else {
            ToastUtil.toast(activity, "20004" + activity.getResources().getString(R.string.mc_content_error));
        }
    }

    /**
     * JVM class initialization creates the single instance on the first getInstance call.
     */
    private static final class OoManagerHolder {
        static final McShareManager OO_MANAGER = new McShareManager();
    }
}
