/*
 * Lists message-center items in its own list, filled once from the bundle. It offers an edit mode
 * with per-item and select-all checking, reporting the total and checked counts to the host
 * through a callback. Outside edit mode a click navigates by target URL or numeric target code and
 * records a statistics event; clicks on activity-type items also report the message as read to the
 * server. Paging and most navigation go through the host, which must be a MessageTypeListActivity.
 * mCurrentCheckCount is kept in step by the click listener, allSelect, upDateList and
 * deleteMessage. deleteMessage removes items only from the local adapter data.
 */
package com.ym.ecpark.obd.fragment.message;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.stat.bean.YmStatMessageExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.model.MessageInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.carwash.CarWashCouponActivity;
import com.ym.ecpark.obd.activity.detect.CheckCarActivity;
import com.ym.ecpark.obd.activity.driver.DriverEvaluateActivity;
import com.ym.ecpark.obd.activity.driver.DriverMedalActivity;
import com.ym.ecpark.obd.activity.illegal.IllegalCarInfoActivity;
import com.ym.ecpark.obd.activity.maintain.MaintainExpertActivity;
import com.ym.ecpark.obd.activity.maintain.VehicleUpkeepActivity;
import com.ym.ecpark.obd.activity.other.MessageTypeListActivity;
import com.ym.ecpark.obd.activity.remind.SafeActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.activity.violation.ViolationActivity;
import com.ym.ecpark.obd.adapter.provider.MessageActivityProvider;
import com.ym.ecpark.obd.adapter.provider.MessageNormalProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;
import com.ym.ecpark.obd.web.WebPkPage;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageCenterListFragment extends BaseCustomListFragment<MessageInfo> {
    /**
     * Backing list handed to the base class. It is filled from the bundle only while empty, so
     * later getData calls return this same instance.
     */
    private ArrayList mList = new ArrayList();

    private boolean mIsEditMode; //是否编辑模式
    private MessageTypeListActivity.OnEditModeCallBack mOnEditModeCallBack; //编辑模式选择点击回调
    /**
     * Kept by increments and resets rather than recounted from the items, so every path that
     * changes checks must update it.
     */
    private int mCurrentCheckCount = 0; //当前编辑模式下选中的条数
    /**
     * When set, items arriving through upDateList are checked as they arrive.
     */
    private boolean mIsAllSelect; //是否全选
    private MessageNormalProvider mMessageNormalProvider;

    /**
     * Read from the bundle's "msgType" (default 0) and sent along with read reports.
     */
    private int mMsgType; //消息类型

    @Override
    protected void init() {
        // Only initAdapter runs here; the base init() is not called.
        initAdapter();
    }

    @Override
    public List getData() {
        // Once filled, the same list is returned without reading the bundle again.
        if (!mList.isEmpty()) {
            return mList;
        }
        // With no bundle or no data, the list stays empty and mMsgType keeps its value.
        if (mBundle == null || mBundle.getSerializable("set_data_tag") == null) {
            return mList;
        }
        ArrayList msgInfoList = (ArrayList) mBundle.getSerializable("set_data_tag");
        // mMsgType is set only when the bundle actually carries data.
        mMsgType = mBundle.getInt("msgType", 0);
        if (msgInfoList != null && !msgInfoList.isEmpty()) {
            mList.clear();
            mList.addAll((ArrayList) mBundle.getSerializable("set_data_tag"));
        }
        return mList;
    }

    @Override
    protected List providers() {
        // This local list shadows the mList field, which is left untouched.
        List mList = new ArrayList();
        mMessageNormalProvider = new MessageNormalProvider();
        mMessageNormalProvider.setOnItemClickListener(mItemClickListener);
        MessageActivityProvider activityProvider = new MessageActivityProvider();
        // Activity-type items are marked read, navigated and logged on click, with no edit-mode
        // handling.
        activityProvider.setOnItemClickListener(new MessageActivityProvider.OnItemClickListener() {
            @Override
            public void onItemClick(MessageInfo item, int position) {
                if (item == null) {
                    return;
                }
                setReadMessage(new String[]{item.getMsgId()});
                clickToJump(item.getTargetUrl(), item.getTarget(), item.getTargetUrlParam());
                statItemClick(item);
            }
        });
        // Two providers are registered, and itemType decides which one renders each item.
        mList.add(activityProvider);
        mList.add(mMessageNormalProvider);
        return mList;
    }

    private void statItemClick(MessageInfo item) {
        if (item == null) {
            return;
        }
        YmStatMessageExtendsValue extendsValue = new YmStatMessageExtendsValue();
        extendsValue.setSource("link");
        extendsValue.setBizType(String.valueOf(item.getType2()));
        // The current URL is the target URL if present, otherwise the target code when it is
        // non-zero. With no URL and a zero target it stays unset.
        if (!TextUtils.isEmpty(item.getTargetUrl())) {
            extendsValue.setCurUrl(item.getTargetUrl());
        } else if (item.getTarget() != 0) {
            extendsValue.setCurUrl(String.valueOf(item.getTarget()));
        }
        extendsValue.setCurEntryBizId(item.getMsgContent());
        Map extendsMap = JsonUtil.objToMap(extendsValue, YmStatMessageExtendsValue.class);
        // For type2 7 the message id is sent as businessId. Otherwise msgId, the batch id as
        // businessId, and the template id are sent.
        if (item.getType2() == 7) {
            extendsMap.put("businessId", item.getMsgId());
        } else {
            extendsMap.put("msgId", item.getMsgId());
            extendsMap.put("businessId", item.getBatchId());
            extendsMap.put("templateId", item.getTemplateId());
        }

        YmStatHelper.getInstance().addCommonEvent("400120001", "message", "PushClick", extendsMap);
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean isEdit) {
        // The provider's flag changes how rows render, and the full refresh redraws every visible
        // row.
        mIsEditMode = isEdit;
        if (mMessageNormalProvider != null) {
            mMessageNormalProvider.setEditMode(isEdit);
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public int getCurrentCheckCount() {
        return mCurrentCheckCount;
    }

    public void setOnEditModeCallBack(MessageTypeListActivity.OnEditModeCallBack onEditCallBack) {
        mOnEditModeCallBack = onEditCallBack;
    }

    /**
     * 全选
     */
    public void allSelect(boolean isAllSelect) {
        mIsAllSelect = isAllSelect;
        if (getAdapter() == null) {
            return;
        }
        // Checks or unchecks every item currently held by the adapter.
        List<MessageInfo> allData = getAdapter().getData();
        //设置选中状态
        for (MessageInfo messageInfo : allData) {
            messageInfo.setCheck(isAllSelect);
        }
        getAdapter().notifyDataSetChanged();
        // Example: with 20 items, selecting all reports (20, 20) and clearing reports (20, 0).
        if (mIsAllSelect) {
            int size = allData.size();
            mCurrentCheckCount = size;
            if (mOnEditModeCallBack != null) {
                mOnEditModeCallBack.onItemClick(size, size);
            }
        } else {
            mCurrentCheckCount = 0;
            if (mOnEditModeCallBack != null) {
                mOnEditModeCallBack.onItemClick(allData.size(), mCurrentCheckCount);
            }
        }
    }

    /**
     * 删除选中数据，按msgId删除
     */
    public void deleteMessage(String[] msgIds) {
        // A null or empty id array does nothing, not even the toast.
        if (msgIds == null || msgIds.length <= 0) {
            return;
        }
        List<String> ids = Arrays.asList(msgIds); //需要被删除的 id 集合
        // Removing through the iterator lets the list shrink during the walk without a
        // ConcurrentModificationException.
        ListIterator<MessageInfo> iterator = getAdapter().getData().listIterator();
        while (iterator.hasNext()) {
            MessageInfo next = iterator.next();
            if (ids.contains(next.getMsgId())) {
                iterator.remove();
            }
        }
        getAdapter().notifyDataSetChanged();
        // The toast is skipped once the host activity is gone.
        if (getActivity() != null && !isHostActivityDestory()) {
            ToastUtil.toastShow(getResources().getString(R.string.messagecenter_toast_delete_successct));
        }
        // The count is reset to zero rather than reduced by the number removed, and the host
        // callback is not called here.
        mCurrentCheckCount = 0;
    }

    @Override
    public void upDateList(List datas) {
        // The base class takes the new page first. The checks below run only in select-all mode.
        super.upDateList(datas);
        if (mIsAllSelect && datas != null) {
            //如果全选状态- 后续加载的数据设置为选中状态
            for (Object object : datas) {
                ((MessageInfo) object).setCheck(true);
            }
            // Example: 20 checked plus a page of 10 gives 30, reported together with the adapter's
            // new total.
            mCurrentCheckCount = mCurrentCheckCount + datas.size();
            if (mOnEditModeCallBack != null) {
                mOnEditModeCallBack.onItemClick(getAdapter().getData().size(), mCurrentCheckCount);
            }
        }
    }

    @Override
    public void loadMore() {
        // Only a MessageTypeListActivity host can fetch more; any other host makes this a no-op.
        if (getActivity() == null || !(getActivity() instanceof MessageTypeListActivity)) {
            return;
        }
        ((MessageTypeListActivity) getActivity()).getData();
    }

    /**
     * 条款点击跳转处理
     */
    private void clickToJump(String url, int target, String targetUrlParam) {
        if (getActivity() == null) {
            return;
        }
        //如果 url 为空 -默认使用target匹配跳转
        if (!TextUtils.isEmpty(url)) {
            // DeepEngine receives the URL with its extra parameter, and the return skips the
            // target switch.
            DeepEngine.getInstance().navigate(getActivity(), url, null, targetUrlParam);
            return;
        }
        // Most cases call host methods through a MessageTypeListActivity cast. Codes not listed do
        // nothing.
        switch (target) {
            //违章查询
            case 2:
                ((MessageTypeListActivity) getActivity()).launchWithNetwork(ViolationActivity.class, null);
                break;
            //车辆保养
            case 3:
                ((MessageTypeListActivity) getActivity()).launch(getActivity(), VehicleUpkeepActivity.class);
                break;
            //洗车
            case 4:
                ((MessageTypeListActivity) getActivity()).launchWithNetwork(CarWashCouponActivity.class, null);
                break;
            //车况检测
            case 11:
                ((MessageTypeListActivity) getActivity()).launchWithNetwork(CheckCarActivity.class, null);
                break;
            //安全行驶
            case 12:
                ((MessageTypeListActivity) getActivity()).launchWithNetwork(SafeActivity.class, null);
                break;
            //爱车管理
            case 13:
                ((MessageTypeListActivity) getActivity()).launchWithNetwork(CarManagerActivity.class, null);
                break;
            //司机勋章
            case 14:
                ((MessageTypeListActivity) getActivity()).launchWithNetwork(DriverMedalActivity.class, null);
                break;
            //保养专家
            case 15:
                ((MessageTypeListActivity) getActivity()).launchWithNetwork(MaintainExpertActivity.class, null);
                break;
            //违章车辆信息
            case 21:
                ((MessageTypeListActivity) getActivity()).launch(IllegalCarInfoActivity.class, null);
                break;
            //pk赛
            case 23:
                // Opens the PK page directly from the activity, without the host cast.
                WebPkPage.registerAndGo(getActivity());
                break;
            // Reads the cached InitResponse asynchronously and opens its voltage URL with the
            // main_voltage string. No cache or an empty URL does nothing.
            case 29:
                // 电瓶检测 跳转到当前的"电瓶检测"H5页
                new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object cache) {
                        if (null == cache) {
                            return;
                        }
                        InitResponse body = (InitResponse) cache;
                        if (StringUtil.isNotEmpty(body.URL_VOLTAGE)) {
                            String url_voltage = body.URL_VOLTAGE;
                            String main_voltage = getResources().getString(R.string.main_voltage);
                            navigate(url_voltage, main_voltage);
                        }
                    }
                });
                break;
            //驾驶评分
            case 9:
                ((MessageTypeListActivity) getActivity()).launchWithNetwork(DriverEvaluateActivity.class, null);
                break;
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public int itemType(MessageInfo giftsInfo) {
        // Types below 7 and type 11 map to 0, and any other value is returned unchanged. Example:
        // 3 gives 0, 11 gives 0, 8 gives 8.
        if (giftsInfo.getType2() < 7) {
            return 0;
        } else if (giftsInfo.getType2() == 11) {
            return 0;
        }
        return giftsInfo.getType2();
    }

    private MessageNormalProvider.OnItemClickListener mItemClickListener = new MessageNormalProvider.OnItemClickListener() {
        @Override
        public void onItemClick(BaseViewHolder baseViewHolder, MessageInfo item, int position) {
            // In edit mode a click toggles the item's check and adjusts the count. Otherwise it
            // navigates and records statistics.
            if (mIsEditMode) {
                // Taken from the holder so the refresh targets the row's current position.
                int itemPosition = baseViewHolder.getAdapterPosition();
                if (item != null) {
                    if (item.isCheck()) {
                        item.setCheck(false);
                        mCurrentCheckCount--;
                    } else {
                        item.setCheck(true);
                        mCurrentCheckCount++;
                    }
                    if (mOnEditModeCallBack != null) {
                        mOnEditModeCallBack.onItemClick(getAdapter().getData().size(), mCurrentCheckCount);
                    }
                }
                getAdapter().notifyItemChanged(itemPosition);
            } else {
                // Unlike activity items, normal items are not reported as read here.
                clickToJump(item.getTargetUrl(), item.getTarget(), item.getTargetUrlParam());
                statItemClick(item);
            }
        }
    };

    /**
     * 将已读状态提交到服务器
     */
    private void setReadMessage(String[] msgIds) {
        if (msgIds == null || msgIds.length <= 0) {
            return;
        }
        // The ids go as a JSON array string, together with the current message type.
        YmRequestParameters parameters = new YmRequestParameters(ApiMain.MESSAGE_IDS_OF_MESSAGE_CENTER, JSON.toJSONString(msgIds), String.valueOf(mMsgType));
        YmApiRequest.getInstance().create(ApiMain.class).setReadMessage(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The outcome is only logged and nothing on screen changes.
                        if (response == null || response.body() == null || !((BaseResponse) response.body()).isSuccess()) {
                            LogHelper.getInstance().i("setReadMessage", "faild");
                            return;
                        }
                        LogHelper.getInstance().i("setReadMessage", "isSuccess");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
    }

    @Override
    protected int getEmptyViewLayout() {
        return R.layout.view_message_empty;
    }

    @Override
    protected boolean hasLoadMore() {
        // Paging is on, and loadMore asks the host for more messages.
        return true;
    }
}
