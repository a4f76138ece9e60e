/*
 * Carries the controller's styling and behaviour options as a Serializable object so it can travel
 * in an Intent extra. Most setters return this for chaining, but three return void. Many resource
 * and colour getters replace a stored 0 with a built-in default, so 0 means "use the default" and
 * cannot itself be chosen. The seek bar drawables, controller background colour and pbSize are
 * returned as stored.
 */
package tv.danmaku.ijk.media.player2.ui;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

import tv.danmaku.ijk.media.player2.R;

public class MediaControllerUI implements Serializable {
    private boolean needHideController = true;//自动隐藏播放控制器
    private int rootResBgColor;              // 开播前，背景颜色。
    private int bgLogoRes;                   // 开播前，缓冲、背景Logo图片。
    private int actBackDrawableRes;          // 播放背景页面，返回资源。
    /**
     * Starts at 36 and, unlike the resource fields, is returned by getPbSize with no zero check,
     * so a 0 passes through as set.
     */
    private int pbSize = 36;                      // 缓冲动画大小。
    private String progressText;             // 控制器视频进度文字。
    private int controllerRootLayoutRes;     // 控制器 Layout，包括所有。
    private int controllerBgColor;           // 控制器 背景颜色。
    private int centerPlayResId;             // 控制器 顶部中心播放按钮资源。
    private int playResId;                   // 控制器 底部播放按钮资源。
    private int pauseResId;                  // 控制器 顶部播放按钮资源。
    private int screenShrink;                // 控制器 底部全屏按钮资源。
    private int screenStretch;               // 控制器 底部分屏资源。
    private int seekBarDrawable;             // 控制器 seekBar整体进度样式。
    private int seekBarProgressDrawable;     // 控制器 seekBar实际进度。
    private int seekBarThumbDrawable;        // 控制器 seekBar拖动按钮样式。
    private int progressBarDrawable;         // 控制器 progressBar 样式。
    private int timeTextColor;               // 控制器 顶部时间文字颜色。
    private boolean useFastForward;          // 控制器 底部快进转屏
    private boolean enableOutsidePauseButton;//外部暂停
    private boolean titleVisibility;
    private boolean bottomBarEnable;

    public boolean getTitleVisibility() {
        return titleVisibility;
    }

    public MediaControllerUI setTitleVisibility(boolean titleVisibility) {
        this.titleVisibility = titleVisibility;
        return this;
    }

    {
        // This instance initializer runs with every constructor, so the title bar, bottom bar and
        // outside pause button all start enabled. IjkSampleActivity only wires its outside pause
        // button when the last is true.
        titleVisibility = true;
        bottomBarEnable = true;
        enableOutsidePauseButton = true;
    }

    /**
     * Returns void, unlike the chainable setters, so it must be called as a separate statement.
     */
    public void setEnableOutsidePauseButton(boolean enableOutsidePauseButton) {
        this.enableOutsidePauseButton = enableOutsidePauseButton;
    }

    public boolean isEnableOutsidePauseButton() {
        return enableOutsidePauseButton;
    }


    /**
     * 是否能控制底部Bar显示与隐藏
     */
    public void setBottomBarEnable(boolean isEnable) {
        // Also returns void and cannot be chained.
        this.bottomBarEnable = isEnable;
    }

    public boolean isBottomBarEnable() {
        return bottomBarEnable;
    }


    public int getRootResBgColor() {
        // A stored 0 becomes Color.BLACK, so setRootResBgColor(0) gives black, and a fully
        // transparent colour value of 0 cannot be chosen.
        return rootResBgColor == 0 ? Color.BLACK : rootResBgColor;
    }

    public MediaControllerUI setRootResBgColor(int rootResBgColor) {
        this.rootResBgColor = rootResBgColor;
        return this;
    }

    public int getBgLogoRes() {
        // Falls back to the library's logo drawable when no resource id was set.
        return bgLogoRes == 0 ? R.drawable.ic_media_logo : bgLogoRes;
    }

    public MediaControllerUI setBgLogoRes(int bgLogoRes) {
        this.bgLogoRes = bgLogoRes;
        return this;
    }

    public int getActBackDrawableRes() {
        // IjkSampleActivity passes this to the title bar, so a default back icon appears even when
        // none is configured.
        return actBackDrawableRes == 0 ? R.drawable.ic_media_back_white : actBackDrawableRes;
    }

    public MediaControllerUI setActBackDrawableRes(int actBackDrawableRes) {
        this.actBackDrawableRes = actBackDrawableRes;
        return this;
    }


    public int getPbSize() {
        return pbSize;
    }

    public MediaControllerUI setPbSize(int pbSize) {
        this.pbSize = pbSize;
        return this;
    }


