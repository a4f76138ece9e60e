/*
 * ButterKnife binder for TestNetConnectActivity. The constructor looks up the message view, the
 * two edit boxes and the checkbox, and assigns them to the activity's fields. It also attaches
 * debouncing click listeners to both buttons, and both forward to the activity's onClick. unbind()
 * reverses all of this exactly once.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TestNetConnectActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private TestNetConnectActivity target;

    /**
     * The buttons are kept so that unbind can detach their listeners, because the activity holds
     * no fields for them.
     */
    private View connectButton;
    private View selfConnectButton;

    @UiThread
    public TestNetConnectActivity_ViewBinding(final TestNetConnectActivity target, View source) {
        this.target = target;

        // A missing view or a wrong view type throws here, and the quoted description names the
        // field in the error.
        target.mTvActTestNetMessage = Utils.findRequiredViewAsType(source, R.id.tvActTestNetMessage, "field 'mTvActTestNetMessage'", TextView.class);
        target.mEtActTestNetPath = Utils.findRequiredViewAsType(source, R.id.etActTestNetPath, "field 'mEtActTestNetPath'", EditText.class);
        target.mEtActTestNetParam = Utils.findRequiredViewAsType(source, R.id.etActTestNetParam, "field 'mEtActTestNetParam'", EditText.class);
        target.mCbActTestNetMaa = Utils.findRequiredViewAsType(source, R.id.cbActTestNetMaa, "field 'mCbActTestNetMaa'", CheckBox.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnActTestNetConnect, "method 'onClick'");
        connectButton = view;
        // The debouncing listener keeps rapid repeated taps from firing onClick several times in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActTestNetSelfConnect, "method 'onClick'");
        selfConnectButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TestNetConnectActivity target = this.target;
        // A second call fails instead of silently re-clearing fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so the guard above holds even if a later step
        // throws.
        this.target = null;

        target.mTvActTestNetMessage = null;
        target.mEtActTestNetPath = null;
        target.mEtActTestNetParam = null;
        target.mCbActTestNetMaa = null;

        connectButton.setOnClickListener(null);
        connectButton = null;
        selfConnectButton.setOnClickListener(null);
        selfConnectButton = null;
    }
}
