/*
 * Shows a screen of reminder switches in six group rows, loads their states from the server and
 * sends each change back. The tab strip and the list are both built from one string array, so tab
 * i and group row i match. requestData fetches the states, and updateStatus writes them into the
 * cached child lists and then into the adapter. User toggles arrive in onChecked, which either
 * sends a request or puts the switch back and opens an address, bind or confirm dialog. Dialog
 * buttons come back through onConfirmClick and onBindClick. isIgnoreCheck keeps switch changes
 * made by the code from being treated as user toggles for 300 ms.
 */
package com.ym.ecpark.obd.zmx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.OptionPickerUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.XhStatusResponse;
import com.ym.ecpark.model.XhMusicStatus;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.xh.XHAddressSetActivity;
import com.ym.ecpark.obd.activity.xh.XHDialogHelper;
import com.ym.ecpark.obd.activity.xh.XHFeedbackActivity;
import com.ym.ecpark.obd.activity.xh.XHRemindHandler;
import com.ym.ecpark.obd.adapter.XHListAdapter;
import com.ym.ecpark.obd.bean.XhTabItem;
import com.ym.ecpark.obd.widget.RemindBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's switch and click listener and as the XHRemindHandler given to
 * XHDialogHelper. Most of its public methods are entered from those objects, not from within the
 * class.
 */
