/*
 * Wires a DLExchangeActivity to its layout: looks up each required view in the source view and
 * assigns it to the activity's fields, then routes clicks on the convert button and the back view
 * to the activity's onClick. A required view that cannot be found makes the lookup throw, and the
 * description string names the field or method in that error. unbind() reverses the binding by
 * nulling the fields and detaching both listeners, and it can run only once.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.photo.ViewPagerFixed;

public class DLExchangeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), where it is set to null to mark the bindings as cleared.
   */
  private DLExchangeActivity target;

  /**
   * Kept only so that unbind() can remove the click listener it attached.
   */
  private View viewBtnActConversionGoodsConvert;

  private View viewIgtBack;

  @UiThread
  public DLExchangeActivity_ViewBinding(final DLExchangeActivity target, View source) {
    this.target = target;

    View view;
    target.vpImageContainer = Utils.findRequiredViewAsType(source, R.id.vpImageContainer, "field 'vpImageContainer'", ViewPagerFixed.class);
    target.viewShadow = Utils.findRequiredView(source, R.id.viewShadow, "field 'viewShadow'");
    target.tvActConversionGoodsConvertDescription = Utils.findRequiredViewAsType(source, R.id.tvActConversionGoodsConvertDescription, "field 'tvActConversionGoodsConvertDescription'", TextView.class);
    target.tvActConversionGoodsName = Utils.findRequiredViewAsType(source, R.id.tvActConversionGoodsName, "field 'tvActConversionGoodsName'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tvRemain, "field 'tvRemain'", TextView.class);
    target.tvActConversionGoodsCostValue = Utils.findRequiredViewAsType(source, R.id.tvActConversionGoodsCostValue, "field 'tvActConversionGoodsCostValue'", TextView.class);
    // This one view supplies both a field and a click handler, so the description names both for
    // the not-found error.
    view = Utils.findRequiredView(source, R.id.btnActConversionGoodsConvert, "field 'btnActConversionGoodsConvert' and method 'onClick'");
    target.btnActConversionGoodsConvert = Utils.castView(view, R.id.btnActConversionGoodsConvert, "field 'btnActConversionGoodsConvert'", Button.class);
    viewBtnActConversionGoodsConvert = view;
    // The debouncing listener ignores a click that follows another one too quickly, so a rapid
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vsActConversionGoodsAddressAdd = Utils.findRequiredViewAsType(source, R.id.vsActConversionGoodsAddressAdd, "field 'vsActConversionGoodsAddressAdd'", ViewStub.class);
    // The back view has no field in the activity and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.igtBack, "method 'onClick'");
    viewIgtBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DLExchangeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImageContainer = null;
    target.viewShadow = null;
    target.tvActConversionGoodsConvertDescription = null;
    target.tvActConversionGoodsName = null;
    target.tvRemain = null;
    target.tvActConversionGoodsCostValue = null;
    target.btnActConversionGoodsConvert = null;
    target.vsActConversionGoodsAddressAdd = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous classes.
    viewBtnActConversionGoodsConvert.setOnClickListener(null);
    viewBtnActConversionGoodsConvert = null;
    viewIgtBack.setOnClickListener(null);
    viewIgtBack = null;
  }
}
