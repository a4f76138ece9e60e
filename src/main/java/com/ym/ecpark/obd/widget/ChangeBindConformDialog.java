/*
 * Shows a full-screen dialog with change-device, unbind and cancel buttons. A change-device tap
 * reports 1 to the supplied ChangeBindListener and an unbind tap reports 2. Every tap, cancel
 * included, then dismisses the attached dialog through DialogManager.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;

public class ChangeBindConformDialog extends DialogBaseComponent {

    private View mView;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type 1 is the change-device choice and type 2 the unbind choice; a cancel tap
            // matches neither branch and only dismisses.
            if (v.getId() == R.id.diaTvChangeDevice) {//换绑
                changeBindListener.listener(1);
            } else if (v.getId() == R.id.diaTvUnbindDevice) {//解绑
                changeBindListener.listener(2);
            }
            DialogManager.getInstance().disMiss(getAttachComponentDialog());
        }
    };
    private ChangeBindListener changeBindListener;

    public ChangeBindConformDialog(Context context, ChangeBindListener listener) {
        super(context);
        this.changeBindListener = listener;
        // mView is assigned only in initView, so it must already be inflated when super(context)
        // returns. It has no field initializer, which would otherwise reset it to null after the
        // base constructor ran.
        mView.findViewById(R.id.diaTvChangeDevice).setOnClickListener(onClickListener);
        mView.findViewById(R.id.diaTvUnbindDevice).setOnClickListener(onClickListener);
        mView.findViewById(R.id.diaTvBindCancel).setOnClickListener(onClickListener);
    }

    @Override
    public View initView(Context ctx) {
        mView = View.inflate(ctx, R.layout.dialog_change_bind, null);
        return mView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }


    public interface ChangeBindListener {
        void listener(int type);
    }
}
