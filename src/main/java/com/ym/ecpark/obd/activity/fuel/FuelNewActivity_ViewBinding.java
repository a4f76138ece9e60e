/*
 * Wires the activity's view fields and header click handling from a root view. The constructor
 * finds each required view by id, casts it to the field's type and assigns it. Each of the six
 * clickable views gets a debouncing listener that forwards to FuelNewActivity.onClick and is kept
 * in a field. unbind() reverses this once: it nulls the activity's fields and detaches those
 * listeners.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CircleDialView;

public class FuelNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value marks the bindings as already cleared.
   */
  private FuelNewActivity target;

  /**
   * Each saved clickable view lets unbind() remove its listener after the activity fields are
   * cleared.
   */
  private View viewActFuelHelp;

  private View viewActFuelDialBg;

  private View viewActFuelTitleBack;

  private View viewActFuelTitleRight;

  private View viewActFuelOilDiscount;

  private View viewActFuelAdd;

  /**
   * Must run on the UI thread once the layout is inflated. A required id that is absent makes the
   * lookup fail; the message names the field and the method that need it.
   */
  @UiThread
  public FuelNewActivity_ViewBinding(final FuelNewActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found once, cast to the field type and stored in both the activity and
    // this binding.
    view = Utils.findRequiredView(source, R.id.ivActFuelDialBg, "field 'ivActFuelDialBg' and method 'onClick'");
    target.ivActFuelDialBg = Utils.castView(view, R.id.ivActFuelDialBg, "field 'ivActFuelDialBg'", ImageView.class);
    viewActFuelDialBg = view;
    // The debouncing wrapper drops repeat clicks that arrive too soon after one another, then
    // hands the view to the activity's single switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActFuelTitleBack, "field 'ivActFuelTitleBack' and method 'onClick'");
    target.ivActFuelTitleBack = Utils.castView(view, R.id.ivActFuelTitleBack, "field 'ivActFuelTitleBack'", ImageView.class);
    viewActFuelTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActFuelTitleRight, "field 'ivActFuelTitleRight' and method 'onClick'");
    target.ivActFuelTitleRight = Utils.castView(view, R.id.ivActFuelTitleRight, "field 'ivActFuelTitleRight'", ImageView.class);
    viewActFuelTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivActFuelHelp, "field 'ivActFuelHelp' and method 'onClick'");
    target.ivActFuelHelp = Utils.castView(view, R.id.ivActFuelHelp, "field 'ivActFuelHelp'", ImageView.class);
    viewActFuelHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views get a typed lookup and no listener.
    target.tvActFuelTitle = Utils.findRequiredViewAsType(source, R.id.tvActFuelTitle, "field 'tvActFuelTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvActFuelOilDiscount, "field 'tvActFuelOilDiscount' and method 'onClick'");
    target.tvActFuelOilDiscount = Utils.castView(view, R.id.tvActFuelOilDiscount, "field 'tvActFuelOilDiscount'", TextView.class);
    viewActFuelOilDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tlActFuelTitle = Utils.findRequiredViewAsType(source, R.id.tlActFuelTitle, "field 'tlActFuelTitle'", TabLayout.class);
    target.vpActFuelList = Utils.findRequiredViewAsType(source, R.id.vpActFuelList, "field 'vpActFuelList'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fabActFuelAdd, "field 'fabActFuelAdd' and method 'onClick'");
    target.fabActFuelAdd = Utils.castView(view, R.id.fabActFuelAdd, "field 'fabActFuelAdd'", FloatingActionButton.class);
    viewActFuelAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cdvActFuelDial = Utils.findRequiredViewAsType(source, R.id.cdvActFuelDial, "field 'cdvActFuelDial'", CircleDialView.class);
    target.tbActFuelTitle = Utils.findRequiredViewAsType(source, R.id.tbActFuelTitle, "field 'tbActFuelTitle'", Toolbar.class);
  }

  /**
   * Can be called once; a second call throws because target was cleared the first time.
   */
  @Override
  public void unbind() {
    FuelNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind() fails fast.
    this.target = null;

    target.ivActFuelDialBg = null;
    target.ivActFuelTitleBack = null;
    target.ivActFuelTitleRight = null;
    target.ivActFuelHelp = null;
    target.tvActFuelTitle = null;
    target.tvActFuelOilDiscount = null;
    target.tlActFuelTitle = null;
    target.vpActFuelList = null;
    target.fabActFuelAdd = null;
    target.cdvActFuelDial = null;
    target.tbActFuelTitle = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    viewActFuelDialBg.setOnClickListener(null);
    viewActFuelDialBg = null;
    viewActFuelTitleBack.setOnClickListener(null);
    viewActFuelTitleBack = null;
    viewActFuelTitleRight.setOnClickListener(null);
    viewActFuelTitleRight = null;
    viewActFuelHelp.setOnClickListener(null);
    viewActFuelHelp = null;
    viewActFuelOilDiscount.setOnClickListener(null);
    viewActFuelOilDiscount = null;
    viewActFuelAdd.setOnClickListener(null);
    viewActFuelAdd = null;
  }
}
