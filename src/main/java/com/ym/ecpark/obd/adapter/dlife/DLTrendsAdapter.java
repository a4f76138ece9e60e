/*
 * Binds each DLTrends record into one row of adapter_drive_life_trends: an avatar, the content
 * text, a formatted creation time and a status button text. The constructor's adapterType is
 * final, so every row of one adapter gets the same styling; type 1 switches to a compact,
 * single-line card with its own margins, background and corner radius. Rows whose canceled flag is
 * 1 are collapsed to zero height.
 */
package com.ym.ecpark.obd.adapter.dlife;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTrends;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundLinearLayout;

public class DLTrendsAdapter extends BaseQuickAdapter<DLTrends, BaseViewHolder> {
    private final int adapterType;

    public DLTrendsAdapter(int adapterType) {
        super(R.layout.adapter_drive_life_trends);
        this.adapterType = adapterType;
    }

    @Override
    protected void convert(BaseViewHolder helper, DLTrends item) {
        ImageView ivViewDriveLifeTrendsAvatar = helper.getView(R.id.ivViewDriveLifeTrendsAvatar);
        // Records with code 2000 show a bundled drawable instead of a remote avatar; every other
        // code loads fansAvatar as a circle, with a placeholder drawable.
        if (item.code == 2000) {
            ivViewDriveLifeTrendsAvatar.setImageResource(R.drawable.ic_sys_con);
        } else GlideImageLoader.create(ivViewDriveLifeTrendsAvatar)
                .loadCircleImage(item.fansAvatar, R.drawable.ic_avatar_placeholder);
        // Registering these ids routes taps on the status text and the avatar to the adapter's
        // child-click callback rather than to the whole-row click.
        helper.addOnClickListener(R.id.tvViewDriveLifeTrendsStatus);
        helper.addOnClickListener(R.id.ivViewDriveLifeTrendsAvatar);
        helper.setText(R.id.tvViewDriveLifeTrendsUserName, item.content)
                .setText(R.id.tvViewDriveLifeTrendsTime, DateUtils.formatSecondInTrends(item.createTime))
                .setText(R.id.tvViewDriveLifeTrendsStatus, item.getButtonText());
        RoundLinearLayout llItemRoot = helper.getView(R.id.llItemRoot);
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) llItemRoot.getLayoutParams();
        // Hiding alone would still leave the row's slot, so canceled rows also get height 0; other
        // rows are set back to WRAP_CONTENT because holders are recycled.
        helper.getView(R.id.llItemRoot).setVisibility(item.canceled == 1 ? View.GONE : View.VISIBLE);
        params.height = item.canceled == 1 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (adapterType == 1) {
            TextView textView = helper.getView(R.id.tvViewDriveLifeTrendsUserName);
            textView.setMaxLines(1);
            textView.setSingleLine();
            helper.setGone(R.id.viewItemLine, false);
            LinearLayout llItemContent = helper.getView(R.id.llItemContent);
            // The sizes are 15, 5 and 4.5 dp converted to pixels for the current display density.
            int padding14 = DisplayUtils.dip2px(mContext, 15.0f);
            int padding4 = DisplayUtils.dip2px(mContext, 5.0f);
            int padding5 = DisplayUtils.dip2px(mContext, 4.5f);
            params.rightMargin = padding14;
            params.topMargin = padding4;
            params.bottomMargin = padding4;
            llItemRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_fff6f8fb));
            llItemRoot.setRadius(DisplayUtils.dip2px(mContext, 6.0f));
            llItemRoot.setPadding(0, padding5, 0, padding5);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) llItemContent.getLayoutParams();
            contentParams.rightMargin = 0;
            llItemContent.setLayoutParams(contentParams);
            llItemContent.setPadding(padding14, llItemContent.getPaddingTop(), padding14, llItemContent.getPaddingBottom());
        }
        // The params object is edited in place above, for both the height and the type-1 margins,
        // and the edits apply once it is set back here, so this call stays after every change.
        llItemRoot.setLayoutParams(params);
    }
}
