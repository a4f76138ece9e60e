/*
 * Shows the user's jam milestone: title, tip text, distance, duration and a medal image. The data
 * comes from one request started in onCreate, with the activity itself as callback. If the
 * response asks for an alert, a medal dialog opens and the server is told it was shown. Sharing
 * fetches a share key once per share type and then reuses it. The level from the response is
 * passed on to the record screen, and the back key closes an open medal dialog before leaving.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.commons.utils.ShareUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamMilestoneResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.trafficjam.controller.TimeFormatter;
import com.ym.ecpark.obd.widget.TrafficJamMedalDialog;
import com.ym.ecpark.obd.widget.TripleTextLayout;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 里程碑认证
 */

public class TrafficJamMilestoneActivity extends BaseActivity implements Callback<TrafficJamMilestoneResponse> {

    @BindView(R.id.tvActJamMileStoneNickname)
    TextView tvActJamMileStoneNickname;
    @BindView(R.id.tvActJamMileStoneSign)
    TextView tvActJamMileStoneSign;
    @BindView(R.id.ttlActJamMileStoneDistance)
    TripleTextLayout ttlActJamMileStoneDistance;
    @BindView(R.id.ttlActJamMileStoneDuration)
    TripleTextLayout ttlActJamMileStoneDuration;
    @BindView(R.id.ivActJamMileStoneMetal)
    ImageView ivActJamMileStoneMetal;
    /**
     * Set as a side effect of getImageResource when data arrives, and sent to the record screen.
     * It is 0 if the record button is tapped before the response.
     */
    private int level;
    /**
     * True while a share-code request is pending. Further share taps are dropped until either
     * callback clears it.
     */
    private boolean isRunning;
    /**
     * shareKey caches the key for type 1 (the medal dialog's share), and shareKey2 for type 2 (the
     * title-bar share). Once set, the share dialog opens without a new request.
     */
    private String shareKey, shareKey2;
    /**
     * Not null only while the medal dialog is open. onBackPressed uses this to close the dialog
     * first.
     */
    private TrafficJamMedalDialog medalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_jam_milestone);
        ButterKnife.bind(this);
        setupImmersive(findViewById(R.id.flActTrafficJamStone));
        // Because the activity implements Callback, the result arrives in onResponse or onFailure
        // below.
        YmApiRequest.getInstance().create(ApiTrafficJam.class).getJamMilestone(
                new YmRequestParameters(null).toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(this);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("home");
        statPageInfo.setTargetId("200010004");
        statPageInfo.setCurrEntryBizId(getString(R.string.activity_title_traffic_jam_milestone));
        return statPageInfo;
    }

    @OnClick({R.id.tvActJamMileStoneRecord, R.id.imgBtnActTrafficJamNavBack, R.id.imgBtnActTrafficJamNavShare})
    public void onClick(View view) {
        // Any other bound view, which is the record text, opens the record screen with the current
        // level.
        if (view.getId() == R.id.imgBtnActTrafficJamNavBack) {
            finish();
        } else if (view.getId() == R.id.imgBtnActTrafficJamNavShare) {
            showSharePop(2);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("level", level);
            launch(TrafficJamMilestoneRecordActivity.class, bundle);
        }
    }

    @Override
    public void onResponse(Call<TrafficJamMilestoneResponse> call, Response<TrafficJamMilestoneResponse> response) {
        // On any failure the views keep their layout defaults and only a toast appears.
        if (response == null || response.body() == null || !response.isSuccessful() || !response.body().isSuccess()) {
            ToastUtil.toastNetWorkError();
            return;
        }

        TrafficJamMilestoneResponse res = response.body();
        tvActJamMileStoneNickname.setText(res.title);
        // Each "|" becomes a line break, so "a|b" shows on two lines. A null tip shows as empty
        // text.
        tvActJamMileStoneSign.setText(res.tips == null ? "" : res.tips.replace("|", "\n"));
        // The mileage is divided by 1000 before DoubleUtil formats it, so 2500 becomes 2.5.
        ttlActJamMileStoneDistance.text1(DoubleUtil.formatValue(res.jamMileage / 1000f));
        ttlActJamMileStoneDuration.text1(TimeFormatter.getFormatTimeString(this, true, res.jamTime));
        ivActJamMileStoneMetal.setImageResource(getImageResource(res.level));

        //需要提醒时,弹出等级弹框
        if (res.isAlert) {
            showLevelAlert(res.title, res.level);
        }
    }

    /**
     * Levels 2, 3 and 4 get their own medals. Any other value, such as 0, 1 or 5, gets the default
     * image. It also stores the level for the record screen.
     */
    private int getImageResource(int level) {
        this.level = level;
        switch (level) {
            case 2:
                return R.drawable.img_jam_vanguard;
            case 3:
                return R.drawable.img_jam_killer;
            case 4:
                return R.drawable.img_jam_master;
            default:
                return R.drawable.img_jam_new;
        }
    }

    @Override
    public void onFailure(Call<TrafficJamMilestoneResponse> call, Throwable t) {
        ToastUtil.toastNetWorkError();
    }

    /**
     * The dialog's share button uses share type 1, and its close button dismisses it and clears
     * the field. Outside taps cannot close it. The request below tells the server the alert was
     * shown, and its result is ignored.
     */
    private void showLevelAlert(String title, int level) {
        medalDialog = new TrafficJamMedalDialog(this);
        medalDialog.setData(title, level, v -> showSharePop(1), v -> {
            medalDialog.getAttachComponentDialog().disMiss();
            medalDialog = null;
        });
        YmDialogBuilder builder = new YmDialogBuilder(this);
        builder.setDialogComponent(medalDialog);
        builder.setOutSideTouchDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(Color.TRANSPARENT);
        builder.create().show();
        YmApiRequest.getInstance().create(ApiTrafficJam.class).jamAlerted(
                new YmRequestParameters(null).toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
    }

    /**
     * A cached key for the requested type opens the share dialog at once. Otherwise one request is
     * made with the type as a parameter, and the key it returns is cached and shown. A type other
     * than 1 is cached in shareKey2.
     */
    private void showSharePop(final int type) {
        //有值说明已经调用过生成链接不需要再调
        if (type == 1 && !TextUtils.isEmpty(shareKey)) {
            ShareUtils.getInstance().showShareDialog(TrafficJamMilestoneActivity.this, "", "", "", shareKey, null);
            return;//无值说明没调用过生成链接
        } else if (type == 2 && !TextUtils.isEmpty(shareKey2)) {
            ShareUtils.getInstance().showShareDialog(TrafficJamMilestoneActivity.this, "", "", "", shareKey2, null);
            return;
        }
        if (isRunning) {
            return;
        }
        isRunning = true;
        YmApiRequest.getInstance().create(ApiTrafficJam.class).getJamLevelShareCode(
                new YmRequestParameters(new String[]{"type"}, type + "").toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {
                        isRunning = false;
                        // On an unsuccessful body nothing is cached or shown, so the next tap asks
                        // again.
                        if (response.body() == null || !((BaseResponse) response.body()).isSuccess()) {
                            return;
                        }
                        try {
                            // The data field holds a JSON string, and the key is read from it. A
                            // JSON parse error is only logged, with no toast.
                            JSONObject object = new JSONObject(((BaseResponse) response.body()).getData());
                            String key = object.optString("key");
                            if (type == 1) {
                                shareKey = key;
                            } else {
                                shareKey2 = key;
                            }
                            ShareUtils.getInstance().showShareDialog(TrafficJamMilestoneActivity.this, "", "", "", key, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        isRunning = false;
                        ToastUtil.toastShow(R.string.toast_share_fail);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the medal dialog, and the next one leaves the screen.
        if (null != medalDialog) {
            medalDialog.getAttachComponentDialog().disMiss();
            medalDialog = null;
        } else {
            super.onBackPressed();
        }
    }
}
