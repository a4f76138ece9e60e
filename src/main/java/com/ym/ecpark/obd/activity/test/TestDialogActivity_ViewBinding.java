/*
 * Connects nine buttons in the dialog test screen's view tree to the activity's single onClick
 * handler, and later detaches them. The constructor looks up each button by id under the given
 * root view, keeps it in a field and gives it a debouncing listener that forwards the clicked view
 * to target.onClick, which must then tell the buttons apart by id. The stored view fields exist so
 * unbind can reach the same buttons again; unbind may run once, after the constructor, and clears
 * both the listeners and the references.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestDialogActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private TestDialogActivity target;

  /**
   * Each View field holds one bound button so unbind can remove its listener; nothing else in this
   * class reads them.
   */
  private View btnActTestGlobalDialogView;

  private View btnActTestCollisionDialogView;

  private View btnActTestCollisionSendSmsDialogView;

  private View btnActTestUpdateDialogView;

  private View btnActTestCheckClipDialogView;

  private View btnActTestCitySwitchDialogView;

  private View btnActTestAdDialogView;

  private View btnActTestRandomDialogView;

  private View btnActTestMultipleView;

  /**
   * Must run on the main thread, with source as the root whose descendants carry the ids. If any
   * id is absent, findRequiredView throws an IllegalStateException naming the onClick binding, so
   * a layout missing even one button fails here rather than at click time.
   */
  @UiThread
  public TestDialogActivity_ViewBinding(TestDialogActivity target, View source) {
    this.target = target;

    // Reused as a scratch variable for every lookup; the field assignment right after each lookup
    // is what keeps the reference.
    View view;
    view = Utils.findRequiredView(source, R.id.btnActTestGlobalDialog, "method 'onClick'");
    btnActTestGlobalDialogView = view;
    // The debouncing listener drops a click that arrives before clicks are re-enabled on the main
    // thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCollisionDialog, "method 'onClick'");
    btnActTestCollisionDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCollisionSendSmsDialog, "method 'onClick'");
    btnActTestCollisionSendSmsDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestUpdateDialog, "method 'onClick'");
    btnActTestUpdateDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCheckClipDialog, "method 'onClick'");
    btnActTestCheckClipDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestCitySwitchDialog, "method 'onClick'");
    btnActTestCitySwitchDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestAdDialog, "method 'onClick'");
    btnActTestAdDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestRandomDialog, "method 'onClick'");
    btnActTestRandomDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActTestMultiple, "method 'onClick'");
    btnActTestMultipleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here instead of failing later with a NullPointerException on the view
    // fields, which the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners capture the constructor parameter, not the target field, so clearing the field
    // alone would not stop clicks; removing each listener is what drops the views' hold on the
    // activity.
    btnActTestGlobalDialogView.setOnClickListener(null);
    btnActTestGlobalDialogView = null;
    btnActTestCollisionDialogView.setOnClickListener(null);
    btnActTestCollisionDialogView = null;
    btnActTestCollisionSendSmsDialogView.setOnClickListener(null);
    btnActTestCollisionSendSmsDialogView = null;
    btnActTestUpdateDialogView.setOnClickListener(null);
    btnActTestUpdateDialogView = null;
    btnActTestCheckClipDialogView.setOnClickListener(null);
    btnActTestCheckClipDialogView = null;
    btnActTestCitySwitchDialogView.setOnClickListener(null);
    btnActTestCitySwitchDialogView = null;
    btnActTestAdDialogView.setOnClickListener(null);
    btnActTestAdDialogView = null;
    btnActTestRandomDialogView.setOnClickListener(null);
    btnActTestRandomDialogView = null;
    btnActTestMultipleView.setOnClickListener(null);
    btnActTestMultipleView = null;
  }
}
