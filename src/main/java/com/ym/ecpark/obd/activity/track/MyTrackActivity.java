/*
 * Shows the user's driving trips as a paged, pull-to-refresh list grouped under day headers, with
 * an edit mode for deleting several trips and a menu to switch trip recording on or off. initData
 * fetches one page after the startTimeUnix cursor. sortDate groups the page by day and advances
 * that cursor. The groups become header and detail items, and initAdapter then creates the
 * adapter, replaces its data on refresh or appends on load-more. Checked items arrive through
 * getCheckedItems and feed deleteTracks. The on/off switch goes onTrack, then the lock screen or
 * password dialog, then settingTrackStart.
 */
package com.ym.ecpark.obd.activity.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.PasswordInputDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrack;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverLogResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverLogResponse.Evaluation;
import com.ym.ecpark.model.AlertEditTextModel;
import com.ym.ecpark.model.PopWindowChildModel;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.driver.DriverDetailNoEvaluateActivity;
import com.ym.ecpark.obd.activity.login.LockActivity;
import com.ym.ecpark.obd.adapter.MyTrackAdapter;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.CustomPopupWindow;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's load-more listener, MyTrackAdapter's click and checked-items callback, and
 * the swipe-refresh listener, so all list events come back to this activity.
 */
public class MyTrackActivity extends CommonActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, MyTrackAdapter.MyTrackCallback,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.activity_track_line)
    ImageView trackLine;
    /**
     * Request code for the evaluated-trip detail screen; onActivityResult handles it the same way
     * as REQ_NO_EVALUATE.
     */
    private final int REQ_EVALUATE = 0x8A23;
    /**
     * Request code for the trip screen opened when a trip is not a long drive.
     */
    private final int REQ_NO_EVALUATE = 0xF372;
    @BindView(R.id.ivNavigationRightSecond)
    ImageView topMenu;
    @BindView(R.id.tvNavigationRightBtn)
    TextView cancelBtn;
    @BindView(R.id.activity_my_track_list)
    RecyclerView mList;
    @BindView(R.id.activity_track_refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.activity_my_track_bottom)
    LinearLayout deleteBtn;
    @BindView(R.id.activity_my_track_bottom_tv)
    TextView deleteTv;

    private MyTrackAdapter myTrackAdapter;

    private CustomPopupWindow mPopupWindow;
    // 分页相关参数
    private String startTimeUnix;
    /**
     * Page size, sent to the server as a string together with the cursor.
     */
    private String pageSize = "10";

    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    /**
     * Local copy of the server's recording switch. Each successful list load overwrites it, and a
     * successful switch request flips it. It picks the dialog wording and the value sent in
     * settingTrackStart.
     */
    private boolean isOpenTrack = false;
    /**
     * Set only by onRefresh. It makes initAdapter replace the data instead of appending, and makes
     * failures stop the spinner instead of reporting a load-more failure.
     */
    private boolean isRefresh = false;

    /**
     * Only feeds the delete label; reset to 0 after a delete and on cancel.
     */
    private int deleteCount = 0;
    /**
     * Adapter position of the last tapped trip; removed from the list when its detail screen
     * returns RESULT_OK.
     */
    private int targetPosition = 0;

    /**
     * 记录上次排好序的item的key值
     */
    private String lastKey;

    @Override
    protected int getLayout() {
        return R.layout.activity_track_mytrack;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Views are set up before the request, because the request callbacks touch refreshLayout,
        // trackLine and the list.
        initView();
        initData();
        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, true);
    }

    private void initView() {
        topMenu.setVisibility(View.VISIBLE);
        topMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_navbar_menu));

        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setText(getString(R.string.mytrack_cancel));

        // Pull-down gestures call onRefresh on this activity.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color_blue);
    }


    private void initData() {
        // One request method serves the first load, load-more and refresh. The cursor, isRefresh
        // and whether the adapter exists decide what happens to the result.
        YmApiRequest.getInstance().create(ApiTrack.class).evaluationList(
                new YmRequestParameters(this, ApiTrack.EVALUATION_LIST, pageSize, startTimeUnix)
                        .toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<DriverLogResponse>() {
                    @Override
                    public void onResponse(Call<DriverLogResponse> call,
                            Response<DriverLogResponse> response) {
                        DriverLogResponse body = response.body();
                        if (body != null && body.isSuccess()) {
                            // Only status 1 counts as on; any other value is treated as off.
                            isOpenTrack = (body.getSwitchStatus() == 1) ? true : false;
                            if (body.getEvaluationList() == null
                                    || body.getEvaluationList().size() == 0) {
                                // An empty page still goes to initAdapter. On first load it
                                // creates the adapter with its empty view; later it ends load-more
                                // or clears the list on refresh.
                                initAdapter(null);
                            } else {
                                ArrayList<MultiItemEntity> list = new ArrayList<>();

                                /**
                                 * 对原始数据进行排序,并返回一个Map<String,ArrayList<Evaluation>>
                                 */
                                ArrayList<String>  monthList = new ArrayList<>();
                                // sortDate also moves the startTimeUnix cursor forward as a side
                                // effect.
                                Map<String, ArrayList<Evaluation>> monthMap =
                                        sortDate(body.getEvaluationList());

                                //获取所有key
                                for (Map.Entry<String, ArrayList<Evaluation>> season : monthMap.entrySet()) {
                                    monthList.add(season.getKey());
                                }

                                //遍历key取出所有的数据装配成Item并放到一个ArrayList中
                                for (int i = 0; i < monthList.size(); i++) {

                                    /**
                                     * 判断是运行继续执行如下逻辑：
                                     * 1、对于不存在重复Key的情况，执行如下正常装配逻辑
                                     * 2、对于存在重复Key的情况，判断当前key是否是上次已经处理并装配过的
                                     *      1）如果是，则只添加未装配的Item，不添加Dat Item
                                     *      2）如果不是，则正常装配
                                     */

                                    String monthlyKey = monthList.get(i);

                                    // Example: page 1 ends with day key K, which is stored in
                                    // lastKey. If page 2 starts with K again, its trips are added
                                    // as plain detail items with no header. Appended after the
                                    // existing rows, they sit under K's header.
                                    if (StringUtil.isNotEmpty(lastKey) && monthlyKey.equals(lastKey)) {
                                        for (int j = 0; j < monthMap.get(monthlyKey).size();
                                                j++) {
                                            TrackListDetailItem detailItemSecond =
                                                    new TrackListDetailItem();
                                            detailItemSecond.setEvaluation(
                                                    monthMap.get(monthlyKey).get(j));
                                            list.add(detailItemSecond);
                                        }

                                    } else {
                                        // New day: one header item owns the day's detail items as
                                        // children. expandAll later flattens them into rows below
                                        // the header.
                                        TrackListDataItem dataItem = new TrackListDataItem();
                                        dataItem.setDate(monthlyKey);

                                        for (int j = 0; j < monthMap.get(monthlyKey).size();
                                                j++) {
                                            TrackListDetailItem detailItem =
                                                    new TrackListDetailItem();
                                            detailItem.setEvaluation(
                                                    monthMap.get(monthlyKey).get(j));
                                            dataItem.addSubItem(detailItem);
                                        }

                                        list.add(dataItem);
                                    }

                                    /**
                                     * 在for循环最后将本次的最后一项的Key赋值给lastKey，
                                     * 以便加载下一页时使用
                                     */
                                    if (i == monthList.size() - 1) {
                                        lastKey = monthlyKey;
                                    }

                                }
                                initAdapter(list);
                            }
                        } else {
                            // In refresh mode only the spinner is stopped. Otherwise, if the
                            // adapter exists, it is told load-more failed. On a failed first load
                            // only the toast appears.
                            if (isRefresh) {
                                isRefresh = false;
                                refreshLayout.setRefreshing(false);
                            } else if (myTrackAdapter != null) {
                                myTrackAdapter.loadMoreFail();
                            }
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DriverLogResponse> call, Throwable t) {
                        if (isRefresh) {
                            isRefresh = false;
                            refreshLayout.setRefreshing(false);
                        } else if (myTrackAdapter != null) {
                            myTrackAdapter.loadMoreFail();
                        }
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Groups trips into a LinkedHashMap keyed by "MMdd" date plus weekday, joined by two spaces,
     * keeping the response order. Trips whose start time cannot be formatted share one group keyed
     * by the separator alone. The list must be non-empty, which initData ensures, because the
     * cursor is read from its last element.
     */
    private Map<String, ArrayList<Evaluation>> sortDate(ArrayList<Evaluation> list) {
        //按日期和星期分组
        Map<String, ArrayList<Evaluation>> dateMap = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String date = "";
            String weekDay = "";
            try {
                date = DateUtil.getFormatMMdd(list.get(i).getStartTime());
                weekDay = DateUtil.getWeekDay(list.get(i).getStartTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String dateWeek = date + "  " + weekDay;

            if (dateMap.get(dateWeek) == null) {
                dateMap.put(dateWeek, new ArrayList<Evaluation>());
            }

            dateMap.get(dateWeek).add(list.get(i));
        }

        // The cursor comes from the last element in response order, whatever that order is.
        startTimeUnix = list.get(list.size() - 1).getStartTimeUnix();

        return dateMap;
    }

    /**
     * One handler covers the nav-bar menu icon, the cancel button and the bottom delete bar.
     */
    @OnClick({R.id.activity_my_track_bottom, R.id.ivNavigationRightSecond, R.id.tvNavigationRightBtn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNavigationRightSecond:
                initPopupWindow();
                break;
            case R.id.tvNavigationRightBtn:
                cancelEdit();
                break;
            case R.id.activity_my_track_bottom:
                deleteTracks();
                break;
            default:
                break;
        }
    }

    /**
     * deleteMap holds the adapter's checked items, mapping adapter position to evaluation id.
     * Returning early on an empty map guarantees at least one id, so trimming the trailing comma
     * below is safe.
     */
    private void deleteTracks() {
        if (deleteMap == null || deleteMap.size() <= 0) return;
        deleteIds = new ArrayList<String>();
        deletePositions = new ArrayList<Integer>();
        for (Map.Entry<Integer, String> entry : deleteMap.entrySet()) {
            deleteIds.add(entry.getValue());
            deletePositions.add(entry.getKey());
        }
        String ids = "";
        Iterator<String> iterator = deleteIds.iterator();
        while (iterator.hasNext()) {
            // Example: ids a and b build "a,b,", and the substring step turns that into "a,b".
            ids += iterator.next() + ",";
        }
        ids = ids.substring(0, ids.length() - 1);

        String message = getResources().getString(R.string.dialog_loading_submit);
        String requestParameters = new YmRequestParameters(this, ApiTrack.PARAM_EVALUATION_DELETE,
                ids).toString();

        // The loading dialog is shown before the request and dismissed in both callbacks.
        SweetAlertDialogs.getInstance().dialogShow(message, this);

        YmApiRequest.getInstance().create(ApiTrack.class)
                .evaluationDelete(requestParameters, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call,
                            Response<BaseResponse> response) {
                        BaseResponse body = response.body();
                        SweetAlertDialogs.getInstance().dialogCancel(MyTrackActivity.this);
                        if (body != null) {
                            if (body.isSuccess()) {
                                // Positions are sorted ascending and then removed from the highest
                                // down, so each removal leaves the lower positions still to remove
                                // unshifted. With positions 2 and 5, removing 2 first would move 5
                                // to 4.
                                Collections.sort(deletePositions);
                                for (int i = deletePositions.size() - 1; i >= 0; i--) {
                                    deleteItem(deletePositions.get(i));
                                }
                                deletePositions.clear();
                                deleteIds.clear();
                                myTrackAdapter.deleteFinish();
                                // After a delete the counter resets and the button stays disabled
                                // until new items are checked.
                                deleteCount = 0;
                                deleteTv.setText("删除(" + deleteCount + ")");
                                deleteTv.setTextColor(getResources().getColor(R.color.gray_light));
                                deleteBtn.setEnabled(false);
                            } else {
                                // Server-side failures show the server's message only when there
                                // is one.
                                if (StringUtil.isNotEmpty(body.getMsg())) {
                                    ToastUtil.toastShow(body.getMsg());
                                }
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(MyTrackActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Removes the row at position, and also its day header when it was that day's only trip. That
     * is the case when the row above is a header and the row is either last or followed by
     * something other than a detail item. Example: in [H0, D1, H2, D3], deleting 3 removes 3 and
     * then 2, and deleting 1 removes 1 and then 0. The child is removed before the header so
     * position-1 still points at the header.
     */
    private void deleteItem(int position) {
        if (position - 1 >= 0 && myTrackAdapter.getItem(position - 1) instanceof TrackListDataItem) {
            if (position == myTrackAdapter.getItemCount() - 1 || !(myTrackAdapter.getItem(position + 1) instanceof TrackListDetailItem)) {
                myTrackAdapter.remove(position);
                myTrackAdapter.remove(position - 1);
                if (myTrackAdapter.getData() == null || myTrackAdapter.getData().size() == 0) {
                    // The timeline line is hidden once no rows remain.
                    trackLine.setVisibility(View.GONE);
                }
                return;
            }
        }
        myTrackAdapter.remove(position);
        if (myTrackAdapter.getData() == null || myTrackAdapter.getData().size() == 0) {
            trackLine.setVisibility(View.GONE);
        }
    }


    /**
     * The popup is built once and reused. Entry 1 starts editing and any other entry (0) opens the
     * recording switch dialog. Losing focus also dismisses the popup.
     */
    private void initPopupWindow() {
        if (mPopupWindow == null) {
            PopWindowChildModel[] model = new PopWindowChildModel[]{
                    new PopWindowChildModel(0,
                            R.drawable.selector_btn_black_graydark,
                            R.drawable.icon_track_set_switch,
                            getResources().getString(R.string.mytrack_on_off)),
                    new PopWindowChildModel(1,
                            R.drawable.selector_btn_graydark_black,
                            R.drawable.icon_track_set_edit,
                            getResources().getString(R.string.mytrack_edit))
            };
            mPopupWindow = new CustomPopupWindow(this, model, new CustomPopupWindow.CustomPopWindowCallback() {
                @Override
                public void onClick(int position) {
                    if (position == 1) {
                        editTrack();
                    } else {
                        onTrack();
                    }
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        mPopupWindow.dismiss();
                    }
                }
            });
        }
        mPopupWindow.showAsDropDown(topMenu, 0, 0);
    }

    /**
     * trackLine follows the list passed in. The first call builds the adapter whatever the mode.
     * Later calls replace the data on refresh, or append the page during load-more, where an empty
     * page ends load-more.
     */
    private void initAdapter(ArrayList<MultiItemEntity> list) {

        if (list != null && list.size() > 0) {
            trackLine.setVisibility(View.VISIBLE);
        } else {
            trackLine.setVisibility(View.GONE);
        }

        if (myTrackAdapter == null) {
            mList.setLayoutManager(new LinearLayoutManager(this));
            myTrackAdapter = new MyTrackAdapter(list, this);
            myTrackAdapter.setEmptyView(getEmptyView());
            // Headers are expanded after every data change so each day shows its trips.
            myTrackAdapter.expandAll();
            myTrackAdapter.setLoadMoreView(new CustomLoadMoreView());
            myTrackAdapter.setOnLoadMoreListener(this, mList);
            mList.setAdapter(myTrackAdapter);
        } else if (isRefresh) {
            myTrackAdapter.setNewData(list);
            myTrackAdapter.expandAll();
            isRefresh = false;
            refreshLayout.setRefreshing(false);
        } else {
            if (list != null && list.size() > 0) {
                myTrackAdapter.loadMoreComplete();
                myTrackAdapter.addData(list);
                myTrackAdapter.expandAll();
            } else {
                // The false argument keeps the load-more view visible, which is the adapter
                // library's signal that no more pages exist.
                myTrackAdapter.loadMoreEnd(false);
            }
        }

    }

    /**
     * Centered "no tracks" text that fills the list and appears when the adapter has no data.
     */
    private View getEmptyView() {
        TextView tv = new TextView(this);
        tv.setText("暂无轨迹");
        tv.setTextSize(26);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * After changeUI, the adapter's isEdit state decides the layout. Entering edit mode swaps the
     * menu icon for cancel and shows a delete bar that stays disabled until getCheckedItems
     * reports a selection.
     */
    private void editTrack() {
        if (myTrackAdapter != null) {
            myTrackAdapter.changeUI();
            if (myTrackAdapter.isEdit()) {
                topMenu.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.VISIBLE);
                deleteTv.setTextColor(getResources().getColor(R.color.gray_light));
                deleteBtn.setEnabled(false);
            } else {
                cancelEdit();
            }
        }
    }

    /**
     * Calls changeUI on the adapter and restores the nav bar. It hides the delete bar and resets
     * its label to zero with the button disabled.
     */
    private void cancelEdit() {
        if (myTrackAdapter != null) {
            myTrackAdapter.changeUI();
        }
        topMenu.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        deleteCount = 0;
        deleteTv.setText("删除(" + deleteCount + ")");
        deleteTv.setTextColor(getResources().getColor(R.color.gray_light));
        deleteBtn.setEnabled(false);
    }

    /**
     * The message and confirm text depend on isOpenTrack. On confirm, a user with the lock enabled
     * is sent to LockActivity with code 10 and request code 1, and onActivityResult resumes from
     * there. Otherwise the password dialog opens.
     */
    private void onTrack() {
        String message = "";
        String okText = "";
        if (isOpenTrack) {
            message = "当前轨迹是开启状态，关闭之后将不再显示你关闭期间内的轨迹记录，轨迹是否记录以你停车时候的状态为准。";
            okText = "关闭";
        } else {
            message = "当前轨迹是关闭状态，开启之后将从现在开始重新展示你的轨迹记录，轨迹是否记录以你停车时候的状态为准。";
            okText = "开启";
        }

        YmDialogBuilder.builder(this)
                .setContent(message)
                .setOkText(okText)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View cancelView) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View conformView) {
                        dialog.disMiss();
                        if (CommSharePreferenceUtil.getInstance().isLock()) {
                            Bundle ym = new Bundle();
                            ym.putInt("code", 10);
                            launch(LockActivity.class, ym, 1);
                        } else {
                            commRequestCheck();
                        }
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Shows a masked password dialog. Both the scan action and the confirm button send verify type
     * 1 with the typed text, and cancelling sends nothing.
     */
    private void commRequestCheck() {


        AlertEditTextModel alertEditTextModel = new AlertEditTextModel();
        alertEditTextModel.setMethod(PasswordTransformationMethod.getInstance());
        PasswordInputDialog dialog = new PasswordInputDialog(this, alertEditTextModel);
        dialog.setContent("请输入你的密码校验");
        dialog.setOnCustomListener(new PasswordInputDialog.OnCustomListener() {
            @Override
            public void onScanClick(ComponentDialog dialog, EditText editText) {
                dialog.disMiss();
                settingTrackStart(1, editText.getText().toString());
            }

            @Override
            public void onButtonClick(ComponentDialog dialog, boolean isCancel, EditText editText) {
                dialog.disMiss();
                if (!isCancel) {
                    String password = editText.getText().toString();
                    settingTrackStart(1, password);
                }
            }
        });
        YmDialogBuilder.builder(this)
                .setOutSideTouchDismiss(false)
                .setDialogComponent(dialog)
                .create()
                .show();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT, which opens the keyboard for the password
        // field.
        inputManager.showSoftInput(dialog.getEditText(), 1);
    }

    //1:密码验证 2:解锁验证
    private void settingTrackStart(int verifyType, String verifyAtr) {

        if (verifyType == 1 && StringUtil.isEmpty(verifyAtr)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_login_password_input_check));
            return;
        }


        SweetAlertDialogs.getInstance().dialogShow(this);

        // Sends the target state: "0" when recording is currently on, "1" when it is off.
        String switchValue = isOpenTrack ? "0" : "1";
        YmApiRequest.getInstance().create(ApiTrack.class)
                .evaluationSwitch(new YmRequestParameters(this, ApiTrack.PARAM_EVALUATION_SWITCH,
                        switchValue, verifyAtr, String.valueOf(verifyType)).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call,
                            Response<BaseResponse> response) {
                        BaseResponse body = response.body();
                        if (body != null) {
                            if (body.isSuccess()) {
                                SweetAlertDialogs.getInstance().dialogCancel(MyTrackActivity.this);
                                // The local flag is flipped only on success, and the next list
                                // load replaces it with the server's value.
                                isOpenTrack = !isOpenTrack;
                                ToastUtil.toastShow(body.getMsg());
                            } else {
                                SweetAlertDialogs.getInstance().dialogCancel(MyTrackActivity.this);
                                ToastUtil.toastShow(body.getMsg());
                            }
                        } else {
                            SweetAlertDialogs.getInstance().dialogCancel(MyTrackActivity.this);
                            ToastUtil.toastNetWorkError();
                        }

                        // The popup is dismissed after any server response. It exists here because
                        // this request starts only from the popup's menu.
                        mPopupWindow.dismiss();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(MyTrackActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        initData();
    }

    @Override
    public void onRefresh() {
        startTimeUnix = null;
        isRefresh = true;
        lastKey = null;
        initData();
    }

    /**
     * Day header row (type 0, level 0). Its children are detail items added through
     * AbstractExpandableItem, and the adapter expands them beneath it.
     */
    public class TrackListDataItem extends AbstractExpandableItem
            implements MultiItemEntity {

        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    /**
     * Single trip row (type 1) wrapping one Evaluation; it has no children.
     */
    public class TrackListDetailItem implements MultiItemEntity {
        private Evaluation evaluation;

        public Evaluation getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(
                Evaluation data) {
            this.evaluation = data;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                gestureRequestCheck();
            }
            if (resultCode == 17) {
                commRequestCheck();
            }
            return;
        }
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                gestureRequestCheck();
                break;
            // A detail screen that returns OK with the trip id removes that trip. Any checked
            // entry for it is dropped, and the label is refreshed through getCheckedItems. Then
            // the tapped row is removed.
            case REQ_EVALUATE:
            case REQ_NO_EVALUATE:
                String id = data.getStringExtra("id");
                if (deleteMap != null && deleteMap.containsValue(id)) {
                    // The removal goes through the iterator so the map is not changed while its
                    // keys are looped over. Only the first matching entry is removed.
                    for (Iterator iter = deleteMap.keySet().iterator(); iter.hasNext();) {
                        Integer key = (Integer) iter.next();
                        if (deleteMap.get(key).equals(id)) {
                            iter.remove();
                            break;
                        }
                    }
                    getCheckedItems(deleteMap);
                }
                deleteItem(targetPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the unlock-type check, which needs no password.
     */
    private void gestureRequestCheck() {
        settingTrackStart(2, null);
    }

    @Override
    public void trackOnClick(Evaluation body,
            int position) {
        targetPosition = position;
        if (1 == body.getIsLongDrving()) {
            Intent intent = new Intent(this, TrackDetailActivity.class);
            intent.putExtra("evaluation_id", Long.parseLong(body.getEvaluationId()));
            startActivityForResult(intent, REQ_EVALUATE);
        } else {

            Intent intent = new Intent(this, DriverDetailNoEvaluateActivity.class);
            intent.putExtra("DriverLog", body);
            startActivityForResult(intent, REQ_NO_EVALUATE);
        }
    }

    /**
     * Both lists are rebuilt from deleteMap on each delete and cleared after it succeeds.
     */
    private List<String> deleteIds;
    private List<Integer> deletePositions;
    /**
     * The map object reported by the adapter, kept by reference and keyed by adapter position,
     * with the evaluation id as value.
     */
    private Map<Integer, String> deleteMap;

    @Override
    public void getCheckedItems(Map checkedItems) {
        int count = 0;
        deleteMap = checkedItems;
        if (checkedItems != null && checkedItems.size() > 0) {
            deleteTv.setTextColor(getResources().getColor(R.color.comm_red));
            deleteBtn.setEnabled(true);
            count = checkedItems.size();
        } else {
            deleteTv.setTextColor(getResources().getColor(R.color.gray_light));
            deleteBtn.setEnabled(false);
            count = 0;
        }

        deleteTv.setText("删除(" + count + ")");

    }
}
