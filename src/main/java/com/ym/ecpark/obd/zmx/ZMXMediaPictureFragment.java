/*
 * Shows a full-screen picture whose URL comes from the hosting activity's intent and lets the user
 * save it. init starts a Glide bitmap load with a one-tenth-size thumbnail. When a bitmap arrives,
 * it is stored, the spinner is hidden and the save button appears. The save button passes that
 * stored bitmap to FileChecker, and tapping the photo finishes the activity.
 */
package com.ym.ecpark.obd.zmx;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ym.ecpark.commons.utils.FileChecker;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.photo.PhotoView;

/**
 * 播放图片
 */
public class ZMXMediaPictureFragment extends BaseFragment {

    @BindView(R.id.pvFmMediaPic)
    PhotoView pvFmMediaPic;
    @BindView(R.id.pbFmMediaPic)
    ProgressBar pbFmMediaPic;
    @BindView(R.id.ivFmPlayerSave)
    ImageView ivFmPlayerSave;

    /**
     * Read from the activity intent's imgUrl extra.
     */
    private String imgUrl;
    /**
     * Set in onDestroy so that a save callback arriving after the fragment is gone skips the UI
     * update.
     */
    private boolean isDestroy;
    /**
     * Null until Glide delivers the image; save clicks before then do nothing.
     */
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_picture;
    }

    @Override
    protected void init() {
        if (getActivity() == null) return;
        imgUrl = getActivity().getIntent().getStringExtra("imgUrl");
        Glide.with(getActivity())
                .asBitmap()
                .load(imgUrl)
                .thumbnail(0.1f)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        ZMXMediaPictureFragment.this.bitmap = bitmap;
                        pbFmMediaPic.setVisibility(View.GONE);
                        ivFmPlayerSave.setVisibility(View.VISIBLE);
                        pvFmMediaPic.setImageBitmap(bitmap);
                    }
                });
        pvFmMediaPic.setOnPhotoTapListener((view, x, y) -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    @OnClick(R.id.ivFmPlayerSave)
    public void onClick(View v) {
        if (getActivity() == null || bitmap == null) {
            return;
        }
        // The callback checks the activity and isDestroy, then moves to the UI thread. An empty
        // path leaves the save button visible and shows no toast.
        FileChecker.getInstance().saveImage(getActivity(), imgUrl, bitmap, tar -> {
            String path = (String) tar;
            if(getActivity() == null || isDestroy) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if(!TextUtils.isEmpty(path)) {
                    ivFmPlayerSave.setVisibility(View.GONE);
                    ToastUtil.toastShow(R.string.comm_save_image);
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        // The flag is set before the superclass teardown, so any save callback running afterwards
        // sees it.
        isDestroy = true;
        super.onDestroy();
    }
}
