package com.bririrex.app.ui.activity;

/**
 * 媒体(视频/图片)浏览页的基类
 */
public abstract class AbsMediaPageActivity extends AbsActionbarActivity {
}
