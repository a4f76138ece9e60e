/*
 * Connects MaintainExpertActivity's annotated fields and its click handler to views in the layout.
 * The constructor looks up each required view by id and casts it to the field's type. For the send
 * button and the refresh icon it installs a debouncing listener that forwards to target.onClick,
 * and keeps both views so unbind can detach them. unbind nulls the fields and listeners and works
 * only once.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class MaintainExpertActivity_ViewBinding implements Unbinder {
    private MaintainExpertActivity target;

    private View viewSend;
    private View viewRefresh;

    @UiThread
    public MaintainExpertActivity_ViewBinding(final MaintainExpertActivity target, View source) {
        this.target = target;

        target.mRvExpert = Utils.findRequiredViewAsType(source, R.id.rv_maintain_expert_lists, "field 'mRvExpert'", RecyclerView.class);
        target.mEdtQuestion = Utils.findRequiredViewAsType(source, R.id.edt_maintain_expert_question, "field 'mEdtQuestion'", EditText.class);
        // Looked up once as a plain View so the same instance can be cast into mBtnSend and kept
        // in viewSend for unbind.
        View btnSend = Utils.findRequiredView(source, R.id.btn_maintain_expert_send, "field 'mBtnSend' and method 'onClick'");
        target.mBtnSend = Utils.castView(btnSend, R.id.btn_maintain_expert_send, "field 'mBtnSend'", Button.class);
        viewSend = btnSend;
        btnSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View btnRefresh = Utils.findRequiredView(source, R.id.ivNavigationRightSecond, "field 'mIbRefresh' and method 'onClick'");
        target.mIbRefresh = Utils.castView(btnRefresh, R.id.ivNavigationRightSecond, "field 'mIbRefresh'", ImageView.class);
        viewRefresh = btnRefresh;
        btnRefresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MaintainExpertActivity target = this.target;
        // A null target marks bindings as already cleared, so a second unbind throws instead of
        // touching nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvExpert = null;
        target.mEdtQuestion = null;
        target.mBtnSend = null;
        target.mIbRefresh = null;

        viewSend.setOnClickListener(null);
        viewSend = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
    }
}