    public String getProgressText() {
        // Both null and empty text fall back to the built-in loading message.
        return TextUtils.isEmpty(progressText) ? "正在加载中…" : this.progressText;
    }

    public MediaControllerUI setProgressText(String progressText) {
        this.progressText = progressText;
        return this;
    }

    public int getControllerRootLayoutRes() {
        // With 0, the controller uses the library's custom_media_controller layout.
        return this.controllerRootLayoutRes == 0 ? R.layout.custom_media_controller : this.controllerRootLayoutRes;
    }

    public MediaControllerUI setControllerRootLayoutRes(int controllerRootLayoutRes) {
        this.controllerRootLayoutRes = controllerRootLayoutRes;
        return this;
    }

    public MediaControllerUI setSeekBarDrawable(@DrawableRes int seekBarDrawable) {
        this.seekBarDrawable = seekBarDrawable;
        return this;
    }

    public MediaControllerUI setProgressBarDrawable(@DrawableRes int progressBarDrawable) {
        this.progressBarDrawable = progressBarDrawable;
        return this;
    }

    public int getProgressBarDrawable() {
        // A stored 0 maps to the library's custom_progress drawable.
        return this.progressBarDrawable == 0 ? R.drawable.custom_progress : this.progressBarDrawable;
    }

    /**
     * Returns the stored id as is, so callers see 0 when nothing was set.
     */
    public int getSeekBarDrawable() {
        return this.seekBarDrawable;
    }


    /**
     * Like the other seek bar getters, this substitutes no default.
     */
    public int getSeekBarProgressDrawable() {
        return this.seekBarProgressDrawable;
    }

    public MediaControllerUI setSeekBarProgressDrawable(int seekBarProgressDrawable) {
        this.seekBarProgressDrawable = seekBarProgressDrawable;
        return this;
    }

    public int getSeekBarThumbDrawable() {
        return this.seekBarThumbDrawable;
    }

    public MediaControllerUI setSeekBarThumbDrawable(int seekBarThumbDrawable) {
        this.seekBarThumbDrawable = seekBarThumbDrawable;
        return this;
    }


    public int getPlayResId() {
        return playResId == 0 ? R.drawable.ic_media_player_play : playResId;
    }

    public MediaControllerUI setPlayResId(@DrawableRes int playResId) {
        this.playResId = playResId;
        return this;
    }

    public int getPauseResId() {
        // An unset pause icon falls back to the library's pause drawable.
        return pauseResId == 0 ? R.drawable.ic_media_player_pause : pauseResId;
    }

    /**
     * Returns void, so it breaks a setter chain, unlike setPauseResId below.
     */
    public void setCenterPlayResId(int centerPlayResId) {
        this.centerPlayResId = centerPlayResId;
    }

    public int getCenterPlayResId() {
        return centerPlayResId == 0 ? R.drawable.ic_media_btn_start_play : centerPlayResId;
    }

    public MediaControllerUI setPauseResId(@DrawableRes int pauseResId) {
        this.pauseResId = pauseResId;
        return this;
    }


    public int getScreenShrink() {
        return screenShrink == 0 ? R.drawable.ic_media_fullscreen_shrink : screenShrink;
    }

    public MediaControllerUI setScreenShrink(@DrawableRes int screenShrink) {
        this.screenShrink = screenShrink;
        return this;
    }


    public int getScreenStretch() {
        return screenStretch == 0 ? R.drawable.ic_media_fullscreen_stretch : screenStretch;
    }

    public MediaControllerUI setScreenStretch(@DrawableRes int screenStretch) {
        this.screenStretch = screenStretch;
        return this;
    }

    public int getControllerBgColor() {
        // Returned raw; a 0 is not replaced by a default colour.
        return controllerBgColor;
    }

    public MediaControllerUI setControllerBgColor(int controllerBgColor) {
        this.controllerBgColor = controllerBgColor;
        return this;
    }


    public int getTimeTextColor() {
        // An unset or zero colour is reported as Color.WHITE.
        return timeTextColor == 0 ? Color.WHITE : timeTextColor;
    }

    public MediaControllerUI setTimeTextColor(int timeTextColor) {
        this.timeTextColor = timeTextColor;
        return this;
    }

    /**
     * Defaults to true through its field initializer.
     */
    public boolean isNeedHideController() {
        return needHideController;
    }

    public MediaControllerUI setNeedHideController(boolean needHideController) {
        this.needHideController = needHideController;
        return this;
    }

    /**
     * IjkSampleActivity passes this to the AndroidMediaController constructor, so it must be set
     * before the activity starts.
     */
    public boolean isUseFastForward() {
        return useFastForward;
    }

    public MediaControllerUI setUseFastForward(boolean useFastForward) {
        this.useFastForward = useFastForward;
        return this;
    }
}
