/*
 * Collects a driver's name, license number and archive number, plus an optional issue date, and
 * submits them to the license API. One shared text watcher enables the add button only while all
 * three fields are non-empty. One shared focus listener clears the error styling of whichever
 * field gains focus. Submitting builds a parameter string and enqueues a Retrofit call. A success
 * opens the license list and closes this screen; otherwise a server message is shown in a dialog,
 * or per-field errors are marked. The view fields are filled by the companion binding class, which
 * routes clicks to onClick.
 */
package com.ym.ecpark.obd.activity.license;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.dialog.DriveLicenseDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLicense;
import com.ym.ecpark.httprequest.httpresponse.liscense.AddLicenseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.sets.DatePickerDialog;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.ClearEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddLicenseActivity extends CommonActivity {

    @BindView(R.id.btnAddLicense)
    Button mAddLicenseBtn;

    @BindView(R.id.ivDriveLicense)
    ImageView mLicenseIv;

    @BindView(R.id.etAddDriver)
    ClearEditText mNameEt;
    @BindView(R.id.etDriveLicenseNumber)
    ClearEditText mLicenseNumberEt;
    @BindView(R.id.etDriveArchiveNumber)
    ClearEditText mArchiveNumberEt;

    @BindView(R.id.llDriveName)
    LinearLayout mDriveNameLl;
    @BindView(R.id.llLicenseNumber)
    LinearLayout mLicenseNumberLl;
    @BindView(R.id.llArchiveNumber)
    LinearLayout mArchiveNumberLl;

    @BindView(R.id.tvErrorDriver)
    TextView mErrNameTv;
    @BindView(R.id.tvErrorDriveLicense)
    TextView mErrLicenseTv;
    @BindView(R.id.tvErrorDriveArchive)
    TextView mErrArchiveTv;
    @BindView(R.id.tvReceiveLicenseDate)
    TextView mReceiveLicenseDateTv;
    @BindView(R.id.ivDriveArchive)
    ImageView mArchiveIv;

    @BindView(R.id.llReceiveLicenseDate)
    LinearLayout mReceiveLicenseDateLl;


    /**
     * Epoch milliseconds of the picked issue date. The value 0 means no date has been picked, and
     * addLicense then sends three parameters instead of four. Nothing here resets it once set.
     */
    private long mIssueDate;

    private ApiLicense mApi;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_license;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }


    @Override
    protected void init() {
        // The same watcher and focus listener instances serve all three fields. They are field
        // initializers, so they already exist when they are attached here.
        mApi = YmApiRequest.getInstance().create(ApiLicense.class);
        mNameEt.addTextChangedListener(mTextWatcher);
        mLicenseNumberEt.addTextChangedListener(mTextWatcher);
        mArchiveNumberEt.addTextChangedListener(mTextWatcher);
        mNameEt.setOnFocusChangeListener(mOnFocusChangeListener);
        mLicenseNumberEt.setOnFocusChangeListener(mOnFocusChangeListener);
        mArchiveNumberEt.setOnFocusChangeListener(mOnFocusChangeListener);
        mNameEt.requestFocus();
        // The name field takes focus and the keyboard opens, so typing can start at once.
        SystemUtil.openKeyboard(AppManager.getInstance().currentActivity(), mNameEt);
    }

    /**
     * The two image ids and the date icon only show a sample picture. Tapping the date text is
     * what opens the picker, and the button submits the form.
     */
    @OnClick({R.id.ivDriveLicense, R.id.ivDriveArchive, R.id.ivReceiveLicenseDate, R.id.tvReceiveLicenseDate, R.id.btnAddLicense})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDriveLicense:
                showLicenseDialog(getResources().getDrawable(R.drawable.ic_drive_license));
                break;
            case R.id.ivDriveArchive:
                showLicenseDialog(getResources().getDrawable(R.drawable.ic_drive_archive));
                break;
            case R.id.tvReceiveLicenseDate:
                showDatePickerDialog();
                break;
            case R.id.ivReceiveLicenseDate:
                showLicenseDialog(getResources().getDrawable(R.drawable.ic_arrive_license_date));
                break;
            case R.id.btnAddLicense:
                // Field text is passed as typed, without trimming.
                addLicense(mNameEt.getText().toString(), mLicenseNumberEt.getText().toString(), mArchiveNumberEt.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * The picture dialog is hosted by the builder with a transparent background, so only the
     * drawable appears.
     */
    private void showLicenseDialog(Drawable drawable) {
        DriveLicenseDialog improveDialog = new DriveLicenseDialog(AppManager.getInstance().currentActivity());
        improveDialog.setBackground(drawable);
        YmDialogBuilder.builder(this)
                .setDialogComponent(improveDialog)
                .setDialogBackgroundColor(getResources().getColor(R.color.transparent))
                .create()
                .show();
    }

    private void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setOnDatePickerClickListener(new DatePickerDialog.OnDatePickerClickListener() {
            @Override
            public void datePicker(DatePicker datePicker) {
                // Calendar.getInstance() starts at the current moment, and set(y, m, d) replaces
                // only the date. The current hour, minute, second and millisecond therefore remain
                // in mIssueDate. DatePicker months are zero-based like Calendar, so month 2 is
                // Calendar.MARCH and "MM" renders it as 03.
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date = format.format(calendar.getTime());
                mIssueDate = calendar.getTime().getTime();
                mReceiveLicenseDateTv.setText(date);
            }
        });
        datePickerDialog.show();
        // The earliest selectable date is 1 January 1971, and this is applied after the dialog is
        // shown.
        datePickerDialog.setMinDate(1971, Calendar.JANUARY, 1);
    }

    private void addLicense(String name, String number, String archiveNumber) {
        String param;
        // Without a picked date the issue-date parameter is omitted entirely rather than sent as
        // 0.
        if (mIssueDate == 0) {
            param = new YmRequestParameters(ApiLicense.ADD_LICENSE, new String[]{name, number, archiveNumber}).toString();
        } else {
            param = new YmRequestParameters(ApiLicense.ADD_LICENSE, new String[]{name, number, archiveNumber, String.valueOf(mIssueDate)}).toString();
        }
        // The callback uses raw types, so the body is cast to AddLicenseResponse below.
        mApi.addLicense(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Closing the keyboard and clearing focus on every response means the next tap
                // into a field fires a focus gain. That focus gain removes any error styling added
                // below.
                SystemUtil.closeKeyboard(AppManager.getInstance().currentActivity());
                mNameEt.clearFocus();
                mLicenseNumberEt.clearFocus();
                mArchiveNumberEt.clearFocus();
                AddLicenseResponse body = (AddLicenseResponse) response.body();
                if (body != null) {
                    // The cases are checked in order: success goes to the list; a non-empty
                    // addStatus shows a dialog; otherwise field-level errors are shown. A null
                    // body, which Retrofit gives for non-2xx responses, falls through to the
                    // network-error toast.
                    if (body.isSuccess()) {
                        launch(AddLicenseActivity.this, LicenseListActivity.class);
                        finish();
                    } else if (StringUtil.isNotEmpty(body.getAddStatus())) {
                        showDialog(body.getAddStatus());
                    } else {
                        showErrorView(body.getLisNameError(), body.getLisIdError(), body.getLisArchiveError());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A transport failure only shows a toast, and keyboard and focus are left as they
                // were.
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Only fields whose error text is non-empty get the error background and message. Fields with
     * no error keep their current look, so an older error stays visible until that field gains
     * focus.
     */
    private void showErrorView(String errName, String errLicenseNumber, String errArchiveNumber) {
        if (StringUtil.isNotEmpty(errName)) {
            mDriveNameLl.setBackground(getResources().getDrawable(R.drawable.shape_bg_query_drive_error));
            mErrNameTv.setVisibility(View.VISIBLE);
            mErrNameTv.setText(errName);
        }
        if (StringUtil.isNotEmpty(errLicenseNumber)) {
            mLicenseNumberLl.setBackground(getResources().getDrawable(R.drawable.shape_bg_query_drive_error));
            mErrLicenseTv.setVisibility(View.VISIBLE);
            mErrLicenseTv.setText(errLicenseNumber);
        }
        if (StringUtil.isNotEmpty(errArchiveNumber)) {
            mArchiveNumberLl.setBackground(getResources().getDrawable(R.drawable.shape_bg_query_drive_error));
            mErrArchiveTv.setVisibility(View.VISIBLE);
            mErrArchiveTv.setText(errArchiveNumber);
        }
    }

    /**
     * Styling is reset only when a field gains focus; losing focus does nothing.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.etAddDriver:
                    if (hasFocus) {
                        showCommonDriverNameView();
                    }
                    break;
                case R.id.etDriveLicenseNumber:
                    if (hasFocus) {
                        showCommonLicenseView();
                    }
                    break;
                case R.id.etDriveArchiveNumber:
                    if (hasFocus) {
                        showCommonArchiveView();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Setting a white background color replaces the error drawable set by showErrorView.
     */
    private void showCommonDriverNameView() {
        mErrNameTv.setVisibility(View.GONE);
        mDriveNameLl.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void showCommonLicenseView() {
        mErrLicenseTv.setVisibility(View.GONE);
        mLicenseNumberLl.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void showCommonArchiveView() {
        mErrArchiveTv.setVisibility(View.GONE);
        mArchiveNumberLl.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * With cancel text set to null, the reminder dialog offers a single acknowledge button.
     */
    private void showDialog(String text) {
        YmDialogBuilder.builder(this)
                .setTitle(getResources().getString(R.string.comm_remind))
                .setTitleSize(23f)
                .setTitleColor(getResources().getColor(R.color.comm_dialog_title))
                .setContent(text)
                .setCancelText(null)
                .setOkText(getResources().getString(R.string.comm_know))
                .create()
                .show();

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The argument s is ignored and all three fields are re-read, because the same watcher
            // serves every field.
            String nameText = mNameEt.getText().toString();
            String licenseNumberText = mLicenseNumberEt.getText().toString();
            String archiveNumberText = mArchiveNumberEt.getText().toString();
            // For example, name "A", number "" and archive "1" gives a disabled button. The issue
            // date is not required for enabling.
            if (!StringUtil.isNotEmpty(nameText) || !StringUtil.isNotEmpty(licenseNumberText) || !StringUtil.isNotEmpty(archiveNumberText)) {
                mAddLicenseBtn.setEnabled(false);
            } else {
                mAddLicenseBtn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
