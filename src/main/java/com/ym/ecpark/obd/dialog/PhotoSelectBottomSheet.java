/*
 * Shows a bottom sheet with camera, album, cancel and an optional extra row. When built with
 * isRequestPermission, a PhotoSelectManager handles camera and album and later receives
 * onActivityResult; otherwise those taps, like the extra row, go to the caller's listener. Text
 * and listener may be set before or after the first show: setters keep them on the outer object
 * and forward them to the component once it exists. show creates the component and dialog only
 * once and reuses them, and every tap dismisses the sheet before dispatching.
 */
package com.ym.ecpark.obd.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.PhotoSelectManager;

public class PhotoSelectBottomSheet {

  private Activity mActivity;
  private ComponentDialog mDialog;
  private PhotoSelectManager photoSelectManager;
  private PhotoSelectBottomSheetComponent mSheetComponent;
  private CharSequence text;
  private OnClickListener onClickListener;

  /**
   * When isRequestPermission is false, photoSelectManager stays null and camera and album taps go
   * to the click listener instead.
   */
  public PhotoSelectBottomSheet(Activity activity, boolean isRequestPermission) {
    this.mActivity = activity;
    if (isRequestPermission) {
      this.photoSelectManager = new PhotoSelectManager(activity);
    }
  }

  public void show() {
    // Skips showing on a missing or finishing activity, where a dialog cannot be attached.
    if (mActivity == null || mActivity.isFinishing()) {
      return;
    }
    SystemUtil.closeKeyboard(mActivity);
    // Built on the first show with the text set so far; later text goes through setExtendsText1.
    if (mSheetComponent == null) {
      mSheetComponent = new PhotoSelectBottomSheetComponent(mActivity, photoSelectManager, text);
    }

    if (onClickListener != null) {
      mSheetComponent.setExtendsClickListener(onClickListener);
    }

    // Created once, so repeated show calls reopen the same dialog and component.
    if (mDialog == null) {
      mDialog = new YmDialogBuilder(mActivity).setDialogComponent(mSheetComponent)
          .setIsSheetDialog(true).setDialogBackgroundColor(Color.TRANSPARENT).create();
    }
    mDialog.show();
  }

  /**
   * Returns this for chaining, e.g. setExtendsText1(label).setOnClickListener(l).show().
   */
  public PhotoSelectBottomSheet setExtendsText1(CharSequence text) {
    if (mSheetComponent != null) {
      mSheetComponent.setExtendsText1(text);
    }
    this.text = text;
    return this;
  }

  public PhotoSelectBottomSheet setOnClickListener(OnClickListener clickListener) {
    if (mSheetComponent != null) {
      mSheetComponent.setExtendsClickListener(clickListener);
    }

    this.onClickListener = clickListener;
    return this;
  }

  public void dismiss() {
    if (mDialog != null) {
      mDialog.disMiss();
    }
  }

  /**
   * Only forwards when a manager exists; otherwise the callback is never invoked.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data, CallBack<Pair<Integer, String>> callBack) {
    if (photoSelectManager != null) {
      photoSelectManager.onActivityResult(requestCode, resultCode, data, callBack);
    }
  }

  private static class PhotoSelectBottomSheetComponent extends DialogBaseComponent implements
      View.OnClickListener {

    /**
     * Null until initView runs, so setupText skips them before then.
     */
    private TextView tvTop1;
    private View tvLine1;
    private CharSequence text1;
    private final PhotoSelectManager photoSelectManager;
    private OnClickListener onClickListener;

    public PhotoSelectBottomSheetComponent(Context context, PhotoSelectManager photoSelectManager,
        CharSequence text1) {
      super(context);
      this.photoSelectManager = photoSelectManager;
      this.text1 = text1;
      setupText();
    }

    public void setExtendsClickListener(OnClickListener onClickListener) {
      this.onClickListener = onClickListener;
    }

    public void setExtendsText1(CharSequence text1) {
      this.text1 = text1;
      setupText();
    }

    /**
     * Empty or null text hides both the extra row and its divider.
     */
    private void setupText() {
      if (tvTop1 != null) {
        tvTop1.setVisibility(TextUtils.isEmpty(text1) ? View.GONE : View.VISIBLE);
      }

      if (tvLine1 != null) {
        tvLine1.setVisibility(TextUtils.isEmpty(text1) ? View.GONE : View.VISIBLE);
      }

      if (tvTop1 != null) {
        tvTop1.setText(text1);
      }
    }

    @Override
    public View initView(Context context) {
      View view = LayoutInflater.from(context).inflate(R.layout.web_dialog_camera_gallery_select,
          null);

      tvTop1 = view.findViewById(R.id.tvTop1);
      tvLine1 = view.findViewById(R.id.tvLine1);
      tvTop1.setOnClickListener(this);

      View btnCancel = view.findViewById(R.id.tvCancel);
      btnCancel.setOnClickListener(this);

      View tvCamera = view.findViewById(R.id.tvCamera);
      tvCamera.setOnClickListener(this);

      View tvSelectFromAlbum = view.findViewById(R.id.tvSelectFromAlbum);
      tvSelectFromAlbum.setOnClickListener(this);
      return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
      ViewGroup.MarginLayoutParams lp = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Adds a 10dp margin on every side of the sheet.
      int p = DisplayUtils.dip2px(getContext(), 10);
      lp.setMargins(p, p, p, p);
      return lp;
    }

    @Override
    public void onClick(View v) {
      // Dismisses before dispatching, so even cancel closes the sheet.
      if (getAttachComponentDialog() != null) {
        getAttachComponentDialog().disMiss();
      }
      if (v.getId() == R.id.tvCancel) {
        return;
      } else if (v.getId() == R.id.tvCamera) {
        // The manager takes precedence; the listener receives camera taps only when there is no
        // manager.
        if (photoSelectManager != null) {
          photoSelectManager.camera();
        } else {
          if (onClickListener != null) {
            onClickListener.onClick(v);
          }
        }
      } else if (v.getId() == R.id.tvSelectFromAlbum) {
        if (photoSelectManager != null) {
          photoSelectManager.openGallery();
        } else {
          if (onClickListener != null) {
            onClickListener.onClick(v);
          }
        }
      } else {
        if (onClickListener != null) {
          onClickListener.onClick(v);
        }
      }
    }
  }

}
