/*
 * Lets the user pick a coolant temperature alarm threshold from 90 to 130 degrees on a seek bar
 * and submit it to the server. init first prepares the views. It then takes the starting threshold
 * from the bean in the launching intent, or keeps 105, and moves the seek bar to match. Next it
 * reads cached init data asynchronously to fill a table of engine types and temperatures, using
 * three built-in rows when that data is empty or unparsable. User drags update mCurTemperature.
 * The save button clamps it, sends it through CheckManager, and on success hands the bean back to
 * the caller with RESULT_OK and finishes.
 */
package com.ym.ecpark.obd.activity.detect;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.commons.view.YmSeekBar;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.check.CheckManager;
import com.ym.ecpark.obd.check.bean.CoolantTempAlarmBean;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 设置水温阈值界面
 */
public class WarnTemperatureSelectActivity extends CommonActivity implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {
    /**
     * Current threshold in degrees. It keeps 105 unless the intent carries a value within 90..130,
     * changes only on user drags, and is read when saving.
     */
    private int mCurTemperature = 105;
    @BindView(R.id.tvNavigationRightBtn)
    TextView mSaveBtn;
    @BindView(R.id.sbSelectTemperature)
    YmSeekBar mSbSelectTemperature;
    @BindView(R.id.tvTemperature)
    TextView mTvTemperature;
    @BindView(R.id.tv_engine_info_tips)
    TextView tvEngineInfoTips;
    @BindView(R.id.ll_engine_info)
    LinearLayout mLlEngineInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_warn_temperture_select;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        initView();
        initData();
    }

    private void initView() {
        mSaveBtn.setText(getResources().getString(R.string.comm_save_btn));
        mSaveBtn.setVisibility(View.VISIBLE);
        mSaveBtn.setOnClickListener(this);

        SpannableStringBuilder tips = new SpannableUtils()
                .append("通常情况下，发动机使用").setForegroundColor(0xff383c41)
                .append("涡轮增压（即发动机带T）").setForegroundColor(0xff0e8fe8)
                .append("的车辆水温会高于其他车辆").setForegroundColor(0xff383c41)
                .create();
        tvEngineInfoTips.setText(tips);

        mSbSelectTemperature.setOnSeekBarChangeListener(this);
    }

    private void initData() {
        //获取传入值
        Intent it = getIntent();
        Serializable stSerializable = it.getSerializableExtra("warn_temperature_set");
        if (stSerializable != null && stSerializable instanceof CoolantTempAlarmBean) {
            int temperature = ((CoolantTempAlarmBean) stSerializable).getCoolantTempAlarmThreshold();
            // Out-of-range values are ignored so the progress computed below stays within 0..100.
            if (temperature >= 90 && temperature <= 130) {
                mCurTemperature = temperature;
            }
        }
        // Maps 90..130 linearly onto progress 0..100. For example, 105 gives 15 / 40 * 100 = 37.5,
        // which rounds to 38, and calcTemperature(38) maps it back to 105.
        int cur_progress = Math.round((mCurTemperature - 90) / 40.0f * 100);
        mSbSelectTemperature.setProgress(cur_progress);
        // The label is set here because onProgressChanged ignores the programmatic setProgress
        // call above.
        mTvTemperature.setText(String.valueOf(mCurTemperature) + getString(R.string.unit_temperature));

        //发动机类型及水温从本地缓存的初始化数据读取
        new SpLocalCache<>(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack<InitResponse>() {
            @Override
            public void readCacheComplete(InitResponse initResponse) {
                // With no cached init data, the engine table is left as the layout defines it.
                if (initResponse == null) {
                    return;
                }
                String engineInfo = initResponse.U_SET_ALARM_COOLANTTEMP_OPTION;
                parseEngineInfo(engineInfo);
            }
        });
    }

    /**
     * An empty string, a parse exception (only logged) or an empty JSON array all fall through to
     * the built-in rows, so the table always gets at least one row. The JSON is read as an array
     * of objects whose "key" and "value" strings become the name and temperature.
     */
    private void parseEngineInfo(String info) {
        List<EngineInfo> engineInfoList = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                engineInfoList = JsonUtil.fromJson(info, new TypeToken<List<EngineInfo>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (engineInfoList == null) {
            engineInfoList = new ArrayList<>();
        }
        // Also reached when the cached value parses to an empty array.
        if (engineInfoList.isEmpty()) {
            EngineInfo engineInfo = new EngineInfo();
            engineInfo.setEngineName("涡轮增压");
            engineInfo.setTemperature("118℃");
            engineInfoList.add(engineInfo);

            engineInfo = new EngineInfo();
            engineInfo.setEngineName("自然吸气");
            engineInfo.setTemperature("105℃");
            engineInfoList.add(engineInfo);

            engineInfo = new EngineInfo();
            engineInfo.setEngineName("其他");
            engineInfo.setTemperature("105℃");
            engineInfoList.add(engineInfo);
        }

        updateEngineInfoLayout(engineInfoList);
    }

    /**
     * Rebuilds the rows from scratch on each call, so the table shows exactly the given list.
     */
    private void updateEngineInfoLayout(List<EngineInfo> engineInfoList){
        if(engineInfoList == null || engineInfoList.isEmpty()){
            ViewUtil.setViewVisible(mLlEngineInfo, View.GONE);
            return;
        }
        ViewUtil.setViewVisible(mLlEngineInfo, View.VISIBLE);

        int childCount = mLlEngineInfo.getChildCount();
        // Keeps the child at index 0 and drops the rest, so repeated calls don't stack duplicate
        // rows; this needs the container to hold at least one child.
        mLlEngineInfo.removeViews(1, childCount-1);

        // The rows are inflated with a null parent, so they get their layout params here.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for(EngineInfo engineInfo : engineInfoList){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_engine_info, null);
            TextView tvName = view.findViewById(R.id.tv_engine_name);
            tvName.setText(engineInfo.getEngineName());
            TextView tvTemperature = view.findViewById(R.id.tv_engine_temperature);
            tvTemperature.setText(engineInfo.getTemperature());

            mLlEngineInfo.addView(view, p);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user change the threshold; progress set from code leaves
        // mCurTemperature and the label alone.
        if (fromUser) {
            mCurTemperature = calcTemperature(progress);
            mTvTemperature.setText(String.valueOf(mCurTemperature) + getString(R.string.unit_temperature));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Turns progress 0..100 into 90..130 at 0.4 degrees per step, rounded; for example, progress
     * 38 gives round(15.2) = 15, so 105. The cap keeps progress above 100 from exceeding 130.
     */
    private int calcTemperature(int progress) {
        int step = Math.round(progress * 0.4f);
        int result = 90 + step;
        return result > 130 ? 130 : result;
    }

    @Override
    @OnClick(R.id.tvNavigationRightBtn)
    public void onClick(View view) {
        // The id check limits saving to the save button, since this listener could be attached to
        // other views.
        if (view.getId() == R.id.tvNavigationRightBtn) {
            saveCoolantTempAlarm();
        }
    }

    private void saveCoolantTempAlarm() {
        CoolantTempAlarmBean bean = new CoolantTempAlarmBean();
        bean.setUserId(UserSharePreferenceUtil.getInstance().getUserId());
        // Clamps once more before sending, so the submitted threshold is always within 90..130
        // whatever path set mCurTemperature.
        if (mCurTemperature < 90) {
            mCurTemperature = 90;
        }
        if (mCurTemperature > 130) {
            mCurTemperature = 130;
        }
        bean.setCoolantTempAlarmThreshold(mCurTemperature);
        bean.setCoolantTempAlarmStatus(1);
        updateCoolantTempAlarm(bean);
    }

    private void updateCoolantTempAlarm(final CoolantTempAlarmBean bean) {
        if (bean == null) {
            return;
        }
        // The loading dialog stays up until one of the two callbacks below dismisses it.
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.comm_loading_data), mContext, false);
        CheckManager.getInstance().updateCoolantTempAlarm(bean, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                BaseResponse baseResponse = response.body();
                // Retrofit gives a null body for non-2xx responses; that case is shown as a
                // network error, while a body that reports failure shows its own message.
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        Intent intent = new Intent();
                        // Returns the saved bean under the same extra key initData reads, so the
                        // caller gets the threshold and status just sent.
                        intent.putExtra("warn_temperature_set", bean);
                        WarnTemperatureSelectActivity.this.setResult(RESULT_OK, intent);
                        WarnTemperatureSelectActivity.this.finish();
                    } else {
                        ToastUtil.toastShow(baseResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://check_car_temp_set");
        statPageInfo.setTargetId("101020005005");
        return statPageInfo;
    }

    /**
     * Row model filled by Gson from the cached JSON or by the built-in rows. The temperature is
     * display text with its unit, such as "105℃", not a number.
     */
    private class EngineInfo implements Serializable{
        @SerializedName("key")
        private String mEngineName;
        @SerializedName("value")
        private String mTemperature;


        public String getEngineName() {
            return mEngineName;
        }

        public void setEngineName(String engineName) {
            this.mEngineName = engineName;
        }

        public String getTemperature() {
            return mTemperature;
        }

        public void setTemperature(String temperature) {
            this.mTemperature = temperature;
        }

        @Override
        public String toString() {
            return "EngineInfo{" +
                    "mEngineName='" + mEngineName + '\'' +
                    ", mTemperature=" + mTemperature +
                    '}';
        }
    }
}
