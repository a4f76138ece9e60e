/*
 * Connects MineMsgActivity's message list, text input, refresh layout, voice-recording layouts,
 * title and buttons to views found by id, and sends clicks on seven views to the activity's single
 * onClick. Five of the clickable views are also stored in activity fields, while the photo-select
 * and photo-take views are held only here. If any lookup or cast throws, the constructor stops and
 * the fields assigned before it stay set. unbind clears the fifteen activity fields, then detaches
 * each listener through the views saved here, and throws if called twice.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.AudioRecordButton;

public class MineMsgActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null is what makes a repeated unbind throw.
   */
  private MineMsgActivity target;

  /**
   * This field and the six below keep every clickable view, including the two with no activity
   * field, so unbind can detach all seven listeners.
   */
  private View view2131297391;

  private View view2131296902;

  private View view2131295771;

  private View view2131295792;

  private View view2131296911;

  private View view2131297663;

  private View view2131297754;

  @UiThread
  public MineMsgActivity_ViewBinding(final MineMsgActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_mine_msg_list, "field 'recyclerView'", RecyclerView.class);
    target.msgEt = Utils.findRequiredViewAsType(source, R.id.activity_mine_msg_et, "field 'msgEt'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_mine_msg_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // castView checks the view found under this id against ImageView and throws with the field
    // named if it is another class.
    view = Utils.findRequiredView(source, R.id.ivNavigationRightSecond, "field 'imageButton' and method 'onClick'");
    target.imageButton = Utils.castView(view, R.id.ivNavigationRightSecond, "field 'imageButton'", ImageView.class);
    view2131297391 = view;
    // Each listener is debounced and forwards to the same onClick, which has to distinguish the
    // seven views by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutMore is bound with no listener; only btnMore below reacts to clicks.
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'layoutMore'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    view2131296902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mine_msg_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.activity_mine_msg_send, "field 'btnSend'", Button.class);
    view2131295771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast requires the layout to use AudioRecordButton or a subclass under this id; a plain
    // Button would fail here.
    view = Utils.findRequiredView(source, R.id.arb_send_sound_btn, "field 'audioRecordButton' and method 'onClick'");
    target.audioRecordButton = Utils.castView(view, R.id.arb_send_sound_btn, "field 'audioRecordButton'", AudioRecordButton.class);
    view2131295792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // switchMsgType is typed as a Button, so a view of another class under this id throws at bind
    // time.
    view = Utils.findRequiredView(source, R.id.btn_switch_msg_type, "field 'switchMsgType' and method 'onClick'");
    target.switchMsgType = Utils.castView(view, R.id.btn_switch_msg_type, "field 'switchMsgType'", Button.class);
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five layouts and icons are bound without listeners, and their lookups fail the same
    // way if an id is missing.
    target.recordVoiceLayout = Utils.findRequiredViewAsType(source, R.id.layout_record_voice, "field 'recordVoiceLayout'", RelativeLayout.class);
    target.recordVolume = Utils.findRequiredViewAsType(source, R.id.iv_record_volume, "field 'recordVolume'", ImageView.class);
    target.downLayout = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'downLayout'", RelativeLayout.class);
    target.upLayout = Utils.findRequiredViewAsType(source, R.id.rl_up, "field 'upLayout'", RelativeLayout.class);
    target.timeShort = Utils.findRequiredViewAsType(source, R.id.rl_trigger_time_short, "field 'timeShort'", RelativeLayout.class);
    // The title comes from a navigation-bar id rather than an id named for this screen.
    target.title = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'title'", TextView.class);
    // Bound only for clicks, so the description names just the method and the view is reachable
    // only through the field below.
    view = Utils.findRequiredView(source, R.id.btn_select_photo, "method 'onClick'");
    view2131297663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'onClick'");
    view2131297754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineMsgActivity target = this.target;
    // Repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first, and the listeners are detached afterwards
    // through the saved views.
    target.recyclerView = null;
    target.msgEt = null;
    target.swipeRefreshLayout = null;
    target.imageButton = null;
    target.layoutMore = null;
    target.btnMore = null;
    target.btnSend = null;
    target.audioRecordButton = null;
    target.switchMsgType = null;
    target.recordVoiceLayout = null;
    target.recordVolume = null;
    target.downLayout = null;
    target.upLayout = null;
    target.timeShort = null;
    target.title = null;

    // Each listener is removed and its saved view nulled in the same order the constructor
    // attached them.
    view2131297391.setOnClickListener(null);
    view2131297391 = null;
    view2131296902.setOnClickListener(null);
    view2131296902 = null;
    view2131295771.setOnClickListener(null);
    view2131295771 = null;
    view2131295792.setOnClickListener(null);
    view2131295792 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131297663.setOnClickListener(null);
    view2131297663 = null;
    view2131297754.setOnClickListener(null);
    view2131297754 = null;
  }
}
