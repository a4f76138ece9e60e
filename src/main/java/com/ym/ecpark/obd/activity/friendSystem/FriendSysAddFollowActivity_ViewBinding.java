/*
 * Connects the three clickable rows of the add-follow screen to its onClick method and removes
 * those connections on unbind. The constructor looks up each required view and stores it, so
 * unbind can later clear the listener on it.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FriendSysAddFollowActivity_ViewBinding implements Unbinder {
  private FriendSysAddFollowActivity target;

  private View llActCityOwenBtnView;

  private View tvActFollowSearchView;

  private View llPhoneContactView;

  @UiThread
  public FriendSysAddFollowActivity_ViewBinding(final FriendSysAddFollowActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the text only names the target for that
    // error message.
    view = Utils.findRequiredView(source, R.id.llActCityOwenBtn, "method 'onClick'");
    llActCityOwenBtnView = view;
    // The debouncing listener drops repeat taps that arrive before the first click is handled, so
    // one tap cannot launch a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActFollowSearch, "method 'onClick'");
    tvActFollowSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPhoneContact, "method 'onClick'");
    llPhoneContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind is rejected; clearing the target first marks the binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llActCityOwenBtnView.setOnClickListener(null);
    llActCityOwenBtnView = null;
    tvActFollowSearchView.setOnClickListener(null);
    tvActFollowSearchView = null;
    llPhoneContactView.setOnClickListener(null);
    llPhoneContactView = null;
  }
}
