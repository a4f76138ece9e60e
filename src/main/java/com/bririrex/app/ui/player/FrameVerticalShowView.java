package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.gps.FrameInfo;

/**
 * 竖屏播放时画面下方的信息与菜单层: 标题, 麦克风/截图菜单(点击交给控制器处理), H265标记, 截图预览。
 * 只在竖屏显示。
 */
public class FrameVerticalShowView extends RelativeLayout {
    private static final long SNAPSHOT_SHOW_MILLS = 2000;

    private final ImageView micButton;
    private final View menuLayout;
    private final TextView titleText;
    private final View h265WarnIcon;
    private final ImageView snapshotImage;
    private final Runnable hideSnapshot = new Runnable() {
        @Override
        public void run() {
            snapshotImage.setVisibility(GONE);
        }
    };

    public FrameVerticalShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.frame_vertical_show_view_lay, this);
        micButton = (ImageView) findViewById(R.id.menu_player_mic);
        menuLayout = findViewById(R.id.vertical_menu_layout);
        titleText = (TextView) findViewById(R.id.vertical_title_text);
        h265WarnIcon = findViewById(R.id.iv_h265_warn);
        snapshotImage = new ImageView(context);
        snapshotImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        snapshotImage.setVisibility(GONE);
        addView(snapshotImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? GONE : VISIBLE);
    }

    /** 菜单按钮的点击交给控制器 */
    public void setMediaCtrl(PlayerMediaController mediaCtrl) {
        micButton.setOnClickListener(mediaCtrl);
        findViewById(R.id.menu_snapshot).setOnClickListener(mediaCtrl);
    }

    public void setMicState(boolean micOn) {
        micButton.setImageResource(micOn ? R.drawable.player_sel_mic_on : R.drawable.player_sel_mic_off);
    }

    public void setMenuVisible(boolean visible) {
        menuLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void showH265Tip() {
        show();
    }

    /** 竖屏时的H265警告图标 */
    public void show() {
        h265WarnIcon.setVisibility(VISIBLE);
    }

    public void hide() {
        h265WarnIcon.setVisibility(GONE);
    }

    /** 设备画面的旋转角度, 截图预览按它旋转 */
    public void updateRotation(int rotation) {
        snapshotImage.setRotation(rotation);
    }

    public void showSnapshot(String bitmapPath) {
        snapshotImage.setImageBitmap(BitmapFactory.decodeFile(bitmapPath));
        snapshotImage.setVisibility(VISIBLE);
        removeCallbacks(hideSnapshot);
        postDelayed(hideSnapshot, SNAPSHOT_SHOW_MILLS);
    }

    /** 横屏时隐藏 */
    public void refreshState(FrameInfo frameInfo, boolean landscape) {
        setVisibility(landscape ? GONE : VISIBLE);
    }

    public void release() {
        removeCallbacks(hideSnapshot);
    }
}
