/*
 * Attaches DriveHomeActivity's view fields, covering the map, member list, chat, voice-recording
 * and status views, to views looked up in a source layout, and sends clicks from five of them to
 * the activity's single onClick method. Each clickable view is also stored in a field here so
 * unbind can detach its listener after the activity's references are nulled. The constructor must
 * run before the activity uses these fields, and unbind leaves every one of them null.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;

public class DriveHomeActivity_ViewBinding implements Unbinder {
  private DriveHomeActivity target;

  /**
   * These five fields hold the clickable views only so unbind can clear their listeners;
   * chatFlView has no matching activity field.
   */
  private View chartRlView;

  private View voiceSwitchImgView;

  private View moreAndLessImgView;

  private View showMembersImgView;

  private View chatFlView;

  @UiThread
  public DriveHomeActivity_ViewBinding(final DriveHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from source or has another type, naming
    // the field, so a layout change fails at bind time.
    target.crownImg = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_img_crown, "field 'crownImg'", ImageView.class);
    // A clickable view is fetched once as a plain View, cast for the activity field, and that same
    // object receives the listener.
    view = Utils.findRequiredView(source, R.id.activity_drive_home_rl_chart, "field 'chartRl' and method 'onClick'");
    target.chartRl = Utils.castView(view, R.id.activity_drive_home_rl_chart, "field 'chartRl'", RelativeLayout.class);
    chartRlView = view;
    // All five listeners forward the tapped view to the one target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chartImg = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_img_chart, "field 'chartImg'", ImageView.class);
    target.rankingTv = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_tv_ranking, "field 'rankingTv'", TextView.class);
    target.chatImg = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_img_chat, "field 'chatImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_drive_home_img_group, "field 'voiceSwitchImg' and method 'onClick'");
    target.voiceSwitchImg = Utils.castView(view, R.id.activity_drive_home_img_group, "field 'voiceSwitchImg'", ImageView.class);
    voiceSwitchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.validityTv = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_tv_validity, "field 'validityTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_tv_number, "field 'numberTv'", TextView.class);
    target.talkImg = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_img_talk, "field 'talkImg'", ImageView.class);
    target.memberRcv = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_rcv_member, "field 'memberRcv'", RecyclerView.class);
    target.fleetRl = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_rl_number, "field 'fleetRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_drive_home_img_more, "field 'moreAndLessImg' and method 'onClick'");
    // Cast to ImageButton, unlike the other image views here, so the activity field must have a
    // type compatible with ImageButton.
    target.moreAndLessImg = Utils.castView(view, R.id.activity_drive_home_img_more, "field 'moreAndLessImg'", ImageButton.class);
    moreAndLessImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.broadcastTv = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_tv_broadcast, "field 'broadcastTv'", TextView.class);
    target.homeLl = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_ll_number, "field 'homeLl'", LinearLayout.class);
    // Bound from tvNavigationTitle, so the layout must contain that navigation title view.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_drive_home_img_show_members, "field 'showMembersImg' and method 'onClick'");
    target.showMembersImg = Utils.castView(view, R.id.activity_drive_home_img_show_members, "field 'showMembersImg'", ImageView.class);
    showMembersImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The Baidu MapView is looked up by id like the other views; this binding makes no calls on
    // it.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.activity_drive_home_map, "field 'mMapView'", MapView.class);
    target.recordVoiceLayout = Utils.findRequiredViewAsType(source, R.id.layout_record_voice, "field 'recordVoiceLayout'", RelativeLayout.class);
    target.recordVolume = Utils.findRequiredViewAsType(source, R.id.iv_record_volume, "field 'recordVolume'", ImageView.class);
    target.downLayout = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'downLayout'", RelativeLayout.class);
    target.upLayout = Utils.findRequiredViewAsType(source, R.id.rl_up, "field 'upLayout'", RelativeLayout.class);
    target.timeShort = Utils.findRequiredViewAsType(source, R.id.rl_trigger_time_short, "field 'timeShort'", RelativeLayout.class);
    target.megMaxCount = Utils.findRequiredViewAsType(source, R.id.tv_driver_meg_max_count, "field 'megMaxCount'", TextView.class);
    // Bound with no cast, so noNetworkLayout only needs to be declared as a View.
    target.noNetworkLayout = Utils.findRequiredView(source, R.id.rl_no_network, "field 'noNetworkLayout'");
    target.sendMsgErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_meg_title, "field 'sendMsgErrorTitle'", TextView.class);
    // This view gets a listener but no activity field, so the description names only the method.
    view = Utils.findRequiredView(source, R.id.activity_drive_home_fl_chat, "method 'onClick'");
    chatFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the activity's 25 view fields first, then detaches each of the five stored listeners.
   */
  @Override
  public void unbind() {
    DriveHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crownImg = null;
    target.chartRl = null;
    target.chartImg = null;
    target.rankingTv = null;
    target.chatImg = null;
    target.voiceSwitchImg = null;
    target.validityTv = null;
    target.numberTv = null;
    target.talkImg = null;
    target.memberRcv = null;
    target.fleetRl = null;
    target.moreAndLessImg = null;
    target.broadcastTv = null;
    target.homeLl = null;
    target.titleTv = null;
    target.showMembersImg = null;
    target.mMapView = null;
    target.recordVoiceLayout = null;
    target.recordVolume = null;
    target.downLayout = null;
    target.upLayout = null;
    target.timeShort = null;
    target.megMaxCount = null;
    target.noNetworkLayout = null;
    target.sendMsgErrorTitle = null;

    // The anonymous listeners capture target, so clearing them drops their hold on the activity
    // after unbind.
    chartRlView.setOnClickListener(null);
    chartRlView = null;
    voiceSwitchImgView.setOnClickListener(null);
    voiceSwitchImgView = null;
    moreAndLessImgView.setOnClickListener(null);
    moreAndLessImgView = null;
    showMembersImgView.setOnClickListener(null);
    showMembersImgView = null;
    chatFlView.setOnClickListener(null);
    chatFlView = null;
  }
}
