/*
 * Shows a paged list of member tasks in a TaskFragment and handles that list's TaskEvent requests
 * to check a task and claim its reward. onResume resets to page 1 and fetches; loadMore advances
 * the page and fetches again. The first successful response creates the fragment, a later page 1
 * replaces its list, and other pages are appended. Events reach onEvent only while this activity
 * is current; both event routes show a shared progress dialog, call the member API and write the
 * new status back into the fragment row at the event's position.
 */
package com.ym.ecpark.obd.activity.member;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.CheckTaskStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.member.TaskResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.TaskEvent;
import com.ym.ecpark.obd.fragment.member.TaskFragment;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskActivity extends CommonActivity {

    /**
     * 1-based page index of the list; raised by loadMore and rolled back when a later page fails
     * to load.
     */
    private int page = 1;
    private String pageSize = "20";
    private TaskFragment mTaskFragment;
    private FragmentManager fm;
    /**
     * Created on every initData call; checkTaskStatus and receiveAward reuse it, so they depend on
     * initData having run from onResume.
     */
    private ApiMember mApiMember;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_task;
    }

    @Override
    protected void init() {
        // Registered for the activity's whole lifetime and unregistered in onDestroy; onEvent
        // itself filters out events that arrive while another screen is current.
        EventBus.getDefault().register(this);
        fm = getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground restarts from page 1, so the whole list is refetched and
        // replaced.
        page = 1;
        initData();
    }

    private void initData() {

        mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        // Snapshot of the page this request asks for; the callbacks compare it with the live page
        // so that a request overtaken by a newer one (for example an onResume reset to 1) does not
        // roll the page back.
        final int requestPage = page;
        // Arguments after the method name are "0", the page and the page size; for page 3 they are
        // "0", "3", "20".
        String params = new YmRequestParameters(this, ApiMember.PARAMS_GET_TASK_LIST, "" + 0, "" + page, pageSize).toString();
        mApiMember.getTaskList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<TaskResponse>() {
            @Override
            public void onResponse(Call<TaskResponse> call, Response<TaskResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    // The first success creates the fragment with the list as its "set_data_tag"
                    // argument; commitAllowingStateLoss lets the commit proceed even if the
                    // callback lands after the activity state was saved.
                    if (mTaskFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("set_data_tag", (Serializable) response.body().getTaskList());
                        mTaskFragment = new TaskFragment();
                        mTaskFragment.setArguments(bundle);
                        fm.beginTransaction().replace(R.id.flActContent, mTaskFragment).commitAllowingStateLoss();
                    } else {
                        // The live page decides the action: page 1 replaces the fragment's list,
                        // any other page appends to it.
                        if (page == 1) {
                            mTaskFragment.initListData(response.body().getTaskList());
                        } else {
                            mTaskFragment.upDateList(response.body().getTaskList());
                        }
                    }
                } else if (page == requestPage && requestPage > 1) {
                    page--;
                    mTaskFragment.getAdapter().loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<TaskResponse> call, Throwable t) {
                if (page == requestPage && requestPage > 1) {
                    page--;
                    mTaskFragment.getAdapter().loadMoreFail();
                }
                // The network toast appears for every transport failure, including page 1 and
                // superseded requests.
                ToastUtil.toastNetWorkError();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskEvent event) {
        // Only the activity on top reacts, so another instance still registered on the bus ignores
        // the event.
        if (!(event instanceof TaskEvent) || !AppManager.getInstance().isCurrent(this)) {
            return;
        }
        switch (event.getType()) {
            case "GET_INIT_TASK":
                // The progress dialog opened here is closed in the callbacks of checkTaskStatus
                // and receiveAward.
                SweetAlertDialogs.getInstance().dialogShow(this);
                checkTaskStatus(event);
                break;
            case "GET_RECEIVE_AWARD":
                SweetAlertDialogs.getInstance().dialogShow(this);
                receiveAward(event);
                break;
            default:
                break;
        }
    }

    private void checkTaskStatus(TaskEvent event) {
        String params = new YmRequestParameters(this, ApiMember.PARAMS_GET_TASK_STATUS, event.getData().getTaskId()).toString();
        mApiMember.getTaskStatus(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<CheckTaskStatusResponse>() {
            @Override
            public void onResponse(Call<CheckTaskStatusResponse> call, Response<CheckTaskStatusResponse> response) {
                // Dismissed before any check, so unsuccessful or empty bodies also close the
                // dialog; statuses other than 0 and 1 do nothing further.
                SweetAlertDialogs.getInstance().dialogCancel(TaskActivity.this);
                if (response.body() != null && response.body().isSuccess()) {
                    // Status 0 opens the task's deep link. Status 1 marks the row with status 1
                    // and offers the claim prompt.
                    if (response.body().getStatus() == 0) {
                        navigate(event.getData().getDeepLinkUrl());
                    } else if (response.body().getStatus() == 1) {
                        // The event's task object is changed in place and written back at the
                        // event's position so the row shows status 1 before the prompt appears.
                        TaskResponse.Task data = event.getData();
                        data.setStatus(1);
                        mTaskFragment.setData(event.getPosition(), data);
                        popupTask(event);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckTaskStatusResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(TaskActivity.this);
            }
        });
    }

    /**
     * The prompt has only a confirm button; touching outside it or pressing back closes it without
     * claiming, while confirm calls receiveAward with the same event.
     */
    private void popupTask(final TaskEvent event) {
        YmDialogBuilder.builder(this)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setContent("任务已完成，点击按钮领取奖励")
                .setTitle("温馨提示").setTitleSize(20)
                .setOkText("领取奖励").setCancelText(null)
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        receiveAward(event);
                    }
                }).create().show();
    }

    private void receiveAward(TaskEvent event) {
        String params = new YmRequestParameters(this, ApiMember.PARAMS_GET_REWARD, event.getData().getTaskId()).toString();
        mApiMember.getReceiveAward(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        // On success the row is set to status 2; the server message is shown as a
                        // toast both on success and on a refused claim, and only an empty body
                        // counts as a network error.
                        TaskResponse.Task data = event.getData();
                        data.setStatus(2);
                        mTaskFragment.setData(event.getPosition(), data);
                    }
                    ToastUtil.toastShow(response.body().getMsg());
                } else {
                    ToastUtil.toastNetWorkError();
                }
                // Closed after the toast on every response, successful or not.
                SweetAlertDialogs.getInstance().dialogCancel(TaskActivity.this);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(TaskActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Advances the page and fetches it; initData appends the result, or rolls the page back if the
     * load fails.
     */
    public void loadMore() {
        page++;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy so no further events reach this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Fixed statistics identity for this page: a model path and a target id, rebuilt on each
        // call.
        StatPageInfo mStatInfo = new StatPageInfo();
        mStatInfo.setCurModel("czh://task_center_all");
        mStatInfo.setTargetId("200020005");
        return mStatInfo;
    }
}
