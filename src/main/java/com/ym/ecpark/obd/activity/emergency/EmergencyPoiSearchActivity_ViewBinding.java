/*
 * Connects EmergencyPoiSearchActivity's annotated fields and handlers to its layout views. The
 * constructor looks up each required view, assigns saveBtn and rlTitleRoot, sends taps on the done
 * button to onClick and forwards each text change of the search field to textChanged. unbind
 * undoes this and may run only once.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EmergencyPoiSearchActivity_ViewBinding implements Unbinder {
  private EmergencyPoiSearchActivity target;

  /**
   * The views and the watcher are kept so unbind can detach exactly the listeners added here.
   */
  private View saveBtnView;

  private View searchEtView;

  private TextWatcher searchEtTextWatcher;

  @UiThread
  public EmergencyPoiSearchActivity_ViewBinding(EmergencyPoiSearchActivity target, View source) {
    this.target = target;

    View view;
    TextWatcher textWatcher;
    // findRequiredView throws an exception naming the field and method if the id is absent, so a
    // layout without this button cannot bind silently.
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    // The debouncing listener drops repeat taps that arrive before the previous one is handled, so
    // a double tap sends one reverse geocode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    target.rlTitleRoot = Utils.findRequiredViewAsType(source, R.id.rlTitleRoot, "field 'rlTitleRoot'", RelativeLayout.class);

    view = Utils.findRequiredView(source, R.id.activity_emergency_poi_search_et, "method 'textChanged'");
    searchEtView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The CharSequence is cast to Editable to match textChanged's signature; the other two
        // callbacks are empty, so only onTextChanged triggers a search.
        target.textChanged(
            Utils.castParam(s, "onTextChanged", 0, "textChanged", 0, android.text.Editable.class)
            , start
            , before
            , count
        );
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    searchEtTextWatcher = textWatcher;
    ((TextView) view).addTextChangedListener(textWatcher);
  }

  @Override
  public void unbind() {
    EmergencyPoiSearchActivity target = this.target;
    // A second unbind call throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBtn = null;
    target.rlTitleRoot = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    ((TextView) searchEtView).removeTextChangedListener(searchEtTextWatcher);
    searchEtTextWatcher = null;
    searchEtView = null;
  }
}
