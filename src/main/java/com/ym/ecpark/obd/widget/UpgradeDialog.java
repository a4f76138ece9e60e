/*
 * Shows a full-screen membership-level popup whose button and picture are styled for a level
 * value, and whose button text depends on whether an upgrade is offered. The constructor wraps the
 * caller's click listener so that a tap first runs that listener and then dismisses the attached
 * dialog through DialogManager. It then applies the level styling to the views that initView found
 * in the inflated layout.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.obd.R;

public class UpgradeDialog extends DialogBaseComponent {
    private Button btn;
    private View.OnClickListener onClickListener;
    private ImageView mDialogUpgrade;
    private View.OnClickListener mClickListener;
    private Context mContext;

    public UpgradeDialog(Context context, int levelValue, boolean upgrade, View.OnClickListener clickListener) {
        super(context);
        mContext = context;
        // The lambda reads mClickListener only when tapped, so assigning that field on the next
        // line is early enough.
        onClickListener = (v) -> {
            mClickListener.onClick(v);
            DialogManager.getInstance().disMiss(getAttachComponentDialog());
        };
        mClickListener = clickListener;
        // btn is read here, so initView must already have assigned it by the time the constructor
        // reaches this line.
        btn.setOnClickListener(onClickListener);
        setUpgradeView(levelValue, upgrade);
    }

    @Override
    public View initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_upgrade, null);
        btn = view.findViewById(R.id.btnDialogUpgrade);
        mDialogUpgrade = view.findViewById(R.id.ivDialogUpgrade);
        return view;
    }

    private void setUpgradeView(int levelValue, boolean upgrade) {
        // The text colour comes from VipLevelResponse for the same level value that picks the
        // drawables below.
        btn.setTextColor(VipLevelResponse.getLevelColor(levelValue));
        // true gives the upgrade-package label and false gives the acknowledgement label.
        btn.setText(upgrade ? R.string.collect_upgrade_package : R.string.comm_i_know);
        // 1 = bronze, 2 = silver, 3 = gold, 4 = platinum, 5 = diamond
        switch (levelValue) {
            case 1:
                btn.setBackgroundResource(R.drawable.img_popup_btn_bronze);
                mDialogUpgrade.setImageResource(R.drawable.img_popup_bronze);
                break;
            case 2:
                btn.setBackgroundResource(R.drawable.img_popup_btn_sliver);
                mDialogUpgrade.setImageResource(R.drawable.img_popup_sliver);
                break;
            case 3:
                btn.setBackgroundResource(R.drawable.img_popup_btn_gold);
                mDialogUpgrade.setImageResource(R.drawable.img_popup_gold);
                break;
            case 4:
                btn.setBackgroundResource(R.drawable.img_popup_btn_platinum);
                mDialogUpgrade.setImageResource(R.drawable.img_popup_platinum);
                break;
            case 5:
                btn.setBackgroundResource(R.drawable.img_popup_btn_diamond);
                mDialogUpgrade.setImageResource(R.drawable.img_popup_diamond);
                break;
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // MATCH_PARENT in both directions makes the dialog content fill its container.
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
