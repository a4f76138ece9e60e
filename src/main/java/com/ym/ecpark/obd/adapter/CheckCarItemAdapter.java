/*
 * Binds two kinds of rows for a car check: type 0 shows a check item with an image, a name and a
 * circular progress view, and type 1 shows a fault's name and code. For type 0 the item's
 * canAnimator and progress choose between a finished ring, a new animation, or a hidden ring. A
 * ring animation that finishes shows the complete or warning icon. It then reports the row
 * position and item to the listener set through addAnimatorListener. A missing value or the
 * literal not-detected text marks the item as undetected, which switches icons and ring colour to
 * the warning style.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.CheckCarDataBean;
import com.ym.ecpark.obd.widget.CircleProgress;

import java.util.List;

public class CheckCarItemAdapter extends BaseMultiItemQuickAdapter<CheckCarDataBean, BaseViewHolder> {

    /**
     * Optional receiver of animation-end events; it is read when an animation finishes, so it may
     * be set after binding.
     */
    private AnimatorListener animatorListener;
    public CheckCarItemAdapter(List<CheckCarDataBean> data) {
        super(data);
        // View type 0 is the check item layout and type 1 is the fault layout; the data items must
        // report one of these two types.
        addItemType(0, R.layout.adapter_check_item);
        addItemType(1, R.layout.adapter_check_fault_item);
    }

    public void addAnimatorListener(AnimatorListener listener) {
        animatorListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckCarDataBean item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 0) {
            ImageView ivItemCheckCarImage = helper.getView(R.id.ivItemCheckCarImage);
            ImageView ivItemCheckCarComplete = helper.getView(R.id.ivItemCheckCarComplete);
            TextView tvItemCheckCarName = helper.getView(R.id.tvItemCheckCarName);
            CircleProgress viewItemCheckCarProgress = helper.getView(R.id.viewItemCheckCarProgress);

            // Undetected items use the warning icon and the first of the two stroke colours in
            // every branch below.
            boolean isUndetected = (item.value == null || "未检到".equals(item.value));

            if (item.canAnimator) {
                viewItemCheckCarProgress.setVisibility(View.VISIBLE);
                viewItemCheckCarProgress.setStrokeColor(isUndetected ? 0xFFFFA012 : 0xFF0B58EE);
                // A progress of exactly 100 shows the finished state at once, without animating.
                if (item.progress == 100) {
                    ivItemCheckCarComplete.setVisibility(View.VISIBLE);
                    ivItemCheckCarComplete.setImageResource(isUndetected ? R.drawable.ic_message_warn_orange : R.drawable.ic_message_complete);
                    viewItemCheckCarProgress.setProgress(100);
                } else {
                    ivItemCheckCarComplete.setVisibility(View.GONE);
                    ivItemCheckCarComplete.setImageDrawable(null);
                    // Only progress below 100 restarts the ring from 0; a value above 100 just
                    // leaves the icon hidden.
                    if (item.progress < 100) {
                        viewItemCheckCarProgress.setProgress(0);
                        // The ring reports its own position and item when done, and those are what
                        // reach the listener.
                        viewItemCheckCarProgress.start(helper.getAdapterPosition(), item, (position, datum) -> {
                            ivItemCheckCarComplete.setVisibility(View.VISIBLE);
                            ivItemCheckCarComplete.setImageResource(isUndetected ? R.drawable.ic_message_warn_orange : R.drawable.ic_message_complete);
                            viewItemCheckCarProgress.setStrokeColor(isUndetected ? 0xFFFFA012 : 0xFF0B58EE);
                            if (animatorListener != null) {
                                animatorListener.onAnimationEnd(position, datum);
                            }
                        });
                    }
                }
            } else {
                // Without animation the ring and icon are reset and hidden, so a recycled row
                // keeps no earlier state.
                ivItemCheckCarComplete.setVisibility(View.GONE);
                ivItemCheckCarComplete.setImageDrawable(null);
                viewItemCheckCarProgress.setProgress(0);
                viewItemCheckCarProgress.setStrokeColor(isUndetected ? 0xFFFFA012 : 0xFF0B58EE);
                viewItemCheckCarProgress.setVisibility(View.GONE);
            }

            // The image loads from the item's URL with a round placeholder until it arrives.
            GlideImageLoader.create(ivItemCheckCarImage).loadImage(item.imgUrl, R.drawable.ic_placeholder_round);
            tvItemCheckCarName.setText(item.name);
        } else if (helper.getItemViewType() == 1) {
            // Fault rows only show the item's name and value as the fault code.
            helper.setText(R.id.tvItemCheckCarFaultName, item.name)
                    .setText(R.id.tvItemCheckCarFaultCode, item.value);
        }
    }

    public interface AnimatorListener {
        void onAnimationEnd(int position, Object data);
    }
}
