package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片滤镜: 显示img_url的图片, 选择滤镜(原图/黑白/怀旧/鲜艳)后保存为新图片。
 * enter_doshare_key为true(默认)时保存后进入分享完成页(save_img_url), 否则把新图片路径(save_url_key)返回给调用者。
 */
public class ImgFilterActivity extends AbsActionbarActivity {
    private ImageView imageView;
    private Bitmap source;
    private String imageUrl;
    private int filterIndex;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getIntent().getStringExtra("img_url");
        source = imageUrl == null ? null : BitmapFactory.decodeFile(imageUrl);
        if (source == null) {
            ToastUtils.showShortRes(R.string.album_thumb_not_exsit);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout filterBar = new LinearLayout(this);
        String[] names = getResources().getStringArray(R.array.img_filter_names);
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView item = new TextView(this);
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFilter(index);
                }
            });
            filterBar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView saveButton = new TextView(this);
        saveButton.setText(R.string.comm_btn_confirm1);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        filterBar.addView(saveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(filterBar);
        setContentView(root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        applyFilter(0);
    }

    /** 0 原图, 1 黑白, 2 怀旧, 3 鲜艳 */
    static ColorMatrix filterMatrix(int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 3:
                matrix.setSaturation(1.6f);
                break;
            default:
                break;
        }
        return matrix;
    }

    private Bitmap filtered() {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix(filterIndex)));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    private void applyFilter(int index) {
        filterIndex = index;
        imageView.setImageBitmap(filtered());
    }

    private void save() {
        File src = new File(imageUrl);
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(src.getParentFile(), (dot > 0 ? name.substring(0, dot) : name)
                + "_filter_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            filtered().compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (Exception e) {
            VLog.e("ImgFilterActivity", "save filtered image failed", e);
            ToastUtils.showShortRes(R.string.comm_msg_save_failed);
            return;
        }
        if (getIntent().getBooleanExtra("enter_doshare_key", true)) {
            Intent intent = new Intent(this, ImgFilterDoneActivity.class);
            intent.putExtra("save_img_url", out.getAbsolutePath());
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("save_url_key", out.getAbsolutePath());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
