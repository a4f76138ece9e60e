/*
 * Supplies the view fields and click handling that XHFeedbackActivity declares with @BindView and
 * @OnClick. The constructor looks up four views and sends taps on the confirm button and the back
 * icon to the activity's onClick(View). unbind() removes both listeners and clears the fields, and
 * it throws if called again.
 */
package com.ym.ecpark.obd.activity.xh;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class XHFeedbackActivity_ViewBinding implements Unbinder {
  private XHFeedbackActivity target;

  /**
   * Kept only so unbind() can detach the two listeners.
   */
  private View confirmClickView;
  private View backClickView;

  @UiThread
  public XHFeedbackActivity_ViewBinding(XHFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.tvActXhHelperFeedbackTextCount = Utils.findRequiredViewAsType(source, R.id.tvActXhHelperFeedbackTextCount, "field 'tvActXhHelperFeedbackTextCount'", TextView.class);
    target.etActXhHelperFeedbackContent = Utils.findRequiredViewAsType(source, R.id.etActXhHelperFeedbackContent, "field 'etActXhHelperFeedbackContent'", EditText.class);
    // The confirm button is both a field and a click target, so it is looked up once as a View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.btnActXhFeedbackConfirm, "field 'btnActXhFeedbackConfirm' and method 'onClick'");
    target.btnActXhFeedbackConfirm = Utils.castView(view, R.id.btnActXhFeedbackConfirm, "field 'btnActXhFeedbackConfirm'", Button.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvActXhHelperFeedbackContactTip = Utils.findRequiredViewAsType(source, R.id.tvActXhHelperFeedbackContactTip, "field 'tvActXhHelperFeedbackContactTip'", TextView.class);
    // The back icon has no field in the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.ivActXhFeedbackBackBtn, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    XHFeedbackActivity target = this.target;
    // A null target means unbind() already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActXhHelperFeedbackTextCount = null;
    target.etActXhHelperFeedbackContent = null;
    target.btnActXhFeedbackConfirm = null;
    target.tvActXhHelperFeedbackContactTip = null;

    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
