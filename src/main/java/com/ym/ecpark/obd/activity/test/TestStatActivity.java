/*
 * Test screen that lists cached statistics items, starts an upload of them, and lets the user
 * replace the upload base URL. init attaches the adapter and calls loadData. loadData reads beans
 * from StatDataService, converts each into a YmStatItem through convertToStatItemList and
 * convertToStatItem, stores them in mYmStatItemList, and refreshes the header text and the
 * adapter. The adapter reads that shared list directly, so replacing the list and notifying the
 * adapter must happen together. A successful upload calls loadData again.
 */
package com.ym.ecpark.obd.activity.test;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;
import com.ym.ecpark.common.stat.bean.YmStatBean;
import com.ym.ecpark.common.stat.bean.YmStatItem;
import com.ym.ecpark.common.stat.bean.YmTargetAlterableParams;
import com.ym.ecpark.common.stat.database.manager.StatDataService;
import com.ym.ecpark.common.stat.helper.IStatUploadListener;
import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.common.stat.utils.StatJsonUtil;
import com.ym.ecpark.common.stat.utils.StatLogUtil;
import com.ym.ecpark.commons.stat.utils.BaiduStatHelper;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestStatActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tvActStatInfo)
    TextView mTvActStatInfo;

    @BindView(R.id.rvActStat)
    RecyclerView mRecyclerView;

    @BindView(R.id.etActStatUrl)
    EditText mEtActStatUrl;

    /**
     * Created in init before loadData runs, because loadData calls notifyDataSetChanged on it.
     */
    private StatAdapter mAdapter;

    /**
     * Replaced as a whole by each loadData, and null until the first read succeeds; both the
     * adapter and the URL handler count null as zero items.
     */
    private List<YmStatItem> mYmStatItemList;

    @Override
    protected int getLayout() {
        return R.layout.activity_test_stat;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new StatAdapter();
        mRecyclerView.setAdapter(mAdapter);
        loadData();
        // Sends one sample event named testEvent with three fixed string parameters; it does not
        // touch the cached list shown here.
        findViewById(R.id.fabTest).setOnClickListener(view->{
            Map<String, String> map = new HashMap<>();
            map.put("a","testA");
            map.put("b","testB 111");
            map.put("c","testC");
            BaiduStatHelper.getInstance().addCommonEvent(getApplicationContext(), "testEvent", 2, map);
        });
    }

    private void loadData() {
        List<StatItemCacheBean> statItemCacheBeanList = StatDataService.getInstance().getStatItemDaoManager().getNotUnloadStatItemCacheBeanList(100);
        // A null result leaves the previous list, count text and adapter as they were; an empty
        // list still goes through and shows a count of 0.
        if (statItemCacheBeanList == null) {
            return;
        }
        mYmStatItemList = convertToStatItemList(statItemCacheBeanList);
        // Count is 0 for both a null and an empty converted list; for example, three convertible
        // beans give a header with 3, then the configured base URL plus "/gw-collector".
        int count = 0;
        if (mYmStatItemList != null && !mYmStatItemList.isEmpty()) {
            count = mYmStatItemList.size();
        }
        mTvActStatInfo.setText("当前统计条数：" + count + " url:" + YmStatHelper.getInstance().getConfig().getBaseStatUrl() + "/gw-collector");
        mAdapter.notifyDataSetChanged();
    }

    private YmStatItem convertToStatItem(StatItemCacheBean statItemCacheBean) {

        // A null bean yields null, which convertToStatItemList skips.
        if (statItemCacheBean == null) {
            return null;
        }

        YmStatItem statItem = new YmStatItem();
        statItem.setTargetId(statItemCacheBean.getTargetId());
        statItem.setTargetType(statItemCacheBean.getTargetType());
        statItem.setAction(statItemCacheBean.getAction());
        String targetAlterableParams = statItemCacheBean.getTargetAlterableParams();

        // A null or empty params string is skipped, and a null parse result leaves the alterable
        // params unset without dropping the item.
        if (!TextUtils.isEmpty(targetAlterableParams)) {
            YmTargetAlterableParams params = StatJsonUtil.fromJson(targetAlterableParams, YmTargetAlterableParams.class);
            if (params != null) {
                statItem.setAlterableParams(params);
            }
        }

        String extra = statItemCacheBean.getExtra();
        // Extra follows the same rule: an empty string or a null map leaves extra unset.
        if (!TextUtils.isEmpty(extra)) {
            Map<String,Object> extraMap = StatJsonUtil.jsonToMap(extra);
            if (extraMap != null) {
                statItem.setExtra(extraMap);
            }
        }

        StatLogUtil.i("YmStatImpl convertToStatItem statItem = " + statItem);
        return statItem;
    }

    private List<YmStatItem> convertToStatItemList(List<StatItemCacheBean> statItemCacheBeanList) {

        if (statItemCacheBeanList == null) {
            return null;
        }

        // Iterates over a copy instead of the caller's list; null conversions are dropped, so the
        // result can be shorter than the input.
        List<StatItemCacheBean> tmpStatItemCacheBeanList = new ArrayList<>();
        tmpStatItemCacheBeanList.addAll(statItemCacheBeanList);
        List<YmStatItem> statItemList = new ArrayList<>();
        for (StatItemCacheBean statItemCacheBean : tmpStatItemCacheBeanList) {
            YmStatItem statItem = convertToStatItem(statItemCacheBean);
            if (statItem == null) {
                continue;
            }
            statItemList.add(statItem);
        }

        return statItemList;

    }

    @OnClick({R.id.btnActStatUpload,R.id.btnActStatUrl})
    @Override
    public void onClick(View v) {
        // Both buttons reach this method through the binding's listeners; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.btnActStatUpload:
                startUpload();
                break;
            case R.id.btnActStatUrl:
                // An empty field shows a toast and returns, so the current config stays in place.
                String url = mEtActStatUrl.getEditableText().toString();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.toastShow("上传统计的地址不能为空");
                    return;
                }
                YmStatConfig config = YmStatHelper.getInstance().getConfig();
                // Seeds the builder from the current config so only the base URL differs, then
                // hands the built config to the helper's init.
                YmStatConfig.StatConfigBuilder builder = new YmStatConfig.StatConfigBuilder(config);
                builder.setBaseStatUrl(url);
                YmStatHelper.getInstance().init(builder.build());
                // The header uses the typed URL rather than re-reading the config, and the list is
                // not reloaded, so the count is the one from the last loadData.
                int count = (mYmStatItemList == null ? 0 : mYmStatItemList.size());
                mTvActStatInfo.setText("当前统计条数：" + count + " url:" + url + "/gw-collector");
                break;
            default:
                break;
        }
    }

    private void startUpload() {
        // The progress dialog opened here is closed in both callbacks, so each outcome must keep
        // its dialogCancel call.
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        YmStatHelper.getInstance().startUpload(new IStatUploadListener() {
            @Override
            public void onStatUploadSuccess(YmStatBean ymStatBean, String tip) {
                // Reloads the list and count from the cache before confirming success.
                loadData();
                ToastUtil.toastShow("上传成功");
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }

            @Override
            public void onStatUploadFailed(int statUploadFailStatus, String statUploadFailMsg) {
                // On failure the list stays as it is, and the helper's message is shown.
                ToastUtil.toastShow(statUploadFailMsg);
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });

    }

    /**
     * Holds the row's root view for the long-press handler and its single text view.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTextView = itemView.findViewById(R.id.tvItemStatContent);
        }
    }

    /**
     * Reads mYmStatItemList from the activity on every call rather than holding its own copy.
     */
    private class StatAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_test_stat, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each row shows its item serialised to JSON by StatJsonUtil.
            String statContent = StatJsonUtil.toJson(mYmStatItemList.get(position),YmStatItem.class);
            holder.mTextView.setText(statContent);
            holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // A long press copies the same JSON string to the clipboard through
                    // AndroidUtils.copy, using the position captured when the row was bound.
                    String content =  StatJsonUtil.toJson(mYmStatItemList.get(position),YmStatItem.class);

                    AndroidUtils.copy(mContext, content);

                    ToastUtil.toastShow("统计数据已复制到粘贴板");

                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, which lets init attach the adapter before any data
            // is loaded.
            return mYmStatItemList == null ? 0 : mYmStatItemList.size();
        }
    }
}
