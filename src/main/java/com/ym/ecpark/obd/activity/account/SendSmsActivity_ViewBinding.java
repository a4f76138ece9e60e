/*
 * Connects SendSmsActivity to its inflated layout. The constructor fills mSendSmsExplainTv and
 * forwards btnActSendSms taps to onClick, and unbind undoes both.
 */
package com.ym.ecpark.obd.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SendSmsActivity_ViewBinding implements Unbinder {
  private SendSmsActivity target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View sendSmsView;

  @UiThread
  public SendSmsActivity_ViewBinding(final SendSmsActivity target, View source) {
    this.target = target;

    View view;
    target.mSendSmsExplainTv = Utils.findRequiredViewAsType(source, R.id.tvActSendSmsExplain, "field 'mSendSmsExplainTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnActSendSms, "method 'onClick'");
    sendSmsView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the previous one has been
    // handled, then forwards to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendSmsActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendSmsExplainTv = null;

    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
  }
}
