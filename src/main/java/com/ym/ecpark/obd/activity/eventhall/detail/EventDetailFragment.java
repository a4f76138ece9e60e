/*
 * Shows one leaderboard of an event, chosen by the type passed in the fragment arguments: up to
 * five rows, an optional "more" row, and the user's own highlighted rank. A host hands a server
 * response to updateUi, which keeps it in mResponse and renders the matching board, or a no-data
 * panel when the response, the type or the board list is missing. A tap on the rank line or on the
 * list opens EventRankingActivity. It passes the event id, type and title, plus one starting page
 * per board. The fragment must be resumed for updates to render, and views are looked up once in
 * onCreateView.
 */
package com.ym.ecpark.obd.activity.eventhall.detail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.httprequest.httpresponse.EventHallDetailResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;

public class EventDetailFragment extends Fragment implements View.OnClickListener{
    private TextView tvMyPosition;  //我的排名
    private LinearLayout lyContainer;   //榜单容器
    private LinearLayout lyNoData;      //没有数据即将来临的页面
    private LinearLayout llMyPosition;     //点击我的排名相关

    private String eventId;
    private String eventTitle;//活动主题
    private String detailType;  //榜单类型，1 得分， 2 里程，3 油耗，4 急差
    /**
     * Last response accepted by updateUi; it stays null until then, and onClick ignores taps while
     * it is null.
     */
    private EventHallDetailResponse mResponse;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_detail, null);
        // Runs before the listeners are set, because they are attached to the looked-up views.
        findViewById(view);
        eventId = ( String ) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_ID);
        detailType = ( String ) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE);
        // 增加活动主题
        eventTitle =  ( String ) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_TITLE);


        // Both views share onClick, which tells them apart by id.
        tvMyPosition.setOnClickListener(this);
        lyContainer.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if(mResponse == null){
            return;
        }
        // Holds four page numbers in board order score, mileage, fuel, hard braking. The ranking
        // screen reads them by index, type minus one.
        ArrayList list = new ArrayList();
        switch(v.getId()){
            case R.id.tv_fragment_event_detail_myposition:
                // Converts a 1-based rank into a 1-based page of ten rows: rank 25 gives (24)/10+1
                // = 3, and rank 10 gives 0+1 = 1. A missing board, or a rank of 0 (integer
                // division of -1 by 10 is 0), also gives page 1.
                list.add(mResponse.point == null ? 1 : (mResponse.point.ranking - 1)/10+1);
                list.add(mResponse.mileage == null ? 1 : (mResponse.mileage.ranking - 1)/10+1);
                list.add(mResponse.fuelAvg == null ? 1 : (mResponse.fuelAvg.ranking - 1)/10+1);
                list.add(mResponse.slamBreaks == null ? 1 : (mResponse.slamBreaks.ranking - 1)/10+1);
                break;
            case R.id.ll_fragment_event_detail_ranking:
                // Tapping the list itself opens every board at its first page.
                list.add(1);
                list.add(1);
                list.add(1);
                list.add(1);
                break;
            default:
                return;
        }
        goRankingDetail(list);
    }


    private void findViewById(View view){
        llMyPosition = view.findViewById(R.id.ll_fragment_event_detail_myposition);
        tvMyPosition = view.findViewById(R.id.tv_fragment_event_detail_myposition);
        lyContainer =  view.findViewById(R.id.ll_fragment_event_detail_ranking);
        lyNoData =  view.findViewById(R.id.ly_fragment_event_detail_noevent);
    }

    /**
     * 更新 ui
     */
    public void updateUi( EventHallDetailResponse response ) {
        // An update that arrives while the fragment is not resumed is dropped entirely, and
        // mResponse keeps its previous value.
        if (!isResumed()) {
            return;
        }

        if(response == null || StringUtil.isEmpty(detailType) ) {
            onNoData();
            return;
        }
        // Stored before the type switch, so taps work even when the type is not one of "1" to "4".
        // In that case nothing is redrawn.
        mResponse = response;
        switch(detailType){
            case "1":
                doUpdateUi(response.point);
                break;
            case "2":
                doUpdateUi(response.mileage);
                break;
            case "3":
                doUpdateUi(response.fuelAvg);
                break;
            case "4":
                doUpdateUi(response.slamBreaks);
                break;
        }
    }

    private void doUpdateUi(EventHallDetailResponse.HonorRoll honorRoll){
        if(honorRoll == null || honorRoll.list == null || honorRoll.list.size() < 1  ){
            onNoData();
            return;
        }


        // Shows the rank line, the list and hides the no-data panel; the next check may hide the
        // rank line again.
        onHavingData();

        // A rank below 1 means the user has no place on this board.
        if(honorRoll.ranking < 1){
            llMyPosition.setVisibility(View.GONE);
        }else{
            llMyPosition.setVisibility(View.VISIBLE);

            SpannableString str = new SpannableString("您在第" + honorRoll.ranking + "位");
            // Index 3 is the length of the three-character prefix, so the span covers just the
            // digits: rank 12 gives the range 3 to 5. The next three spans style the same range.
            str.setSpan( new UnderlineSpan(), 3, String.valueOf(honorRoll.ranking).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan( new ForegroundColorSpan(Color.argb(0xff, 0xff, 0xa5, 0x00)), 3, String.valueOf(honorRoll.ranking).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan( new RelativeSizeSpan(1.5f), 3, String.valueOf(honorRoll.ranking).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan( new StyleSpan(Typeface.BOLD), 3, String.valueOf(honorRoll.ranking).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMyPosition.setText(str);

        }
        if(honorRoll.list == null){
            return;
        }
        // The condition i <= 4 caps the list at five rows. Rows replace the views already in
        // lyContainer.
        lyContainer.removeAllViews();
        for(int i = 0;i < honorRoll.list.size() && i <= 4;i ++){
            View view = View.inflate(getActivity(), R.layout.item_event_detail, null);
            initRankingItem(view, honorRoll.list.get(i));
            lyContainer.addView(view);
        }

        // When the response flags more entries with "1", a static "more" row goes after the capped
        // list.
        if(mResponse.isMore.equals("1") ){
            //还有更多，加查看更多
            View view = View.inflate(getActivity(), R.layout.item_event_detail_more, null);
            lyContainer.addView(view);
        }


    }

    /**
     * Fills one inflated row from one board entry. The row of the current user, with isMe "1", is
     * inverted to white text on orange, and other rows are black and orange on white.
     */
    private void initRankingItem(View view, final EventHallDetailResponse.TopThreeItem response){
        TextView tvPosition = view.findViewById(R.id.tv_item_event_detail_position);
        TextView tvNickName = view.findViewById(R.id.tv_item_event_detail_nickname);
        TextView tvScore = view.findViewById(R.id.tv_item_event_detail_score);
        TextView tvPlateNum = view.findViewById(R.id.tv_item_event_detail_platenum);
        TextView tvCarType = view.findViewById(R.id.tv_item_event_detail_cartype);
        ImageView ivHead = view.findViewById(R.id.iv_item_event_detail_avatar);
        ImageView ivCarLogo = view.findViewById(R.id.iv_item_event_detail_carlogo);

        if("1".equals(response.isMe)){
            //我 设置为橘黄色背景
            view.setBackgroundColor(getResources().getColor(R.color.orange));
            tvPosition.setTextColor(getResources().getColor(R.color.white));
            tvNickName.setTextColor(getResources().getColor(R.color.white));
            tvScore.setTextColor(getResources().getColor(R.color.white));
            tvPlateNum.setTextColor(getResources().getColor(R.color.white));
            tvCarType.setTextColor(getResources().getColor(R.color.white));

        }else{
            view.setBackgroundColor(getResources().getColor(R.color.white));
            tvPosition.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_orange));
            tvNickName.setTextColor(getResources().getColor(R.color.black));
            tvScore.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_orange));
            tvPlateNum.setTextColor(getResources().getColor(R.color.black));
            tvCarType.setTextColor(getResources().getColor(R.color.black));
        }
        // Keeps only the text after the first dash of the model name: "A-B-C" becomes "B-C". A
        // name with no dash, or an empty one, leaves the car type blank.
        String carModelName = "";
        if( StringUtil.isNotEmpty(response.modelName)
                && response.modelName.contains("-")
                ){
            carModelName = response.modelName.substring(response.modelName.indexOf("-") + 1);
        }

        tvPosition.setText(response.id);
        tvNickName.setText(response.nickname);
        tvScore.setText(response.numerical);
        tvPlateNum.setText(response.plateNumber);
        tvCarType.setText(carModelName);

        // The avatar falls back to a default user icon, and the car logo has no fallback.
        GlideImageLoader.create(ivHead).loadImage(response.headphone, R.drawable.icon_user_big);
        GlideImageLoader.create(ivCarLogo).loadImage(response.carAvatar);
    }

    /**
     * Hides the rank line and the list together and shows the placeholder; onHavingData does the
     * reverse.
     */
    private void onNoData() {
        llMyPosition.setVisibility(View.GONE);
        lyContainer.setVisibility(View.GONE);
        lyNoData.setVisibility(View.VISIBLE);
    }

    private void onHavingData(){
        llMyPosition.setVisibility(View.VISIBLE);
        lyContainer.setVisibility(View.VISIBLE);
        lyNoData.setVisibility(View.GONE);
    }

    /**
     * Copies the event id, type and title from the fragment state. It adds the page list under the
     * same keys EventRankingActivity reads from its intent.
     */
    private void goRankingDetail(ArrayList position){
        if(position == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        bundle.putIntegerArrayList(AppConstant.KEY_ACTIVITY_RANKING_PAGE, position);
        bundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE,  detailType);
        //添加活动主题
        bundle.putSerializable(AppConstant.KEY_ACTIVITY_TITLE,  eventTitle);
        SystemUtil.launch(getActivity(), EventRankingActivity.class, bundle);
    }


}
