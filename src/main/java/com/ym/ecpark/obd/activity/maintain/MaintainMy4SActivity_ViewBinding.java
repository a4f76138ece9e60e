/*
 * Connects a MaintainMy4SActivity's view fields to views found by id under a source view, sends
 * clicks on three of them to the activity's onClick, and undoes both in unbind. The constructor
 * runs on the UI thread and must finish before the activity reads any of these fields. Every
 * lookup is required, so a missing id or a view of the wrong class throws at bind time, with a
 * message naming the field. The three clickable views are also kept here so that unbind can still
 * detach their listeners after it has nulled the activity's fields.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MaintainMy4SActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private MaintainMy4SActivity target;

  /**
   * This field and the next two keep the clickable views so unbind can remove their listeners
   * without going through the target.
   */
  private View view2131297125;

  private View view2131296434;

  private View view2131297395;

  @UiThread
  public MaintainMy4SActivity_ViewBinding(final MaintainMy4SActivity target, View source) {
    this.target = target;

    View view;
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_maintain_my4s_head, "field 'mIvHead'", ImageView.class);
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.tv_maintain_my4s_head, "field 'mTvHead'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_maintain_my4s_address, "field 'mTvAddress'", TextView.class);
    // mRlTel is stored as a plain View with no cast, so any view class under this id is accepted.
    view = Utils.findRequiredView(source, R.id.rl_maintain_my4s_tel, "field 'mRlTel' and method 'onClick'");
    target.mRlTel = view;
    view2131297125 = view;
    // The debouncing listener drops rapid repeat clicks, and all three listeners forward to the
    // same onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_maintain_my4s_tel, "field 'mTvTel'", TextView.class);
    target.mIvTelArrow = Utils.findRequiredViewAsType(source, R.id.iv_maintain_my4s_tel_arrow, "field 'mIvTelArrow'", ImageView.class);
    // The view is found once and used twice: cast for the typed field, and kept raw for the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_maintain_my4s_navigation, "field 'mBtnNavigation' and method 'onClick'");
    target.mBtnNavigation = Utils.castView(view, R.id.btn_maintain_my4s_navigation, "field 'mBtnNavigation'", Button.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mBtnOther4s' and method 'onClick'");
    target.mBtnOther4s = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mBtnOther4s'", TextView.class);
    view2131297395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'mTvTile'", TextView.class);
  }

  @Override
  public void unbind() {
    MaintainMy4SActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvHead = null;
    target.mTvAddress = null;
    target.mRlTel = null;
    target.mTvTel = null;
    target.mIvTelArrow = null;
    target.mBtnNavigation = null;
    target.mBtnOther4s = null;
    target.mTvTile = null;

    // The saved views are used here because the target's fields were already set to null above.
    view2131297125.setOnClickListener(null);
    view2131297125 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131297395.setOnClickListener(null);
    view2131297395 = null;
  }
}
