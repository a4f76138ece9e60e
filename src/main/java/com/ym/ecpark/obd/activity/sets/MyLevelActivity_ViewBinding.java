/*
 * Connects the level screen's layout views to fields of MyLevelActivity. The constructor looks up
 * the progress bar, two summary text views and ten rows, each row being a LinearLayout with time,
 * things and experience TextViews, and writes them into the activity. unbind later clears the same
 * fields. Both steps work on the one activity held in the target field, and they must run in that
 * order, once each. A missing or mistyped view in the layout stops binding with an exception
 * rather than leaving a null field.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundProgressBar;

/**
 * Implements Unbinder so a caller can release every view reference through one unbind call.
 */
public class MyLevelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks this binding as already released.
   */
  private MyLevelActivity target;

  /**
   * Must run on the UI thread after the activity's layout has been inflated into source, since
   * every lookup searches source by id; binding earlier fails on the first view that cannot be
   * found.
   */
  @UiThread
  public MyLevelActivity_ViewBinding(MyLevelActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field from the description string when
    // the id is absent from source or the view is not of the requested class, so layout ids and
    // field types must stay in step.
    target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.mRoundProgressBar, "field 'mRoundProgressBar'", RoundProgressBar.class);
    target.levelValues = Utils.findRequiredViewAsType(source, R.id.level_lv_value_tv, "field 'levelValues'", TextView.class);
    target.levelExpenrenceRemain = Utils.findRequiredViewAsType(source, R.id.levelExpenrenceRemain, "field 'levelExpenrenceRemain'", TextView.class);
    // Rows 1 to 10 repeat one LinearLayout and three TextViews. The first row's fields have no
    // numeric suffix (lineLayout1 aside: Time, Things, Experience), while later rows append 2
    // through 10, matching ids such as sets_level_time, sets_level_time2 and so on.
    target.lineLayout1 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout1, "field 'lineLayout1'", LinearLayout.class);
    target.Time = Utils.findRequiredViewAsType(source, R.id.sets_level_time, "field 'Time'", TextView.class);
    target.Things = Utils.findRequiredViewAsType(source, R.id.sets_level_things, "field 'Things'", TextView.class);
    target.Experience = Utils.findRequiredViewAsType(source, R.id.sets_level_experience, "field 'Experience'", TextView.class);
    target.lineLayout2 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout2, "field 'lineLayout2'", LinearLayout.class);
    target.Time2 = Utils.findRequiredViewAsType(source, R.id.sets_level_time2, "field 'Time2'", TextView.class);
    target.Things2 = Utils.findRequiredViewAsType(source, R.id.sets_level_things2, "field 'Things2'", TextView.class);
    target.Experience2 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience2, "field 'Experience2'", TextView.class);
    target.lineLayout3 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout3, "field 'lineLayout3'", LinearLayout.class);
    target.Time3 = Utils.findRequiredViewAsType(source, R.id.sets_level_time3, "field 'Time3'", TextView.class);
    target.Things3 = Utils.findRequiredViewAsType(source, R.id.sets_level_things3, "field 'Things3'", TextView.class);
    target.Experience3 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience3, "field 'Experience3'", TextView.class);
    target.lineLayout4 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout4, "field 'lineLayout4'", LinearLayout.class);
    target.Time4 = Utils.findRequiredViewAsType(source, R.id.sets_level_time4, "field 'Time4'", TextView.class);
    target.Things4 = Utils.findRequiredViewAsType(source, R.id.sets_level_things4, "field 'Things4'", TextView.class);
    target.Experience4 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience4, "field 'Experience4'", TextView.class);
    target.lineLayout5 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout5, "field 'lineLayout5'", LinearLayout.class);
    target.Time5 = Utils.findRequiredViewAsType(source, R.id.sets_level_time5, "field 'Time5'", TextView.class);
    target.Things5 = Utils.findRequiredViewAsType(source, R.id.sets_level_things5, "field 'Things5'", TextView.class);
    target.Experience5 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience5, "field 'Experience5'", TextView.class);
    target.lineLayout6 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout6, "field 'lineLayout6'", LinearLayout.class);
    target.Time6 = Utils.findRequiredViewAsType(source, R.id.sets_level_time6, "field 'Time6'", TextView.class);
    target.Things6 = Utils.findRequiredViewAsType(source, R.id.sets_level_things6, "field 'Things6'", TextView.class);
    target.Experience6 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience6, "field 'Experience6'", TextView.class);
    target.lineLayout7 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout7, "field 'lineLayout7'", LinearLayout.class);
    target.Time7 = Utils.findRequiredViewAsType(source, R.id.sets_level_time7, "field 'Time7'", TextView.class);
    target.Things7 = Utils.findRequiredViewAsType(source, R.id.sets_level_things7, "field 'Things7'", TextView.class);
    target.Experience7 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience7, "field 'Experience7'", TextView.class);
    target.lineLayout8 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout8, "field 'lineLayout8'", LinearLayout.class);
    target.Time8 = Utils.findRequiredViewAsType(source, R.id.sets_level_time8, "field 'Time8'", TextView.class);
    target.Things8 = Utils.findRequiredViewAsType(source, R.id.sets_level_things8, "field 'Things8'", TextView.class);
    target.Experience8 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience8, "field 'Experience8'", TextView.class);
    target.lineLayout9 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout9, "field 'lineLayout9'", LinearLayout.class);
    target.Time9 = Utils.findRequiredViewAsType(source, R.id.sets_level_time9, "field 'Time9'", TextView.class);
    target.Things9 = Utils.findRequiredViewAsType(source, R.id.sets_level_things9, "field 'Things9'", TextView.class);
    target.Experience9 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience9, "field 'Experience9'", TextView.class);
    target.lineLayout10 = Utils.findRequiredViewAsType(source, R.id.sets_level_lineLayout10, "field 'lineLayout10'", LinearLayout.class);
    target.Time10 = Utils.findRequiredViewAsType(source, R.id.sets_level_time10, "field 'Time10'", TextView.class);
    target.Things10 = Utils.findRequiredViewAsType(source, R.id.sets_level_things10, "field 'Things10'", TextView.class);
    target.Experience10 = Utils.findRequiredViewAsType(source, R.id.sets_level_experience10, "field 'Experience10'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLevelActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the held reference first marks the binding as released, which is what the check
    // above detects on a repeated call.
    this.target = null;

    // Nulls all 43 view fields set in the constructor: the three summary views and the forty row
    // views. The activity then no longer references the view tree, and any code touching these
    // fields after unbind sees null.
    target.mRoundProgressBar = null;
    target.levelValues = null;
    target.levelExpenrenceRemain = null;
    target.lineLayout1 = null;
    target.Time = null;
    target.Things = null;
    target.Experience = null;
    target.lineLayout2 = null;
    target.Time2 = null;
    target.Things2 = null;
    target.Experience2 = null;
    target.lineLayout3 = null;
    target.Time3 = null;
    target.Things3 = null;
    target.Experience3 = null;
    target.lineLayout4 = null;
    target.Time4 = null;
    target.Things4 = null;
    target.Experience4 = null;
    target.lineLayout5 = null;
    target.Time5 = null;
    target.Things5 = null;
    target.Experience5 = null;
    target.lineLayout6 = null;
    target.Time6 = null;
    target.Things6 = null;
    target.Experience6 = null;
    target.lineLayout7 = null;
    target.Time7 = null;
    target.Things7 = null;
    target.Experience7 = null;
    target.lineLayout8 = null;
    target.Time8 = null;
    target.Things8 = null;
    target.Experience8 = null;
    target.lineLayout9 = null;
    target.Time9 = null;
    target.Things9 = null;
    target.Experience9 = null;
    target.lineLayout10 = null;
    target.Time10 = null;
    target.Things10 = null;
    target.Experience10 = null;
  }
}
