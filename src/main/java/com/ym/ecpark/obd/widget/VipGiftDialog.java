/*
 * Shows a titled list of gift strings with a receive button, inflated into the given container.
 * initView inflates the layout and looks up its views. The constructor then sets the title,
 * attaches an adapter over the strings, and routes button clicks to the caller's listener. The
 * constructor body uses the views found in initView, so initView must have run before that body.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;

import java.util.List;

public class VipGiftDialog extends DialogBaseComponent {
    private TextView mTitleTv;
    private RecyclerView mList;
    private ImageView mReceiveGift;
    private RelativeLayout mVipContainer;
    private View mView;
    private RelativeLayout mVipGiftContent;
    private ViewGiftAdapter mViewGiftAdapter;

    /**
     * The listener must be non-null, since a click calls it without a check.
     */
    public VipGiftDialog(Context context, RelativeLayout vipContainer, String title, List<String> dataList, VipGiftOnClickListener vipGiftOnClickListener) {
        super(context);
        mVipContainer = vipContainer;
        mTitleTv.setText(title);
        mViewGiftAdapter = new ViewGiftAdapter(dataList);
        mVipGiftOnClickListener = vipGiftOnClickListener;
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setAdapter(mViewGiftAdapter);
        mReceiveGift.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run after super(context) returns, so this listener exists by the time the
     * constructor attaches it to the button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mVipGiftOnClickListener.onClick();
        }
    };

    @Override
    public View initView(Context context) {
        // With a non-null mVipContainer, inflate attaches the layout to it and returns the
        // container itself. mVipContainer is assigned only after super(context), so if initView
        // runs during that call it is still null, and the layout is inflated with no parent.
        mView = View.inflate(getContext(), R.layout.dialog_vip_gift, mVipContainer);
        mTitleTv = mView.findViewById(R.id.tvDlVipGiftTitle);
        mList = mView.findViewById(R.id.rlDlVipGiftContentList);
        mReceiveGift = mView.findViewById(R.id.ivDlVipGiftBtn);
        mVipGiftContent = mView.findViewById(R.id.rlDlVipGiftContent);
        return mView;
    }

    /**
     * Returns the inner content layout, not the root returned by initView.
     */
    public View getContentView() {
        return mVipGiftContent;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }


    private VipGiftOnClickListener mVipGiftOnClickListener;

    public interface VipGiftOnClickListener {
        void onClick();
    }

    /**
     * Binds each gift string to the single text view of its row.
     */
    public class ViewGiftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ViewGiftAdapter(List<String> dataList) {
            super(R.layout.item_vip_gift_dialog, dataList);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.tvItemVipGiftDialog, item);
        }
    }


}
