/*
 * Binds DLInfoActivity's avatar image, nickname field, gender text and open button from a view
 * tree, and routes clicks on five views to the activity's single onClick method. The constructor
 * looks up each view by id in source, puts the typed ones into the activity's fields, and keeps
 * every clickable view in a field of its own so unbind can later detach its listener. Binding must
 * happen once the layout holding those ids is in place, and unbind may run only once.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class DLInfoActivity_ViewBinding implements Unbinder {
    private DLInfoActivity target;

    /**
     * Clickable views are kept here rather than read back from the activity, because unbind clears
     * the activity fields first and still needs each view to remove its listener.
     */
    private View clickIvDlAvatar;
    private View clickTvInfoGender;
    private View clickBtnDlOpen;
    private View clickFlAvatar;
    private View clickRbtnBindWx;

    @UiThread
    public DLInfoActivity_ViewBinding(final DLInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this description if the id is
        // absent from source, and castView throws if the view is not the stated class, so a layout
        // change shows up as an immediate error.
        view = Utils.findRequiredView(source, R.id.ivDlAvatar, "field 'ivDlAvatar' and method 'onClick'");
        target.ivDlAvatar = Utils.castView(view, R.id.ivDlAvatar, "field 'ivDlAvatar'", ImageView.class);
        clickIvDlAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cetDlNickName = Utils.findRequiredViewAsType(source, R.id.cetDlNickName, "field 'cetDlNickName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvInfoGender, "field 'tvInfoGender' and method 'onClick'");
        target.tvInfoGender = Utils.castView(view, R.id.tvInfoGender, "field 'tvInfoGender'", TextView.class);
        clickTvInfoGender = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDlOpen, "field 'btnDlOpen' and method 'onClick'");
        target.btnDlOpen = Utils.castView(view, R.id.btnDlOpen, "field 'btnDlOpen'", Button.class);
        clickBtnDlOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The avatar frame and rbtnBindWx get a click listener only; the activity keeps no field
        // for either of them.
        view = Utils.findRequiredView(source, R.id.flAvatar, "method 'onClick'");
        clickFlAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbtnBindWx, "method 'onClick'");
        clickRbtnBindWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DLInfoActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws here instead of
        // dereferencing views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDlAvatar = null;
        target.cetDlNickName = null;
        target.tvInfoGender = null;
        target.btnDlOpen = null;

        clickIvDlAvatar.setOnClickListener(null);
        clickIvDlAvatar = null;
        clickTvInfoGender.setOnClickListener(null);
        clickTvInfoGender = null;
        clickBtnDlOpen.setOnClickListener(null);
        clickBtnDlOpen = null;
        clickFlAvatar.setOnClickListener(null);
        clickFlAvatar = null;
        clickRbtnBindWx.setOnClickListener(null);
        clickRbtnBindWx = null;
    }
}
