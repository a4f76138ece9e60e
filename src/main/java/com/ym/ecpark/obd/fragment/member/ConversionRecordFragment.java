/*
 * Lists exchange records taken from the bundle and pages through them by asking the host
 * ConversionRecordActivity for more. Each row's child clicks come back to this fragment, which
 * acts on the record's status. It either fetches logistics data from the member API and shows it
 * through the host's helper, opens an order URL, hands a log id to the host, or starts
 * OilDetailActivity. The API client is created in init(), so the logistics request depends on init
 * having run.
 */
package com.ym.ecpark.obd.fragment.member;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.conversionCenter.OilDetailActivity;
import com.ym.ecpark.obd.activity.member.ConversionRecordActivity;
import com.ym.ecpark.obd.adapter.provider.ConversionRecordProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;
import com.ym.ecpark.obd.widget.ConversionLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 兑换记录列表
 */
public class ConversionRecordFragment extends BaseCustomListFragment<ConversionRecordResponse.Record> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Retrofit service for member endpoints. It stays null until init() runs and is used only by
     * requestLogisticsMessage.
     */
    private ApiMember mApiMember;

    @Override
    protected void init() {
        super.init();
        mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
    }

    @Override
    protected List getData() {
        // A missing bundle entry becomes a fresh empty list rather than null.
        return mBundle.getSerializable("set_data_tag") == null ? new ArrayList() : (List) mBundle.getSerializable("set_data_tag");
    }

    @Override
    protected List providers() {
        ConversionRecordProvider conversionRecordProvider = new ConversionRecordProvider();
        // The fragment itself receives every row's child clicks, which onItemChildClick dispatches
        // by status.
        conversionRecordProvider.setOnItemChildClickListener(this);
        List list = new ArrayList();
        list.add(conversionRecordProvider);
        return list;
    }

    @Override
    protected LoadMoreView getLoadMoreView() {
        // Footer view used by the adapter while the next page is loading.
        return new ConversionLoadMoreView();
    }

    @Override
    public int itemType(ConversionRecordResponse.Record record) {
        return 0;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Requires the host to be a ConversionRecordActivity, which fetches the next page.
     */
    @Override
    protected void loadMore() {
        ((ConversionRecordActivity) getActivity()).loadMore();
    }

    @Override
    protected boolean hasLoadMore() {
        // Turns paging on, so reaching the end leads to loadMore() and the host request.
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position whose item no longer exists.
        if (null == adapter.getItem(position)) {
            return;
        }
        ConversionRecordResponse.Record record = (ConversionRecordResponse.Record) adapter.getItem(position);
        int status = record.getStatus();
        // Status 3 fetches logistics, 4 opens the order page, 5 passes the id for address editing,
        // and 7 opens the detail screen. Any other status does nothing.
        switch (status) {
            case 3:
                //查看物流信息
                requestLogisticsMessage(record.getConversionLogId());
                break;
            case 4:
                //跳转到订单详情
                if (getActivity() == null) {
                    return;
                }
                // The order URL is passed unchanged to the inherited navigate helper.
                String mallOrderDetail = record.getMallOrderDetailUrl();
                navigate(mallOrderDetail);
                break;
            case 5:
                //编辑收货地址
                showAddressDialog(record.getConversionLogId());
                break;
            case 7:
                //跳转详情页
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), OilDetailActivity.class);
                // Type 1 is passed on as 1 and every other type as 2, so the detail screen only
                // ever receives 1 or 2.
                if (record.getType() == 1) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 2);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示设置地址的弹窗
     */
    private void showAddressDialog(String conversionLogId) {
        // No dialog is created here. The log id is only stored on the host
        // ConversionRecordActivity through setConversionId.
        if (null == getActivity()) {
            return;
        }
        ((ConversionRecordActivity) getActivity()).setConversionId(conversionLogId);
    }

    /**
     * 请求物流信息
     */
    private void requestLogisticsMessage(String conversionLogId) {
        // A single conversionLogId key/value pair, serialised by toString() for the request.
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"conversionLogId"}, conversionLogId);
        // The call is asynchronous, so the callback can arrive after the fragment has lost its
        // activity. The checks inside account for that.
        mApiMember.getConversionLogisticsNumber(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A missing body or an unsuccessful response gets the same network-error toast as
                // a transport failure.
                if (null == response.body() || !((BaseResponse) response.body()).isSuccess()) {
                    ToastUtil.toastNetWorkError();
                    return;
                }
                try {
                    // Parses the response's data string as JSON. Malformed text goes to the catch
                    // below and no dialog appears.
                    JSONObject jsonObject = new JSONObject(((BaseResponse) response.body()).getData());
                    // Re-checks the host, because it may be gone or of another type by the time
                    // the response arrives.
                    if (null == getActivity() || !(getActivity() instanceof ConversionRecordActivity)) {
                        return;
                    }
                    ConversionRecordActivity conversionRecordActivity = (ConversionRecordActivity) getActivity();
                    if (null == conversionRecordActivity.getHelper()) {
                        return;
                    }
                    // optString substitutes a default for a missing key, so absent fields do not
                    // throw here.
                    conversionRecordActivity.getHelper().showLogisticsDialog(jsonObject.optString("expressName"), jsonObject.optString("expressOrderNo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Transport failures use the same toast as unsuccessful responses.
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected int getEmptyViewLayout() {
        return R.layout.conversion_record_empty;
    }
}
