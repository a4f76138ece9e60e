/*
 * Shows one driving licence, fetched by the id the list screen passed in, and lets the user
 * re-query or delete it. init reads the extras, installs the delete button and loads the details
 * with flag "0". The update button shows the saved limit text if the last load returned one;
 * otherwise it runs checkCondition, whose dialog then either reloads with flag "1" (status 1) or
 * opens the returned link. Deleting goes confirmation dialog, deleteLicense, then finish, and also
 * opens the add screen when this was the only licence. Each request shows the shared loading
 * dialog on the current activity and cancels it in both callbacks.
 */
package com.ym.ecpark.obd.activity.license;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.dialog.YmDialogClickListener;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLicense;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.liscense.LicenseDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.liscense.LicenseJudgeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述: 驾驶证的详情
 */
public class LicenseDetailActivity extends CommonActivity {

    @BindView(R.id.tvDriveNameDetail)
    TextView mDriveNameTv;//驾驶证持有人的名字
    @BindView(R.id.tvLicenseNumberDetail)
    TextView mLicenseNumberTv;//驾驶证持有人的证件号
    @BindView(R.id.tvArchiveNumberDetail)
    TextView mArchiveNumberTv;//驾驶证持有人的档案号
    @BindView(R.id.tvAllScoreDetail)
    TextView mAllScoreTv;//驾驶证持有人的总分
    @BindView(R.id.llLicenseStatusDetail)
    LinearLayout mLicenseStatusLl;//驾驶证状态所在的布局，状态为空时隐藏
    @BindView(R.id.tvLicenseStatusDetail)
    TextView mLicenseStatusTv;//驾驶证状态
    @BindView(R.id.tvClearScoreDateDetail)
    TextView mClearScoreDateTv;//持有人清分日期
    @BindView(R.id.tvLastQueryTimeLicenseDetail)
    TextView mLastQueryTimeTv;//持有人最后查询时间
    @BindView(R.id.tvArriveDateDetail)
    TextView mArriveDateTv;//驾驶证发证日期

    /**
     * Replaced on every successful detail load. While it is non-empty, the update button shows
     * this text instead of calling checkCondition; null or empty lets the query go ahead.
     */
    private String mQueryLimit; //查询达到上限 显示文案
    /**
     * Passed as is to the detail and delete requests, so it stays null if the extra was missing.
     */
    private String mLicenseId; //驾驶证ID
    private ApiLicense mApiLicense;//网络请求的接口集合
    /**
     * Chooses where a successful delete leads: the add screen when true, otherwise back to the
     * list.
     */
    private boolean mIsOnlyOne = false;//是否只有一个驾驶证
    /**
     * Written by checkCondition and read by mTurnToPageOnClickListener when the user confirms the
     * non-status-1 dialog.
     */
    private String mUrl;

    /**
     * The flag sent with the detail request. UPDATE_DATA also makes the server message show as a
     * toast on success.
     */
    private final String GET_DATA = "0";//查看驾驶证详情
    private final String UPDATE_DATA = "1";//更新后查看驾驶证详情

    @Override
    protected int getLayout() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Must be created before updateLicenseDetail below, which uses mApiLicense.
        mApiLicense = YmApiRequest.getInstance().create(ApiLicense.class);
        Intent intent = getIntent();
        if (intent != null) {
            // 前一个界面传递过来的一个驾驶证ID
            mLicenseId = intent.getStringExtra("license_id");
            // 驾驶证是否只有一个
            mIsOnlyOne = intent.getBooleanExtra("is_only_one", false);
        }

