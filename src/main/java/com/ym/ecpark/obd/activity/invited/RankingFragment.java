/*
 * Shows a driving ranking in one of two modes, chosen by setType before init runs: the overall
 * ranking, or an activity ranking that also lets the user pick start and end times and start a new
 * activity. init sets up the list and then asks the server for ranks. Each reply stores the member
 * list, the user's rank and the scoring rule in fields. The first member then moves into the
 * champion header, the rest go to RankingAdapter, and the user's own row may be pinned in a
 * floating layer. In activity mode, the reply's status and role decide which panels show.
 * createNewActivity checks the picked times, posts them, and on success fetches the activity
 * ranking again.
 */
package com.ym.ecpark.obd.activity.invited;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.RankingResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.RankingAdapter;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.GalaxyView;
import com.ym.ecpark.obd.widget.RoundImageView;
import com.ym.ecpark.obd.widget.TimeWidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingFragment extends BaseFragment {

    @BindView(R.id.tv_champion_name)
    TextView championName;
    @BindView(R.id.tv_champion_fraction)
    TextView championFraction;
    @BindView(R.id.riv_champion_head)
    RoundImageView championHead;
    @BindView(R.id.rankingList)
    RecyclerView rankingList;
    @BindView(R.id.tv_scoring_rules)
    TextView scoringRules;
    @BindView(R.id.iv_floating_layer_champion)
    ImageView floatingLayerChampion;
    @BindView(R.id.item_riv_floating_layer_head)
    RoundImageView floatingLayerHeadImage;
    @BindView(R.id.gv_view)
    GalaxyView galaxyView;
    @BindView(R.id.tv_floating_layer_id)
    TextView floatingLayerId;
    @BindView(R.id.tv_floating_layer_name)
    TextView floatingLayerName;
    @BindView(R.id.tv_floating_layer_total_score)
    TextView floatingLayerTotalScore;
    @BindView(R.id.layout_floating_layer)
    LinearLayout floatingLayer;
    @BindView(R.id.layout_no_data)
    RelativeLayout layoutNoData;
    @BindView(R.id.layout_initiating_activities)
    RelativeLayout initiatingActivities;
    @BindView(R.id.btn_again_activity)
    Button againActivity;
    @BindView(R.id.tv_activity_end_hint)
    TextView activityEndHint;
    @BindView(R.id.tv_start_time)
    TextView startTime;
    @BindView(R.id.tv_end_time)
    TextView endTime;
    @BindView(R.id.tv_hint)
    TextView hint;
    @BindView(R.id.tv_activity_end_time)
    TextView activityEndTime;
    @BindView(R.id.rl_head_layout)
    RelativeLayout headLayout;
    private RankingAdapter adapter = null;
    /**
     * Raw list of RankingResponse.MemberRank from the last reply. After setChampionData it no
     * longer holds the champion, so rank r sits at index r - 2.
     */
    private List memberRanksList = null;
    /**
     * The current user's 1-based rank from the server, and 0 until a reply arrives.
     */
    private int myUserRank = 0;
    /**
     * Scoring-rule value from the last reply, passed to navigate by both rules links. It is null
     * before any reply.
     */
    private String scoreRule = null;
    private TimeWidget timeWidget = null;
    private ApiInviteDrive api = null;
    /**
     * Picked times as millisecond strings from the time picker, where null means not picked.
     * createNewActivity converts them to seconds.
     */
    private String startTimeStamp = null;
    private String endTimeStamp = null;
    /**
     * Badge view ids in medal order: medal "1" maps to index 0 and medal "7" to index 6, as used
     * in setFloatingLayerData.
     */
    public static int[] badgeRId = new int[]{R.id.icon_floating_layer_one, R.id.icon_floating_layer_two,
            R.id.icon_floating_layer_three, R.id.icon_floating_layer_four, R.id.icon_floating_layer_five,
            R.id.icon_floating_layer_six, R.id.icon_floating_layer_seven};
    /**
     * Read only in init and in the list-title click, so setType must come before init for activity
     * mode to take effect.
     */
    private Type type = Type.TOTAL_LIST;

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        TOTAL_LIST, // 总排行
        ACTIVITIES_LIST // 活动排行
    }

    /**
     * galaxyView is null until views are bound, so calls made before then do nothing.
     */
    public void isStopAnimator(boolean stopAnimator) {
        if (galaxyView != null)
            if (stopAnimator) {
                galaxyView.stopAnimator();
            } else {
                galaxyView.startAnimator();
            }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_total_list;
    }

    @Override
    protected void init() {
        rankingList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts with whatever memberRanksList holds, which is null on first init.
        // Each reply later fills it through replaceData, and floatingLayer is passed in as well.
        adapter = new RankingAdapter(R.layout.adapter_ranking, memberRanksList, floatingLayer);
        rankingList.setAdapter(adapter);
        adapter.setRecyclerView(rankingList);


        championHead.setBorderWidth(4);
        championHead.setBorderColor(getResources().getColor(R.color.comm_orange));

        floatingLayer.setBackgroundColor(Color.argb(255, 250, 252, 253));

        // The API object is created once and then reused by later init, refresh and create calls.
        if (api == null) {
            api = YmApiRequest.getInstance().inviteDriveCreate(ApiInviteDrive.class);
        }
        if (type == Type.ACTIVITIES_LIST) {
            getActivityRankingData();
        } else {
            String parameter = new YmRequestParameters(getContext(), null).toString();
            api.getRankingListALL(parameter, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<RankingResponse>() {
                @Override
                public void onResponse(Call<RankingResponse> call, Response<RankingResponse> response) {
                    RankingResponse rankingResponse = response.body();
                    // isAdded stops a reply that arrives after the fragment has left its activity
                    // from touching views or resources.
                    if (rankingResponse == null || !isAdded())
                        return;
                    memberRanksList = rankingResponse.getMemberRanks();
                    myUserRank = rankingResponse.getUserRank();
                    scoreRule = rankingResponse.getScoreRule();

                    // Order matters here. setChampionData removes the champion before the adapter
                    // gets the list, and setFloatingLayerData indexes the shortened list.
                    if (memberRanksList != null) {
                        setChampionData();

                        adapter.setMyUserRank(rankingResponse.getUserRank());
                        adapter.replaceData(memberRanksList);
                        setFloatingLayerData();
                    }
                }

                @Override
                public void onFailure(Call<RankingResponse> call, Throwable t) {
                    ToastUtil.toastNetWorkError();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The star animation runs only while the fragment is resumed, and onPause stops it again.
        galaxyView.startAnimator();
    }

    @Override
    public void onPause() {
        super.onPause();
        galaxyView.stopAnimator();
    }

    private void setChampionData() {
        // 获取冠军数据
        if (memberRanksList == null || memberRanksList.size() <= 0)
            return;

        // remove(0) changes the same list the adapter and setFloatingLayerData use. Running this
        // twice on one list would also drop the runner-up.
        RankingResponse.MemberRank championMemberRank = (RankingResponse.MemberRank) memberRanksList.remove(0);
        championName.setText(championMemberRank.getNickName());
        championFraction.setText(championMemberRank.getScore());

        List<String> stringList = championMemberRank.getDriveMedals();


        galaxyView.setIconList(stringList);
        galaxyView.startAnimator();


        // The avatar is loaded only when present; otherwise the head view keeps its current image.
        if (championMemberRank.getAvatar() != null) {
            GlideImageLoader.create(championHead).loadImage(championMemberRank.getAvatar(), 0);
        }
    }

    private void setFloatingLayerData() {
        // Hidden when the rank is at most getShowCount() + 1, when the count is 0 or less, or when
        // there is no list. With getShowCount() of 10, ranks 1 to 11 keep the layer hidden and
        // rank 12 shows it.
        if (myUserRank <= adapter.getShowCount() + 1 || adapter.getShowCount() <= 0 || memberRanksList == null) {
            floatingLayer.setVisibility(View.GONE);
            return;
        }
        // The user's row is then read at index myUserRank - 2 because the champion was removed, so
        // rank 12 reads element 10.
        floatingLayer.setVisibility(View.VISIBLE);
        // 当前用户的id，名称，总分，排名，图标，头像
        RankingResponse.MemberRank myMemberRank = (RankingResponse.MemberRank) memberRanksList.get(myUserRank - 2);
        floatingLayerId.setText(String.valueOf(myUserRank));
        floatingLayerId.setTextColor(getResources().getColor(R.color.colorAccent));
        floatingLayerName.setText(myMemberRank.getNickName());
        floatingLayerName.setTextColor(getResources().getColor(R.color.colorAccent));

        floatingLayerTotalScore.setText(myMemberRank.getScore());

        if (myMemberRank.getDriveMedals() != null) {
            for (String medal : myMemberRank.getDriveMedals()) {
                // Medal strings are 1-based numbers: "3" gives badgeRId[2],
                // icon_floating_layer_three, which is made visible. Badges shown by an earlier
                // call are never set back to GONE here.
                int rId = badgeRId[Integer.parseInt(medal) - 1];
                findViewById(rId).setVisibility(View.VISIBLE);
            }
        }

        // The avatar loads only for a non-empty URL.
        if (StringUtil.isNotEmpty(myMemberRank.getAvatar())) {
            GlideImageLoader.create(floatingLayerHeadImage).loadImage(myMemberRank.getAvatar());
        }

        // Ranks 2 and 3 get a coloured border and a medal picture over the head. Every other rank
        // hides that picture.
        switch (myUserRank) {
            case 2:
                floatingLayerHeadImage.setBorderColor(Color.rgb(124, 157, 239));
                floatingLayerChampion.setVisibility(View.VISIBLE);
                floatingLayerChampion.setImageResource(R.drawable.icon_ranking_runner);
                break;
            case 3:
                floatingLayerHeadImage.setBorderColor(Color.rgb(251, 130, 62));
                floatingLayerChampion.setVisibility(View.VISIBLE);
                floatingLayerChampion.setImageResource(R.drawable.icon_ranking_bronze);
                break;
            default:
                floatingLayerChampion.setVisibility(View.GONE);
                break;
        }
    }

    private void getActivityRankingData() {
        String parameters = new YmRequestParameters(getContext(), null).toString();
        api.getRankingListActivity(parameters, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<RankingResponse>() {
            @Override
            public void onResponse(Call<RankingResponse> call, Response<RankingResponse> response) {
                RankingResponse rankingResponse = response.body();
                if (rankingResponse == null || !isAdded())
                    return;
                memberRanksList = rankingResponse.getMemberRanks();
                myUserRank = rankingResponse.getUserRank();
                scoreRule = rankingResponse.getScoreRule();

                // role and activityStatus are compared with fixed numbers from the server. A
                // status outside 0 to 3 leaves every view unchanged.
                int role = rankingResponse.getRole();
                int activityStatus = rankingResponse.getActivityStatus();
                switch (activityStatus) {
                    // Status 0 hides the ranking header and shows the empty layout. Only role 99
                    // also hides the start panel and sets the no-data hint.
                    case 0:
                        headLayout.setVisibility(View.GONE);
                        layoutNoData.setVisibility(View.VISIBLE);
                        if (role == 99) {
                            initiatingActivities.setVisibility(View.GONE);
                            hint.setText(R.string.ranking_no_data_hint);
                        }
                        break;
                    // Status 1 always hides the start panel and shows the waiting hint.
                    case 1:
                        headLayout.setVisibility(View.GONE);
                        layoutNoData.setVisibility(View.VISIBLE);
                        initiatingActivities.setVisibility(View.GONE);
                        hint.setText(R.string.ranking_wait_activity_hint);
                        break;
                    // Status 3 shows the end hint, plus the restart button for role 1. It then
                    // falls through into case 2 with no break, so the ranking still fills in.
                    case 3:
                        if (role == 1)
                            againActivity.setVisibility(View.VISIBLE);
                        activityEndHint.setVisibility(View.VISIBLE);
                        // 继续展示排行数据
                    case 2:
                        // The deadline line is skipped whenever the end hint is showing, which it
                        // always is after the status 3 branch.
                        if (activityEndHint.getVisibility() != View.VISIBLE) {
                            activityEndTime.setVisibility(View.VISIBLE);
                            activityEndTime.setText("活动截止时间:" + rankingResponse.getDeadLine());
                        }
                        headLayout.setVisibility(View.VISIBLE);

                        // Same champion, adapter and floating-layer order as in init.
                        if (memberRanksList != null) {
                            setChampionData();

                            adapter.setMyUserRank(rankingResponse.getUserRank());
                            adapter.replaceData(memberRanksList);

                            setFloatingLayerData();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<RankingResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.tv_scoring_rules,
            R.id.btn_start_activity, R.id.iv_list_title, R.id.btn_again_activity,
            R.id.tv_rules_of_activity})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                if (timeWidget == null)
                    timeWidget = new TimeWidget(getActivity());

                // set() writes back the current year, month, day, hour and minute and leaves the
                // seconds untouched, so the picker opens at the present time.
                Calendar selectCalendar = Calendar.getInstance();
                int year = selectCalendar.get(Calendar.YEAR);
                selectCalendar.set(year, selectCalendar.get(Calendar.MONTH), selectCalendar.get(Calendar.DAY_OF_MONTH),
                        selectCalendar.get(Calendar.HOUR_OF_DAY), selectCalendar.get(Calendar.MINUTE));

                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.set(year + 1, 12, 31, 23, 59);

                timeWidget.toShow("请选择开始时间", 2017, 2018, selectCalendar, maxCalendar, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Stored as milliseconds since the epoch. The label shows the same instant
                        // as yyyy-MM-dd HH:mm in the device time zone.
                        startTimeStamp = String.valueOf(date.getTime());
                        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                        startTime.setText(time);
                    }
                });
                break;
            case R.id.tv_end_time:
                if (timeWidget == null)
                    timeWidget = new TimeWidget(getActivity());

                Calendar selectCalendar1 = Calendar.getInstance();
                int year1 = selectCalendar1.get(Calendar.YEAR);
                // Opens at the start of the next hour: at 14:35 it shows 15:00. At 23:xx the
                // lenient Calendar rolls over to 00:00 of the next day.
                selectCalendar1.set(year1, selectCalendar1.get(Calendar.MONTH), selectCalendar1.get(Calendar.DAY_OF_MONTH),
                        selectCalendar1.get(Calendar.HOUR_OF_DAY) + 1, 0);

                Calendar maxCalendar1 = Calendar.getInstance();
                maxCalendar1.set(year1 + 1, 12, 31, 23, 59);

                timeWidget.toShow("请选择截止时间", 2017, 2018, selectCalendar1, maxCalendar1, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endTimeStamp = String.valueOf(date.getTime());
                        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                        endTime.setText(time);
                    }
                });
                break;

            case R.id.tv_scoring_rules:
            case R.id.tv_rules_of_activity:
                // scoreRule may still be null if no reply has arrived. Any exception from navigate
                // is only printed, so the click then does nothing.
                try {
                    navigate(scoreRule);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_start_activity:
                createNewActivity();
                break;
            case R.id.iv_list_title:
                Intent intent = new Intent(getContext(), TitleListActivity.class);
                // gameType is 2 for the activity ranking and 1 for the overall ranking.
                intent.putExtra("gameType", type == Type.ACTIVITIES_LIST ? 2 : 1);
                getContext().startActivity(intent);
                break;
            case R.id.btn_again_activity:
                YmDialogBuilder.builder(getActivity()).setTitle("约驾")
                        .setContent("发起新活动会清除旧活动的数据哦")
                        .setCancelText("跳过")
                        .setOkText("确认发起")
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog dialog, View v) {
                                dialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog dialog, View v) {
                                // Only the view and the picked times are reset here. The new
                                // activity is created later, when btn_start_activity calls
                                // createNewActivity.
                                dialog.disMiss();
                                headLayout.setVisibility(View.GONE);
                                layoutNoData.setVisibility(View.VISIBLE);
                                startTime.setText("现在");
                                endTime.setText("");
                                startTimeStamp = null;
                                endTimeStamp = null;
                            }
                        })
                        .setOutSideTouchDismiss(false)
                        .setOkColor(getResources().getColor(R.color.main_color_blue))
                        .create().show();
                break;
        }
    }

    private void createNewActivity() {
        // If no start time was picked, startSeconds stays at that unpicked value and is sent as
        // is.
        String startSeconds = startTimeStamp, endSeconds = endTimeStamp;
        // An end time is required before anything else is checked.
        if (StringUtil.isEmpty(endTimeStamp)) {
            ToastUtil.toastShow("请选择活动结束时间!");
            return;
        } else {
            long time = System.currentTimeMillis();
            if (StringUtil.isEmpty(startTimeStamp)) {
                // Without a start, the end must be at least one hour (3,600,000 ms) from now. An
                // end 40 minutes ahead gives 2,400,000 and is refused.
                if ((Long.parseLong(endTimeStamp) - time) < 1000 * 60 * 60) {
                    ToastUtil.toastShow("结束时间至少大于开始时间1小时");
                    return;
                }
            } else {
                // A picked start must not lie in the past, and the end must come at least an hour
                // after it. A start at 10:00 and an end at 10:30 differ by 1,800,000 ms and are
                // refused.
                if (Long.parseLong(startTimeStamp) < time) {
                    ToastUtil.toastShow("开始时间不能早于当前时间");
                    return;
                } else if ((Long.parseLong(endTimeStamp) - Long.parseLong(startTimeStamp)) < 1000 * 60 * 60) {
                    ToastUtil.toastShow("结束时间至少大于开始时间1小时");
                    return;
                }
                // Integer division turns milliseconds into whole seconds and drops any remainder.
                startSeconds = String.valueOf(Long.parseLong(startTimeStamp) / 1000);
            }
            endSeconds = String.valueOf(Long.parseLong(endTimeStamp) / 1000);
        }
        // Both values are sent under PARAMETER_ACTIVITY, start first and then end.
        String parameters = new YmRequestParameters(ApiInviteDrive.PARAMETER_ACTIVITY, new String[]{startSeconds, endSeconds}).toString();
        api.startActivity(parameters, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // isSuccessful reflects only the HTTP status; the body is never read. On success
                // the end hint, empty layout and restart button are hidden, and the activity
                // ranking is fetched again to refill the view.
                if (response.isSuccessful()) {
                    activityEndHint.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.GONE);
                    againActivity.setVisibility(View.GONE);
                    getActivityRankingData();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }
}
