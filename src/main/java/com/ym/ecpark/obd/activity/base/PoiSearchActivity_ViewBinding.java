/*
 * Connects the activity's back button and search field to its handlers and detaches them again.
 * The constructor looks up both views and forwards clicks through a debouncing listener to
 * onClick. It forwards each onTextChanged of the field, cast to Editable, to textChanged, and the
 * watcher's other two callbacks do nothing. unbind removes both listeners and clears the
 * references. A second unbind throws because target is already null.
 */
package com.ym.ecpark.obd.activity.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PoiSearchActivity_ViewBinding implements Unbinder {
  private PoiSearchActivity target;

  private View backView;

  private View searchEditView;

  private TextWatcher searchEditTextWatcher;

  @UiThread
  public PoiSearchActivity_ViewBinding(final PoiSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_poi_search_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredView throws if the id is absent from the source view; the description names the
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.activity_poi_search_et, "method 'textChanged'");
    searchEditView = view;
    searchEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged(Utils.castParam(s, "onTextChanged", 0, "textChanged", 0, Editable.class), start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchEditTextWatcher);
  }

  @Override
  public void unbind() {
    // Guards against unbinding twice; target is the marker of a live binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
    ((TextView) searchEditView).removeTextChangedListener(searchEditTextWatcher);
    searchEditTextWatcher = null;
    searchEditView = null;
  }
}
