package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ColorUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 显示网络图片: setImageUrl在后台下载, 下载完成时若地址未变则显示
 */
public class VNetworkImageView extends AppCompatImageView {
    private volatile String imageUrl;
    private int defaultImageResId;

    public VNetworkImageView(Context context) {
        super(context);
    }

    public VNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 没有图片地址或下载失败时显示的图片 */
    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
        if (getDrawable() == null) {
            setImageResource(resId);
        }
    }

    private void showDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    /** color为图片的平均色(如0x3a4b5c), 下载完成前先显示这个颜色 */
    public void setImageUrl(String url, String color) {
        setImageDrawable(new ColorDrawable(Color.parseColor("#" + ColorUtils.normalizeColor(color))));
        setImageUrl(url);
    }

    public void setImageUrl(final String url) {
        imageUrl = url;
        if (url == null || url.isEmpty()) {
            showDefaultImage();
            return;
        }
        new Thread("VNetworkImageView") {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(imageUrl)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else {
                            showDefaultImage();
                        }
                    }
                });
            }
        }.start();
    }

    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            VLog.e("VNetworkImageView", "load " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
