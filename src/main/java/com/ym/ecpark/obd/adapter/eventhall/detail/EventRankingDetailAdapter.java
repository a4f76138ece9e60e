/*
 * Recycler adapter for a ranking detail list with three row kinds: an optional header showing
 * total and rank, ordinary date and value rows, and an end footer. getItemViewType chooses the
 * kind from the position and from the state set by setHead and setEnd. createViewHolder inflates
 * the matching layout, and onBindViewHolder fills header and data rows while the footer stays
 * static. The header and footer take positions inside the data list itself, because the count is
 * the list size, so the data items at those positions are not displayed.
 */
package com.ym.ecpark.obd.adapter.eventhall.detail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.EventRankingDetailResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class EventRankingDetailAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, EventRankingDetailResponse.rankingDetailLists>{

    /**
     * The same list the base class holds; it is read here for the count and for the footer check.
     */
    private List mData;
    private EventRankingDetailResponse eventRankingDetailResponse;
    /**
     * Set by setEnd; when true, the last position is drawn as the footer instead of a data row.
     */
    private boolean isEnd;
    private String mRankingType;

    public EventRankingDetailAdapter(List dataList) {
        super(dataList);
        this.mData = dataList;
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder;
        // Type codes come from getItemViewType: 0 is the header, 1 a data row, and any other value
        // the footer.
        if(viewType == 0) {
            View view = layoutInflater.inflate(R.layout.item_ranking_detail_headview, parent, false);
            viewHolder = new HeadViewHolder(view);
        }else if(viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_fragment_event_ranking_detail, parent, false);
            viewHolder = new ViewHolder(view);
        }else {
            View endView = layoutInflater.inflate(R.layout.item_ranking_detail_endview, parent, false);
            viewHolder = new EndViewHolder(endView);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Overrides the base count so that a null list gives 0 instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, EventRankingDetailResponse.rankingDetailLists data) {
        // Header binding is skipped until setHead has supplied a response and a non-empty ranking
        // type; footer rows (type 2) bind nothing.
        if(getItemViewType(position) == 0) {
            if(eventRankingDetailResponse != null && StringUtil.isNotEmpty(mRankingType)){
                HeadViewHolder headViewHolder = (HeadViewHolder)holder;
                headViewHolder.update(eventRankingDetailResponse, mRankingType);
            }
        }else if(getItemViewType(position) == 1){
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.update(data);
        }
    }

    /**
     * Neither setter notifies the adapter, so the caller must refresh the list after changing the
     * header or end state.
     */
    public void setHead(EventRankingDetailResponse response, String rankingType) {
        this.eventRankingDetailResponse = response;
        mRankingType = rankingType;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 becomes the header whenever one is set: with 5 items, isEnd true and a header
        // set, positions 0 to 4 map to types 0,1,1,1,2, while with a single item position 0 is the
        // header and no footer shows.
        if(position == 0 && eventRankingDetailResponse != null) {
            return 0;
        }else if(position >= mData.size() - 1 && isEnd){
            return 2;
        }else{
            return 1;
        }
    }

    class HeadViewHolder extends BaseRecyclerViewHolder {

        private TextView rankingDetailTotalsTv;
        private TextView  rankingDetailRankTv;

        public HeadViewHolder(View view) {
            super(view);
            rankingDetailTotalsTv = (TextView) view.findViewById(R.id.ranking_detail_totals_tv);
            rankingDetailRankTv = (TextView) view.findViewById(R.id.ranking_detail_rank_tv);
        }

        public void update(EventRankingDetailResponse response, String rankingType) {
            String totalStr = "";
            // Ranking type "3" labels the figure as an average and any other type as a total;
            // onBindViewHolder only calls this with a non-empty type.
            if(rankingType.equals("3")){
                totalStr = "平均：";
            }else {
                totalStr = "总计：";
            }
            SpannableString totalsSS = new SpannableString(totalStr + response.total);
            SpannableString rankSS = new SpannableString("排名：" + response.rank);
            // Both prefixes are three characters long, so each styled range starts at index 3 and
            // covers only the number: a total of 120 gives "总计：120" with spans over 3 to 6.
            totalsSS.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 165, 0)), 3, 3 + String.valueOf(response.total).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankSS.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 165, 0)), 3, 3 + String.valueOf(response.rank).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置粗体
            StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
            totalsSS.setSpan(styleSpan1, 3, 3 + String.valueOf(response.total).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankSS.setSpan(styleSpan1, 3, 3 + String.valueOf(response.rank).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Enlarges the number to 1.3 times the size of the surrounding label text.
            RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.3f);
            totalsSS.setSpan(sizeSpan1, 3, 3 + String.valueOf(response.total).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankSS.setSpan(new RelativeSizeSpan(1.3f), 3, 3 + String.valueOf(response.rank).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            rankingDetailTotalsTv.setText(totalsSS);
            rankingDetailRankTv.setText(rankSS);
        }
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        private TextView itemRankingDetailDate;
        private TextView itemRankingDetailNumber;

        public ViewHolder(View view) {
            super(view);
            itemRankingDetailDate = (TextView) view.findViewById(R.id.item_ranking_detail_date_tv);
            itemRankingDetailNumber = (TextView) view.findViewById(R.id.item_ranking_detail_number_tv);
        }

        public void update(EventRankingDetailResponse.rankingDetailLists lists) {
            // Here the whole value is colored, bolded and enlarged, so every span runs from 0 to
            // the string's length.
            SpannableString numberSS = new SpannableString(lists.numerical);
            numberSS.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 165, 0)), 0, String.valueOf(lists.numerical).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numberSS.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 165, 0)), 0, String.valueOf(lists.numerical).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置粗体
            StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
            numberSS.setSpan(styleSpan1, 0, String.valueOf(lists.numerical).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.3f);
            numberSS.setSpan(sizeSpan1, 0, String.valueOf(lists.numerical).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            itemRankingDetailDate.setText(lists.date);
            itemRankingDetailNumber.setText(numberSS);
        }
    }

    /**
     * Footer shown at the last position once the list has reached its end.
     */
    class EndViewHolder extends BaseRecyclerViewHolder {
        public EndViewHolder(View view) {
            super(view);
        }
    }

}
