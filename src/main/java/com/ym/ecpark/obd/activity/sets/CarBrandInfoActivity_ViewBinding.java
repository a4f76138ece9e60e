/*
 * Butter Knife binding for CarBrandInfoActivity. The constructor finds four views in source,
 * assigns them to the activity's fields, and sends clicks on the car-type image to onClick through
 * a debouncing listener. unbind clears those fields and the listener; it works only once, and a
 * second call throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SideBar;

public class CarBrandInfoActivity_ViewBinding implements Unbinder {
  private CarBrandInfoActivity target;

  /**
   * Kept so unbind can still reach the view and remove its listener after the activity's field is
   * cleared.
   */
  private View mCarChooseIvView;

  @UiThread
  public CarBrandInfoActivity_ViewBinding(CarBrandInfoActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.sets_carbrandinfo_lv, "field 'mListView'", ListView.class);
    target.mCurrText = Utils.findRequiredViewAsType(source, R.id.sets_carbrandinfo_toast, "field 'mCurrText'", RoundTextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sets_carbrandinfo_sb, "field 'mSideBar'", SideBar.class);
    View view;
    // Looked up once as a plain View, so it serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.ivActSetsCarChoose, "field 'mCarChooseIv' and method 'onClick'");
    target.mCarChooseIv = Utils.castView(view, R.id.ivActSetsCarChoose, "field 'mCarChooseIv'", ImageView.class);
    mCarChooseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CarBrandInfoActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mCurrText = null;
    target.mSideBar = null;
    target.mCarChooseIv = null;

    mCarChooseIvView.setOnClickListener(null);
    mCarChooseIvView = null;
  }
}
