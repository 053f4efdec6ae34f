/*
 * Converts bitmaps to and from byte arrays, Base64 text and content URIs. Decoding from bytes
 * reads the image size first to pick a sample size. The Base64 pair writes JPEG at quality 100 and
 * strips a data-URI style prefix when reading. One URI helper inserts the image into the shared
 * MediaStore, and the other saves a JPEG in the app cache and exposes it through a FileProvider.
 */
package com.mc.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.mc.sdk.app.McApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class McBitmapUtil {
    /**
     * 从byte[]转换位图
     */
    public static Bitmap readBitmapFromByteArray(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        float outWidth = options.outWidth;
        float outHeight = options.outHeight;
        int inSampleSize = 1;
        // The ratio comes from the shorter side: a 4000x3000 image with a 1000x1000 target gives
        // round(3000/1000) = 3. BitmapFactory treats a ratio that rounds to 0 as 1, and the
        // decoder may lower the value to a power of two.
        if (outHeight > height || outWidth > width) {
            if (outWidth > outHeight) {
                inSampleSize = Math.round(outHeight / height);
            } else {
                inSampleSize = Math.round(outWidth / width);
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // A null bitmap gives a null result.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
                // afterwards.
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT output includes line breaks.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * base64转bitmap
     */
    public static Bitmap base64ToBitmap(String base64String) {
        try {
            String prefix = "";
            // Everything up to and including the first comma is dropped, so
            // "data:image/png;base64,AAAA" keeps only "AAAA". Text without a comma is used whole.
            if (base64String.contains(",")) {
                int index = base64String.indexOf(",");
                prefix = base64String.substring(0, index + 1);
            }
            base64String = base64String.substring(prefix.length());
            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * bitmap转为uri
     */
    public static Uri bitmapToUri(Context context, Bitmap bitmap) {
        // A null bitmap gives null without touching MediaStore.
        if (bitmap == null) {
            return null;
        }
        Uri uri;
        try {
            // The title and the description are both the current time in milliseconds.
            String uriStr = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()));
            uri = Uri.parse(uriStr);
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }

    /**
     * bitmap保存缓存
     */
    public static Uri saveBitmapToCache(Bitmap bitmap, String saveFileName) {
        // An existing file with the same name is overwritten; for example, "share" becomes
        // share.jpg in the cache directory.
        File file = new File(McApplication.getContext().getCacheDir(), saveFileName + ".jpg");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Uri uri = null;
        try {
            // The authority is the package name plus ".mc_file_provider". It must match a provider
            // declared in the manifest whose paths cover the cache directory. Otherwise
            // getUriForFile throws and null is returned, while the file stays written.
            uri = FileProvider.getUriForFile(McApplication.getContext(), McApplication.getContext().getPackageName() + ".mc_file_provider", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }
}
