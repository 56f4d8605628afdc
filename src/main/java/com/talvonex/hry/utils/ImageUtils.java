/*
 * Fetches an image by URL on the shared Volley queue and hands the bitmap either to an ImageView
 * or to a view as its background.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.talvonex.hry.network.NetAccess;

/**
 * 网络图片加载
 */
public class ImageUtils {
    public static void setImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView::setImageBitmap);
    }

    /**
     * 图片设为控件背景
     */
    public static void setViewBg(Context context, String url, View view) {
        load(context, url, bitmap -> view.setBackground(new BitmapDrawable(context.getResources(), bitmap)));
    }

    private static void load(Context context, String url, Response.Listener<Bitmap> listener) {
        // Max width and height of 0 ask ImageRequest for the full-size decode, and ARGB_8888 keeps
        // alpha. Volley delivers the listener on the main thread, so it can touch views.
        NetAccess.getQueue(context).add(new ImageRequest(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }
}
