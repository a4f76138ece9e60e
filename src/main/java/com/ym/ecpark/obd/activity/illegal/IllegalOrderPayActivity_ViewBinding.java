/*
 * Attaches the views of the illegal-order pay screen to fields of an IllegalOrderPayActivity and
 * sends clicks on ten of them to its single onClick(View) method. The constructor looks up each
 * view in the source view, casts it where the field needs a specific type, and stores it on the
 * target. Each clickable view is also kept in a private field of this class, so unbind can detach
 * its listener later. unbind clears the target's fields and every listener, and may run only once
 * per instance.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ym.ecpark.obd.R;

/**
 * Each numbered View field holds one clickable view for the life of the binding, so unbind can
 * reach it without a second lookup.
 */
public class IllegalOrderPayActivity_ViewBinding implements Unbinder {
  private IllegalOrderPayActivity target;

  private View view2131297140;

  private View view2131296672;

  private View view2131298153;

  private View view2131297139;

  private View view2131297483;

  private View view2131301768;

  private View view2131301767;

  private View view2131296638;

  private View view2131296639;

  private View view2131296640;

  @UiThread
  public IllegalOrderPayActivity_ViewBinding(final IllegalOrderPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text only names the field in that error.
    target.etActIllegalPayInput = Utils.findRequiredViewAsType(source, R.id.etActIllegalPayInput, "field 'etActIllegalPayInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ibtActIllegalPayDeleteInput, "field 'ibtActIllegalPayDeleteInput' and method 'onClick'");
    target.ibtActIllegalPayDeleteInput = Utils.castView(view, R.id.ibtActIllegalPayDeleteInput, "field 'ibtActIllegalPayDeleteInput'", ImageButton.class);
    view2131297140 = view;
    // The debouncing listener drops taps that arrive before it re-enables, so a fast double tap
    // reaches onClick once; p0 lets onClick tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActIllegalPayConfirm, "field 'btnActIllegalPayConfirm' and method 'onClick'");
    target.btnActIllegalPayConfirm = Utils.castView(view, R.id.btnActIllegalPayConfirm, "field 'btnActIllegalPayConfirm'", Button.class);
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etActIllegalPayPublishMoneyContent = Utils.findRequiredViewAsType(source, R.id.etActIllegalPayPublishMoneyContent, "field 'etActIllegalPayPublishMoneyContent'", EditText.class);
    target.tvActIllegalPayPublishDate = Utils.findRequiredViewAsType(source, R.id.tvActIllegalPayPublishDate, "field 'tvActIllegalPayPublishDate'", TextView.class);
    target.tvActIllegalPayPublishMoney = Utils.findRequiredViewAsType(source, R.id.tvActIllegalPayPublishMoney, "field 'tvActIllegalPayPublishMoney'", TextView.class);
    // No type is given, so this target field takes the plain View.
    target.clActIllegalPaySupplement = Utils.findRequiredView(source, R.id.clActIllegalPaySupplement, "field 'clActIllegalPaySupplement'");
    view = Utils.findRequiredView(source, R.id.ivActIllegalPayPublishUploadPic, "field 'ivActIllegalPayPublishUploadPic' and method 'onClick'");
    target.ivActIllegalPayPublishUploadPic = Utils.castView(view, R.id.ivActIllegalPayPublishUploadPic, "field 'ivActIllegalPayPublishUploadPic'", ImageView.class);
    view2131298153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtActIllegalPayPublishUploadPicDelete, "field 'ibtActIllegalPayPublishUploadPicDelete' and method 'onClick'");
    // The view is stored without a cast, so the target field has to accept a plain View.
    target.ibtActIllegalPayPublishUploadPicDelete = view;
    view2131297139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActIllegalPayPublishDateContent, "field 'tvActIllegalPayPublishDateContent' and method 'onClick'");
    target.tvActIllegalPayPublishDateContent = Utils.castView(view, R.id.tvActIllegalPayPublishDateContent, "field 'tvActIllegalPayPublishDateContent'", TextView.class);
    view2131297483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tbActIllegalOrderPayTitle = Utils.findRequiredViewAsType(source, R.id.tbActIllegalOrderPayTitle, "field 'tbActIllegalOrderPayTitle'", Toolbar.class);
    // The field name and the id differ: tvTitle gets the shared navigation title, and ivBack below
    // gets the first left navigation icon.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivNavigationLeftFirst, "field 'ivBack'", ImageView.class);
    view2131301768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llActIllegalOrderContent = Utils.findRequiredViewAsType(source, R.id.llActIllegalOrderContent, "field 'llActIllegalOrderContent'", LinearLayout.class);
    target.ablActIllegalOrderPayTop = Utils.findRequiredViewAsType(source, R.id.ablActIllegalOrderPayTop, "field 'ablActIllegalOrderPayTop'", AppBarLayout.class);
    target.llActIllegalOrderScrollContent = Utils.findRequiredViewAsType(source, R.id.llActIllegalOrderScrollContent, "field 'llActIllegalOrderScrollContent'", LinearLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // This view and the three question buttons after it get only a click listener; the activity
    // has no field for them.
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "method 'onClick'");
    view2131301767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtActIllegalPayQuestion, "method 'onClick'");
    view2131296638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtActIllegalPayQuestion2, "method 'onClick'");
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtActIllegalPayQuestion3, "method 'onClick'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Call after the constructor and at most once; a second call throws.
   */
  @Override
  public void unbind() {
    IllegalOrderPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later call fails at the null check.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.etActIllegalPayInput = null;
    target.ibtActIllegalPayDeleteInput = null;
    target.btnActIllegalPayConfirm = null;
    target.etActIllegalPayPublishMoneyContent = null;
    target.tvActIllegalPayPublishDate = null;
    target.tvActIllegalPayPublishMoney = null;
    target.clActIllegalPaySupplement = null;
    target.ivActIllegalPayPublishUploadPic = null;
    target.ibtActIllegalPayPublishUploadPicDelete = null;
    target.tvActIllegalPayPublishDateContent = null;
    target.tbActIllegalOrderPayTitle = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.llActIllegalOrderContent = null;
    target.ablActIllegalOrderPayTop = null;
    target.llActIllegalOrderScrollContent = null;
    target.collapsingToolbarLayout = null;

    // Each listener holds the target activity; removing it from the view breaks that reference as
    // well.
    view2131297140.setOnClickListener(null);
    view2131297140 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131298153.setOnClickListener(null);
    view2131298153 = null;
    view2131297139.setOnClickListener(null);
    view2131297139 = null;
    view2131297483.setOnClickListener(null);
    view2131297483 = null;
    view2131301768.setOnClickListener(null);
    view2131301768 = null;
    view2131301767.setOnClickListener(null);
    view2131301767 = null;
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
  }
}
