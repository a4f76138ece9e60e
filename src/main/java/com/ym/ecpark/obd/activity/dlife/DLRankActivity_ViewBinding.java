/*
 * Binds the DLRankActivity layout's views into the activity's fields and forwards taps on the back
 * icon to its onClick(View). The constructor resolves each id within source and fails at once if a
 * view is missing or of the wrong class. unbind() may be called only once and undoes both the
 * field assignments and the single click listener.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.NoScrollViewPager;
import com.ym.ecpark.obd.widget.ScrollableLayout;

public class DLRankActivity_ViewBinding implements Unbinder {
  private DLRankActivity target;

  /**
   * Kept so unbind() can remove the listener, whose anonymous class holds the activity.
   */
  private View ivNavigationLeftFirstClickView;

  @UiThread
  public DLRankActivity_ViewBinding(final DLRankActivity target, View source) {
    this.target = target;

    View view;
    // llTitleLayout and the two tab containers are bound as plain View, so any view class is
    // accepted; the activity only changes their background colour and visibility.
    target.llTitleLayout = Utils.findRequiredView(source, R.id.llTitleLayout, "field 'llTitleLayout'");
    target.llTabLayoutFake = Utils.findRequiredView(source, R.id.llTabLayoutFake, "field 'llTabLayoutFake'");
    target.llTabLayoutReal = Utils.findRequiredView(source, R.id.llTabLayoutReal, "field 'llTabLayoutReal'");
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'tvNavigationTitle'", TextView.class);
    target.mrgActDlRankTitle = Utils.findRequiredViewAsType(source, R.id.mrgActDlRankTitle, "field 'mrgActDlRankTitle'", MultiRadioGroup.class);
    target.mrgActDlRankTitleFake = Utils.findRequiredViewAsType(source, R.id.mrgActDlRankTitleFake, "field 'mrgActDlRankTitleFake'", MultiRadioGroup.class);
    target.vpActDlRankContainer = Utils.findRequiredViewAsType(source, R.id.vpActDlRankContainer, "field 'vpActDlRankContainer'", NoScrollViewPager.class);
    // Fetched as plain View first, so the same reference is cast into the ImageView field and also
    // kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "field 'ivNavigationLeftFirst' and method 'onClick'");
    target.ivNavigationLeftFirst = Utils.castView(view, R.id.ivNavigationLeftFirst, "field 'ivNavigationLeftFirst'", ImageView.class);
    ivNavigationLeftFirstClickView = view;
    // Debounced, so rapid repeated taps reach onClick, and through it finish(), only once rather
    // than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    target.radioButton1Fake = Utils.findRequiredViewAsType(source, R.id.radioButton1Fake, "field 'radioButton1Fake'", RadioButton.class);
    target.radioButton2Fake = Utils.findRequiredViewAsType(source, R.id.radioButton2Fake, "field 'radioButton2Fake'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DLRankActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the activity no longer references views from the released layout; later reads of
    // these fields give null.
    target.llTitleLayout = null;
    target.llTabLayoutFake = null;
    target.llTabLayoutReal = null;
    target.scrollableLayout = null;
    target.tvNavigationTitle = null;
    target.mrgActDlRankTitle = null;
    target.mrgActDlRankTitleFake = null;
    target.vpActDlRankContainer = null;
    target.ivNavigationLeftFirst = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton1Fake = null;
    target.radioButton2Fake = null;

    // Removing the listener drops the view's reference back to the activity.
    ivNavigationLeftFirstClickView.setOnClickListener(null);
    ivNavigationLeftFirstClickView = null;
  }
}