public class ZMXXhHelperActivity extends CommonActivity implements RemindBar.OnCheckedListener, View.OnClickListener,
        XHRemindHandler {

    @BindView(R.id.ivActXhAddressBackBtn)
    ImageView ivActXhAddressBackBtn;
    @BindView(R.id.rvActXhList)
    RecyclerView rvActXhList;
    @BindView(R.id.flowActXhTabContainer)
    FlexboxLayout flowActXhTabContainer;
    private LinearLayoutManager mLinearLayoutManager;

    private XHListAdapter mAdapter;
    /**
     * One child list per group row, in adapter order. These are the same list objects assigned to
     * each XhTabItem in initList, and notifyItemByStatusUpdate indexes them by the row's
     * adapterId.
     */
    private List mChildList;
    /**
     * True when familyInformationStatus is 1, or when the address screen returns RESULT_OK. While
     * it is false, turning on typeId 0, 6, 7 or 8 opens a dialog instead of sending a request.
     */
    private boolean isAddressCompleted;

    /**
     * These are the last confirmed states from the server. onChecked reads the road and car flags
     * to decide between sending a request and opening a dialog. The limit flag is only stored in
     * preferences.
     */
    private boolean isRoadStatusOpen;
    private boolean isCarStatusOpen;
    private boolean isLimitStatusOpen;
    private String mUserPlateNumber = "";
    /**
     * These flags are saved in preferences under the keys that init reads. The previous response's
     * values are therefore in place before the new one arrives.
     */
    private boolean isNotSetPlateNumberOrCity;
    private boolean isGzCity;
    /**
     * True only when an OBD device is bound and the device type is 2. It fixes group 4's flag and
     * initial statuses, and it decides whether updateStatus writes typeIds 8 and 9.
     */
    private boolean isBindZmx;
    private XHDialogHelper mXhDialogHelper;
    /**
     * Index into optionsItems of the confirmed music choice. Status 1 maps to 0, status 2 to 1 and
     * anything else to 2, which is the order showPlayerPickerDialog adds the items.
     */
    private int mPlayerSelectOption;
    private OptionsPickerView mPlayerPickerView;
    private List optionsItems;
    private OptionPickerUtil mOptionPickerUtil;

    /**
     * Set while the adapter is being refreshed from code, so onChecked drops the switch callbacks
     * that the refresh causes. postDelayResetFlag clears it 300 ms later.
     */
    private boolean isIgnoreCheck;
    private ApiZmx mApi;
    /**
     * 是否需要在 onResume 时重新读取限行城市
     */
    private boolean isLimitRequest;
    /**
     * 商品跳转地址
     */
    private String zmxGoodsLink;

    @Override
    protected int getLayout() {
        return R.layout.activity_rvm_xh_helper;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        // isBindZmx must be known before initList runs, because group 4's flag and child statuses
        // are fixed when the rows are built.
        boolean isBindObd = UserSharePreferenceUtil.getInstance().getIsBindObd();
        int deviceType = UserSharePreferenceUtil.getInstance().getDeviceType();
        isBindZmx = isBindObd && deviceType == 2;
        // These are the cached values from the previous visit; updateStatus overwrites both once
        // the server responds.
        isGzCity = UserSharePreferenceUtil.getInstance().getBoolean("remind_status_limit_gz_city");
        isNotSetPlateNumberOrCity = UserSharePreferenceUtil.getInstance()
                .getBoolean("remind_status_limit_not_set_plate_or_city");
        ImmersionBar.with(this)
                .statusBarView(R.id.viewActXhMainTopBar)
                .navigationBarColor(R.color.main_color_background)
                .navigationBarDarkIcon(true)
                .init();
        ivActXhAddressBackBtn.setColorFilter(Color.WHITE);
        // Tabs and rows are built before requestData, so the response has child lists and adapter
        // items to write into.
        initTabs();
        initList();
        requestData();
        mXhDialogHelper = new XHDialogHelper(this);
    }

    /**
     * 从服务器同步状态
     */
    private void requestData() {
        // The request sends empty parameters, and all switch states come back in one response.
        getApi().getRemindStatus(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<XhStatusResponse>() {
                    @Override
                    protected void onSuccess(XhStatusResponse response) {
                        // Only the value 1 counts as completed. Any other value keeps the
                        // address-dependent switches behind the address dialog.
                        isAddressCompleted = (response.familyInformationStatus == 1);
                        updateStatus(response);
                    }

                    // Returns the activity's finishing or destroyed state to the callback handler.
                    @Override
                    protected boolean isDestroy() {
                        return isActivityFinishOrDestroyed();
                    }
                });
    }

    /**
     * Copies one server response into the cached flags, the preferences and every row. The city
     * check is a substring match on the returned city name. A missing plate number or a missing
     * city sets isNotSetPlateNumberOrCity. For example, broadcastCarStartStatus 1 sets
     * isCarStatusOpen and writes status 1 into group 1, child 0.
     */
    private void updateStatus(XhStatusResponse response) {
        isCarStatusOpen = response.broadcastCarStartStatus == 1;
        isRoadStatusOpen = response.broadcastAvoidTrafficJamStatus == 1;
        isLimitStatusOpen = response.broadcastTrafficControlStatus == 1;

        resetMusicSelectStatus(response.broadcastZmxMusicStatus);
        // May be empty; onClick then skips navigation for status 1.
        zmxGoodsLink = response.zmxGoodsUrl;
        isGzCity = !TextUtils.isEmpty(response.userCityName) && response.userCityName.contains("广州");
        mUserPlateNumber = response.userPlateNumber;
        isNotSetPlateNumberOrCity = TextUtils.isEmpty(mUserPlateNumber) || TextUtils.isEmpty(response.userCityName);

        UserSharePreferenceUtil.getInstance()
                .putBoolean("remind_status_limit_gz_city", isGzCity);
        UserSharePreferenceUtil.getInstance()
                .putBoolean("remind_status_limit_not_set_plate_or_city", isNotSetPlateNumberOrCity);
        UserSharePreferenceUtil.getInstance()
                .putBoolean("drive_limit_status", isLimitStatusOpen);

        // 刷新列表时忽略开关回调，稍后重置
        isIgnoreCheck = true;
        notifyItemByStatusUpdate(response.broadcastAvoidTrafficJamStatus, 0);
        notifyItemByStatusUpdate(response.broadcastCarStartStatus, 1);
        notifyItemByStatusUpdate(response.broadcastFireAutoExaminationStatus, 2);
        notifyItemByStatusUpdate(response.broadcastBrownoutStatus, 3);
        notifyItemByStatusUpdate(response.broadcastFatigueDrivingStatus, 4);
        notifyItemByStatusUpdate(response.broadcastWeeHoursDrivingStatus, 5);
        notifyItemByStatusUpdate(response.broadcastHomeWeatherStatus, 6);
        notifyItemByStatusUpdate(response.broadcastCompanyWeatherStatus, 7);
        // When isBindZmx is false, rows 8 and 9 keep the -1 status they were created with.
        if (isBindZmx) {
            notifyItemByStatusUpdate(response.broadcastZmxRoadStatus, 8);
            notifyItemByStatusUpdate(response.broadcastZmxMusicStatus, 9);
        }
        notifyItemByStatusUpdate(response.broadcastVoiceStatus, 10);

        // notifyItemChanged rebinds on a later layout pass, so the switch callbacks it causes
        // arrive after this method returns. That is why the flag is cleared with a delay.
        postDelayResetFlag();
    }

    /**
     * 重置音乐播放选项
     *
     * @param broadcastZmxMusicStatus 音乐播放类型
     */
    private void resetMusicSelectStatus(int broadcastZmxMusicStatus) {
        // For example, status 2 gives option 1, and the picker then preselects index 1, the item
        // with status 2.
        switch (broadcastZmxMusicStatus) {
            case 1:
                mPlayerSelectOption = 0;
                break;
            case 2:
                mPlayerSelectOption = 1;
                break;
            default:
                mPlayerSelectOption = 2;
                break;
        }
    }

    /**
     * Writes a status into the cached child item for a typeId. It then gives the row's child list
     * back to the adapter item and notifies that row, passing the item as payload. An unknown
     * typeId returns with no change. Because it notifies the adapter directly, callers inside a
     * layout pass use safetyNotifyItem instead.
     */
    private void notifyItemByStatusUpdate(int status, int typeId) {
        XhTabItem.TabId tabId = getAdapterPosition(typeId);
        if (tabId == null) {
            return;
        }
        int adapterId = tabId.adapterId;
        if (adapterId == -1) {
            return;
        }
        // This works only while getAdapterPosition's adapterId matches the order in which initList
        // added the child lists.
        List sChildItemList = (List) mChildList.get(adapterId);
        ((XhTabItem.TabChildItem) sChildItemList.get(tabId.childId)).status = status;
        // If the adapter has no item at that position, only the cached child list changes.
        XhTabItem item = mAdapter.getItem(adapterId);
        if (item != null) {
            item.childList = sChildItemList;
            mAdapter.notifyItemChanged(adapterId, item);
        }
    }

    /**
     * Maps a typeId to its group row (adapterId) and its index within that row (childId). It must
     * stay in step with the typeIds that getItemChildList assigns. For example, typeId 5 is the
     * second child of group 2, so the result is TabId(2, 1). A typeId outside 0 to 10 returns
     * null.
     */
    private XhTabItem.TabId getAdapterPosition(int typeId) {
        if (typeId == 0) {
            return new XhTabItem.TabId(0, 0);
        } else if (typeId == 8) {
            return new XhTabItem.TabId(4, 0);
        } else if (typeId == 9) {
            return new XhTabItem.TabId(4, 1);
        } else if (typeId == 1) {
            return new XhTabItem.TabId(1, 0);
        } else if (typeId == 2) {
            return new XhTabItem.TabId(1, 1);
        } else if (typeId == 3) {
            return new XhTabItem.TabId(1, 2);
        } else if (typeId == 10) {
            return new XhTabItem.TabId(5, 0);
        } else if (typeId == 6) {
            return new XhTabItem.TabId(3, 0);
        } else if (typeId == 7) {
            return new XhTabItem.TabId(3, 1);
        } else if (typeId == 4) {
            return new XhTabItem.TabId(2, 0);
        } else if (typeId == 5) {
            return new XhTabItem.TabId(2, 1);
        }
        return null;
    }

    private void initList() {
        // Filled alongside the adapter data, so each group's child list can also be reached by row
        // index.
        mChildList = new ArrayList();
        mAdapter = new XHListAdapter();
        mAdapter.setOnClickListener(this);
        mAdapter.setOnCheckedListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        rvActXhList.setHasFixedSize(true);
        rvActXhList.setAdapter(mAdapter);
        rvActXhList.setLayoutManager(mLinearLayoutManager);
        String[] stringArray = getResources().getStringArray(R.array.remind_setting_list);
        List<XhTabItem> list = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            XhTabItem tab = new XhTabItem(i, getIcon(i), stringArray[i]);
            // Group 4 gets itemFlag 1 when isBindZmx is false and 0 when it is true. In the
            // unbound case its children are also created with status -1.
            if (i == 4) {
                tab.itemFlag = isBindZmx ? 0 : 1;
            }
            tab.childList = getItemChildList(i);
            mChildList.add(tab.childList);
            list.add(tab);
        }
        // The footer is added after the data, so it sits below the last group.
        mAdapter.setNewData(list);
        mAdapter.addFooterView(getFooterView());
    }

    /**
     * Builds the footer from an icon and a text. The text carries the id adapter_footer_view,
     * which onClick routes to the feedback screen.
     */
    private View getFooterView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, DisplayUtils.dip2px(this, 30), 0, DisplayUtils.dip2px(this, 16));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv = new TextView(this);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_xh_edit);
        tv.setText(R.string.remind_hope_xh_todo);
        tv.setTextSize(12);
        tv.setPadding(DisplayUtils.dip2px(this, 2), 0, 0, 0);
        tv.setId(R.id.adapter_footer_view);
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_blue_0b58ee));
        layout.addView(iv);
        layout.addView(tv);
        tv.setOnClickListener(this);
        return layout;
    }

    /**
     * Creates the child items for one group. The third argument is the initial status and the
     * fourth is the typeId used by getAdapterPosition and onChecked. Groups 0 to 5 hold typeIds 0,
     * 1 to 3, 4 to 5, 6 to 7, 8 to 9 and 10. Positions above 5 get an empty list.
     */
    private List getItemChildList(int position) {
        List list = new ArrayList();
        switch (position) {
            case 0:
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_road_tile),
                        getString(R.string.remind_road_desc), 0,
                        0));
                break;
            case 1:
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_car_situation1),
                        getString(R.string.remind_car_situation_desc1), 0,
                        1));
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_car_situation2),
                        getString(R.string.remind_car_situation_desc2), 0,
                        2));
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_car_situation3),
                        getString(R.string.remind_car_situation_desc3), 0,
                        3));
                break;
            case 2:
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_drive_risk1),
                        getString(R.string.remind_drive_risk_desc1), 0,
                        4));
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_drive_risk2),
                        getString(R.string.remind_drive_risk_desc2), 0,
                        5));
                break;
            case 3:
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_weather1),
                        getString(R.string.remind_weather_desc1), 0,
                        6));
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_weather2),
                        getString(R.string.remind_weather_desc2), 0,
                        7));
                break;
            case 4:
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_zmx1),
                        getString(R.string.remind_zmx_desc1), isBindZmx ? 0 : -1,
                        8));
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_zmx2),
                        getString(R.string.remind_zmx_desc2), isBindZmx ? 0 : -1,
                        9));
                break;
            case 5:
                list.add(new XhTabItem.TabChildItem(getString(R.string.remind_voice),
                        getString(R.string.remind_voice_desc), 0,
                        10));
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Positions without an icon get 0.
     */
    private int getIcon(int position) {
        switch (position) {
            case 0:
                return R.drawable.ic_remind_road;
            case 1:
                return R.drawable.ic_remind_car_state;
            case 2:
                return R.drawable.ic_remind_drive_risk;
            case 3:
                return R.drawable.ic_remind_weather;
            case 4:
                return R.drawable.ic_remind_zmx;
            case 5:
                return R.drawable.ic_remind_voice;
            default:
                return 0;
        }
    }

    /**
     * Adds one tab per entry of the string array that initList also uses, so clicking tab i
     * scrolls the list to group row i.
     */
    private void initTabs() {
        int paddingVertical = DisplayUtils.dip2px(this, 10);
        int paddingHorizontal = DisplayUtils.dip2px(this, 6);
        int paddingRight = DisplayUtils.dip2px(this, 12);
        String[] stringArray = getResources().getStringArray(R.array.remind_setting_list);
        for (int i = 0; i < stringArray.length; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setPadding(0, paddingVertical, paddingRight, 0);
            TextView tv = new TextView(this);
            tv.setId(i);
            tv.setTextSize(12);
            tv.setTextColor(ContextCompat.getColor(this, R.color.color_blue_0b58ee));
            // Left and right padding use the 10 dp value and top and bottom use the 6 dp value, so
            // each tab is wider than it is tall.
            tv.setPadding(paddingVertical, paddingHorizontal, paddingVertical, paddingHorizontal);
            tv.setGravity(Gravity.CENTER);
            tv.setText(stringArray[i]);
            tv.setBackgroundResource(R.drawable.shape_blue_round);
            layout.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Copied into an effectively final local so the lambda can capture it.
            int finalI = i;
            tv.setOnClickListener(v -> rvActXhList.smoothScrollToPosition(finalI));
            flowActXhTabContainer.addView(layout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return the city is read again from shared preferences, and an empty city counts as
        // not set. The plate number is not checked here.
        if (isLimitRequest) {
            isLimitRequest = false;
            String cityName = CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_name");
            isNotSetPlateNumberOrCity = TextUtils.isEmpty(cityName);
            isGzCity = !TextUtils.isEmpty(cityName) && cityName.contains("广州");
        }
    }

    @Override
    public void onChecked(int typeId, boolean isChecked, int childId, int adapterId) {
        XhTabItem.TabId tabId = getAdapterPosition(typeId);
        if (tabId == null || tabId.adapterId != adapterId || tabId.childId != childId) {
            return;
        }
        if (isIgnoreCheck) {
            return;
        }
        // For typeId 0, no request is sent when the switch reports the state that is already
        // confirmed.
        if (typeId == 0 &&
                this.isRoadStatusOpen == isChecked) {
            return;
        }
        switch (typeId) {
            case 0:
                if (!isBindObd()) {
                    onNotBindObd(typeId, isChecked);
                    break;
                }
                onAddressCompleted(typeId, isChecked);
                break;
            case 6:
            case 7:
            case 8:
                onAddressCompleted(typeId, isChecked);
                break;
            // Turning typeId 1 off first sets the switch back to on and asks for confirmation.
            // onConfirmClick for typeId 1 then turns off both typeId 1 and typeId 2.
            case 1:
                if (!isChecked) {
                    safetyNotifyItem(1, typeId);
                    mXhDialogHelper.showDialog(1, typeId);
                    break;
                }
                if (!isBindObd()) {
                    onNotBindObd(typeId, true);
                    break;
                }
                updateStatusWithRequest(1, typeId);
                break;
            // TypeId 2 is not sent as on while typeId 1 is off. Enabling it sets the switch back
            // to 0 and opens the dialog, and confirming turns on both 1 and 2.
            case 2:
                if (!isBindObd()) {
                    onNotBindObd(typeId, isChecked);
                    break;
                }
                if (isChecked && !isCarStatusOpen) {
                    safetyNotifyItem(0, typeId);
                    mXhDialogHelper.showDialog(0, typeId);
                    break;
                }
                updateStatusWithRequest(isChecked ? 1 : 0, typeId);
                break;
            // Turning typeId 10 off sets the switch back to on and waits for the dialog;
            // confirming sends 0.
            case 10:
                if (isChecked) {
                    if (!isBindObd()) {
                        onNotBindObd(typeId, true);
                        break;
                    }
                    updateStatusWithRequest(1, typeId);
                    break;
                }
                safetyNotifyItem(1, typeId);
                mXhDialogHelper.showDialog(0, typeId);
                break;
            case 3:
            case 4:
            case 5:
                if(!isBindObd()){
                    onNotBindObd(typeId, isChecked);
                    break;
                }
                updateStatusWithRequest(isChecked ? 1 : 0, typeId);
                break;
            default:
                break;
        }
    }

    /**
     * 没有绑定设备时，处理开关逻辑
     *
     * @param typeId    类型id
     * @param isChecked 是否开启
     */
    private void onNotBindObd(int typeId, boolean isChecked) {
        // A request to turn off is always sent. Turning on sets the row back to 0 and shows the
        // bind dialog instead.
        if (!isChecked) {
            updateStatusWithRequest(0, typeId);
        } else {
            safetyNotifyItem(0, typeId);
            mXhDialogHelper.showBindDialog(1, typeId);
        }
    }

    /**
     * 根据家庭地址是否已设置，处理开关
     *
     * @param typeId    类型
     * @param isChecked 是否开启
     */
    private void onAddressCompleted(int typeId, boolean isChecked) {
        // For example, with no address set, turning typeId 6 on leaves it at 0 and opens dialog 1.
        // Turning it off is sent as 0 either way.
        if (!isAddressCompleted) {
            if (isChecked) {
                safetyNotifyItem(0, typeId);
                mXhDialogHelper.showDialog(1, typeId);
            } else {
                updateStatusWithRequest(0, typeId);
            }
        } else {
            updateStatusWithRequest(isChecked ? 1 : 0, typeId);
        }
    }

    /**
     * 避免crash
     *
     * @param status 状态
     */
    private void safetyNotifyItem(int status, int typeId) {
        // Notifying a RecyclerView adapter while the list is computing its layout throws
        // IllegalStateException, and onChecked can be reached during binding. In that case the
        // update is posted to run after the current pass.
        if (rvActXhList.isComputingLayout()) {
            rvActXhList.post(() -> notifyItemByStatusUpdate(status, typeId));
        } else {
            notifyItemByStatusUpdate(status, typeId);
        }
    }

    @Override
    public void onBindClick(int typeId, int adapterId) {
        navigateToComm();
    }

    @Override
    public void onConfirmClick(int adapterId, int typeId) {
        switch (typeId) {
            case 0:
            case 6:
            case 7:
            case 8:
                launch(XHAddressSetActivity.class, 100);
                break;
            case 1:
                updateStatusWithRequest(0, 1);
                updateStatusWithRequest(0, 2);
                break;
            case 2:
                updateStatusWithRequest(1, 1);
                updateStatusWithRequest(1, 2);
                break;
            case 10:
                updateStatusWithRequest(0, 10);
                break;
            case 4:
            case 5:
            case 11:
                navigateToComm();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ivActXhAddressBackBtn, R.id.ivActXhAddressSetBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActXhAddressBackBtn:
                finish();
                break;
            case R.id.ivActXhAddressSetBtn:
                launch(XHAddressSetActivity.class, 100);
                break;
            case R.id.adapter_footer_view:
                launch(XHFeedbackActivity.class);
                break;
            case R.id.remindBarTabStatus:
                showPlayerPickerDialog();
                break;
            case R.id.tvItemTabKnow:
                // The tag is cast to int. Status 1 opens the goods link only when the server
                // supplied one, status 2 opens the traffic-restriction route and status 3 opens
                // the address screen.
                int status = (int) v.getTag();
                if (status == 1) {
                    if (!TextUtils.isEmpty(zmxGoodsLink)) {
                        navigate(zmxGoodsLink);
                    }
                } else if (status == 2) {
                    navigate("czh://traffic_restriction");
                } else if (status == 3) {
                    launch(XHAddressSetActivity.class, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the option list once in the order status 1, 2, 0, so an index into it equals
     * mPlayerSelectOption. The picker view itself is rebuilt on every call.
     */
    private void showPlayerPickerDialog() {
        if (mOptionPickerUtil == null) {
            mOptionPickerUtil = new OptionPickerUtil();
        }
        if (optionsItems == null) {
            optionsItems = new ArrayList();
            optionsItems.add(new XhMusicStatus(XhMusicStatus.getText(1),
                    1));
            optionsItems.add(new XhMusicStatus(XhMusicStatus.getText(2),
                    2));
            optionsItems.add(new XhMusicStatus(XhMusicStatus.getText(0),
                    0));
        }
        mPlayerPickerView = mOptionPickerUtil.getSingleOptionsPickerView
                (ZMXXhHelperActivity.this,
                        getString(R.string.zmx_xh_helper_auto_player),
                        optionsItems,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // The row is updated before the request so the choice shows at
                                // once. If the request fails, its callback restores the last
                                // confirmed option.
                                int status = ((XhMusicStatus) optionsItems.get(options1)).getStatus();
                                notifyItemByStatusUpdate(status, 9);
                                updateStatusWithRequest(status, 9);
                            }
                        });
        // Preselects the confirmed choice; the range check matches the three items in the list.
        if (mPlayerSelectOption >= 0 && mPlayerSelectOption < 3) {
            mPlayerPickerView.setSelectOptions(mPlayerSelectOption);
        }
        mPlayerPickerView.show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK marks the address as completed. A cancel or any other result leaves the
        // flag as it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            isAddressCompleted = true;
        }
    }

    /**
     * 发起服务器更新请求
     *
     * @param status 状态
     * @param typeId 接口类型
     */
    private void updateStatusWithRequest(int status, int typeId) {
        // Sends one switch change, with the server key taken from TabChildItem.getTypeId and the
        // status sent as a string. TypeId 9 is sent only from the picker, so optionsItems exists
        // whenever the failure path reads it.
        getApi().updateRemindStatus(new YmRequestParameters(ApiZmx.XH_STATUS_UPDATE,
                XhTabItem.TabChildItem.getTypeId(typeId), String.valueOf(status))
                .toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // TypeIds 0 and 1 are cached, because onChecked decides on those two
                        // cached states. TypeId 9 keeps the picker selection.
                        if (typeId == 9) {
                            resetMusicSelectStatus(status);
                        }
                        if (typeId == 1) {
                            isCarStatusOpen = status == 1;
                        }
                        if (typeId == 0) {
                            isRoadStatusOpen = status == 1;
                        }
                        ToastUtil.toastShow(response.getMsg());
                        // 刷新列表时忽略开关回调，稍后重置
                        isIgnoreCheck = true;
                        notifyItemByStatusUpdate(status, typeId);
                        postDelayResetFlag();
                    }

                    @Override
                    protected boolean isDestroy() {
                        // Lets the handler see whether the activity has finished before these
                        // callbacks touch the views.
                        return isActivityFinishOrDestroyed();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // On failure the music row goes back to the last confirmed choice. Other
                        // rows are set to the opposite of the requested value; for example, a
                        // request for 1 writes 0.
                        if (typeId == 9) {
                            notifyItemByStatusUpdate(((XhMusicStatus) optionsItems.get(mPlayerSelectOption)).getStatus(), typeId);
                        } else {
                            notifyItemByStatusUpdate(status == 1 ? 0 : 1, typeId);
                        }
                    }
                });
    }

    /**
     * Clears isIgnoreCheck after 300 ms on the list's handler. Both places that set the flag call
     * this afterwards.
     */
    private void postDelayResetFlag() {
        rvActXhList.postDelayed(()-> isIgnoreCheck = false, 300);
    }

    @Override
    protected void onDestroy() {
        // The child lists are cleared and the dialog helper is released before super.onDestroy
        // runs.
        if (mChildList != null) {
            mChildList.clear();
        }
        mXhDialogHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Created on the first request and reused for the rest of the activity's life.
     */
    private ApiZmx getApi() {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiZmx.class);
        }
        return mApi;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Identifies this page for statistics with a fixed route and a fixed target id.
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://zmx_xh_helper");
        info.setTargetId("200090001");
        return info;
    }
}
