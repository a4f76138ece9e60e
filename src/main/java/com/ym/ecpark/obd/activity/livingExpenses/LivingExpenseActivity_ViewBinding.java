/*
 * Connects LivingExpenseActivity to its layout. It binds the title back and right buttons, three
 * RecyclerViews and three arrow images for electricity, water and gas, and three manager buttons.
 * All five clickable views forward to the activity's single onClick through debounced listeners.
 * Each of those views is kept in a field so unbind can detach its listener. unbind nulls every
 * bound field and throws if called a second time.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class LivingExpenseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind. Its null value is how a repeated unbind is detected.
   */
  private LivingExpenseActivity target;

  /**
   * One held view per click listener, used only by unbind to remove the listener.
   */
  private View ivTitleBackView;

  private View tvTitleRightView;

  private View gasManagerView;

  private View waterManagerView;

  private View eleManagerView;

  @UiThread
  public LivingExpenseActivity_ViewBinding(final LivingExpenseActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'mIvTitleBack' and method 'onClick'");
    target.mIvTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'mIvTitleBack'", ImageView.class);
    ivTitleBackView = view;
    // Every listener calls the same onClick, which must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitleRight, "field 'mTvTitleRight' and method 'onClick'");
    target.mTvTitleRight = Utils.castView(view, R.id.tvTitleRight, "field 'mTvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Type-checked lookups only. These lists get no listener here.
    target.mRvActLivingExpenseElectricity = Utils.findRequiredViewAsType(source, R.id.rvActLivingExpenseElectricity, "field 'mRvActLivingExpenseElectricity'", RecyclerView.class);
    target.mRvActLivingExpenseWater = Utils.findRequiredViewAsType(source, R.id.rvActLivingExpenseWater, "field 'mRvActLivingExpenseWater'", RecyclerView.class);
    target.mRvActLivingExpenseGas = Utils.findRequiredViewAsType(source, R.id.rvActLivingExpenseGas, "field 'mRvActLivingExpenseGas'", RecyclerView.class);
    // The gas, water and electricity manager buttons are bound both as fields and as click
    // sources.
    view = Utils.findRequiredView(source, R.id.tvActLivingExpenseGasMan, "field 'mGasManagerBtn' and method 'onClick'");
    target.mGasManagerBtn = Utils.castView(view, R.id.tvActLivingExpenseGasMan, "field 'mGasManagerBtn'", TextView.class);
    gasManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActLivingExpenseWaterMan, "field 'mWaterManagerBtn' and method 'onClick'");
    target.mWaterManagerBtn = Utils.castView(view, R.id.tvActLivingExpenseWaterMan, "field 'mWaterManagerBtn'", TextView.class);
    waterManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActLivingExpenseEleMan, "field 'mEleManagerBtn' and method 'onClick'");
    target.mEleManagerBtn = Utils.castView(view, R.id.tvActLivingExpenseEleMan, "field 'mEleManagerBtn'", TextView.class);
    eleManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three arrow images are bound as plain fields with no click handling.
    target.mIvActLivingExpenseElectricityArrow = Utils.findRequiredViewAsType(source, R.id.ivActLivingExpenseElectricityArrow, "field 'mIvActLivingExpenseElectricityArrow'", ImageView.class);
    target.mIvActLivingExpenseWaterArrow = Utils.findRequiredViewAsType(source, R.id.ivActLivingExpenseWaterArrow, "field 'mIvActLivingExpenseWaterArrow'", ImageView.class);
    target.mIvActLivingExpenseGasArrow = Utils.findRequiredViewAsType(source, R.id.ivActLivingExpenseGasArrow, "field 'mIvActLivingExpenseGasArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    LivingExpenseActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field so the activity no longer holds the layout after unbinding.
    target.mIvTitleBack = null;
    target.mTvTitleRight = null;
    target.mRvActLivingExpenseElectricity = null;
    target.mRvActLivingExpenseWater = null;
    target.mRvActLivingExpenseGas = null;
    target.mGasManagerBtn = null;
    target.mWaterManagerBtn = null;
    target.mEleManagerBtn = null;
    target.mIvActLivingExpenseElectricityArrow = null;
    target.mIvActLivingExpenseWaterArrow = null;
    target.mIvActLivingExpenseGasArrow = null;

    // Each listener is removed before its view reference is dropped, so no view keeps pointing at
    // the activity.
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    gasManagerView.setOnClickListener(null);
    gasManagerView = null;
    waterManagerView.setOnClickListener(null);
    waterManagerView = null;
    eleManagerView.setOnClickListener(null);
    eleManagerView = null;
  }
}
