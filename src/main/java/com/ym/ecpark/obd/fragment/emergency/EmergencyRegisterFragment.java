/*
 * Shows the rescue-service registration state from a RescueResponse passed in the arguments, and
 * routes the main button to the fitting next step. getBundle reads the response and its service
 * status. On the first resume, initView picks the button text and which notes to show from the
 * login state, the OBD binding and that status. Later resumes skip the view update and post a
 * REFRESH_EVENT on EventBus instead. The register button leads to car-info entry, a
 * no-service-time dialog or an introduction page, and the details row opens the service
 * description.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.emergency.EmergencyActivity;
import com.ym.ecpark.obd.activity.emergency.EmergencyCarInfoActivity;
import com.ym.ecpark.obd.event.EmergencyEvent;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class EmergencyRegisterFragment extends BaseFragment {

    @BindView(R.id.btnFmEmergencyRegister)
    Button mRegisterBtn;
    @BindView(R.id.tvFmEmergencyPopulation)
    TextView mPopulationTv;
    @BindView(R.id.tvFmEmergencyRegisterUpdateTime)
    TextView updateTimeTv;
    @BindView(R.id.tvFmEmergencyRegisterEffectiveTime)
    TextView effectiveTimeTv;
    @BindView(R.id.tvFmEmergencyRegisterAudit)
    TextView auditTv;

    /**
     * Response read from the "data" argument; initView uses it without a null check, so the
     * fragment needs that argument before its first resume.
     */
    private RescueResponse mData;
    /**
     * Copy of the response's user service status. For logged-in users with a bound device,
     * initView handles 0 and 1, and any other value leaves the button and notes as the layout set
     * them.
     */
    private int status;
    /**
     * True until the first onResume, so only the first resume fills the views and every later one
     * just posts a refresh event.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emergency_register;
    }

    @Override
    protected void init() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            // On a return to this screen the views are not rebuilt here; a REFRESH_EVENT is posted
            // and the method returns before reaching initView.
            EmergencyEvent event = new EmergencyEvent("REFRESH_EVENT");
            EventBus.getDefault().post(event);
            return;
        }
        initView();
    }

    private void initView() {
        // The order of checks matters: a logged-out user gets the learn-about-OBD text even if the
        // binding flag is set, and only a logged-in user with a bound device sees text that
        // depends on status.
        if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {
            mRegisterBtn.setText(R.string.emergency_emergency_know_obd);
            auditTv.setVisibility(View.VISIBLE);
            updateTimeTv.setVisibility(View.GONE);
            effectiveTimeTv.setVisibility(View.GONE);
        } else if (UserSharePreferenceUtil.getInstance().getIsBindObd()) {
            if (status == 0) {
                mRegisterBtn.setText(R.string.emergency_emergency_dredge);
                auditTv.setVisibility(View.VISIBLE);
                updateTimeTv.setVisibility(View.GONE);
                effectiveTimeTv.setVisibility(View.GONE);
            } else if (status == 1) {
                mRegisterBtn.setText(R.string.emergency_emergency_audit);
                mRegisterBtn.setEnabled(false);
                mRegisterBtn.setTextColor(getActivity().getResources().getColor(R.color.light_gray));
                auditTv.setVisibility(View.GONE);
                effectiveTimeTv.setVisibility(View.VISIBLE);
                effectiveTimeTv.setText(getString(R.string.emergency_emergency_audit_explain, mData.getEffectiveDate()));
                if (mData.getAuditStatus() == 1) {
                    updateTimeTv.setVisibility(View.GONE);

                } else {
                    updateTimeTv.setVisibility(View.VISIBLE);
                    updateTimeTv.setText(getString(R.string.emergency_emergency_audit_update_explain, mData.getUpdateCarInfoTime()));
                }
            }
        } else {
            auditTv.setVisibility(View.VISIBLE);
            mRegisterBtn.setText(R.string.emergency_emergency_know_obd);
        }
        // The rescued-user count is set on every path through initView.
        mPopulationTv.setText(getString(R.string.emergency_people_no, mData.getRescuedUserNumber() + ""));
    }

    @Override
    protected void getBundle(Bundle args) {
        if (args != null) {
            mData = (RescueResponse) args.getSerializable("data");
            // status is taken once from the arguments and is not reread later.
            status = mData.getUserServiceStatus();
        }
    }

    @OnClick({R.id.btnFmEmergencyRegister, R.id.llFmEmergencyDetails})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFmEmergencyRegister:
                // Taps are ignored until a response has been provided.
                if (mData == null) {
                    return;
                }
                // The car-info flow applies only to status 0 with a bound OBD device; every other
                // case, including logged-out users, goes to an introduction page.
                if (status == 0 && UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                    // A value of 0 stops the flow with a confirm-only dialog (the cancel text is
                    // null), so the car-info screen is not opened.
                    if (mData.getIsExistObdServiceTime() == 0) {
                        new YmDialogBuilder(getActivity()).setPriority(100)
                                .setContent("您的智能盒没有救援服务时长")
                                .setCancelText(null)
                                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                    @Override
                                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                                        componentDialog.disMiss();
                                    }

                                    @Override
                                    public void onCancelClick(ComponentDialog componentDialog, View view) {

                                    }
                                })
                                .create().show();
                        return;
                    }

                    // The car-info screen receives the plate number, the full VIN, the service
                    // description and the service-time flag under these keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("plateNo", mData.getPlateNo());
                    bundle.putString("plateVin", mData.getPlateVinFull());
                    bundle.putString("serviceDesc", mData.getServiceDesc());
                    bundle.putInt("isExistObdServiceTime", mData.getIsExistObdServiceTime());
                    ((EmergencyActivity) getActivity()).launch(EmergencyCarInfoActivity.class, bundle);
                } else {
                    // navigateToComm is used when the response has no introduction URL.
                    if (mData != null && StringUtil.isNotEmpty(mData.getIntroduceUrl())) {
                        navigate(mData.getIntroduceUrl());
                    } else {
                        navigateToComm();
                    }
                }
                break;
            case R.id.llFmEmergencyDetails:
                if (mData != null) {
                    // The service description string itself is passed to navigate as the target.
                    navigate(mData.getServiceDesc());
                }
                break;
            default:
                break;
        }
    }
}
