/*
 * Binds the meal list fragment's list, check box, next button and surrounding layout into its
 * fields, and sends clicks on the next button to the fragment's onClick. Only the next button gets
 * a listener here; the check box and layout get theirs from the fragment itself, so unbind does
 * not touch those listeners. unbind may run once; a second call throws.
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

public class SetMealFragment_ViewBinding implements Unbinder {
  private SetMealFragment target;

  /**
   * Kept so unbind can remove the next button's listener.
   */
  private View viewNextBtn;

  @UiThread
  public SetMealFragment_ViewBinding(final SetMealFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.fragment_setMeal_list_rv, "field 'mList'", RecyclerView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.fragment_setMeal_list_cb, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.fragment_setmeal_list_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.fragment_setmeal_list_next, "field 'nextBtn'", TextView.class);
    viewNextBtn = view;
    // Debounced so a quick double tap does not move forward twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound as a plain View, with no cast to a narrower type.
    target.layout = Utils.findRequiredView(source, R.id.set_meal_layout, "field 'layout'");
  }

  @Override
  public void unbind() {
    SetMealFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCheckBox = null;
    target.nextBtn = null;
    target.layout = null;

    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
  }
}
