/*
 * Lets the user turn automatic joining on or off and choose its day rule (everyday, workday or
 * weekend) with a checkbox and a radio group. init reads the cached settings, fetches fresh ones
 * from the server and renders them with updateUi. Each click goes through onClick to a handler
 * that fills the shared status and rule fields and calls doSetRequest. While the request runs the
 * spinner shows. Only on success does onSetSuccess copy status and rule into the held response,
 * save it to the cache and redraw, so the checkbox follows the server's answer rather than the raw
 * click.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.PkAutoJoinSettingsResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkAutoJoinSetActivity extends CommonActivity {

    @BindView(R.id.rg_pk_autojoin_set)
    RadioGroup rgAutoJoinTime;//考核时间规则
    @BindView(R.id.cb_pk_autojoin_set)
    CheckBox cbAutoJoin;    //自动加入开关
    @BindView(R.id.pb_pk_autojoin_set)
    ProgressBar pbPkAutoJoinSet;

    /**
     * Rule codes sent to the server and matched by updateUi: 0 everyday, 1 workday, 2 weekend.
     */
    public int AUTOJOIN_EVERYDAY = 0;
    public int AUTOJOIN_WORKDAY = 1;
    public int AUTOJOIN_WEEKEND = 2;

    /**
     * Last known settings, from the cache or a successful save; it stays null until one of them
     * fills it.
     */
    private PkAutoJoinSettingsResponse pkAutoJoinSettingsResponse;
    private SpLocalCache cache;
    /**
     * Values of the pending request, kept so onSetSuccess stores exactly what was sent.
     */
    private int status = 0;
    private int rule = 0;
    private ApiDrivePk mApiDrivePk;

    @OnClick({R.id.cb_pk_autojoin_set, R.id.rb_pk_autojoin_rule_everyday, R.id.rb_pk_autojoin_rule_workday, R.id.rb_pk_autojoin_rule_weekend})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_pk_autojoin_rule_everyday:
                onRbEverydayClicked();
                break;
            case R.id.rb_pk_autojoin_rule_workday:
                onRbWorkdayClicked();
                break;
            case R.id.rb_pk_autojoin_rule_weekend:
                onRbWeekendClicked();
                break;
            case R.id.cb_pk_autojoin_set:
                cbAutoJoinClicked();
                break;
            default:
                break;
        }
    }

    private void cbAutoJoinClicked() {
        // 复原点击造成的切换，等请求成功后再更新
        cbAutoJoin.setChecked(!cbAutoJoin.isChecked());
        boolean isChecked = cbAutoJoin.isChecked();
        pbPkAutoJoinSet.setVisibility(View.VISIBLE);
        // The rule comes from the current radio selection and defaults to 0 when none is checked.
        switch (rgAutoJoinTime.getCheckedRadioButtonId()) {
            case R.id.rb_pk_autojoin_rule_everyday:
                rule = 0;
                break;
            case R.id.rb_pk_autojoin_rule_workday:
                rule = 1;
                break;
            case R.id.rb_pk_autojoin_rule_weekend:
                rule = 2;
                break;
            default:
                rule = 0;
                break;
        }
        // The request asks for the opposite of the current state: a checked box (on) sends status
        // 0, an unchecked one sends 1.
        if (isChecked) {
            status = 0;
        } else {
            status = 1;
        }
        doSetRequest(status, rule);
    }

    private void onRbEverydayClicked() {
        // Changing the rule sends a request only while auto join is on, and then always with
        // status 1.
        if (!cbAutoJoin.isChecked()) return;
        status = 1;
        rule = AUTOJOIN_EVERYDAY;
        doSetRequest(status, rule);
    }

    private void onRbWorkdayClicked() {
        if (!cbAutoJoin.isChecked()) return;
        status = 1;
        rule = AUTOJOIN_WORKDAY;
        doSetRequest(status, rule);
    }

    private void onRbWeekendClicked() {
        if (!cbAutoJoin.isChecked()) return;
        status = 1;
        rule = AUTOJOIN_WEEKEND;
        doSetRequest(status, rule);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_autojoin_setting;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        findViewById(R.id.ivNavigationLeftFirst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                AppManager.getInstance().finishActivity(PkAutoJoinSetActivity.this);
            }
        });
        // The API client is created here; doSetRequest creates it again if it is still null.
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        cache = new SpLocalCache(PkAutoJoinSettingsResponse.class);
        // The cached settings are read first so something can be shown before the network call
        // returns.
        cache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object data) {
                if (data != null) {
                    pkAutoJoinSettingsResponse = (PkAutoJoinSettingsResponse) data;
                    if (pkAutoJoinSettingsResponse == null) {
                        pkAutoJoinSettingsResponse = new PkAutoJoinSettingsResponse();
                    }
                }
            }
        });
        // A successful fetch is saved to the cache and drawn; a failure shows the server message
        // or a generic error.
        mApiDrivePk.getAutoJoinSettings(new YmRequestParameters(this, null).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null) {
                    PkAutoJoinSettingsResponse r = (PkAutoJoinSettingsResponse) response.body();
                    if (r.isSuccess()) {
                        cache.save(r);
                        updateUi(r);
                    } else {
                        ToastUtil.toastShow(r.getMsg());
                    }
                } else {
                    ToastUtil.toastShow(R.string.comm_network_get_date_error);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
        // Draws whatever the cache callback has set by this point; updateUi ignores null, so
        // nothing changes if the cache gave nothing.
        updateUi(pkAutoJoinSettingsResponse);
    }

    /**
     * Missing response or cycle objects are created so the sent values can be stored; for example,
     * a first save with no cache after a weekend click yields a cycle with status 1 and rule 2.
     */
    private void onSetSuccess() {
        if (pkAutoJoinSettingsResponse == null) {
            pkAutoJoinSettingsResponse = new PkAutoJoinSettingsResponse();
        }
        if (pkAutoJoinSettingsResponse.cycle == null) {
            pkAutoJoinSettingsResponse.cycle = new PkAutoJoinSettingsResponse.AutoJoin();
        }
        pkAutoJoinSettingsResponse.cycle.status = status;
        pkAutoJoinSettingsResponse.cycle.rule = rule;
        if (cache == null) {
            cache = new SpLocalCache(PkAutoJoinSettingsResponse.class);
        }
        cache.save(pkAutoJoinSettingsResponse);
        updateUi(pkAutoJoinSettingsResponse);
    }

    /**
     * Called with true before each set request and with false once a response or failure arrives
     * for the current activity.
     */
    private void onRequesting(boolean isRequesting) {
        if (isRequesting) {
            rgAutoJoinTime.setEnabled(false);
            cbAutoJoin.setEnabled(false);
            pbPkAutoJoinSet.setVisibility(View.VISIBLE);
        } else {
            rgAutoJoinTime.setEnabled(true);
            cbAutoJoin.setEnabled(true);
            pbPkAutoJoinSet.setVisibility(View.GONE);
        }
    }

    private void doSetRequest(int newStatus, int newRule) {
        onRequesting(true);
        if (mApiDrivePk == null) mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        mApiDrivePk.setAutoJoin(new YmRequestParameters(this, ApiDrivePk.PARAM_AUTO_JOIN, newStatus + "", newRule + "").toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Responses that arrive after this activity stopped being current are
                        // ignored, leaving the UI as it was.
                        if (AppManager.getInstance().isCurrent(PkAutoJoinSetActivity.this)) {
                            BaseResponse r = (BaseResponse) response.body();
                            if (r != null) {
                                if (r.isSuccess()) {
                                    onSetSuccess();
                                } else {
                                    ToastUtil.toastShow(r.getMsg());
                                }
                            } else {
                                // A null body is reported as a network error.
                                ToastUtil.toastNetWorkError();
                            }
                            onRequesting(false);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (AppManager.getInstance().isCurrent(PkAutoJoinSetActivity.this)) {
                            ToastUtil.toastNetWorkError();
                            onRequesting(false);
                        }
                    }
                });
    }

    /**
     * Status 1 checks the box and any other value clears it. Rule 0, 1 or 2 selects the matching
     * button, and any other value falls back to everyday. A null settings object or cycle leaves
     * both controls unchanged.
     */
    private void updateUi(PkAutoJoinSettingsResponse times) {
        if (times == null) return;
        PkAutoJoinSettingsResponse.AutoJoin autoJoin = times.cycle;
        if (autoJoin == null) return;
        // status: 0 关闭, 1 开启
        switch (autoJoin.status) {
            case 0:
                cbAutoJoin.setChecked(false);
                break;
            case 1:
                cbAutoJoin.setChecked(true);
                break;
            default:
                cbAutoJoin.setChecked(false);
                break;
        }
        // rule: 0 每天, 1 工作日, 2 周末
        switch (times.cycle.rule) {
            case 0:
                rgAutoJoinTime.check(R.id.rb_pk_autojoin_rule_everyday);
                break;
            case 1:
                rgAutoJoinTime.check(R.id.rb_pk_autojoin_rule_workday);
                break;
            case 2:
                rgAutoJoinTime.check(R.id.rb_pk_autojoin_rule_weekend);
                break;
            default:
                rgAutoJoinTime.check(R.id.rb_pk_autojoin_rule_everyday);
                break;
        }
    }
}
