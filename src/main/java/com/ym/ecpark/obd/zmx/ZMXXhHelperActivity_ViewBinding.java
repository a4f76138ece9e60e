/*
 * Binds an activity's views and click handlers when it is constructed with the activity and its
 * root view, and releases them in unbind. The back button and the address-set button both send
 * taps to the activity's onClick through a debouncing listener. The flex container and the list
 * are only looked up and assigned. The two button views are kept in fields so unbind can detach
 * their listeners, and unbind must run at most once.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ym.ecpark.obd.R;

public class ZMXXhHelperActivity_ViewBinding implements Unbinder {
    private ZMXXhHelperActivity target;

    /**
     * Kept only so unbind can clear the click listener; the container and list have no listeners
     * and need no such reference.
     */
    private View viewAddressBackBtn;
    private View viewAddressSetBtn;

    @UiThread
    public ZMXXhHelperActivity_ViewBinding(ZMXXhHelperActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout, and the description string names the field
        // and method in that error.
        View view = Utils.findRequiredView(source, R.id.ivActXhAddressBackBtn, "field 'ivActXhAddressBackBtn' and method 'onClick'");
        target.ivActXhAddressBackBtn = Utils.castView(view, R.id.ivActXhAddressBackBtn, "field 'ivActXhAddressBackBtn'", ImageView.class);
        viewAddressBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.flowActXhTabContainer = Utils.findRequiredViewAsType(source, R.id.flowActXhTabContainer, "field 'flowActXhTabContainer'", FlexboxLayout.class);
        target.rvActXhList = Utils.findRequiredViewAsType(source, R.id.rvActXhList, "field 'rvActXhList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivActXhAddressSetBtn, "method 'onClick'");
        viewAddressSetBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ZMXXhHelperActivity target = this.target;
        // A second call throws here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivActXhAddressBackBtn = null;
        target.flowActXhTabContainer = null;
        target.rvActXhList = null;

        viewAddressBackBtn.setOnClickListener(null);
        viewAddressBackBtn = null;
        viewAddressSetBtn.setOnClickListener(null);
        viewAddressSetBtn = null;
    }
}
