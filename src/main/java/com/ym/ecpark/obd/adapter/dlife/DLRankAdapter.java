/*
 * Binds a leaderboard row: nickname, avatar, coin value, an optional status badge, and the rank
 * shown as a trophy image for places 1 to 3 or as formatted text otherwise. The current user's row
 * is drawn in blue, and that test needs both the stored user id and the rank passed through
 * setMyScore, so setMyScore must run before rows bind. adapterType picks which coin field the row
 * shows.
 */
package com.ym.ecpark.obd.adapter.dlife;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLInfo;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRankInfo;
import com.ym.ecpark.obd.R;

public class DLRankAdapter extends BaseQuickAdapter<DLRankInfo, BaseViewHolder> {

    /**
     * Holds -1 until setMyScore runs.
     */
    private int myPos = -1;
    private int adapterType;

    public DLRankAdapter(int adapterType) {
        super(R.layout.adapter_drive_life_rank);
        this.adapterType = adapterType;
    }

    /**
     * Only stores the value, so rows already bound keep their colors until the adapter rebinds
     * them.
     */
    public void setMyScore(int myPos) {
        this.myPos = myPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, DLRankInfo item) {
        helper.setText(R.id.tvViewDriveLifeRankUserName, item.nickname);
        // BaseQuickAdapter's setGone shows the divider when the flag is true, so each row but the
        // last has one; getItemCount also counts headers and footers.
        helper.setGone(R.id.viewItemLine, helper.getAdapterPosition() != getItemCount() - 1);
        ImageView ivViewDriveLifeRankIndex = helper.getView(R.id.ivViewDriveLifeRankIndex);
        TextView tvViewDriveLifeRankValue = helper.getView(R.id.tvViewDriveLifeRankValue);
        TextView tvViewDriveLifeRankIndex = helper.getView(R.id.tvViewDriveLifeRankIndex);
        tvViewDriveLifeRankValue.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_coin_14, 0);
        // adapterType 1 shows item.total, and any other value shows item.coin.
        tvViewDriveLifeRankValue.setText(DLInfo.getCoins(adapterType == 1 ? item.total : item.coin));

        GlideImageLoader.create(helper.getView(R.id.ivViewDriveLifeRankAvatar))
                .loadCircleImage(item.avatar, R.drawable.ic_avatar_placeholder);

        helper.getView(R.id.llViewDriveLifeRankStatus).setVisibility(
                (item.stealLabel == 1) ? View.VISIBLE : View.GONE);

        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        // Matching the user id is not enough, because rankSeq must also equal myPos, so only the
        // entry at the user's own rank is highlighted; an empty stored id never matches.
        boolean me = !TextUtils.isEmpty(userId)
                && userId.equals(item.followId) &&
                (myPos == item.rankSeq);
        tvViewDriveLifeRankIndex.setTextColor(ContextCompat.getColor(mContext,
                me ? R.color.color_blue_0b58ee : R.color.comm_text_black));
        tvViewDriveLifeRankValue.setTextColor(ContextCompat.getColor(mContext,
                me ? R.color.color_blue_0b58ee : R.color.low_black));
        helper.setTextColor(R.id.tvViewDriveLifeRankUserName,
                ContextCompat.getColor(mContext,
                        me ? R.color.color_blue_0b58ee : R.color.main_home_text_dark));

        // Places 1 to 3 hide the number with INVISIBLE so the row keeps its width. Both views'
        // visibility is set in every branch, so recycled rows come out right.
        switch (item.rankSeq) {
            case 1:
                ivViewDriveLifeRankIndex.setVisibility(View.VISIBLE);
                tvViewDriveLifeRankIndex.setVisibility(View.INVISIBLE);
                ivViewDriveLifeRankIndex.setImageResource(R.drawable.ic_top_1);
                break;
            case 2:
                ivViewDriveLifeRankIndex.setVisibility(View.VISIBLE);
                tvViewDriveLifeRankIndex.setVisibility(View.INVISIBLE);
                ivViewDriveLifeRankIndex.setImageResource(R.drawable.ic_top_2);
                break;
            case 3:
                ivViewDriveLifeRankIndex.setVisibility(View.VISIBLE);
                tvViewDriveLifeRankIndex.setVisibility(View.INVISIBLE);
                ivViewDriveLifeRankIndex.setImageResource(R.drawable.ic_top_3);
                break;
            default:
                ivViewDriveLifeRankIndex.setVisibility(View.INVISIBLE);
                tvViewDriveLifeRankIndex.setVisibility(View.VISIBLE);
                tvViewDriveLifeRankIndex.setText(NumberUtils.formatInteger(item.rankSeq));
                break;
        }
    }
}
