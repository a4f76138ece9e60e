/*
 * Runs the limited-time draw screen for its host activity: it requests draw data through the
 * PrizeApi Retrofit service, maps each draw's PrizeStatus onto that activity's views, and handles
 * taps on task rows, which either claim lottery codes, open a share dialog or follow a task link.
 * Network callbacks show and hide a shared loading dialog and report errors by toast. Two
 * runnables share one main-looper Handler: ServerTimeTask adds one second per tick to
 * serverNowTime, an estimate of the server clock that refreshServerTime reseeds from each
 * response, and TimerTask draws the countdown from openPrizeTime minus that estimate, reloading
 * data once it reaches zero. isRunning blocks a second draw-detail request until the first one
 * finishes.
 */
package com.ym.ecpark.obd.activity.draw;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnotro.DialogManager;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.share.manager.ShareManager;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.ActivityUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ShareGetResponse;
import com.ym.ecpark.model.ShareInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.draw.adapter.PrizeStatusAdapter;
import com.ym.ecpark.obd.activity.draw.api.PrizeApi;
import com.ym.ecpark.obd.activity.draw.dialog.LoadingDialog;
import com.ym.ecpark.obd.activity.draw.dialog.PrizeCodeDialog;
import com.ym.ecpark.obd.activity.draw.dialog.PrizeDetailDialog;
import com.ym.ecpark.obd.activity.draw.entity.DrawActivityDetailBean;
import com.ym.ecpark.obd.activity.draw.entity.DrawTaskInfoListBean;
import com.ym.ecpark.obd.activity.draw.entity.PrizeActivityStatus;
import com.ym.ecpark.obd.activity.draw.entity.PrizeBean;
import com.ym.ecpark.obd.activity.draw.entity.PrizeCodeEntity;
import com.ym.ecpark.obd.activity.draw.entity.PrizeDetailEntity;
import com.ym.ecpark.obd.activity.draw.entity.PrizeEntity;
import com.ym.ecpark.obd.activity.draw.entity.PrizeHistoryEntity;
import com.ym.ecpark.obd.activity.draw.entity.PrizeStatus;
import com.ym.ecpark.obd.activity.draw.entity.TicketInfoListBean;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the prize-status adapter's click listener, so onChange runs both on adapter selection
 * and after history-detail responses.
 */
public class PrizeController implements PrizeStatusAdapter.onPrizeClickListener {

    private PrizeApi mDrawApi;
    private LimitedTimePrizeActivity mLuckDraw;
    /**
     * Draw time in seconds, copied from the selected draw in onChange and read by the countdown.
     */
    private long openPrizeTime = 0;
    /**
     * Estimated server time in seconds, set by refreshServerTime and advanced by ServerTimeTask.
     */
    private long serverNowTime = 0;
    /**
     * Show-end time of the first listed activity from the last initData, appended to share URLs;
     * it stays 0 until a list loads.
     */
    private long showEndTime;
    /**
     * True while a ServerTimeTask chain is posted, so a second start cannot add two seconds per
     * tick.
     */
    private boolean isStartTask = false;
    /**
     * Local time in seconds when the last request was sent; refreshServerTime uses it to account
     * for the time the request took.
     */
    private long requestTime = 0;
    /**
     * Set when a draw-detail tap fires a request, and cleared by the detail callbacks on every
     * outcome.
     */
    private boolean isRunning = false;
    /**
     * Last non-empty ticket list passed to refreshMyCode; an empty list leaves the old value.
     */
    protected List ticketList;
    /**
     * Task id of the last task whose share dialog opened successfully.
     */
    protected String shareTaskId;

    /**
     * Must run after the activity has built mPrizeStatusAdapter and mPrizeGetAdapter, because it
     * registers listeners on both.
     */
    public PrizeController(LimitedTimePrizeActivity luckDrawActivity) {
        mLuckDraw = luckDrawActivity;
        mDrawApi = YmApiRequest.getInstance().create(PrizeApi.class);
        mLuckDraw.mPrizeStatusAdapter.setOnPrizeClickListener(this);
        // The main looper makes both timer runnables run on the UI thread, so they can update
        // views directly.
        mTimer = new Handler(Looper.getMainLooper());
        mTimerTask = new TimerTask();
        mServerTimerTask = new ServerTimeTask();
        mLuckDraw.mPrizeGetAdapter.setOnGetCodeClickListener(this::performOnGetCode);
    }

    /**
     * 倒计时的计时器;
     */
    private Handler mTimer;
    /**
     * Each runnable is created once and reused, so removeCallbacks can match the exact instance
     * that was posted.
     */
    private ServerTimeTask mServerTimerTask;
    private TimerTask mTimerTask;

