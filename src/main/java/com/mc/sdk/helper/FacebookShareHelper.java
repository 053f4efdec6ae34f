/*
 * Shares a link or a base64 photo through the Facebook share dialog and reports the result to a
 * ShareCallback. initFacebookShare must run first: it creates the CallbackManager and ShareDialog
 * that sdkToShareFb and onActivityResult use, and registers the result callback on them.
 * sdkToShareFb parses a JSON request on a new thread, stores the caller's ShareCallback in the
 * shared field, and shows the matching dialog. The host activity forwards its activity results to
 * onActivityResult so the dialog's outcome reaches the registered callback.
 */
package com.mc.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.mc.sdk.R;
import com.mc.sdk.callback.ShareCallback;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McBitmapUtil;
import com.mc.sdk.utils.ToastUtil;

import org.json.JSONObject;

public class FacebookShareHelper {

    private CallbackManager mCallbackManager;
    private ShareDialog shareDialog;
    private ShareCallback sdkShareCallback;

    /**
     * Not volatile, unlike the AppLovin helper; creation is still guarded by a lock on OBJECT.
     */
    private static FacebookShareHelper esFacebookShare;

    public static FacebookShareHelper getInstance() {
        if (esFacebookShare == null) {
            synchronized (OBJECT) {
                if (esFacebookShare == null) {
                    esFacebookShare = new FacebookShareHelper();
                }
            }
        }
        return esFacebookShare;
    }

    /**
     * Declared after getInstance but initialized when the class loads, before any static method
     * can run, so the lock object is never null when getInstance uses it.
     */
    private static final Object OBJECT = new Object();

    /**
     * Each call builds a new dialog and callback manager for the given activity, replacing the
     * earlier pair, so results are then delivered only through the newest one.
     */
    public void initFacebookShare(Activity activity) {
        mCallbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mCallbackManager, callback);
    }

    /**
     * Reports to the callback stored by the latest sdkToShareFb call; a later share replaces it.
     */
    FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            sdkShareCallback.onShareSuccess();
        }

        @Override
        public void onCancel() {
            sdkShareCallback.onShareCancel();
        }

        @Override
        public void onError(FacebookException error) {
            sdkShareCallback.onShareError(error.toString());
        }
    };

    /**
     * getIdentifier returns 0 when no string of that name exists in the app package.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * An id of 0 makes getString throw Resources.NotFoundException; inside sdkToShareFb that
     * exception is caught and printed.
     */
    public static String getStringRes(Context context, String name) {
        return context.getResources().getString(getStringId(context, name));
    }


    /**
     * Null activity, empty JSON or null callback make it return at once with no toast and no
     * callback.
     */
    public void sdkToShareFb(final Activity activity, final String jsonStr, final ShareCallback shareCallback) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        if (shareCallback == null) {
            return;
        }
        // The work runs on a new thread, so the method returns before the JSON is parsed or any
        // dialog appears.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Set before parsing, so even a request rejected below replaces the callback
                    // that Facebook results are reported to.
                    sdkShareCallback = shareCallback;
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String type = jsonObject.optString("type");
                    String title = jsonObject.optString("title");
                    String urlOrBase64Image = jsonObject.optString("urlOrBase64Image");
                    // A missing type or payload only shows the content-error toast; the
                    // ShareCallback is not called.
                    if (TextUtils.isEmpty(type) || TextUtils.isEmpty(urlOrBase64Image)) {
                        ToastUtil.toast(activity,
                                activity.getResources().getString(R.string.mc_content_error));
                    } else {
                        if (TextUtils.isEmpty(title)) {
                            // Title falls back to the app_name string; only link shares use it, as
                            // the quote.
                            title = getStringRes(activity, "app_name");
                        }
                        // A type other than link or photo does nothing at all.
                        if (type.equals("link")) {
                            // If the dialog cannot show link content, nothing is shown and no
                            // toast or callback follows.
                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                ShareLinkContent content = new ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse(urlOrBase64Image))
                                        .setQuote(title)
                                        .build();
                                shareDialog.show(content);
                                ToastUtil.toast(activity,
                                        activity.getResources().getString(R.string.mc_share_Loading));
                            }
                        } else if (type.equals("photo")) {
                            // Photo shares need the Facebook app installed, as checked by
                            // McAppUtil; otherwise the install-tip toast appears.
                            if (McAppUtil.isInstallFacebook(activity)) {
                                if (ShareDialog.canShow(SharePhotoContent.class)) {
                                    // A null bitmap from the decoder is treated as bad content and
                                    // shown as the content-error toast.
                                    Bitmap sharePhotoBitmap = McBitmapUtil.base64ToBitmap(urlOrBase64Image);
                                    if (sharePhotoBitmap != null) {
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setBitmap(sharePhotoBitmap)
                                                .build();
                                        SharePhotoContent content = new SharePhotoContent.Builder()
                                                .addPhoto(photo)
                                                .build();
                                        shareDialog.show(content);
                                        ToastUtil.toast(activity,
                                                activity.getResources().getString(R.string.mc_share_Loading));
                                    } else {
                                        ToastUtil.toast(activity,
                                                activity.getResources().getString(R.string.mc_content_error));
                                    }
                                }
                            } else {
                                ToastUtil.toast(activity,
                                        activity.getResources().getString(R.string.mc_install_tips));
                            }

                        }
                    }
                } catch (Exception e) {
                    // Invalid JSON or any other exception in this thread is printed only; the
                    // ShareCallback hears nothing.
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Forwarding here lets the CallbackManager deliver the dialog result to callback; it depends
     * on initFacebookShare having created mCallbackManager.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        mCallbackManager.onActivityResult(requestCode, responseCode, intent);
    }
}
