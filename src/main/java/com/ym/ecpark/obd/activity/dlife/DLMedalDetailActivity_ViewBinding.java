/*
 * Connects DLMedalDetailActivity to its inflated layout. The constructor looks up each annotated
 * view in source, casts it to the field's type and stores it, and wires the share and cancel
 * buttons to the activity's onClick through debouncing listeners. unbind() undoes this by clearing
 * the fields and listeners, and it may run only once.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.StarLayout;

public class DLMedalDetailActivity_ViewBinding implements Unbinder {
  private DLMedalDetailActivity target;

  /**
   * Kept so that unbind() can remove the share button's listener.
   */
  private View view7f0907aa;

  /**
   * The cancel button has no field in the activity, so this reference is the only handle for
   * detaching its listener.
   */
  private View view7f0907a5;

  @UiThread
  public DLMedalDetailActivity_ViewBinding(final DLMedalDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so the layout and the field types must stay in step.
    target.ivItemDlMedalIcon = Utils.findRequiredViewAsType(source, R.id.ivItemDlMedalIcon, "field 'ivItemDlMedalIcon'", ImageView.class);
    target.ivItemDlMedalIconBg = Utils.findRequiredViewAsType(source, R.id.ivItemDlMedalIconBg, "field 'ivItemDlMedalIconBg'", ImageView.class);
    target.tvItemDlMedalName = Utils.findRequiredViewAsType(source, R.id.tvItemDlMedalName, "field 'tvItemDlMedalName'", TextView.class);
    target.tvItemDlMedalLevel = Utils.findRequiredViewAsType(source, R.id.tvItemDlMedalLevel, "field 'tvItemDlMedalLevel'", TextView.class);
    target.tvItemDlMedalTitle = Utils.findRequiredViewAsType(source, R.id.tvItemDlMedalTitle, "field 'tvItemDlMedalTitle'", TextView.class);
    target.tvItemDlMedalTime = Utils.findRequiredViewAsType(source, R.id.tvItemDlMedalTime, "field 'tvItemDlMedalTime'", TextView.class);
    target.starLayout = Utils.findRequiredViewAsType(source, R.id.starLayout, "field 'starLayout'", StarLayout.class);
    // The share button is looked up once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.igbtItemDlMedalShare, "field 'igbtItemDlMedalShare' and method 'onClick'");
    target.igbtItemDlMedalShare = Utils.castView(view, R.id.igbtItemDlMedalShare, "field 'igbtItemDlMedalShare'", ImageButton.class);
    view7f0907aa = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still pending,
    // then forwards to onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.igbItemCancel, "method 'onClick'");
    view7f0907a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DLMedalDetailActivity target = this.target;
    // A second call fails here because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemDlMedalIcon = null;
    target.ivItemDlMedalIconBg = null;
    target.tvItemDlMedalName = null;
    target.tvItemDlMedalLevel = null;
    target.tvItemDlMedalTitle = null;
    target.tvItemDlMedalTime = null;
    target.starLayout = null;
    target.igbtItemDlMedalShare = null;

    // Detaching the listeners stops the buttons from keeping a path back to the activity after
    // unbinding.
    view7f0907aa.setOnClickListener(null);
    view7f0907aa = null;
    view7f0907a5.setOnClickListener(null);
    view7f0907a5 = null;
  }
}