    /**
     * 开启计时器;
     */
    private void startCountDownTimer() {
        // Runs the first tick at once; TimerTask then reposts itself every second while time
        // remains.
        mTimer.post(mTimerTask);
    }

    /**
     * 关闭计时器;
     */
    public void stopCountDownTimer() {
        // Ends the chain by removing the pending repost; if nothing is pending, Handler does
        // nothing.
        mTimer.removeCallbacks(mTimerTask);
    }

    /**
     * 开启服务器计时器;
     */
    public void startServerTimer() {
        // Locks on the task object so the check and the post happen together; without the flag a
        // second call would start a second chain and the clock would run twice as fast.
        synchronized (mServerTimerTask) {
            if (!isStartTask) {
                isStartTask = true;
                mTimer.post(mServerTimerTask);
            }
        }
    }

    /**
     * 关闭服务器计时器;
     */
    public void stopServerTimer() {
        synchronized (mServerTimerTask) {
            if (isStartTask) {
                // Clears the flag only after removing the callback, so a later startServerTimer
                // can post the task again.
                mTimer.removeCallbacks(mServerTimerTask);
                isStartTask = false;
            }
        }
    }


    /**
     * Lets a caller record the send time of its own request before it calls refreshServerTime.
     */
    public void setRequestTime(long time) {
        requestTime = time;
    }

