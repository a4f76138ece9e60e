/*
 * Shows the traffic violations found for one plate, lets the user pick which ones to hand over for
 * processing, and submits the picked ones. init reads the plate from the bundle and starts the
 * list query. Its callback either builds the list fragment through showViolationList or shows an
 * error image and message. The fragment's selection map is turned into the comma-joined id string
 * and fine total by updateSelection and cancelCheckAll, and submitProcess sends that id string.
 * The api field is created by the list query, so submitProcess relies on queryIllegalList having
 * run first.
 */
package com.ym.ecpark.obd.activity.tourist;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalListResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalProcessResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolationListItem;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.fragment.illegalRemind.IllegalRemindListFragment;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.obd.manager.UserManager;

import java.util.ArrayList;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@NBSInstrumented
public class IllegalRemindListActivity extends CommonActivity {

    @BindView(R.id.activity_illegal_remind_query_cb)        CheckBox listCheck;
    @BindView(R.id.activity_illegal_remind_query_fine)      TextView queryFineTv;
    @BindView(R.id.activity_illegal_remind_query_next)      TextView commissionTv;
    @BindView(R.id.activity_illegal_remind_query_loading)   LinearLayout queryLoading;
    @BindView(R.id.activity_illegal_remind_query_list)      LinearLayout queryContent;
    @BindView(R.id.activity_illegal_remind_query_bottom)    LinearLayout queryBottom;
    @BindView(R.id.activity_illegal_remind_error_iv)        GifImageView gifImageView;
    @BindView(R.id.activity_illegal_remind_error_msg)       TextView errorMsgTv;

    private String plate;

    private int pageNum = 1;

    /**
     * Set in onDestroy. Network callbacks can arrive after the screen is gone, and the list
     * callbacks check this flag so they do not touch views or fragments of a destroyed activity.
     */
    private boolean destroyed = false;

    private IllegalRemindListFragment listFragment;
    private FragmentManager fragmentManager;

