/*
 * Shows the services received on the current terminal as a scrolling list. On init it styles the
 * status bar, then asks the server for the service list using the stored terminal ID. A successful
 * reply goes to an inner adapter, which fills one row per service with its name, title, remark and
 * end date, plus an icon and time colour that depend on status. Tapping a row passes the service's
 * link to the base activity's navigateToNative, and both the back icon and the finish text close
 * the screen.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiBindObd;
import com.ym.ecpark.httprequest.httpresponse.ReceiveServiceResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiveServiceActivity extends CommonActivity {

    @BindView(R.id.rlActReceiveServiceList)
    RecyclerView mList;
    @BindView(R.id.tlActReceiveService)
    Toolbar mToolbar;

    /**
     * Created anew in initAdapter on each successful reply; it stays null until then.
     */
    private ReceiveServiceAdapter mAdapter;

    @Override
    protected void init() {
        initImmersionBar();

        initData();
    }

    /**
     * 设置沉浸式状态栏
     */
    private void initImmersionBar() {
        // Draws the screen under a fully transparent status bar. The view viewActRecSerTopBar is
        // given the status-bar height, so content below it is not covered.
        ImmersionBar.with(ReceiveServiceActivity.this)
                .statusBarView(R.id.viewActRecSerTopBar)
                .navigationBarColor(R.color.white)
                .fullScreen(true)
                .addTag("PicAndColor")
                .barAlpha(0)
                .init();
    }

    private void initData() {
        // The only request argument is the terminal ID read from user preferences.
        YmRequestParameters parameters = new YmRequestParameters(ApiBindObd.GET_SERVICE_PARMAS,UserSharePreferenceUtil.getInstance().getTerminalId());
        Call<ReceiveServiceResponse> call = YmApiRequest.getInstance().create(ApiBindObd.class).getService(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        // The reply arrives asynchronously through Retrofit's callback, which Android Retrofit
        // delivers on the main thread, so initAdapter can touch the views directly.
        call.enqueue(new Callback<ReceiveServiceResponse>() {
            @Override
            public void onResponse(Call<ReceiveServiceResponse> call, Response<ReceiveServiceResponse> response) {
                ReceiveServiceResponse receiveServiceResponse = response.body();
                // No adapter is attached if the body is null (for example on an HTTP error status)
                // or isSuccess() is false. onFailure does nothing either, so in these cases the
                // list stays empty.
                if (null != receiveServiceResponse && receiveServiceResponse.isSuccess()) {
                    initAdapter(receiveServiceResponse.getMsgData());
                }
            }

            @Override
            public void onFailure(Call<ReceiveServiceResponse> call, Throwable t) {

            }
        });
    }

    private void initAdapter(List<ReceiveServiceResponse.ReceiveService> list) {
        // The layout manager and adapter are attached together only after data arrives; until then
        // the RecyclerView has neither and draws nothing.
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The response list goes straight to the adapter, which shows one row per element.
        mAdapter = new ReceiveServiceAdapter(R.layout.item_receive_service, list);
        mList.setAdapter(mAdapter);
    }

    @OnClick({R.id.tvActReceiveServiceFinish, R.id.ivActReceiveServiceBack})
    void onClick(View view) {
        // The back icon and the finish text both end the activity; no other ID reaches this method
        // because only these two are bound to it.
        switch (view.getId()) {
            case R.id.ivActReceiveServiceBack:
            case R.id.tvActReceiveServiceFinish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_receive_service;
    }

    @Override
    protected boolean hasActionBar() {
        // False tells the base activity not to supply an action bar; the layout carries its own
        // Toolbar and a status-bar spacer view.
        return false;
    }

    /**
     * A non-static inner class, so convert can call the activity's getString and navigateToNative.
     */
    private class ReceiveServiceAdapter extends BaseQuickAdapter<ReceiveServiceResponse.ReceiveService, BaseViewHolder> {

        public ReceiveServiceAdapter(int layoutResId, List<ReceiveServiceResponse.ReceiveService> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ReceiveServiceResponse.ReceiveService item) {
            // BaseQuickAdapter calls this for every row bound or rebound. A null or empty remark
            // is written as an empty string, which also clears text left over from the row's
            // earlier use.
            helper.setText(R.id.tvItemReceiveServiceName, item.getServiceName())
                    .setText(R.id.tvItemReceiveServiceTips, item.getTitle())
                    .setText(R.id.tvItemReceiveServiceRemark, StringUtil.isNotEmpty(item.getRemark()) ? item.getRemark() : "");

            // Status 2 shows the icon and also changes the time colour below; any other status
            // hides the icon.
            helper.setVisible(R.id.ivItemReceiveServiceIcon, item.getStatus() == 2);

            TextView tvTime = helper.getView(R.id.tvItemReceiveServiceTime);
            // The formatter uses the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // End time is in seconds. Multiplying by the long literal 1000L turns it into
            // milliseconds using long arithmetic, so seconds values above about 2,147,483 cannot
            // overflow int.
            String date = format.format(new Date(item.getEffectEndTime() * 1000L));
            // The label string from resources is placed directly before the formatted yyyy-MM-dd
            // date.
            tvTime.setText(getString(R.string.receive_service_item_time) + date);
            // Both branches set the colour explicitly because rows are recycled; otherwise a row
            // that once showed status 2 would keep the comm_text colour.
            if(item.getStatus() == 2){
                tvTime.setTextColor(mContext.getResources().getColor(R.color.comm_text));
            }else{
                tvTime.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // The lambda captures this row's item, so a recycled row gets a new listener that
            // points at its current service.
            helper.itemView.setOnClickListener(v -> navigateToNative(item.getLink()));
        }
    }
}
