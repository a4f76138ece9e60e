/*
 * Dialog that shows a draw's result details: the third and fifth numbers, the total draw count,
 * the algorithm text and the lucky number, all read from PrizeDetailEntity's detail. initView
 * inflates the layout and makes the close view dismiss the dialog through DialogManager. setData
 * reads that inflated view, so it must run after initView.
 */
package com.ym.ecpark.obd.activity.draw.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.draw.entity.PrizeDetailEntity;
import com.ym.ecpark.obd.manager.AppManager;

public class PrizeDetailDialog extends DialogBaseComponent {

    public PrizeDetailDialog(Context context) {
        super(context);
    }

    public void setData(PrizeDetailEntity prizeDetailEntity) {
        View contentView = getView();
        // The detail is dereferenced without a check, so setData needs an entity whose detail is
        // present.
        PrizeDetailEntity.DetailBean detailBean = prizeDetailEntity.getDetail();
        TextView openNumberThreeCodeView = contentView.findViewById(R.id.tvArrayThree);
        openNumberThreeCodeView.setText(detailBean.getThirdNum());

        TextView openNumberFiveCodeView = contentView.findViewById(R.id.tvArrayFive);
        openNumberFiveCodeView.setText(detailBean.getFifthNum());

        TextView totalDrawCountView = contentView.findViewById(R.id.tvPrizeCount);
        // The count gets the measure word 个 appended, so 1200 is shown as "1200个".
        totalDrawCountView.setText(detailBean.getTotalDrawCount() + "个");

        TextView hitDrawArithmeticView = contentView.findViewById(R.id.tvWinningCodeAlgorithms);
        hitDrawArithmeticView.setText(detailBean.getHitDrawArithmetic());

        TextView luckNumberView = contentView.findViewById(R.id.tvDialogDetailLuckyNumber);
        luckNumberView.setText(detailBean.getLuckyNumber());
    }

    @Override
    public View initView(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_prize_detail, null);

        View btnClose = contentView.findViewById(R.id.vDialogClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog's host through DialogManager rather than closing it
                // directly.
                DialogManager.getInstance().disMiss(getAttachComponentDialog());
            }
        });
        return contentView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width and the display's real height, read from the current activity's window, the
        // same as the other draw dialogs.
        WindowManager windowManager = AppManager.getInstance().currentActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
    }
}
