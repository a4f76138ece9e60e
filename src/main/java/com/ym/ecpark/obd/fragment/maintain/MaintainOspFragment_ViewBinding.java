/*
 * Connects MaintainOspFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's field, and gives the clickable ones a debouncing listener that
 * forwards to the fragment's onClick. The six clickable views are also kept here so unbind can
 * detach their listeners. unbind clears every fragment field and its own references, and may
 * succeed only once per binding.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MaintainOspFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. It doubles as the flag that makes a second unbind throw.
   */
  private MaintainOspFragment target;

  /**
   * Held only for unbind, because the fragment's matching fields are nulled first and couldn't be
   * used to remove the listeners.
   */
  private View viewSelectOne;

  private View viewSelectTwo;

  private View viewShopPhone;

  private View viewMsg;

  /**
   * The confirm and navigation views have no fragment field, so these are the only references to
   * them.
   */
  private View viewConfirm;

  private View viewNavigation;

  @UiThread
  public MaintainOspFragment_ViewBinding(final MaintainOspFragment target, View source) {
    this.target = target;

    View view;
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_confirm_txt, "field 'confirmTv'", TextView.class);
    // The description string appears in the error raised when the view is missing. castView checks
    // the type separately, so one view serves as both a field and a click source.
    view = Utils.findRequiredView(source, R.id.fragment_maintain_osp_select_one, "field 'selectTopBtn' and method 'onClick'");
    target.selectTopBtn = Utils.castView(view, R.id.fragment_maintain_osp_select_one, "field 'selectTopBtn'", Button.class);
    viewSelectOne = view;
    // DebouncingOnClickListener ignores taps arriving before the previous one has been handled, so
    // a quick double tap doesn't launch two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_maintain_osp_select_two, "field 'selectBottomBtn' and method 'onClick'");
    target.selectBottomBtn = Utils.castView(view, R.id.fragment_maintain_osp_select_two, "field 'selectBottomBtn'", Button.class);
    viewSelectTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_name, "field 'mName'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_shop_distance, "field 'distanceTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_shop_phone_tv, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_maintain_osp_shop_phone, "field 'phoneRl' and method 'onClick'");
    target.phoneRl = Utils.castView(view, R.id.fragment_maintain_osp_shop_phone, "field 'phoneRl'", RelativeLayout.class);
    viewShopPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_shop_name, "field 'shopNameTv'", TextView.class);
    target.ospEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_empty, "field 'ospEmpty'", LinearLayout.class);
    target.ospNoEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_noEmpty, "field 'ospNoEmpty'", LinearLayout.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_shop_address, "field 'addressTv'", TextView.class);
    target.ospEmptyTv = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_empty_tv, "field 'ospEmptyTv'", TextView.class);
    target.changeTwo = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_shop_change_two, "field 'changeTwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_maintain_osp_msg, "field 'ospMsg' and method 'onClick'");
    target.ospMsg = Utils.castView(view, R.id.fragment_maintain_osp_msg, "field 'ospMsg'", RelativeLayout.class);
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.msgTip = Utils.findRequiredViewAsType(source, R.id.fragment_maintain_osp_msg_tip, "field 'msgTip'", ImageView.class);
    // Bound for its click only, with no field, so the listener is the view's sole use here.
    view = Utils.findRequiredView(source, R.id.fragment_maintain_osp_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_maintain_osp_shop_address_navigation, "method 'onClick'");
    viewNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MaintainOspFragment target = this.target;
    // A second unbind on the same binding fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these fields until it is bound again, or they will be
    // null.
    target.confirmTv = null;
    target.selectTopBtn = null;
    target.selectBottomBtn = null;
    target.mName = null;
    target.distanceTv = null;
    target.phoneTv = null;
    target.phoneRl = null;
    target.shopNameTv = null;
    target.ospEmpty = null;
    target.ospNoEmpty = null;
    target.addressTv = null;
    target.ospEmptyTv = null;
    target.changeTwo = null;
    target.ospMsg = null;
    target.msgTip = null;

    // Removing the listeners drops the views' references to the fragment's onClick.
    viewSelectOne.setOnClickListener(null);
    viewSelectOne = null;
    viewSelectTwo.setOnClickListener(null);
    viewSelectTwo = null;
    viewShopPhone.setOnClickListener(null);
    viewShopPhone = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
  }
}
