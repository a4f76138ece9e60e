/*
 * Provides a base RelativeLayout that inflates a content layout and moves its content area between
 * a hidden strip, a small top-right window, full screen and two half-screen layouts. At
 * construction it sizes the small window from the screen and wires the pull bar to toggle between
 * hidden and small. setContentMode is the entry point for mode changes: it updates the pull bar,
 * calls onBeforeModeChange, applies the layout and then calls onModeChanged, so subclasses see the
 * old mode before the change and the new mode after it.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.ui.util.ScreenUtils;

public abstract class AbsFrameView<T extends View> extends RelativeLayout implements View.OnTouchListener {
  public static enum ContentMode {
    hide, small_right_top, full, half_top, half_bottom
  }

  protected Context appContext;
  protected Resources resources;
  protected RelativeLayout contentLay;
  private T contentView;
  private ContentMode contentMode = ContentMode.full;
  private ImageView pullBar;
  private View centerHorizontalLine;
  private View centerVerticalLine;

  /**
   * Size of the small top-right window in pixels, fixed once in init and reused by the hide and
   * small_right_top layouts.
   */
  int smallWidth, smallHeight;

  public WeakHandler<AbsFrameView<T>> frameHandler = new WeakHandler<AbsFrameView<T>>(this) {
  };

  public AbsFrameView(Context context, int layoutId) {
    super(context);
    init(context, layoutId);
  }

  public AbsFrameView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs);
    init(context, defStyle);
  }

  public AbsFrameView(Context context, AttributeSet attrs, int defStyle, int layoutId) {
    super(context, attrs, defStyle);
    init(context, layoutId);
  }

  private void init(Context context, int layoutId) {
    // A layoutId of -1 selects the default layout; the inflated layout must hold the ids looked up
    // below, since pullBar is used right away.
    inflate(context, layoutId == -1 ? R.layout.frame_map_view_lay : layoutId, this);
    appContext = context;
    resources = context.getResources();

    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int w = dm.widthPixels,h = dm.heightPixels;


    // The longer screen side always drives the width, so the small window is the same in portrait
    // and landscape: on 1080 by 1920 both branches give smallWidth 672 (1920 × 0.35) and
    // smallHeight 432 (1080 × 0.4).
    if (h > w) {
      smallWidth = (int) (h * 0.35f);
      smallHeight = (int) (w * 0.4f);
    } else {
      smallWidth = (int) (w * 0.35f);
      smallHeight = (int) (h * 0.4f);
    }

    contentLay = (RelativeLayout) findViewById(R.id.content_lay);
    contentView = (T) findViewById(R.id.content_view);
    pullBar = (ImageView) findViewById(R.id.pull_bar);
    centerHorizontalLine = findViewById(R.id.center_horizontal_line);
    centerVerticalLine = findViewById(R.id.center_vertical_line);

    // A click only toggles between hide and small_right_top; in any other mode it does nothing.
    pullBar.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (contentMode == ContentMode.hide) {
          setContentMode(ContentMode.small_right_top);
        } else if (contentMode == ContentMode.small_right_top) {
          setContentMode(ContentMode.hide);
        }
      }
    });
  }

  /**
   * 内容模式改变时
   */
  public abstract void onModeChanged();

  /**
   * 内容模式改变前
   */
  public abstract void onBeforeModeChange();

  public void onStateChanged(FrameInfo frameInfo, boolean isChange) {

  }

  public void release() {
    frameHandler.destroy();
  }

  public ContentMode getContentMode() {
    return contentMode;
  }

  public T getContentView() {
    return contentView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    if (ev.getAction() != MotionEvent.ACTION_DOWN && MotionEvent.ACTION_MOVE != ev.getAction()) {
      ev.getAction();
    }
    return false;
  }

  /**
   * 根据内容模式更新内容区域布局
   */
  private void applyContentMode(ContentMode mode) {
    // contentMode still holds the previous mode until the last line of this method, which is how
    // the fade animation is chosen only for small-from-full and the scale animation only for
    // full-from-small.
    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLay.getLayoutParams();
    // 移除全屏模式布局参数
    contentParams.topMargin = 0;
    contentParams.addRule(RelativeLayout.ABOVE, -1);
    contentParams.addRule(RelativeLayout.BELOW, -1);

    contentLay.clearAnimation();
    Animation animation = null;
    if (mode == ContentMode.hide) {
      contentParams.topMargin = 50;
      // Hide keeps the small height but narrows the area to the pull bar's width, so only the bar
      // remains visible.
      contentParams.width = pullBar.getWidth();
      contentParams.height = smallHeight;
    } else if (mode == ContentMode.small_right_top) {
      contentParams.topMargin = 50;
      contentParams.width = smallWidth + pullBar.getWidth();
      contentParams.height = smallHeight;

      if (contentMode == ContentMode.full) {
        animation = AnimationUtils.loadAnimation(appContext, R.anim.player_alpha_fade_out);
      }
    } else if (mode == ContentMode.full) {
      contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

      if (contentMode == ContentMode.small_right_top) {
        animation = AnimationUtils.loadAnimation(appContext, R.anim.player_scale_full);
      }
    } else if (mode == ContentMode.half_top) {
      final int width = appContext.getResources().getDisplayMetrics().widthPixels;
      contentParams.width = width;
      // Height is a 16:9 frame of the screen width plus 20 dp, using integer division: a 1080 px
      // wide screen gives 1080 × 9 / 16 = 607 px plus 20 dp.
      contentParams.height = width * 9 / 16 + ScreenUtils.dpToPx(appContext, 20);
    } else if (mode == ContentMode.half_bottom) {
      contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      contentParams.addRule(RelativeLayout.BELOW, centerVerticalLine.getId());
    }
    if (animation != null) {
      contentLay.setAnimation(animation);
    }
    contentLay.setLayoutParams(contentParams);
    contentMode = mode;
  }

  public void setContentMode(ContentMode mode) {
    // Same mode or null returns before the pull bar or any callback is touched, so the callbacks
    // fire only on a real change.
    if (this.contentMode == mode || mode == null) {
      return;
    }

    if (mode == ContentMode.hide) {
      pullBar.setVisibility(View.VISIBLE);
      pullBar.setImageResource(R.drawable.pull_point_left);
    } else if (mode == ContentMode.small_right_top) {
      pullBar.setVisibility(View.VISIBLE);
      pullBar.setImageResource(R.drawable.pull_point_right);
    } else {
      pullBar.setVisibility(View.GONE);
    }

    onBeforeModeChange();
    applyContentMode(mode);
    onModeChanged();
  }
}
