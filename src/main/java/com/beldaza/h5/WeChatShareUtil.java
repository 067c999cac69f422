/*
 * Builds a share picture in steps that keep no state of their own. returnBitMap downloads each
 * image, combineBitmap paints the images with a nickname and app name onto one new ARGB bitmap,
 * and bmpToByteArray encodes the result as PNG bytes. copyText puts a labelled text on the
 * clipboard. The caller decides the order of the steps and owns every bitmap, unless
 * bmpToByteArray is told to recycle it.
 */
package com.beldaza.h5;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 微信分享图片工具
 */
public class WeChatShareUtil {
    private static final String TAG = "WeChatShareUtil";
    /** Size of the share picture when there is no background to take it from. */
    private static final int DEFAULT_WIDTH = 750;
    /**
     * These sizes apply only when combineBitmap gets no background. With a background, the output
     * takes the background's own size.
     */
    private static final int DEFAULT_HEIGHT = 1334;

    /**
     * Downloads and decodes a picture; null on a null url or any failure.
     */
    public static Bitmap returnBitMap(String url) {
        if (url == null) {
            return null;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            // Both timeouts are 10 s, so a stalled host ends in the catch below instead of
            // blocking indefinitely. This is network I/O, so Android requires it to run off the
            // main thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, so a null result can also
                // mean an unreadable image, not only a network failure.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "returnBitMap " + url + " failed: " + e);
            return null;
        }
    }

    /**
     * Draws the background, the QR code (bottom right), the avatar (bottom left) with the nickname
     * beside it and the app name (top) into one new bitmap; a missing picture or text is skipped.
     */
    public static Bitmap combineBitmap(Context context, Bitmap bg, Bitmap qr, Bitmap head, String nickname, String appName) {
        int width = bg == null ? DEFAULT_WIDTH : bg.getWidth();
        int height = bg == null ? DEFAULT_HEIGHT : bg.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Every size scales with the width. At the default 750 px the margin is 37, the QR code
        // 187 square, the avatar 93 and the text size 30.
        int margin = width / 20;
        if (bg != null) {
            canvas.drawBitmap(bg, 0, 0, paint);
        }
        if (qr != null) {
            int qrSize = width / 4;
            // The QR code is scaled into a square that ends one margin from the right and bottom
            // edges. At 750x1334 that is the rect 526,1110 to 713,1297.
            canvas.drawBitmap(qr, null, new Rect(width - margin - qrSize, height - margin - qrSize,
                    width - margin, height - margin), paint);
        }
        int headSize = width / 8;
        if (head != null) {
            canvas.drawBitmap(head, null, new Rect(margin, height - margin - headSize,
                    margin + headSize, height - margin), paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(width / 25f);
        if (nickname != null) {
            // headSize is applied even without an avatar, so the nickname keeps its place one
            // margin right of the avatar's square, with its baseline at the square's middle. At
            // 750x1334 that is x 167, y 1250.5.
            canvas.drawText(nickname, margin * 2 + headSize, height - margin - headSize / 2f, paint);
        }
        if (appName != null) {
            // Adding the text size to the margin moves the baseline down, so the glyphs start near
            // the top margin instead of above the canvas.
            canvas.drawText(appName, margin, margin + paint.getTextSize(), paint);
        }
        return result;
    }

    public static void copyText(Context context, String label, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value. The bitmap is recycled only after
        // compress has read it, and a recycled bitmap cannot be drawn again by the caller.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
