/*
 * Lets the user choose one of the sharing durations sent by the server, create a car-trace share,
 * send it through a share dialog, or stop an active share. On init the activity registers with
 * EventBus, builds a two-column grid for the options, wires the share, stop and description
 * buttons, and requests the option list. Each request shows a progress dialog that its callback
 * dismisses. A successful list load or a failed request can show a one-time explanation dialog,
 * which a preference flag controls. A WXResultEvent then reports a task completion to the prize
 * API, and the EventBus registration made in init is removed in onDestroy.
 */
package com.ym.ecpark.obd.activity.findauto;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.ShareDialogs;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarTraceShare;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FindAutoTraceShareSelectRespone;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.draw.api.PrizeApi;
import com.ym.ecpark.obd.adapter.FindAutoShareAdapter;
import com.ym.ecpark.obd.event.WXResultEvent;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindAutoTraceShareActivity extends CommonActivity {

    /**
     * Grid of duration options; the share button reads the checked entry from mAdapter.
     */
    @BindView(R.id.rcvActFindAutoShareList)
    RecyclerView mSeleteTimesList;

    @BindView(R.id.btnActFindAutoShare)
    Button mShareBtn;

    @BindView(R.id.btnActFindAutoTraceShareWhatShare)
    TextView mDescBtn;

    /**
     * The navigation bar's right button, set up by init as the stop-sharing button.
     */
    @BindView(R.id.tvNavigationRightBtn)
    protected TextView mStopShareBtn;

    /**
     * Filled by initShareList; the share button scans its data for the checked item.
     */
    private FindAutoShareAdapter mAdapter;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_find_auto_trace_share;
    }

    @Override
    protected void init() {
        // Required for onEvent to receive WXResultEvent; onDestroy must unregister it.
        EventBus.getDefault().register(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mSeleteTimesList.setLayoutManager(manager);
        mAdapter = new FindAutoShareAdapter(this);
        mSeleteTimesList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With two columns and single-span items, odd positions are the right-hand column,
                // so only they get a left gap. For example, positions 0 and 1 form the first row
                // and only position 1 is offset.
                if (parent.getChildAdapterPosition(view) % 2 == 1) {
                    outRect.left = (int) mContext.getResources().getDimension(R.dimen.car_trace_share_item_space);
                }
            }
        });
        mSeleteTimesList.setAdapter(mAdapter);
        mSeleteTimesList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mStopShareBtn.setVisibility(View.VISIBLE);
        mStopShareBtn.setTextColor(Color.parseColor("#FF3300"));
        mStopShareBtn.setText(getString(R.string.find_auto_trace_share_btn_stop));
        mStopShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopShare();
            }
        });

        // 分享车辙
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has loaded yet or the server sent no options, so the click is ignored.
                if (mAdapter.getData().isEmpty()) {
                    return;
                }

                // -1 means no item is checked; the loop takes the first checked non-null item and
                // stops.
                int time = -1;
                String content = null;
                for (FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo item : mAdapter.getData()) {
                    if (item != null && item.isCheck) {
                        time = item.effectivityTime;
                        content = item.content;
                        break;
                    }
                }

                // If nothing is checked, the click does nothing and shows no message.
                if (time != -1) {
                    createShare(time, content);
                }
            }
        });

        mDescBtn.setText(getString(R.string.find_auto_trace_share_what_is_share) + "?");
        mDescBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the same dialog as showFirstInShareDescDialog, but on every tap and
                // without touching the preference flag.
                YmDialogBuilder.builder(FindAutoTraceShareActivity.this)
                        .setTitle(getString(R.string.find_auto_trace_share_what_is_share))
                        .setContent(getString(R.string.find_auto_trace_share_dialog_desc))
                        .setTitleSize(22)
                        .setCancelText(null)
                        .setOkText(getString(R.string.dialog_alert_okbtn_i_know))
                        .setOkColor(getResources().getColor(R.color.main_color_blue))
                        .create()
                        .show();
            }
        });

        initShareList();

        StatManager.getInstance().addCommonEvent("car_trace_share_page");
    }

    /**
     * Loads the duration options. A success fills the adapter and may show the first-time dialog.
     * A failed request toasts and also may show it. A response that arrives but is not a success
     * only toasts.
     */
    private void initShareList() {
        Call call = YmApiRequest.getInstance()
                .create(ApiCarTraceShare.class)
                .getShareList(new YmRequestParameters(FindAutoTraceShareActivity.this, null).toString(), InterfaceParameters.TRANS_PARAM_V);
        SweetAlertDialogs.getInstance().dialogShow(FindAutoTraceShareActivity.this);
        call.enqueue(new Callback<FindAutoTraceShareSelectRespone>() {
            @Override
            public void onResponse(Call<FindAutoTraceShareSelectRespone> call, Response<FindAutoTraceShareSelectRespone> response) {
                // The callback can arrive after the screen has closed, so it returns before
                // touching any UI.
                if (isActivityFinishOrDestroyed()) {
                    return;
                }

                SweetAlertDialogs.getInstance().dialogCancel(FindAutoTraceShareActivity.this);
                FindAutoTraceShareSelectRespone findAutoTraceShareSelectRespone = response.body();

                // A null body, for example on an HTTP error, is handled like a body whose success
                // flag is false.
                if (findAutoTraceShareSelectRespone != null && findAutoTraceShareSelectRespone.isSuccess()) {
                    mAdapter.setData(findAutoTraceShareSelectRespone.list);
                    showFirstInShareDescDialog();
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<FindAutoTraceShareSelectRespone> call, Throwable t) {
                if (isActivityFinishOrDestroyed()) {
                    return;
                }

                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(FindAutoTraceShareActivity.this);
                showFirstInShareDescDialog();
            }
        });
    }

    /**
     * Sends only time, as a string under TIME_PARAMETERS; content is used just as a stats label in
     * the share dialog callback.
     */
    private void createShare(final int time, final String content) {
        Call call = YmApiRequest.getInstance()
                .create(ApiCarTraceShare.class)
                .share(new YmRequestParameters(FindAutoTraceShareActivity.this, ApiCarTraceShare.TIME_PARAMETERS, String.valueOf(time)).toString(), InterfaceParameters.TRANS_PARAM_V);
        SweetAlertDialogs.getInstance().dialogShow(FindAutoTraceShareActivity.this);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isActivityFinishOrDestroyed()) {
                    return;
                }

                SweetAlertDialogs.getInstance().dialogCancel(FindAutoTraceShareActivity.this);
                BaseResponse baseResponse = response.body();

                if (baseResponse != null && baseResponse.isSuccess()) {
                    ShareDialogs dialog = new ShareDialogs(FindAutoTraceShareActivity.this, "20180810");
                    dialog.setOnShareClickCallBack(new ShareDialogs.OnShareClickCallBack() {
                        @Override
                        public void onShareClick(ShareDialogs.ShareType type) {
                            Map<String, String> params = new HashMap<>();
                            // Only WEIXIN_FRIEND maps to the first label; every other share type
                            // is recorded under the second.
                            params.put("分享去向", (type == ShareDialogs.ShareType.WEIXIN_FRIEND ? "微信朋友" : "微信朋友圈"));
                            // The duration label falls back to the numeric time when content is
                            // empty. For example, a null content with time 24 records "24".
                            params.put("分享有效时长", TextUtils.isEmpty(content) ? String.valueOf(time) : content);
                            StatManager.getInstance().addCommonEvent("car_trace_share_weixin", 1, params);
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // No response body exists on failure, so it only toasts and dismisses the progress
                // dialog.
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(FindAutoTraceShareActivity.this);
            }
        });
    }

    /**
     * Delivered on the main thread; any WXResultEvent triggers completeTask, whatever the event
     * contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WXResultEvent event) {
        completeTask();
    }

    /**
     * Sends the fixed task code to the prize API; both callbacks are empty, so the outcome has no
     * effect on this screen.
     */
    private void completeTask() {
        YmApiRequest.getInstance().create(PrizeApi.class)
                .completeTask(new YmRequestParameters(PrizeApi.PARAMS_COMPLETE_TASK, "1005").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }
                });
    }

    private void stopShare() {
        // Logged when the button is tapped, before confirmation, so cancelled attempts are counted
        // too.
        StatManager.getInstance().addCommonEvent("car_trace_share_stop");
        YmDialogBuilder.builder(this)
                .setTitleSize(22)
                .setTitle(getString(R.string.dialog_alert_warm_tip))
                .setContent(getString(R.string.find_auto_trace_share_stop))
                .setOkText(getString(R.string.find_auto_trace_share_confirm_stop))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog componentDialog, View cancel) {
                componentDialog.disMiss();
            }

            @Override
            public void onConfirmClick(ComponentDialog componentDialog, View confirm) {
                // The confirmation dialog is closed first so that only the progress dialog shows
                // during the request.
                componentDialog.disMiss();
                Call call = YmApiRequest.getInstance()
                        .create(ApiCarTraceShare.class)
                        .stopShare(new YmRequestParameters(FindAutoTraceShareActivity.this, null).toString(), InterfaceParameters.TRANS_PARAM_V);
                SweetAlertDialogs.getInstance().dialogShow(FindAutoTraceShareActivity.this);
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(FindAutoTraceShareActivity.this);
                        BaseResponse baseResponse = response.body();

                        // On success the user only sees a toast; the option list and other views
                        // stay as they are.
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            ToastUtil.toastShow(getString(R.string.find_auto_trace_share_btn_stop_success));
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                        SweetAlertDialogs.getInstance().dialogCancel(FindAutoTraceShareActivity.this);
                    }
                });
            }
        }).create().show();
    }

    /**
     * Shows the explanation once. The flag is written right after show, so later loads skip the
     * dialog however the user closes it.
     */
    private void showFirstInShareDescDialog() {
        if (!CommSharePreferenceUtil.getInstance().getBoolean("key_find_auto_trace_share_show_desc")) {
            YmDialogBuilder.builder(this)
                    .setTitle(getString(R.string.find_auto_trace_share_what_is_share))
                    .setContent(getString(R.string.find_auto_trace_share_dialog_desc))
                    .setTitleSize(22)
                    .setCancelText(null)
                    .setOkText(getString(R.string.dialog_alert_okbtn_i_know))
                    .setOkColor(getResources().getColor(R.color.main_color_blue))
                    .create()
                    .show();
            CommSharePreferenceUtil.getInstance().putBoolean("key_find_auto_trace_share_show_desc", true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