    /**
     * Loads the draw list, seeds the server clock from the first activity, fills the status
     * adapter, and then either reselects the last clicked draw or follows the adapter's scheme.
     */
    public void initData() {
        // Stored before the request is sent so that refreshServerTime can add the time spent
        // waiting for the reply.
        requestTime = System.currentTimeMillis() / 1000;
        String params = new YmRequestParameters(PrizeApi.PARAMS_GET_DRAW, "").toString();
        Call call = mDrawApi.getDraw(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
                ToastUtil.toastNetWorkError();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The call is untyped, so the body is cast to BaseResponse and its data is parsed
                // separately into PrizeEntity.
                BaseResponse httpResponse = (BaseResponse) response.body();
                if (httpResponse != null && httpResponse.isSuccess()) {
                    PrizeEntity entity = JsonUtil.fromJson(httpResponse.getData(), PrizeEntity.class);
                    if (entity != null) {
                        if (entity.getAppDrawActivityList() != null && !entity.getAppDrawActivityList().isEmpty()) {
                            // Only the first activity in the list supplies the clock seed and
                            // showEndTime.
                            PrizeBean bean = entity.getAppDrawActivityList().get(0);
                            DrawActivityDetailBean mainBean = bean.getAppDrawActivityDetail();
                            showEndTime = mainBean.getShowEndTime();
                            // Seeds the clock before starting it; if the clock is already running,
                            // startServerTimer does nothing and the chain goes on from the new
                            // value.
                            refreshServerTime(mainBean);
                            startServerTimer();
                            ViewUtil.setViewVisible(mLuckDraw.mViewDefault, View.GONE);
                            ViewUtil.setViewVisible(mLuckDraw.mRlNullPrizeLayout, View.GONE);
                            mLuckDraw.mPrizeStatusAdapter.setNewData(entity.getAppDrawActivityList());
                            // With no scheme pending, the last clicked item is sent to the
                            // listener again so the detail area refreshes; otherwise goScheme
                            // handles the selection.
                            if (TextUtils.isEmpty(mLuckDraw.mPrizeStatusAdapter.getScheme())) {
                                mLuckDraw.mPrizeStatusAdapter.notifyListener(mLuckDraw.mPrizeStatusAdapter.getLastClick());
                            } else {
                                mLuckDraw.mPrizeStatusAdapter.goScheme();
                            }
                        } else {
                            ViewUtil.setViewVisible(mLuckDraw.mRlNullPrizeLayout, View.VISIBLE);
                        }
                        // The URL becomes the right nav button's tag even when the list is empty,
                        // as long as the entity parsed.
                        mLuckDraw.mNavBarRightBtnTv.setTag(entity.getUrl());
                    } else {
                        ViewUtil.setViewVisible(mLuckDraw.mRlNullPrizeLayout, View.VISIBLE);
                    }
                } else {
                    // Uses the server message when one exists and falls back to a generic network
                    // error toast.
                    String msg = null;
                    if (httpResponse != null) {
                        msg = httpResponse.getMsg();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.toastNetWorkError();
                    } else {
                        ToastUtil.toastShow(msg);
                    }
                }
                // Runs on success and on every error path, so the loading dialog shown before the
                // call is always dismissed.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sets serverNowTime from a response. If the local and server clocks differ by 10 s or less,
     * it adds the local time since requestTime. Example: requestTime 1000, server nowTime 1003,
     * local now 1005 gives 1003+1005-1000 = 1008. A larger gap means the device clock is off, so
     * the server value is used as it is. A nowTime of 0 or less keeps the previous estimate.
     */
    public void refreshServerTime(DrawActivityDetailBean mainBean) {
        if (mainBean.getNowTime() > 0) {
            long now = System.currentTimeMillis() / 1000;
            if (Math.abs(now - mainBean.getNowTime()) > 10) {
                serverNowTime = mainBean.getNowTime();
            } else {
                serverNowTime = mainBean.getNowTime() + now - requestTime;
            }
        }
    }


    /**
     * Reloads one draw's detail, reseeds the server clock from it and re-renders it through
     * onChange.
     */
    public void refreshDrawHistoryDetail(String drawId) {
        showLoadingDialog(0);
        // Taken before the request is sent and passed to setRequestTime only when the reply
        // arrives, so requestTime is never moved forward for a failed call.
        long now = System.currentTimeMillis() / 1000;
        String params = new YmRequestParameters(PrizeApi.PARAMS_DRAW_HISTORY_DETAIL, drawId).toString();
        Call<PrizeHistoryEntity> call = mDrawApi.getDrawHistoryDetail(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<PrizeHistoryEntity>() {
            @Override
            public void onFailure(Call<PrizeHistoryEntity> call, Throwable error) {
                ToastUtil.toastNetWorkError();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call<PrizeHistoryEntity> call, Response<PrizeHistoryEntity> response) {
                PrizeHistoryEntity userInfoEntity = response.body();
                if (userInfoEntity != null && userInfoEntity.isSuccess()) {
                    // A successful response is expected to carry a detail with its activity
                    // detail; they are used without a null check.
                    PrizeBean data = userInfoEntity.getDetail();
                    DrawActivityDetailBean mainBean = data.getAppDrawActivityDetail();
                    setRequestTime(now);
                    refreshServerTime(mainBean);
                    onChange(data);
                } else {
                    String msg = null;
                    if (userInfoEntity != null) {
                        msg = userInfoEntity.getMsg();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.toastNetWorkError();
                    } else {
                        ToastUtil.toastShow(msg);
                    }
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Re-renders a history draw after its countdown ends. Unlike refreshDrawHistoryDetail, it
     * keeps the running server clock and does not reseed it, and it clears isRunning on every
     * outcome.
     */
    private void getDrawHistoryDetail(String drawId) {
        showLoadingDialog(0);
        String params = new YmRequestParameters(PrizeApi.PARAMS_DRAW_HISTORY_DETAIL, drawId).toString();
        Call<PrizeHistoryEntity> call = mDrawApi.getDrawHistoryDetail(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<PrizeHistoryEntity>() {
            @Override
            public void onFailure(Call<PrizeHistoryEntity> call, Throwable error) {
                ToastUtil.toastNetWorkError();
                isRunning = false;
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call<PrizeHistoryEntity> call, Response<PrizeHistoryEntity> response) {
                PrizeHistoryEntity userInfoEntity = response.body();
                if (userInfoEntity != null && userInfoEntity.isSuccess()) {
                    // Hides the default placeholder view before rendering the fetched draw.
                    ViewUtil.setViewVisible(mLuckDraw.mViewDefault, View.GONE);
                    PrizeBean data = userInfoEntity.getDetail();
                    onChange(data);

                } else {
                    String msg = null;
                    if (userInfoEntity != null) {
                        msg = userInfoEntity.getMsg();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.toastNetWorkError();
                    } else {
                        ToastUtil.toastShow(msg);
                    }
                }
                isRunning = false;
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches a draw's detail and opens it in a dialog. The click handler in refreshPrize sets
     * isRunning first, and every outcome here clears it so the next tap is accepted.
     */
    public void getOpenDrawDetail(String drawId) {
        String params = new YmRequestParameters(PrizeApi.PARAMS_OPEN_DRAW_DETAIL, drawId).toString();
        Call<PrizeDetailEntity> call = mDrawApi.getOpenDrawDetail(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<PrizeDetailEntity>() {
            @Override
            public void onFailure(Call<PrizeDetailEntity> call, Throwable error) {
                isRunning = false;
                ToastUtil.toastNetWorkError();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call<PrizeDetailEntity> call, Response<PrizeDetailEntity> response) {
                PrizeDetailEntity userInfoEntity = response.body();
                // A successful reply without a detail is handled as an error, so the dialog never
                // opens with null data.
                if (userInfoEntity != null && userInfoEntity.isSuccess() && userInfoEntity.getDetail() != null) {
                    showDrawDetailDialog(userInfoEntity);
                } else {
                    String msg = null;
                    if (userInfoEntity != null) {
                        msg = userInfoEntity.getMsg();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.toastNetWorkError();
                    } else {
                        ToastUtil.toastShow(msg);
                    }
                }
                isRunning = false;
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Claims lottery codes for one task of one draw. When the reply is a success with at least one
     * code, it shows the codes and reloads the list so task counts and tickets are current.
     */
    public void getTicketCode(String drawId, String taskId) {
        String params = new YmRequestParameters(PrizeApi.PARAMS_TICKET_CODE, drawId, taskId).toString();
        Call<PrizeCodeEntity> call = mDrawApi.getTicketCode(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<PrizeCodeEntity>() {
            @Override
            public void onFailure(Call<PrizeCodeEntity> call, Throwable error) {
                ToastUtil.toastNetWorkError();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call<PrizeCodeEntity> call, Response<PrizeCodeEntity> response) {
                PrizeCodeEntity userInfoEntity = response.body();
                if (userInfoEntity != null && userInfoEntity.isSuccess() && userInfoEntity.getList() != null
                        && !userInfoEntity.getList().isEmpty()) {
                    showPrizeCodeDialog(userInfoEntity);
                    // initData shows no dialog of its own but dismisses mLoadingDialog when it
                    // finishes, just as the line after this branch does.
                    initData();
                } else {
                    String msg = null;
                    if (userInfoEntity != null) {
                        msg = userInfoEntity.getMsg();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.toastNetWorkError();
                    } else {
                        ToastUtil.toastShow(msg);
                    }
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Reports a task as done without waiting for any result; the success callback is empty.
     */
    public void completeTask(String taskId) {
        String params = new YmRequestParameters(PrizeApi.PARAMS_COMPLETE_TASK, taskId).toString();
        Call call = mDrawApi.completeTask(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
            }
        });
    }

    /**
     * OPENED layout: shows the my-code title and the code area and hides the countdown and the
     * get-code list. Like each init method, it resets the block images so red blocks from a
     * winning draw do not stay.
     */
    public void initAwarded() {
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.GONE);
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawMyCodeTitle, View.VISIBLE);
        ViewUtil.setViewVisible(mLuckDraw.mLlDrawCodeLayout, View.VISIBLE);
        ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.GONE);
        ViewUtil.setViewVisible(mLuckDraw.mClvDrawGetLotteryCode, View.GONE);
        setBlockDefault();
    }

    /**
     * PROCESSING layout: shows the countdown and the get-code list, hides the code area, and sets
     * the default code title.
     */
    public void initOpeningPrize() {
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.GONE);
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawMyCodeTitle, View.GONE);
        setMyPrizeNumberTitleNoAwarded();
        ViewUtil.setViewVisible(mLuckDraw.mLlDrawCodeLayout, View.GONE);
        ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.VISIBLE);
        ViewUtil.setViewVisible(mLuckDraw.mClvDrawGetLotteryCode, View.VISIBLE);
        setBlockDefault();
    }

    /**
     * WAITING_OPEN layout: the state title shows the waiting text and the countdown is hidden;
     * onChange may still show the countdown afterwards if time remains.
     */
    public void iniWaitingSystemPrize() {
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawMyCodeTitle, View.GONE);
        mLuckDraw.mTvDrawStateTitle.setText(R.string.waiting_system_prize);
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.VISIBLE);
        setMyPrizeNumberTitleNoAwarded();
        ViewUtil.setViewVisible(mLuckDraw.mLlDrawCodeLayout, View.GONE);
        ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.GONE);
        ViewUtil.setViewVisible(mLuckDraw.mClvDrawGetLotteryCode, View.VISIBLE);
        setBlockDefault();
    }

    /**
     * UN_START layout: the same as the waiting layout except for the state title text.
     */
    public void initUnopened() {
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawMyCodeTitle, View.GONE);
        mLuckDraw.mTvDrawStateTitle.setText(R.string.draw_not_started);
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.VISIBLE);
        setMyPrizeNumberTitleNoAwarded();
        ViewUtil.setViewVisible(mLuckDraw.mLlDrawCodeLayout, View.GONE);
        ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.GONE);
        ViewUtil.setViewVisible(mLuckDraw.mClvDrawGetLotteryCode, View.VISIBLE);
        setBlockDefault();
    }

    /**
     * Applied after the OPENED layout when a ticket matches the lucky number; it turns the code
     * title to the draw colour and switches the blocks to their red images.
     */
    public void setWinning() {
        mLuckDraw.mTvDrawMyCodeTitle.setText(R.string.issue_prizes);
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawMyCodeTitle, View.VISIBLE);
        mLuckDraw.mTvDrawCodeTitle.setTextColor(mLuckDraw.getColorById(R.color.draw_color));
        mLuckDraw.mTvDrawCodeTitle.setText(R.string.winning_prize_content);
        setBlockWin();
    }

    /**
     * OPENED state with tickets but no match; shows the no-prize texts in the list text colour.
     */
    public void setNotWinning() {
        mLuckDraw.mTvDrawMyCodeTitle.setText(R.string.no_prize_title);
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawMyCodeTitle, View.VISIBLE);
        setMyPrizeNumberTitleAwarded();
    }

    /**
     * OPENED state where the user holds no tickets at all.
     */
    public void setNotInvolved() {
        mLuckDraw.mTvDrawMyCodeTitle.setText(R.string.no_prize_title);
        ViewUtil.setViewVisible(mLuckDraw.mTvDrawMyCodeTitle, View.VISIBLE);
        setMyPrizeNumberTitleNotInvolved();
    }

    private void setBlockDefault() {
        ViewUtil.setViewBackground(mLuckDraw.mViewBlockLeft, R.drawable.ic_block_left);
        ViewUtil.setViewBackground(mLuckDraw.mViewBlockRight, R.drawable.ic_block_right);
    }

    private void setBlockWin() {
        ViewUtil.setViewBackground(mLuckDraw.mViewBlockLeft, R.drawable.im_block_red_let);
        ViewUtil.setViewBackground(mLuckDraw.mViewBlockRight, R.drawable.im_block_red_lat);
    }

    private void setMyPrizeNumberTitleNotInvolved() {
        mLuckDraw.mTvDrawCodeTitle.setTextColor(mLuckDraw.getColorById(R.color.comm_list_text));
        mLuckDraw.mTvDrawCodeTitle.setText(R.string.not_participating_lottery);
    }

    private void setMyPrizeNumberTitleAwarded() {
        mLuckDraw.mTvDrawCodeTitle.setTextColor(mLuckDraw.getColorById(R.color.comm_list_text));
        mLuckDraw.mTvDrawCodeTitle.setText(R.string.no_prize_content);
    }

    private void setMyPrizeNumberTitleNoAwarded() {
        mLuckDraw.mTvDrawCodeTitle.setText(R.string.my_lottery_code);
        mLuckDraw.mTvDrawCodeTitle.setTextColor(mLuckDraw.getResources().getColor(R.color.comm_alert_text));
    }

    /**
     * Fills the prize header, applies the layout for prizeStatus and passes the status, detail and
     * task list to the get-code adapter.
     */
    public void refreshPrize(DrawActivityDetailBean mainBean, List list, PrizeStatus prizeStatus) {
        mLuckDraw.mTvPrizeLuckyNumber.setText(mainBean.getLuckyNum());
        mLuckDraw.mTvPrizeName.setText(mainBean.getPrizeName());
        mLuckDraw.mVDrawInfo.setTag(mainBean.getId());
        // The handler reads the draw id from the view's tag, so it always uses the id most
        // recently passed to refreshPrize.
        mLuckDraw.mVDrawInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a detail request is still running, a tap only shows the loading toast.
                if (isRunning) {
                    ToastUtil.toastShow(R.string.comm_loading_text);
                    return;
                }
                isRunning = true;
                String drawId = (String) v.getTag();
                getOpenDrawDetail(drawId);
                // Callbacks are delivered later on the main thread, so the dialog is in place
                // before the matching dismiss can run.
                showLoadingDialog(0);
            }
        });
        loadPrizeImage(mainBean.getPrize());
        switch (prizeStatus) {
            case UN_START:
                initUnopened();
                break;
            case PROCESSING:
                initOpeningPrize();
                break;
            case WAITING_OPEN:
                iniWaitingSystemPrize();
                break;
            case OPENED:
                initAwarded();
                break;
            // Any other status leaves the views as the previous state set them.
            default:
                break;
        }
        mLuckDraw.mPrizeGetAdapter.setPrizeStatus(prizeStatus);
        mLuckDraw.mPrizeGetAdapter.setDetailBean(mainBean);
        // An empty or null task list keeps the adapter's previous rows.
        if (list != null && !list.isEmpty()) {
            mLuckDraw.mPrizeGetAdapter.setNewData(list);
        }
    }

    /**
     * Shows the user's tickets and, for opened draws, chooses between winner, non-winner and
     * not-involved texts. A winner is any ticket whose number equals luckyNum; for example,
     * luckyNum "0123" with tickets "0456" and "0123" gives a winner.
     */
    public void refreshMyCode(DrawActivityDetailBean mainBean, List ticketList, PrizeStatus prizeStatus) {
        String luckNum = mainBean.getLuckyNum();
        boolean isWinner = false;
        if (ticketList != null && !ticketList.isEmpty()) {
            this.ticketList = ticketList;
            ViewUtil.setViewVisible(mLuckDraw.mTvDrawNoLotteryCode, View.GONE);
            ViewUtil.setViewVisible(mLuckDraw.mRvPrizeNumberList, View.VISIBLE);
            mLuckDraw.mPrizeNumberListAdapter.setPrizeStatus(prizeStatus);
            mLuckDraw.mPrizeNumberListAdapter.setLuckyNumber(mainBean.getLuckyNum());
            for (TicketInfoListBean bean : (List<TicketInfoListBean>) ticketList) {
                if (bean.getNumber().equals(luckNum)) {
                    isWinner = true;
                    break;
                }
            }
            // Runs before the OPENED texts below so those texts are applied after the activity's
            // ticket reset.
            mLuckDraw.resetMyTicket();
            if (prizeStatus == PrizeStatus.OPENED) {
                if (isWinner) {
                    setWinning();
                    // When the prize has been sent, the title stays as setWinning left it;
                    // otherwise it changes to the winning-prize title.
                    if (mainBean.isIsSendPrize()) {
                        return;
                    }
                    mLuckDraw.mTvDrawMyCodeTitle.setText(R.string.winning_prize_title);
                    return;
                }
                setNotWinning();
            }
        } else {
            ViewUtil.setViewVisible(mLuckDraw.mTvDrawNoLotteryCode, View.VISIBLE);
            ViewUtil.setViewVisible(mLuckDraw.mRvPrizeNumberList, View.GONE);
            // With no tickets, only an opened draw changes the title; other states just show the
            // no-code text.
            if (PrizeStatus.OPENED == prizeStatus) {
                setNotInvolved();
            }
        }
    }

    /**
     * Renders the selected draw. The old countdown stops first so the previous draw's chain cannot
     * keep drawing over this one.
     */
    @Override
    public void onChange(PrizeBean bean) {
        stopCountDownTimer();
        DrawActivityDetailBean mainBean = bean.getAppDrawActivityDetail();
        PrizeStatus prizeStatus = PrizeStatus.getInstance(mainBean.getStatus());
        refreshPrize(mainBean, bean.getUserDrawTaskInfoList(), prizeStatus);
        if (PrizeStatus.PROCESSING == prizeStatus || PrizeStatus.WAITING_OPEN == prizeStatus) {
            openPrizeTime = mainBean.getOpenPriceTime();
            // Seconds left until the draw. Example: openPrizeTime 10000 with serverNowTime 6400
            // gives 3600, which shows as 01:00:00.
            long time = openPrizeTime - serverNowTime;
            // Beyond 345600 s, which is four days, the countdown area shows the timeout hint
            // instead of digits.
            if (time > 3600 * 24 * 4) {
                ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.VISIBLE);
                ViewUtil.setViewVisible(mLuckDraw.mLlPrizeTimeoutHintLayout, View.VISIBLE);
                ViewUtil.setViewVisible(mLuckDraw.mLlCountDownLayout, View.GONE);
                ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.GONE);

            } else if (time <= 0) {
                ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.GONE);
                mLuckDraw.mTvDrawStateTitle.setText(R.string.waiting_system_prize);
                ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.VISIBLE);
            } else {
                if (serverNowTime > openPrizeTime) {
                    ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.GONE);
                    mLuckDraw.mTvDrawStateTitle.setText(R.string.waiting_system_prize);
                    ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.VISIBLE);
                } else {
                    ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.VISIBLE);
                    ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.GONE);
                    ViewUtil.setViewVisible(mLuckDraw.mLlPrizeTimeoutHintLayout, View.GONE);
                    ViewUtil.setViewVisible(mLuckDraw.mLlCountDownLayout, View.VISIBLE);
                    // Draws the digits once at once so they are right before the first timer tick.
                    calculateTime();
                    // History screens start the server clock here because refreshDrawHistoryDetail
                    // does not start it; initData starts it on its own path.
                    if (mLuckDraw.mStatus == PrizeActivityStatus.HISTORY) {
                        startServerTimer();
                    }
                    startCountDownTimer();
                }
            }
        }
        // Runs last so the ticket-based titles override those set by the status layouts.
        refreshMyCode(mainBean, bean.getTicketInfoList(), prizeStatus);
    }

    /**
     * Handles a task row tap with one branch per case: claim codes when some can be claimed, else
     * share when a share code exists, else follow the task link. A null bean is ignored.
     */
    private void performOnGetCode(String drawId, DrawTaskInfoListBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getCanGetCount() > 0) {
            showLoadingDialog(0);
            getTicketCode(drawId, bean.getTaskId());
            addStat(bean);
        } else if (!TextUtils.isEmpty(bean.getShareCode())) {
            addStat(bean);
            ShareManager.getInstance().requestShare(bean.getShareCode(), null, new CallbackHandler<ShareGetResponse>() {
                @Override
                protected void onSuccess(ShareGetResponse data) {
                    shareTaskId = bean.getTaskId();
                    ShareInfo info = data.getShareInfo();
                    // The share URL gets an endtime parameter holding showEndTime from the last
                    // initData.
                    info.setShareUrl(Utils.appendParam(info.getShareUrl(), "endtime", showEndTime + ""));
                    ShareManager.getInstance().showShareDialog(mLuckDraw, info);
                }
            });
        } else if (!TextUtils.isEmpty(bean.getTaskLink())) {
            addStat(bean);
            if (mLuckDraw != null) {
                DeepEngine.getInstance().navigate(mLuckDraw, bean.getTaskLink());
            }
            // pageBrowse 1 marks the task complete right after navigating.
            if (bean.getPageBrowse() == 1) {
                completeTask(bean.getTaskId());
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the click event from the task state: claimable, all claimed (getCount equals limit),
     * or still to do. The common event that follows carries the same task and city fields in every
     * case.
     */
    private void addStat(DrawTaskInfoListBean bean) {
        String eventId;
        if (bean.getCanGetCount() > 0) {
            YmStatWrapper.addClickEvent("", "101030031002", "限时抽奖-完成任务后点击领取");
            eventId = "czh_draw_receive";
        } else if (bean.getGetCount() == bean.getLimit()) {
            YmStatWrapper.addClickEvent("", "101030031003", "限时抽奖-已完成按钮点击");
            eventId = "czh_draw_done";
        } else {
            YmStatWrapper.addClickEvent("", "101030031001", "限时抽奖-去完成任务点击");
            eventId = "czh_draw_todo";
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("taskName", bean.getTaskName());
        eventMap.put("id", bean.getId());
        eventMap.put("cityName", CommSharePreferenceUtil.getInstance().getCityName());
        eventMap.put("cityCode", CommSharePreferenceUtil.getInstance().getCityCode());
        StatManager.getInstance().addCommonEvent(eventId, eventMap);
    }

    /**
     * Loads the prize photo with a placeholder and shows or hides the error views from the load
     * result.
     */
    public void loadPrizeImage(String url) {
        GlideImageLoader.create(mLuckDraw.mIvPrizePhoto).loadImage(url,
                R.drawable.im_unloading, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                boolean isFirstResource) {
                        ViewUtil.setViewVisible(mLuckDraw.mIvPrizeErrorPhoto, View.VISIBLE);
                        ViewUtil.setViewVisible(mLuckDraw.mTvPrizeImageLoadError, View.VISIBLE);
                        // The failed URL is kept as the error text's tag so a retry can read it.
                        mLuckDraw.mTvPrizeImageLoadError.setTag(url);
                        // Returning true tells Glide the failure has been handled, so Glide does
                        // not put its own error image on the target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // INVISIBLE keeps the error views' layout space; returning false lets
                        // Glide set the loaded drawable.
                        ViewUtil.setViewVisible(mLuckDraw.mIvPrizeErrorPhoto, View.INVISIBLE);
                        ViewUtil.setViewVisible(mLuckDraw.mTvPrizeImageLoadError, View.INVISIBLE);
                        return false;
                    }
                });
    }


    /**
     * Splits the seconds left into two digits each for hours, minutes and seconds. Example: 3725 s
     * gives 1 h, 2 min, 5 s, which is drawn as 01 02 05. Hours of 100 or more give a tens digit of
     * 10 or more, which setTimeImage draws as zero.
     */
    private void calculateTime() {
        int second = (int) (openPrizeTime - serverNowTime);
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 3600 % 60;
        int hourTen = hour / 10;
        int hourSingle = hour % 10;
        int minuteTen = minute / 10;
        int minuteSingle = minute % 10;
        int secondTen = sec / 10;
        int secondSingle = sec % 10;
        setTimeImage(mLuckDraw.mIvPrizeHourOne, hourTen);
        setTimeImage(mLuckDraw.mIvPrizeHourTwo, hourSingle);
        setTimeImage(mLuckDraw.mIvPrizeMinuteOne, minuteTen);
        setTimeImage(mLuckDraw.mIvPrizeMinuteTwo, minuteSingle);
        setTimeImage(mLuckDraw.mIvPrizeSecondOne, secondTen);
        setTimeImage(mLuckDraw.mIvPrizeSecondTwo, secondSingle);
    }

    /**
     * Digits 1 to 9 map to their images; 0 and any value outside 1 to 9, negatives included, keep
     * the zero image.
     */
    private void setTimeImage(ImageView mImageView, int time) {
        int resId = R.drawable.zero;

        switch (time) {
            case 1:
                resId = R.drawable.one;
                break;
            case 2:
                resId = R.drawable.two;
                break;
            case 3:
                resId = R.drawable.three;
                break;
            case 4:
                resId = R.drawable.four;
                break;
            case 5:
                resId = R.drawable.five;
                break;
            case 6:
                resId = R.drawable.six;
                break;
            case 7:
                resId = R.drawable.seven;
                break;
            case 8:
                resId = R.drawable.eight;
                break;
            case 9:
                resId = R.drawable.nine;
                break;
            default:
                break;
        }
        ViewUtil.setViewBackground(mImageView, resId);
    }

    /**
     * Countdown tick: redraws the digits and reposts itself one second later while the draw time
     * is still ahead of the server clock estimate.
     */
    private class TimerTask implements Runnable {
        @Override
        public void run() {
            calculateTime();
            if (openPrizeTime > serverNowTime) {
                mTimer.postDelayed(mTimerTask, 1000);
            } else {
                // Time reached: the countdown is hidden, the chain is not reposted, and fresh data
                // is loaded, the full list when the activity has no drawId and that draw's history
                // otherwise.
                ViewUtil.setViewVisible(mLuckDraw.mLlDrawCountDownLayout, View.GONE);
                mLuckDraw.mTvDrawStateTitle.setText(R.string.waiting_system_prize);
                ViewUtil.setViewVisible(mLuckDraw.mTvDrawStateTitle, View.VISIBLE);
                if (TextUtils.isEmpty(mLuckDraw.drawId)) {
                    initData();
                } else {
                    getDrawHistoryDetail(mLuckDraw.drawId);
                }
            }
        }
    }

    /**
     * Advances the estimated server clock by one second per tick until stopServerTimer removes it;
     * refreshServerTime can reseed the value at any time.
     */
    private class ServerTimeTask implements Runnable {
        @Override
        public void run() {
            serverNowTime++;
            mTimer.postDelayed(mServerTimerTask, 1000);
        }
    }

    /**
     * Does nothing when ActivityUtils reports the activity unavailable. The dialog cannot be
     * dismissed by an outside touch or the back key.
     */
    private void showPrizeCodeDialog(PrizeCodeEntity entity) {
        if (ActivityUtils.isActivityUnavailable(mLuckDraw)) {
            return;
        }
        PrizeCodeDialog dialog = new PrizeCodeDialog(mLuckDraw);
        YmDialogBuilder builder = new YmDialogBuilder(mLuckDraw);
        builder.setPriority(135);
        builder.setDialogComponent(dialog);
        builder.setOutSideTouchDismiss(false);
        builder.setCanBackKeyDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(ResourceHelper.getInstance().getColor(R.color.transparent));
        dialog.setData(entity);
        DialogManager.getInstance().show(builder.create());
    }

    /**
     * Built the same way as the code dialog, but holding the draw's detail entity.
     */
    private void showDrawDetailDialog(PrizeDetailEntity entity) {
        if (ActivityUtils.isActivityUnavailable(mLuckDraw)) {
            return;
        }
        PrizeDetailDialog dialog = new PrizeDetailDialog(mLuckDraw);
        YmDialogBuilder builder = new YmDialogBuilder(mLuckDraw);
        builder.setPriority(135);
        builder.setDialogComponent(dialog);
        builder.setOutSideTouchDismiss(false);
        builder.setCanBackKeyDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(ResourceHelper.getInstance().getColor(R.color.transparent));
        dialog.setData(entity);
        DialogManager.getInstance().show(builder.create());
    }

    /**
     * Only the most recently created loading dialog is kept; dismissLoadingDialog closes that one.
     */
    private LoadingDialog mLoadingDialog = null;

    /**
     * 显示加载进度框
     */
    public void showLoadingDialog(int color) {
        // When the activity is unavailable, no dialog is created and mLoadingDialog keeps its old
        // value.
        if (ActivityUtils.isActivityUnavailable(mLuckDraw)) {
            return;
        }
        mLoadingDialog = new LoadingDialog(mLuckDraw);
        YmDialogBuilder builder = new YmDialogBuilder(mLuckDraw);
        builder.setPriority(135);
        builder.setDialogComponent(mLoadingDialog);
        builder.setOutSideTouchDismiss(false);
        builder.setCanBackKeyDismiss(false);
        builder.setEdgeMargin(0);
        // The argument is a colour resource id; 0 or less falls back to transparent.
        if (color <= 0) {
            color = R.color.transparent;
        }
        builder.setDialogBackgroundColor(ResourceHelper.getInstance().getColor(color));
        DialogManager.getInstance().show(builder.create());
    }

    /**
     * 消失进度框
     */
    public void dismissLoadingDialog() {
        // Null when no loading dialog has been created yet, in which case there is nothing to
        // close.
        if (mLoadingDialog != null) {
            DialogManager.getInstance().disMiss(mLoadingDialog.getAttachComponentDialog());
        }
    }
}
