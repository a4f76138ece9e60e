/*
 * Connects a TestPushActionActivity to its inflated layout. The constructor looks up the
 * push-action text view and the channel list into the activity's fields, and wires three copy
 * buttons to the activity's single onClick; unbind undoes all of it. Each button is kept in its
 * own field only so unbind can detach its listener later. unbind works once per binding, because a
 * second call finds target null and throws.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestPushActionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value is what marks the bindings as already gone.
   */
  private TestPushActionActivity target;

  private View viewCopyJiToken;

  private View viewCopyBaiduToken;

  private View viewCopySystemToken;

  @UiThread
  public TestPushActionActivity_ViewBinding(final TestPushActionActivity target, View source) {
    this.target = target;

    View view;
    target.mPushActionTv = Utils.findRequiredViewAsType(source, R.id.tvActTestPushAction, "field 'mPushActionTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.channelRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is missing from source, so a layout without any of these
    // buttons fails here at construction rather than at click time.
    view = Utils.findRequiredView(source, R.id.btnActTestPushActionCopyJiToken, "method 'onClick'");
    viewCopyJiToken = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession, then passes the
    // view to onClick, which must tell the three buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestPushActionCopyBaiduToken, "method 'onClick'");
    viewCopyBaiduToken = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestPushActionCopySystemToken, "method 'onClick'");
    viewCopySystemToken = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TestPushActionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so that any later unbind call hits the check above.
    this.target = null;

    target.mPushActionTv = null;
    target.mRecyclerView = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the button
    // views no longer keep it reachable that way.
    viewCopyJiToken.setOnClickListener(null);
    viewCopyJiToken = null;
    viewCopyBaiduToken.setOnClickListener(null);
    viewCopyBaiduToken = null;
    viewCopySystemToken.setOnClickListener(null);
    viewCopySystemToken = null;
  }
}
