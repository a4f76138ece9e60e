/*
 * Binds MainActivity's view fields to views found by id in a given root view, and later clears
 * them again. The constructor must run on the UI thread after the layout holding every listed id
 * has been inflated. Each lookup fails with an exception if its id is absent or the view is of
 * another type, so a layout that drops one of these ids breaks construction. unbind releases the
 * references so the activity's views can be collected.
 */
package com.ym.ecpark.obd.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.activity_main_view_pager, "field 'mainViewPager'", NoScrollViewPager.class);
    target.lavActMainHome = Utils.findRequiredViewAsType(source, R.id.lavActMainHome, "field 'lavActMainHome'", LottieAnimationView.class);
    target.lavActMainMall = Utils.findRequiredViewAsType(source, R.id.lavActMainMall, "field 'lavActMainMall'", LottieAnimationView.class);
    target.lavActMainCzh = Utils.findRequiredViewAsType(source, R.id.lavActMainCzh, "field 'lavActMainCzh'", LottieAnimationView.class);
    target.lavActMainMine = Utils.findRequiredViewAsType(source, R.id.lavActMainMine, "field 'lavActMainMine'", LottieAnimationView.class);
    target.rgActMainTabs = Utils.findRequiredViewAsType(source, R.id.rgActMainTabs, "field 'rgActMainTabs'", MultiRadioGroup.class);
    target.rbActMainHome = Utils.findRequiredViewAsType(source, R.id.rbActMainHome, "field 'rbActMainHome'", RadioButton.class);
    target.ivActCzhRed = Utils.findRequiredViewAsType(source, R.id.ivActCzhRed, "field 'ivActCzhRed'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields is what makes any later unbind call hit the
    // check above.
    this.target = null;

    target.mainViewPager = null;
    target.lavActMainHome = null;
    target.lavActMainMall = null;
    target.lavActMainCzh = null;
    target.lavActMainMine = null;
    target.rgActMainTabs = null;
    target.rbActMainHome = null;
    target.ivActCzhRed = null;
  }
}