        // Tapping the icon only opens the confirmation dialog; the delete request is sent from its
        // OK handler.
        setNavBarImgBtn(103, R.drawable.icon_del, view -> showDeleteLicenseDialog());
        // First load uses GET_DATA, so no success toast is shown on opening.
        updateLicenseDetail(mLicenseId, GET_DATA);
    }

    /**
     * 更新按钮点击后查询条件的判断
     */
    private void checkCondition() {
        //显示请求的加载框
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        // This check request carries no licence id, only the base parameters.
        String params = new YmRequestParameters(null).toString();
        mApiLicense.getLicenseDetailJudge(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                //隐藏加载框
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                // Retrofit returns a null body for non-2xx responses, so those take the
                // network-error branch.
                LicenseJudgeResponse judge = (LicenseJudgeResponse) response.body();
                if (judge != null) {
                    // When isSuccess is false, the server message is shown to the user.
                    if (judge.isSuccess()) {
                        //没问题的时候 直接显示信息弹框
                        showQueryLicenseDialog(judge.getRemind(), judge.getUserCredit(), judge.getCreditRemind(), judge.getStatus());
                        // Stored after the dialog is shown, which is fine because the OK click
                        // that reads it comes later on the main thread.
                        mUrl = judge.getLinkUrl();

                    } else {
                        ToastUtil.toastShow(judge.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                //隐藏加载框
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 更新信息
     *
     * @param licenseId 驾驶证ID
     * @param flag      "0" 查看详情，"1" 更新后查看详情
     */
    private void updateLicenseDetail(String licenseId, String flag) {
        //显示请求的加载框
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        // Sends the licence id and the flag, so one endpoint serves both the first load and a
        // reload after an update query.
        String params = new YmRequestParameters(ApiLicense.LICENSE_DETAIL, licenseId, flag).toString();
        mApiLicense.getLicenseDetail(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                //隐藏加载框
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                LicenseDetailResponse detail = (LicenseDetailResponse) response.body();
                if (detail != null) {
                    if (detail.isSuccess()) {
                        // flag is always one of the two constants here, so equals cannot be called
                        // on null.
                        if (flag.equals(UPDATE_DATA)) { //只有更新查询的时候 才在更新的时候提示用户
                            ToastUtil.toastShow(detail.getMsg());
                        }

                        mDriveNameTv.setText(detail.getLisName());
                        mLicenseNumberTv.setText(detail.getLisId());
                        mArchiveNumberTv.setText(detail.getLisArchive());

                        // Example: 3 points shows "3" plus the score suffix in red; 0 shows "0"
                        // plus the suffix in blue; any negative value, such as -1, shows "-" in
                        // grey.
                        if (detail.getAcPoints() > 0) { //大于0 显示为红色字体
                            mAllScoreTv.setText(detail.getAcPoints() + getResources().getString(R.string.drive_score));
                            mAllScoreTv.setTextColor(getResources().getColor(R.color.red));
                        } else if (detail.getAcPoints() < 0) { //小于零 显示为"-", 并且是灰色字体
                            mAllScoreTv.setTextColor(getResources().getColor(R.color.text_gray));
                            mAllScoreTv.setText("-");
                        } else {
                            mAllScoreTv.setTextColor(getResources().getColor(R.color.main_color_blue));
                            mAllScoreTv.setText(detail.getAcPoints() + getResources().getString(R.string.drive_score));
                        }

                        // An empty status hides the whole row, label included, not just the value.
                        if (StringUtil.isNotEmpty(detail.getLisStatus())) {
                            mLicenseStatusLl.setVisibility(View.VISIBLE);
                            mLicenseStatusTv.setText(detail.getLisStatus());
                        } else {
                            mLicenseStatusLl.setVisibility(View.GONE);
                        }

                        // Empty dates keep the earlier text, whether from the layout or from a
                        // previous load.
                        if (StringUtil.isNotEmpty(detail.getIssueDate())) {
                            mArriveDateTv.setText(detail.getIssueDate());
                        }

                        if (StringUtil.isNotEmpty(detail.getPointResetTime())) {
                            mClearScoreDateTv.setText(detail.getPointResetTime());
                        }

                        // The view is only ever made visible here; a later empty value does not
                        // hide it again.
                        if (StringUtil.isNotEmpty(detail.getLastQueryTime())) {
                            mLastQueryTimeTv.setText(getResources().getString(R.string.drive_detail_license_last_query_time) + detail.getLastQueryTime());
                            mLastQueryTimeTv.setVisibility(View.VISIBLE);
                        }
                        // Overwritten even with null or empty, which clears an earlier limit and
                        // lets the update button query again.
                        mQueryLimit = detail.getQueryLimitStatus();

                    } else {
                        // A failed load leaves the shown fields and mQueryLimit as they were.
                        ToastUtil.toastShow(detail.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                //隐藏加载框
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 删除驾驶证
     *
     * @param licenseId 驾驶证ID
     */
    private void deleteLicense(String licenseId) {
        //显示请求的加载框
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        // The delete request carries only the licence id.
        String params = new YmRequestParameters(ApiLicense.DELETE_LICENSE, licenseId).toString();
        mApiLicense.deleteLicense(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                //隐藏加载框
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                BaseResponse result = (BaseResponse) response.body();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Example: with one licence, the add screen opens, the list activity is
                        // closed and this one finishes. With several, only this screen finishes,
                        // and the list reloads in its onResume.
                        if (mIsOnlyOne) { //删除之前只有一个证的情况，直接进添加驾驶证的界面，否则直接回到列表界面
                            launch(AddLicenseActivity.class);
                            AppManager.getInstance().finishActivity(LicenseListActivity.class);
                        }
                        finish();
                    } else {
                        ToastUtil.toastShow(result.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                //隐藏加载框
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 删除驾驶证的弹框
     */
    private void showDeleteLicenseDialog() {
        // OK triggers mDeleteOnClickListener. No cancel handler is set, so cancelling only closes
        // the dialog.
        YmDialogClickListener listener = new YmDialogClickListener();
        listener.setOnOkClickListener(mDeleteOnClickListener);
        YmDialogBuilder.builder(this)
                .setTitle(getResources().getString(R.string.comm_remind))
                .setTitleSize(23.0F)
                .setTitleColor(getResources().getColor(R.color.comm_dialog_title))
                .setContent(getResources().getString(R.string.drive_delete_license_statement))
                .setOkText(getResources().getString(R.string.comm_confirm_delete))
                .setOkColor(getResources().getColor(R.color.message_center_edit_delete_bg))
                .setButtonListener(listener)
                .create().show();
    }

    /**
     * Starts the delete request, which runs in the background, then dismisses the dialog straight
     * away.
     */
    private YmDialogClickListener.OnOkClickListener mDeleteOnClickListener = new YmDialogClickListener.OnOkClickListener() {
        @Override
        public void onOk(ComponentDialog mDialog, View v) {
            deleteLicense(mLicenseId);
            mDialog.disMiss();
        }
    };

    /**
     * 查询驾驶证的弹框
     */
    private void showQueryLicenseDialog(String remind, String userCredit, String creditRemind, int status) {
        // The dialog text is the remind line in grey, a line break, then the user credit in the
        // normal text colour.
        SpannableStringBuilder buildSpanned = new SpannableUtils().append(remind + "\n").setForegroundColor(getResources().getColor(R.color.comn_text_grey))
                .append(userCredit).setForegroundColor(getResources().getColor(R.color.comm_text))
                .create();
        YmDialogClickListener listener = new YmDialogClickListener();
        ComponentDialog mDialog = null;

        //status = 1 确定后更新查询 否则确定后跳转到链接页面
        if (status == 1) {
            // status 1 means OK reloads the details with UPDATE_DATA. Both branches build the same
            // title, content and OK text; only the listener differs.
            listener.setOnOkClickListener(mQueryOnClickListener);
            mDialog = YmDialogBuilder.builder(this)
                    .setTitle(getResources().getString(R.string.comm_remind))
                    .setContent(buildSpanned)
                    .setTitleSize(23.0F)
                    .setTitleColor(getResources().getColor(R.color.comm_dialog_title))
                    .setOkText(creditRemind)
                    .setButtonListener(listener)
                    .create();
        } else {
            // Any status other than 1 makes OK open mUrl.
            listener.setOnOkClickListener(mTurnToPageOnClickListener);
            mDialog = YmDialogBuilder.builder(this)
                    .setTitle(getResources().getString(R.string.comm_remind))
                    .setTitleSize(23.0F)
                    .setTitleColor(getResources().getColor(R.color.comm_dialog_title))
                    .setOkText(creditRemind)
                    .setContent(buildSpanned)
                    .setButtonListener(listener)
                    .create();
        }
        // mDialog is assigned in both branches, so it is never null here.
        mDialog.show();
    }

    /**
     * A reload after an update query, so the server message shows as a toast on success.
     */
    private YmDialogClickListener.OnOkClickListener mQueryOnClickListener = new YmDialogClickListener.OnOkClickListener() {
        @Override
        public void onOk(ComponentDialog mDialog, View v) {
            updateLicenseDetail(mLicenseId, UPDATE_DATA);
            mDialog.disMiss();
        }
    };

    private YmDialogClickListener.OnOkClickListener mTurnToPageOnClickListener = new YmDialogClickListener.OnOkClickListener() {
        @Override
        public void onOk(ComponentDialog mDialog, View v) {
            // With an empty or null link, OK just closes the dialog.
            if (StringUtil.isNotEmpty(mUrl)) {
                navigate(mUrl);
            }
            mDialog.disMiss();
        }
    };
    /**
     * 显示查询次数达到上限的弹框
     */
    private void showMaxQueryCount(String content) {
        // Shows the server limit text with only an acknowledge label and no listener, so no
        // request is sent from here.
        YmDialogBuilder.builder(this)
                .setTitle(getResources().getString(R.string.comm_remind))
                .setTitleSize(23.0F)
                .setTitleColor(getResources().getColor(R.color.comm_dialog_title))
                .setContent(content)
                .setCancelText(null).setOkText(getResources().getString(R.string.comm_know))
                .create().show();
    }

    @OnClick(R.id.btnUpdateLicenseDetail)
    void onClick(View view) {
        // Only the update button is wired to this method, so this check always passes.
        if (view.getId() == R.id.btnUpdateLicenseDetail) {//更新查询
            // A non-empty limit from the last load stops the query before any request is sent.
            if (StringUtil.isNotEmpty(mQueryLimit)) {
                showMaxQueryCount(mQueryLimit);
            } else {
                checkCondition();
            }
        }
    }
}
