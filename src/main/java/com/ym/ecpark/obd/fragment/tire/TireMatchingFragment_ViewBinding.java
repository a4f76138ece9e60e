/*
 * Binds the tire matching fragment's views from an inflated layout and sends clicks on the failure
 * button and both question views to the fragment's onClick. It uses ButterKnife's required lookups
 * and debouncing listener. The three clickable views are kept so that unbind can detach their
 * listeners, and unbind also clears every bound field on the fragment. The constructor runs on the
 * UI thread once the layout exists, and unbind is allowed only once.
 */
package com.ym.ecpark.obd.fragment.tire;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TireMatchingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it being null to detect a second
   * call.
   */
  private TireMatchingFragment target;

  /**
   * These three views are held only so unbind can remove their click listeners; the question views
   * have no field on the fragment.
   */
  private View matchingFailureView;
  private View matchingIngQuestionView;
  private View matchingSucceedQuestionView;

  @UiThread
  public TireMatchingFragment_ViewBinding(final TireMatchingFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and the quoted
    // text names the field in that error message.
    target.tireStatusTv = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_status, "field 'tireStatusTv'", TextView.class);
    target.tireStatusExplainTv = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_status_explain, "field 'tireStatusExplainTv'", TextView.class);
    target.matchingSucceedContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_succeed, "field 'matchingSucceedContainer'", LinearLayout.class);
    target.matchingContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_ing, "field 'matchingContainer'", LinearLayout.class);
    // The view is looked up once and cast separately, because the same view serves as both a field
    // and a click source.
    view = Utils.findRequiredView(source, R.id.fragment_tire_matching_failure, "field 'matchingFailure' and method 'onClick'");
    target.matchingFailure = Utils.castView(view, R.id.fragment_tire_matching_failure, "field 'matchingFailure'", Button.class);
    matchingFailureView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.codeTv1 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_code_1, "field 'codeTv1'", TextView.class);
    target.temperatureTv1 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_temperature_1, "field 'temperatureTv1'", TextView.class);
    target.barometricTv1 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_barometric_1, "field 'barometricTv1'", TextView.class);
    target.codeTv2 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_code_2, "field 'codeTv2'", TextView.class);
    target.temperatureTv2 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_temperature_2, "field 'temperatureTv2'", TextView.class);
    target.barometricTv2 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_barometric_2, "field 'barometricTv2'", TextView.class);
    target.codeTv3 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_code_3, "field 'codeTv3'", TextView.class);
    target.temperatureTv3 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_temperature_3, "field 'temperatureTv3'", TextView.class);
    target.barometricTv3 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_barometric_3, "field 'barometricTv3'", TextView.class);
    target.codeTv4 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_code_4, "field 'codeTv4'", TextView.class);
    target.temperatureTv4 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_temperature_4, "field 'temperatureTv4'", TextView.class);
    target.barometricTv4 = Utils.findRequiredViewAsType(source, R.id.fragment_tire_matching_barometric_4, "field 'barometricTv4'", TextView.class);
    // Both question views send their clicks to the same onClick, which opens the questions URL.
    view = Utils.findRequiredView(source, R.id.fragment_tire_matching_ing_question, "method 'onClick'");
    matchingIngQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tire_matching_succeed_question, "method 'onClick'");
    matchingSucceedQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TireMatchingFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after its layout has been torn
    // down.
    target.tireStatusTv = null;
    target.tireStatusExplainTv = null;
    target.matchingSucceedContainer = null;
    target.matchingContainer = null;
    target.matchingFailure = null;
    target.codeTv1 = null;
    target.temperatureTv1 = null;
    target.barometricTv1 = null;
    target.codeTv2 = null;
    target.temperatureTv2 = null;
    target.barometricTv2 = null;
    target.codeTv3 = null;
    target.temperatureTv3 = null;
    target.barometricTv3 = null;
    target.codeTv4 = null;
    target.temperatureTv4 = null;
    target.barometricTv4 = null;

    // Each listener captures target, so removing them keeps the views from holding the fragment
    // reachable.
    matchingFailureView.setOnClickListener(null);
    matchingFailureView = null;
    matchingIngQuestionView.setOnClickListener(null);
    matchingIngQuestionView = null;
    matchingSucceedQuestionView.setOnClickListener(null);
    matchingSucceedQuestionView = null;
  }
}
