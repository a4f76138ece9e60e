/*
 * Lists the fault codes of one system, passed in through the intent, and lets the user turn on a
 * reminder for a code. init reads the title and list, adds a header showing the code count and a
 * footer with fixed text and a hidden progress bar. Clicking a row stores its position and opens a
 * confirm dialog. Confirming sends the update request, and a successful reply sets that item's
 * push status to 1 and redraws the list.
 */
package com.ym.ecpark.obd.activity.detect;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDetect;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.model.DTCDetail;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.DetectDTCListAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemCodeListActivity extends CommonActivity {
    @BindView(R.id.detect_system_codelist_lv)
    ListView mListView;
    @BindView(R.id.tvNavigationTitle)
    TextView mTitle;
    private DetectDTCListAdapter mAdapter;
    /**
     * Row of the last clicked item, read when the remind update is sent. It is -1 until a row is
     * clicked.
     */
    private int mPosition = -1;
    /**
     * Raw list taken from the intent. The adapter reads its items as DTCDetail.
     */
    private List mList;
    private ApiDetect mApiDetect;

    @Override
    protected int getLayout() {
        return R.layout.activity_system_codelist;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Inflated without a parent because ListView sets its own layout params when the view is
        // added as a header.
        View head = LayoutInflater.from(SystemCodeListActivity.this).inflate(
                R.layout.listview_system_codelist_head, null);
        TextView codeTotal = head.findViewById(R.id.detect_system_codetotal_tv);

        View foot = LayoutInflater.from(SystemCodeListActivity.this).inflate(R.layout.listview_footer, null);
        TextView moreTv = foot.findViewById(R.id.listview_foot_more_tv);
        ProgressBar pb = foot.findViewById(R.id.listview_foot_progressBar);

        mApiDetect = YmApiRequest.getInstance().create(ApiDetect.class);
        Intent intent = getIntent();
        if (intent != null) {
            mTitle.setText(intent.getStringExtra("system_code_title"));
            // If the extra is missing, the count text is left unchanged.
            mList = (List) intent.getSerializableExtra("system_code_list");
            if (mList != null) {
                codeTotal.setText(mList.size() + "");
            }
            mAdapter = new DetectDTCListAdapter(this, mList, 1);
            mAdapter.setOnDetectDTCListClickLitener(onDetectDTCListClickLitener);
            mListView.addHeaderView(head);
            mListView.addFooterView(foot);
            // All rows arrive in the intent and nothing more is loaded, so the footer shows fixed
            // text and its progress bar is hidden.
            moreTv.setText("\u5df2\u663e\u793a\u5168\u90e8\u6570\u636e");
            pb.setVisibility(View.GONE);
            mListView.setAdapter(mAdapter);
        }
    }

    private final DetectDTCListAdapter.OnDetectDTCListClickLitener onDetectDTCListClickLitener = new DetectDTCListAdapter.OnDetectDTCListClickLitener() {
        @Override
        public void onClick(int position, String id) {
            // The row is saved here, and the code id is captured by the dialog's listener.
            mPosition = position;
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRemindStatus(id);
                }
            };
            AlertDialogs.alertUpdateDetectRemind(SystemCodeListActivity.this, l);
        }
    };

    private void updateRemindStatus(final String id) {
        // Copies the row into a local before the request, so a click made while it is in flight
        // cannot redirect this reply to another item.
        final int position = mPosition;
        String token = new YmRequestParameters(this, ApiDetect.PARAM_UPDATE_REMIND, id).toString();
        Call<BaseResponse> call = mApiDetect.updateRemind(token, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse ubr = response.body();

                // Retrofit gives a null body for non-2xx replies, and those are ignored without a
                // message.
                if (ubr == null) {
                    return;
                }
                if (ubr.isSuccess()) {
                    ((DTCDetail) mAdapter.getAllCodeList().get(position)).setPushStatus(1);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A failed result shows the server message only if it has text.
                    if (StringUtil.isNotEmpty(ubr.getMsg())) {
                        ToastUtil.toastShow(ubr.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A transport failure shows a generic error toast.
                ToastUtil.toastSystemError();
            }
        });
    }
}
