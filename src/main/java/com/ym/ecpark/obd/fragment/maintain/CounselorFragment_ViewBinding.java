/*
 * Binds CounselorFragment's list, checkbox, next button and layout by id, and routes next-button
 * clicks, debounced, to the fragment's onClick. Only the next button gets a listener here; the
 * checkbox and layout listeners are set by the fragment. unbind clears the four fields, detaches
 * that listener and throws if called a second time.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class CounselorFragment_ViewBinding implements Unbinder {
  private CounselorFragment target;

  private View nextButtonView;

  @UiThread
  public CounselorFragment_ViewBinding(final CounselorFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.fragment_counselor_list_rv, "field 'mList'", RecyclerView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.fragment_counselor_list_cb, "field 'mCheckBox'", CheckBox.class);
    // The next button is both a field and a click target, so it is found once and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.fragment_counselor_list_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.fragment_counselor_list_next, "field 'nextBtn'", TextView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layout = Utils.findRequiredView(source, R.id.counselor_layout, "field 'layout'");
  }

  @Override
  public void unbind() {
    CounselorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCheckBox = null;
    target.nextBtn = null;
    target.layout = null;

    // Detaching the listener releases the button's hold on this binding and the fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
