/*
 * Binds NickNameSetActivity's avatar image, nickname field, finish button and navigation right
 * text view, and sends clicks on the avatar and the finish button to the activity's onClick.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class NickNameSetActivity_ViewBinding implements Unbinder {
  private NickNameSetActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View photosView;
  private View finishView;

  @UiThread
  public NickNameSetActivity_ViewBinding(NickNameSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_selfinfo_preview_photos, "field 'ivSelfinfoPhotos' and method 'onClick'");
    target.ivSelfinfoPhotos = Utils.castView(view, R.id.iv_selfinfo_preview_photos, "field 'ivSelfinfoPhotos'", ImageView.class);
    photosView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // with an earlier one, so a quick double tap on finish does not start the requests twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editSelfinfoNickName = Utils.findRequiredViewAsType(source, R.id.edit_selfinfo_preview_nickname, "field 'editSelfinfoNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_selfinfo_preview_finish, "field 'btnSelfinfoFinish' and method 'onClick'");
    target.btnSelfinfoFinish = Utils.castView(view, R.id.btn_selfinfo_preview_finish, "field 'btnSelfinfoFinish'", Button.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.tvNavigationRightBtn, "field 'btnGo'", TextView.class);
  }

  @Override
  public void unbind() {
    NickNameSetActivity target = this.target;
    // Throws on a second call, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelfinfoPhotos = null;
    target.editSelfinfoNickName = null;
    target.btnSelfinfoFinish = null;
    target.btnGo = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // it reachable once the fields are cleared.
    photosView.setOnClickListener(null);
    photosView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
