/*
 * Shows and edits the collision warning settings: the on/off switch, the chosen detection level
 * and up to three emergency contact numbers. It starts from the CollisionWarningResponse in the
 * intent, and updateUI draws that object and saves it to a local cache each time. Turning the
 * switch on first opens ShakeSensWarningActivity and sends status 1 only after that screen returns
 * OK, while turning it off sends 0 at once. The level row and the contact rows open other screens
 * for a result, and onActivityResult routes their replies by request code: 86 add contact, 87
 * delete contact, 88 enable warning, 89 level chosen.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCollision;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CollisionWarningResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.remind.ShakeSensWarningActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollisionWarningActivity extends CommonActivity {
    @BindView(R.id.sets_security_emergencyhelp_cb)
    CheckBox mCheckBox;
    /**
     * Holds the sub-settings; it is visible only while collisionStatus is 1.
     */
    @BindView(R.id.collision_warning_sets_container)
    LinearLayout mSetContainer;
    @BindView(R.id.collision_warning_sets_type_tv)
    TextView mTypeTv;
    @BindView(R.id.sets_security_emergencyhelp_pb)
    ProgressBar mProgressBar;

    /**
     * The contact labels double as the record of each slot: a label showing the
     * reming_paramsetting_mr placeholder means the slot is empty, and getIsSet relies on this.
     */
    @BindView(R.id.remind_paramsetting_contact_moblie_tv)
    TextView emergencyContactTv;
    @BindView(R.id.remind_paramsetting_contact_moblie_tv2)
    TextView emergencyContactTv2;
    @BindView(R.id.remind_paramsetting_contact_moblie_tv3)
    TextView emergencyContactTv3;

    private ApiCollision mApiCollision;
    /**
     * Current settings. When the intent had no extra this is null, and the switch cannot be turned
     * on.
     */
    private CollisionWarningResponse mResponse;
    /**
     * Numbers of the three slots, refreshed from the labels by getIsSet and updated from add and
     * delete results; they are not read back from mResponse.
     */
    private String mobileNo1;
    private String mobileNo2;
    private String mobileNo3;
    /**
     * Cache keyed to CollisionWarningResponse; every updateUI call stores the object it drew.
     */
    private SpLocalCache mCache;

    @Override
    protected void init() {
        mCheckBox.setOnClickListener(clickListener);
        findViewById(R.id.collision_warning_sets_type_ly).setOnClickListener(clickListener);
        findViewById(R.id.remind_paramsetting_contact_moblie_rlayout).setOnClickListener(clickListener);
        findViewById(R.id.remind_paramsetting_contact_moblie_rlayout2).setOnClickListener(clickListener);
        findViewById(R.id.remind_paramsetting_contact_moblie_rlayout3).setOnClickListener(clickListener);
        mApiCollision = YmApiRequest.getInstance().create(ApiCollision.class);
        mCache = new SpLocalCache(CollisionWarningResponse.class);
        // Without this extra the contacts and level keep their layout defaults and nothing is
        // cached.
        mResponse = (CollisionWarningResponse) getIntent().getSerializableExtra("CollisionWarningResponse");
        if (mResponse != null) {
            updateUI(mResponse);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sets_security_emergencyhelp_cb:
                    // The CheckBox has already toggled itself when onClick runs. Enabled (1) stays
                    // checked and sends a disable request, and updateUI() then redraws from the
                    // result. Disabled is unchecked again at once; it becomes checked only after
                    // code 88 returns OK and the server accepts.
                    if (mResponse == null) {
                        // No settings are loaded, so the tap is undone and no request is sent.
                        mCheckBox.setChecked(false);
                    } else if (mResponse.collisionStatus == 1) {
                        mCheckBox.setChecked(true);
                        closeEmergencyHelp();
                    } else {
                        showEmergencyHelp();
                        mCheckBox.setChecked(false);
                    }
                    break;
                case R.id.collision_warning_sets_type_ly:
                    // Passes mResponse as it is, possibly null; the chosen level comes back under
                    // request code 89.
                    Intent intent = CollisionDetectionTypeActivity.createIntent(CollisionWarningActivity.this, mResponse);
                    startActivityForResult(intent, 89);
                    break;
                case R.id.remind_paramsetting_contact_moblie_rlayout:
                    // Slot numbers go out as the strings "1" to "3" and come back in the result's
                    // lxrNo extra.
                    addEmergencyContact("1");
                    break;
                case R.id.remind_paramsetting_contact_moblie_rlayout2:
                    addEmergencyContact("2");
                    break;
                case R.id.remind_paramsetting_contact_moblie_rlayout3:
                    addEmergencyContact("3");
                    break;
            }
        }
    };


    private void updateUI(CollisionWarningResponse response) {
        // Any status other than 1 counts as off and hides the sub-settings.
        if (response.collisionStatus == 1) {
            mCheckBox.setChecked(true);
            mSetContainer.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setChecked(false);
            mSetContainer.setVisibility(View.GONE);
        }
        // Levels other than 0 and 1 leave the type label unchanged.
        if (response.collisionLevelStatus == 1) {//轻微
            mTypeTv.setText(getString(R.string.sets_security_minor_collision));
        } else if (response.collisionLevelStatus == 0) {//强烈
            mTypeTv.setText(getString(R.string.sets_security_strong_collision));
        }
        // An empty number shows the placeholder, which getIsSet later reads as an unset slot.
        if (StringUtil.isNotEmpty(response.ecNumber)) {
            emergencyContactTv.setText(response.ecNumber);
        } else {
            emergencyContactTv.setText(getString(R.string.reming_paramsetting_mr));
        }
        if (StringUtil.isNotEmpty(response.ecNumber2)) {
            emergencyContactTv2.setText(response.ecNumber2);
        } else {
            emergencyContactTv2.setText(getString(R.string.reming_paramsetting_mr));
        }
        if (StringUtil.isNotEmpty(response.ecNumber3)) {
            emergencyContactTv3.setText(response.ecNumber3);
        } else {
            emergencyContactTv3.setText(getString(R.string.reming_paramsetting_mr));
        }
        mCache.save(response);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_sets_security_emergency;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Example: tapping slot 2 while its label shows a number makes getIsSet(2) return 0, so
     * DeleteEmergencyContactActivity opens with lxrNo "2" and all three numbers under request code
     * 87. If the label shows the placeholder, AddEmergencyContactActivity opens under 86 instead.
     * lxrNo must parse as an integer.
     */
    private void addEmergencyContact(String lxrNo) {
        Intent intent = new Intent();
        if (getIsSet(Integer.parseInt(lxrNo)) == 0) {
            intent.setClass(this, DeleteEmergencyContactActivity.class);
            intent.putExtra("lxrNo", lxrNo);
            // Every slot is read from its label; an empty slot goes as "".
            if (getIsSet(1) == 1) mobileNo1 = "";
            if (getIsSet(2) == 1) mobileNo2 = "";
            if (getIsSet(3) == 1) mobileNo3 = "";
            intent.putExtra("mobileNo1", mobileNo1);
            intent.putExtra("mobileNo2", mobileNo2);
            intent.putExtra("mobileNo3", mobileNo3);
            startActivityForResult(intent, 87);
        } else {
            intent.setClass(this, AddEmergencyContactActivity.class);
            intent.putExtra("lxrNo", lxrNo);
            startActivityForResult(intent, 86);
        }
    }

    /**
     * Turns the warning off on the server. On success it stores 0 in the user preferences and in
     * mResponse, then redraws, which unchecks the switch and hides the sub-settings. On a refused
     * or missing reply the switch stays checked. The progress bar is hidden on every outcome.
     */
    private void closeEmergencyHelp() {
        mProgressBar.setVisibility(View.VISIBLE);
        mApiCollision.setCollision(new YmRequestParameters(this, ApiCollision.SET_COLLISION, 0 + "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse response1 = response.body();
                if (response1 != null) {
                    if (response1.isSuccess()) {
                        UserSharePreferenceUtil.getInstance().setCollisionStatus(0);
                        mResponse.collisionStatus = 0;
                        updateUI(mResponse);
                    } else {
                        if (StringUtil.isNotEmpty(response1.getMsg())) {
                            ToastUtil.toastShow(response1.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showEmergencyHelp() {
        // The switch is turned on only after this screen returns RESULT_OK; cancelling it leaves
        // the warning off.
        startActivityForResult(new Intent(CollisionWarningActivity.this, ShakeSensWarningActivity.class), 88);
    }

    private void openEmergencyHelp() {
        // The spinner stays up until the reply or the failure callback hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        // Sends 1. On success it also writes 1 to the user preferences before redrawing.
        mApiCollision.setCollision(new YmRequestParameters(this, ApiCollision.SET_COLLISION, 1 + "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse response1 = response.body();
                if (response1 != null) {
                    if (response1.isSuccess()) {
                        UserSharePreferenceUtil.getInstance().setCollisionStatus(1);
                        mResponse.collisionStatus = 1;
                        updateUI(mResponse);
                    } else {
                        if (StringUtil.isNotEmpty(response1.getMsg())) {
                            ToastUtil.toastShow(response1.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every reply other than RESULT_OK is ignored, whatever its request code.
        if (resultCode != RESULT_OK)
            return;
        if (data != null) {
            // A deleted slot gets its field cleared and its label set to the returned number, or
            // to the placeholder when none is returned. Only the label and field change here;
            // mResponse and the cache stay as they were.
            if (requestCode == 87) {//删除联系人
                int lxrNo = Integer.parseInt(data.getStringExtra("lxrNo"));
                String mobileNo = data.getStringExtra("mobileNo");
                if (lxrNo == 1) {
                    mobileNo1 = "";
                    emergencyContactTv.setText(StringUtil.isEmpty(mobileNo) ? getResources().getString(R.string.reming_paramsetting_mr) : mobileNo);
                } else if (lxrNo == 2) {
                    mobileNo2 = "";
                    emergencyContactTv2.setText(StringUtil.isEmpty(mobileNo) ? getResources().getString(R.string.reming_paramsetting_mr) : mobileNo);
                } else if (lxrNo == 3) {
                    mobileNo3 = "";
                    emergencyContactTv3.setText(StringUtil.isEmpty(mobileNo) ? getResources().getString(R.string.reming_paramsetting_mr) : mobileNo);
                }
            } else if (requestCode == 86) {//新增联系人
                int lxrNo = Integer.parseInt(data.getStringExtra("lxrNo"));
                String mobileNo = data.getStringExtra("mobileNo");
                if (lxrNo == 1) {
                    mobileNo1 = mobileNo;
                    emergencyContactTv.setText(mobileNo);
                } else if (lxrNo == 2) {
                    mobileNo2 = mobileNo;
                    emergencyContactTv2.setText(mobileNo);
                } else if (lxrNo == 3) {
                    mobileNo3 = mobileNo;
                    emergencyContactTv3.setText(mobileNo);
                }
            }
        }
        // Request 88 needs no data; an OK from the warning screen alone triggers the enable
        // request.
        if (requestCode == 88) {
            openEmergencyHelp();
        }
        if (requestCode == 89) {
            // The returned object carries the level set on the detection screen and replaces the
            // current settings before the redraw.
            mResponse = (CollisionWarningResponse) data.getSerializableExtra("CollisionWarningResponse");
            if (mResponse != null) {
                updateUI(mResponse);
            }
        }
    }

    //获取紧急联系人设置状态 是否设置过紧急联系人 0是设置过1没有设置过
    private int getIsSet(int lxrNo) {
        // Reading a slot also overwrites its mobileNo field with the label text, placeholder
        // included. Example: slot 3 showing the placeholder sets mobileNo3 to that text and
        // returns 1. Any lxrNo other than 1 or 2 is treated as slot 3.
        if (lxrNo == 1) {
            mobileNo1 = emergencyContactTv.getText().toString();
            if (mobileNo1.equals(getResources().getString(R.string.reming_paramsetting_mr))) {
                return 1;
            } else {
                return 0;
            }
        } else if (lxrNo == 2) {
            mobileNo2 = emergencyContactTv2.getText().toString();
            if (mobileNo2.equals(getResources().getString(R.string.reming_paramsetting_mr))) {
                return 1;
            } else {
                return 0;
            }
        } else {
            mobileNo3 = emergencyContactTv3.getText().toString();
            if (mobileNo3.equals(getResources().getString(R.string.reming_paramsetting_mr))) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
