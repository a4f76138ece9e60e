/*
 * Binds TestStatActivity's info text, URL field and list to views in the source layout, and wires
 * the upload and URL buttons to the activity's onClick, which tells them apart by id. The two
 * button views are kept in fields only so unbind can remove their listeners. Every lookup is
 * required, so a missing id or a wrong view class throws during construction. unbind throws if it
 * is called a second time.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestStatActivity_ViewBinding implements Unbinder {
  private TestStatActivity target;

  private View viewUpload;

  private View viewUrl;

  @UiThread
  public TestStatActivity_ViewBinding(final TestStatActivity target, View source) {
    this.target = target;

    View view;
    target.mTvActStatInfo = Utils.findRequiredViewAsType(source, R.id.tvActStatInfo, "field 'mTvActStatInfo'", TextView.class);
    target.mEtActStatUrl = Utils.findRequiredViewAsType(source, R.id.etActStatUrl, "field 'mEtActStatUrl'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvActStat, "field 'mRecyclerView'", RecyclerView.class);
    // Both buttons get the same kind of debounced listener forwarding to target.onClick, so the
    // activity's switch receives the clicked view and its id.
    view = Utils.findRequiredView(source, R.id.btnActStatUpload, "method 'onClick'");
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActStatUrl, "method 'onClick'");
    viewUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TestStatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvActStatInfo = null;
    target.mEtActStatUrl = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops their hold on the activity, along with the cleared view
    // fields.
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewUrl.setOnClickListener(null);
    viewUrl = null;
  }
}
