/*
 * Binds leaderboard rows whose rank is list index plus 2, with runner-up and bronze styling, medal
 * badges and a highlight on the user's own rank. It also drives a floating layer. replaceData
 * derives triggerHeight in dp from the list height and myUserRank, and the scroll listener
 * installed by setRecyclerView hides the layer once the summed scroll passes that height.
 * setRecyclerView and setMyUserRank must come before replaceData, or triggerHeight keeps its old
 * value.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.invited.RankingResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundImageView;

import java.util.Collection;
import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<RankingResponse.MemberRank, BaseViewHolder> {
    /**
     * Seven badge view ids: medal id n maps to index n - 1, so valid medal ids are 1 to 7.
     */
    public static int[] badgeRId = new int[]{R.id.icon_badge_one, R.id.icon_badge_two, R.id.icon_badge_three,
            R.id.icon_badge_four, R.id.icon_badge_five, R.id.icon_badge_six, R.id.icon_badge_seven};

    private LinearLayout floatingLayer;
    // **************************************** 悬浮列表处理 ****************************************
    private int myUserRank = -1;// 在排行榜上的名次
    private float triggerHeight = 0;// 悬浮框出现的距离底部位置（dp）
    private int currentHeight = 0;// 当前已滑出距离底部位置（dp）
    private int scrolledPx = 0;// Summed scroll distance in px
    private int showCount = 0;// 当前列表显示的item数量
    private RecyclerView recyclerView = null;// 排行榜列表
    private boolean isFirst = true;// 首次进来会触发RecyclerView的onScrolled事件，这里拦截

    public RankingAdapter(int layoutResId, List<RankingResponse.MemberRank> data, LinearLayout floatingLayer) {
        super(layoutResId, data);

        this.floatingLayer = floatingLayer;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // Scroll distance is summed in px and converted to whole dp. Once it exceeds triggerHeight the floating layer
        // is hidden. A triggerHeight of 0 disables this.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isFirst) {
                    isFirst = false;
                    return;
                }

                // Downward and upward scrolls both adjust scrolledPx, so it tracks net offset. For
                // example, 480 px at density 3 is 160 dp.
                if (triggerHeight > 0) {
                    if (dy > 0) {// 手指向上滑动
                        scrolledPx += dy;
                        // The summed px distance is rounded to whole dp once.
                        currentHeight = (int) pxToDp(scrolledPx);
                    } else {
                        int abs = Math.abs(dy);
                        scrolledPx -= abs;
                        currentHeight = (int) pxToDp(scrolledPx);
                    }

                    // The comparison is strict: with triggerHeight 160 the layer hides at 161 dp
                    // and shows again at 160.
                    if (currentHeight > triggerHeight) {
                        floatingLayer.setVisibility(View.GONE);
                    } else {
                        floatingLayer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setMyUserRank(int rank) {
        myUserRank = rank;
    }

    @Override
    public void replaceData(Collection<? extends RankingResponse.MemberRank> newData) {
        super.replaceData(newData);

        // triggerHeight is only recomputed when a RecyclerView was supplied. Before layout,
        // getHeight() is 0, giving countInt 0, so rank 12 would yield 11 * 60 = 660 dp.
        if (recyclerView != null) {
            // Rows are taken as 60 dp. For example, 500 dp gives countf 8.33 and countInt 8; rank
            // 12 gives (12 - 9) * 60 - 0.33 * 60 ≈ 160 dp. If the rank fits on screen,
            // triggerHeight is set to 0.
            float dpHeight = pxToDp(recyclerView.getHeight());// 列表所占总高度
            float countf = dpHeight / 60;// 列表显示item数量
            int countInt = (int) countf;
            showCount = countInt;
            // The default myUserRank of -1 never passes this test, so with no rank set the layer
            // never hides.
            if (myUserRank > countInt + 1) {
                triggerHeight = (myUserRank - (countInt + 1)) * 60 - (countf - countInt) * 60;
            } else {
                triggerHeight = 0;
            }
            System.out.println("==> RankingAdapter showCount = " + showCount
                    + " triggerHeight = " + triggerHeight + " myUserRank = " + myUserRank);
        }
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * Returns a float but rounds to whole dp: 500 px at density 3.0 gives 166.67 + 0.5, truncated
     * to 167.
     */
    private float pxToDp(float pxValue) {
        final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingResponse.MemberRank item) {
        // indexOf matches by equals, so an item equal to an earlier one shows the earlier rank.
        int position = getData().indexOf(item) + 2;// 排名
        TextView tvIndex = helper.getView(R.id.tv_index);
        ImageView ivChampion = helper.getView(R.id.iv_champion);
        TextView tvScore = helper.getView(R.id.tv_total_score);
        TextView tvName = helper.getView(R.id.tv_name);
        RoundImageView headView = helper.getView(R.id.item_riv_head);

        tvIndex.setText(String.valueOf(position));
        tvScore.setText(item.getScore());
        tvName.setText(item.getNickName());
        headView.setBorderWidth(4);
        // Ranks 2 and 3 get a colored border and trophy icon; any other rank gets a white border
        // and no trophy.
        switch (position) {
            case 2:
                headView.setBorderColor(Color.rgb(124, 157, 239));
                ivChampion.setVisibility(View.VISIBLE);
                ivChampion.setImageResource(R.drawable.icon_ranking_runner);
                break;
            case 3:
                headView.setBorderColor(Color.rgb(251, 130, 62));
                ivChampion.setVisibility(View.VISIBLE);
                ivChampion.setImageResource(R.drawable.icon_ranking_bronze);
                break;
            default:
                headView.setBorderColor(Color.WHITE);
                ivChampion.setVisibility(View.GONE);
                break;
        }
        if (StringUtil.isNotEmpty(item.getAvatar())) {
            GlideImageLoader.create(headView).loadImage(item.getAvatar());
        } else {
            headView.setImageResource(R.drawable.map_pop_placeholder);
        }

        // 徽章
        for (int badgeId : badgeRId) {
            helper.getView(badgeId).setVisibility(View.GONE);
        }
        if (item.getDriveMedals() != null) {
            for (String medalId : item.getDriveMedals()) {
                // Each medal id must parse as an integer from 1 to 7. A non-numeric id throws
                // NumberFormatException, and an id outside that range indexes past badgeRId.
                int medalIndex = Integer.parseInt(medalId) - 1;
                helper.getView(badgeRId[medalIndex]).setVisibility(View.VISIBLE);
            }
        }

        // 突出显示自己排名
        if (position == myUserRank) {
            tvIndex.setTextColor(AppContext.getInstance().getResources().getColor(R.color.colorAccent));
            tvName.setTextColor(AppContext.getInstance().getResources().getColor(R.color.colorAccent));
        } else {
            tvIndex.setTextColor(AppContext.getInstance().getResources().getColor(R.color.black));
            tvName.setTextColor(AppContext.getInstance().getResources().getColor(R.color.black));
        }
    }

}
