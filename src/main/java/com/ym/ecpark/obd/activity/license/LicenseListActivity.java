/*
 * Lists the user's driving licences and reloads them from the server on every resume. A tapped
 * item opens LicenseDetailActivity with its id and whether it is the only licence. The add button
 * compares the list size with the server's maximum count and either opens the add screen or shows
 * a limit dialog. mLicenseList is the one list shared with the adapter and refilled in place on
 * each load.
 */
package com.ym.ecpark.obd.activity.license;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLicense;
import com.ym.ecpark.httprequest.httpresponse.liscense.LicenseListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述: 驾照列表
 */
public class LicenseListActivity extends CommonActivity {

    @BindView(R.id.rvLicenseListAct)
    RecyclerView mLicenseListRv;
    @BindView(R.id.tvExplainLicenseAct)
    TextView mExplainTv;

    private ApiLicense mApiLicense;//网络请求的接口集合
    private LicenseListAdapter mLicenseListAdapter;
    /**
     * -1 means no successful load yet. While it is -1, the add button is never blocked and the
     * explanation text is not set.
     */
    private int mMaxCount = -1;//最大保存驾驶证条数
    /**
     * This same instance is given to the adapter and refilled in place, so positions in the item
     * listener match the adapter rows.
     */
    private List mLicenseList = new ArrayList();
    private boolean mIsOnlyOne = false; //是否只有一个驾驶证

    @Override
    protected int getLayout() {
        return R.layout.activity_license_list;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The add button goes through mOnButtonClickListener, which checks the count limit first.
        setNavBarImgBtn(103, R.drawable.ic_navbar_add, mOnButtonClickListener);
        mLicenseListAdapter = new LicenseListAdapter(R.layout.item_rv_license_list, mLicenseList, this);
        mLicenseListAdapter.setOnItemClickListener(mOnItemClickListener);

        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.shape_divider));
        mLicenseListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLicenseListRv.addItemDecoration(divider);
        mLicenseListRv.setAdapter(mLicenseListAdapter);

        // Created after the adapter is set up and before onResume, which calls getLicenseList.
        mApiLicense = YmApiRequest.getInstance().create(ApiLicense.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so the list updates after returning from the add or detail
        // screen.
        getLicenseList();
    }

    /**
     * 得到驾驶证列表
     */
    private void getLicenseList() {
        String params = new YmRequestParameters(null).toString();
        mApiLicense.getLicenseList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LicenseListResponse licenseList = (LicenseListResponse) response.body();
                if (null != licenseList) {
                    if (licenseList.isSuccess()) {
                        mMaxCount = licenseList.getLisCount();
                        // Clears and refills in place instead of replacing the list, keeping the
                        // adapter's reference valid.
                        mLicenseList.clear();
                        mLicenseList.addAll(licenseList.getLisList());
                        mLicenseListAdapter.setNewData(mLicenseList);
                        //可添加的最大个数
                        if (mMaxCount != -1) {
                            // Example: a count of 3 fills the explanation text with "3".
                            mExplainTv.setText(getResources().getString(R.string.drive_max_license, "" + mMaxCount));
                        }
                    } else {
                        ToastUtil.toastShow(licenseList.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Logs the failure cause before the generic toast.
                LogHelper.getInstance().e("obd_log", t.toString());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 显示填写驾驶证最大条数限制得弹框
     */
    private void showMaxLicenseCountDialog() {
        YmDialogBuilder.builder(this)
                .setTitle(getResources().getString(R.string.comm_remind))
                .setTitleSize(23.0F)
                .setTitleColor(getResources().getColor(R.color.comm_dialog_title))
                .setContent(getResources().getString(R.string.drive_max_license_count, "" + mMaxCount))
                .setCancelText(null)
                .setOkText(getResources().getString(R.string.comm_know))
                .create().show();
    }


    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Ignores a stale position past the end; for example, size 2 and position 2 gives 1 <
            // 2, so it returns.
            if (mLicenseList.size() - 1 < position) return;
            LicenseListResponse.License license = (LicenseListResponse.License) mLicenseList.get(position);
            if (null != license) {
                // Worked out at tap time from the current list, so the detail screen knows whether
                // deleting should open the add screen.
                mIsOnlyOne = mLicenseList.size() == 1;
                Intent intent = new Intent(LicenseListActivity.this, LicenseDetailActivity.class);
                intent.putExtra("is_only_one", mIsOnlyOne);//是否只有一个驾驶证
                intent.putExtra("license_id", license.getLicenceId());//当前点击的object ID
                startActivity(intent);
            }
        }
    };

    /**
     * 右侧按钮的点击事件回调
     */
    private NavigationBarBuilder.OnButtonClickListener mOnButtonClickListener = new NavigationBarBuilder.OnButtonClickListener() {
        @Override
        public void onClick(View view) {
            // Example: with max 3, a size of 3 shows the limit dialog and a size of 2 opens the
            // add screen; with max -1, the add screen always opens.
            if (mMaxCount != -1 && mLicenseList.size() >= mMaxCount) {
                showMaxLicenseCountDialog();
            } else {
                launch(LicenseListActivity.this, AddLicenseActivity.class);
            }
        }
    };

}