    private ApiIllegalRemind api;
    /**
     * Comma-joined ids of the selected violations, for example "11,12". It is rebuilt by
     * updateSelection and sent unchanged by submitProcess, and it stays empty while the selection
     * has neither a fine nor a processable item.
     */
    private String selectedIds = "";
    /**
     * Sum of the selected items' fineAmount values, shown in queryFineTv.
     */
    private int totalFine = 0;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The plate comes from the launching bundle and, with pageNum, is the only input of the
        // list query.
        plate = getBundle().getString("plate");
        queryFineTv.setText("¥ " + 0);
        queryIllegalList();
    }

    private void queryIllegalList() {
        // Creates the service used here and later by submitProcess, so submitProcess depends on
        // this line having run.
        api = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
        // The query parameters are the plate and the page number, which this class never changes
        // from 1.
        YmRequestParameters parameters = new YmRequestParameters(this, ApiIllegalRemind.ILLEGAL_QUERY_PARAMS, plate, String.valueOf(pageNum));
        api.getIllegalQuery(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<IllegalListResponse>() {
            @Override
            public void onResponse(Call<IllegalListResponse> call, Response<IllegalListResponse> response) {
                // A null body or an unsuccessful response is ignored, so the loading view stays on
                // screen. A successful response may still carry an errorMsg, which is shown in
                // place of the list.
                if (response.body() != null && response.body().isSuccess()) {
                    if (!destroyed) {
                        if (StringUtils.isEmpty(response.body().errorMsg)) {
                            showViolationList(response.body().violationList);
                        } else {
                            gifImageView.setBackgroundResource(R.drawable.icon_illegal_inquiries_probleml);
                            errorMsgTv.setText(response.body().errorMsg);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<IllegalListResponse> call, Throwable t) {
                if (!destroyed) {
                    gifImageView.setBackgroundResource(R.drawable.icon_illegal_inquiries_probleml);
                    errorMsgTv.setText(BaseResponse.ERROR_NET_MESSAGE);
                }
            }
        });
    }

    /**
     * The first call builds the fragment with the items as its arguments and swaps the loading
     * view for the list. Later calls only hand the new items to the existing fragment.
     */
    private void showViolationList(ArrayList<ViolationListItem> lists) {
        if (listFragment == null) {
            // A null list becomes empty so the fragment always receives a list. With no items the
            // bottom bar stays hidden.
            if (lists == null) lists = new ArrayList<>();
            // The bottom bar with the total and the submit button appears if at least one item has
            // canProcess == 1. One match is enough, hence the break.
            for (ViolationListItem v : lists) {
                if (v.canProcess == 1) {
                    queryBottom.setVisibility(View.VISIBLE);
                    break;
                }
            }
            listFragment = new IllegalRemindListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("set_data_tag", lists);
            listFragment.setArguments(bundle);

            fragmentManager = getSupportFragmentManager();
            // The replace runs from a network callback at any moment, so commitAllowingStateLoss
            // lets it go through after state was saved. The isDestroyed check skips it when the
            // manager is already gone.
            if(!fragmentManager.isDestroyed())
                fragmentManager.beginTransaction().replace(R.id.activity_illegal_remind_query_content, listFragment).commitAllowingStateLoss();

            queryLoading.setVisibility(View.GONE);
            queryContent.setVisibility(View.VISIBLE);
        } else {
            listFragment.updateData(lists);
        }
    }

    /**
     * Recomputes the selection state from the fragment's map of items. Example: two selected items
     * with ids 11 and 12 and fineAmount "200" and "100" give sb "11,12,", totalFine 300,
     * selectedIds "11,12" and the label "¥ 300". Any unselected item unchecks the all box, and an
     * empty map leaves it checked.
     */
    public void updateSelection(Map<Integer, ViolationListItem> lists) {
        selectedIds = "";
        totalFine = 0;
        boolean isAllSelected = true;
        StringBuffer sb = new StringBuffer();
        int canProcess = 0;
        for (Map.Entry<Integer, ViolationListItem> entry : lists.entrySet()) {
            if (entry.getValue().isSelect == 1) {
                sb.append(entry.getValue().violationId);
                sb.append(",");
                // fineAmount is a string parsed as a whole number, and a value that is not one
                // throws NumberFormatException here.
                totalFine += Integer.parseInt(entry.getValue().fineAmount);
                canProcess += entry.getValue().canProcess;
            } else {
                isAllSelected = false;
            }
        }
        listCheck.setChecked(isAllSelected);
        // The submit button is disabled when the selection has neither a fine nor a processable
        // item, and selectedIds then stays empty. Otherwise at least one item was appended, so sb
        // ends with a comma that the substring drops.
        if(totalFine == 0 && canProcess == 0){
            commissionTv.setEnabled(false);
        } else {
            selectedIds = sb.substring(0, sb.length() - 1);
            commissionTv.setEnabled(true);
        }
        queryFineTv.setText("¥ " + totalFine);
    }

    /**
     * Does nothing unless the all box is checked. In that case it unchecks the box and recomputes
     * the totals from the given map.
     */
    public void cancelCheckAll(Map<Integer, ViolationListItem> lists) {
        if (listCheck.isChecked()) {
            listCheck.setChecked(false);
            updateSelection(lists);
        }
    }

    @OnClick(value = {R.id.activity_illegal_remind_query_cb, R.id.activity_illegal_remind_query_next})
    void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.activity_illegal_remind_query_cb:
                // When the click listener runs, the CheckBox has already toggled, so isChecked is
                // the new state. The fragment applies that state to every item and returns the map
                // that updateSelection totals.
                Map<Integer, ViolationListItem> lists = listFragment.setAllSelected(listCheck.isChecked());
                updateSelection(lists);
                break;
            case R.id.activity_illegal_remind_query_next:
                submitProcess();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void submitProcess() {
        // Sends the ids gathered by the latest updateSelection. On success the returned URL is
        // opened through DeepEngine, and on network failure a toast is shown.
        YmRequestParameters parameters = new YmRequestParameters(this, ApiIllegalRemind.SET_ILLEGAL_PROCESS, selectedIds);
        api.setIllegalProcess(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<IllegalProcessResponse>() {
                    @Override
                    public void onResponse(Call<IllegalProcessResponse> call, Response<IllegalProcessResponse> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            // The activity comes from UserManager rather than this, so navigation
                            // starts from whichever activity is current when the reply arrives.
                            DeepEngine.getInstance().navigate(UserManager.getInstance().getCurrentActivity(), response.body().getIllegalProcessUrl());
                        }
                    }

                    @Override
                    public void onFailure(Call<IllegalProcessResponse> call, Throwable t) {
                        ToastUtils.showNetworkError();
                    }
                });
    }


    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_illegal_remind_query;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity so that pending list callbacks skip their view updates.
        destroyed = true;
    }

    /**
     * Each lifecycle override from here on reports its event to the NBS agent before passing on to
     * super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
