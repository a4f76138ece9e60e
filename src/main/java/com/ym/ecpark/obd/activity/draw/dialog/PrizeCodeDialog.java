/*
 * Dialog that lists the draw codes a user has just received and closes from its confirm button.
 * initView inflates the layout, keeps the outer container and wires the button to dismiss through
 * DialogManager. setData reads that inflated view, so it must run afterwards: it fills the title
 * and the list, shows a mask for more than three codes, and resizes the container and list for the
 * code count. Like the other draw dialogs, it asks for full width and the real screen height.
 */
package com.ym.ecpark.obd.activity.draw.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.draw.adapter.DialogPrizeAdapter;
import com.ym.ecpark.obd.activity.draw.entity.PrizeCodeEntity;
import com.ym.ecpark.obd.manager.AppManager;

public class PrizeCodeDialog extends DialogBaseComponent {
    private RecyclerView rvPrizeCodeList;
    private View layout;

    public PrizeCodeDialog(Context context) {
        super(context);
    }

    public void setData(PrizeCodeEntity prizeCodeEntity) {
        View contentView = getView();
        TextView title = contentView.findViewById(R.id.tvAdapterTitle);
        // The title reads "you got N draw codes", where N is the list size.
        title.setText("您获得了" + prizeCodeEntity.getList().size() + "张抽奖码");

        View viewAdapterMask = contentView.findViewById(R.id.viewAdapterMask);
        // The list view must be assigned here, before reMyPrizeNumberLayoutHeight runs, because
        // that method reads its layout params.
        rvPrizeCodeList = contentView.findViewById(R.id.rvPrizeCodeList);
        BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new DialogPrizeAdapter();
        rvPrizeCodeList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPrizeCodeList.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(prizeCodeEntity.getList());
        // More than three codes shows viewAdapterMask. Three or fewer hide it.
        if (prizeCodeEntity.getList().size() > 3) {
            ViewUtil.setViewVisible(viewAdapterMask, View.VISIBLE);
        } else {
            ViewUtil.setViewVisible(viewAdapterMask, View.GONE);
        }
        reMyPrizeNumberLayoutHeight(prizeCodeEntity.getList().size());
    }

    @Override
    public View initView(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_prize_code, null);

        // Kept for reMyPrizeNumberLayoutHeight, which resizes this container.
        layout = contentView.findViewById(R.id.rlDialogLayout);

        TextView btnIKnow = contentView.findViewById(R.id.tvIKnow);
        btnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().disMiss(getAttachComponentDialog());
            }
        });
        return contentView;
    }

    /**
     * 动态调整布局高度
     */
    private void reMyPrizeNumberLayoutHeight(int list_size) {
        // The heights come from dip2px, so they are pixel values despite their names. Five or more
        // codes cap the list at 320dp, with the container 140dp taller. Otherwise each code gets
        // 80dp and the container is 160dp taller. For example, 2 codes give a 160dp list inside a
        // 320dp container, and an empty list gives 0dp inside 160dp.
        ViewGroup.LayoutParams layout_params = layout.getLayoutParams();
        ViewGroup.LayoutParams rv_params = rvPrizeCodeList.getLayoutParams();
        if (list_size > 4) {
            int rv_height_dp = DisplayUtils.dip2px(getContext(), 320); // 根据 RecyclerView 高度计算
            layout_params.height = rv_height_dp + DisplayUtils.dip2px(getContext(), 140);
            rv_params.height = rv_height_dp;
        } else {
            int rv_height_dp = DisplayUtils.dip2px(getContext(), list_size * 80);
            layout_params.height = rv_height_dp + DisplayUtils.dip2px(getContext(), 160);
            rv_params.height = rv_height_dp;
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width and the display's real height, read from the current activity, the same as
        // LoadingDialog.
        WindowManager windowManager = AppManager.getInstance().currentActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
    }
}
