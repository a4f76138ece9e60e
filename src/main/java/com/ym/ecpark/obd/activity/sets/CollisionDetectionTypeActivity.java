/*
 * Lets the user pick the collision detection level and returns the choice to the calling screen.
 * On start it asks the server for display settings (ALARM_GET_PRO with "2") and, if they arrive
 * while this screen is still current, swaps in the pictures and texts for the two levels. The
 * CollisionWarningResponse passed in the intent marks which level is active. Tapping a level row
 * sends that level to the server; only when the server accepts is the level written into the
 * response object, which goes back as the RESULT_OK extra before AppManager is asked to finish the
 * activity.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCollision;
import com.ym.ecpark.httprequest.api.ApiSafe;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CollisionWarningResponse;
import com.ym.ecpark.httprequest.httpresponse.ProAlarmResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollisionDetectionTypeActivity extends CommonActivity {
    /**
     * Selection markers: updateUI shows exactly one of mMinorIv and mStrongIv when the level is 0
     * or 1.
     */
    @BindView(R.id.collision_detection_minor_collision_iv)
    ImageView mMinorIv;
    @BindView(R.id.collision_detection_strong_collision_iv)
    ImageView mStrongIv;

    /**
     * Label and picture for each level; updatePro may replace them with content from the server.
     */
    @BindView(R.id.tv_collision_detection_strong_collision)
    TextView detectionStrongTv;
    @BindView(R.id.iv_collision_detection_strong_collision)
    ImageView detectionStrongIv;
    @BindView(R.id.tv_collision_detection_minor_collision)
    TextView detectionMinorTv;
    @BindView(R.id.iv_collision_detection_minor_collision)
    ImageView detectionMinorIv;

    private ApiCollision mApiCollision;
    /**
     * Settings object received from the caller. It is null when the intent carries no extra, and
     * it is the object sent back as the result after a level change.
     */
    private CollisionWarningResponse mResponse;
    private int mLevel;// 0强碰撞  1轻微碰撞
    private ApiSafe mApiSafe;

    @Override
    protected void init() {
        //warning 碰撞预警进来获取配置
        mApiSafe = YmApiRequest.getInstance().create(ApiSafe.class);
        mApiSafe.proAlarm(new YmRequestParameters(this, ApiSafe.ALARM_GET_PRO, "2").toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(
                new Callback<ProAlarmResponse>() {
                    @Override
                    public void onResponse(Call<ProAlarmResponse> call,
                                           Response<ProAlarmResponse> response) {
                        // Local reply of the config call, separate from the field mResponse.
                        ProAlarmResponse mResponse = response.body();
                        // The reply is dropped when AppManager no longer reports this activity as
                        // current, so neither pictures nor toasts are applied then.
                        if (!AppManager.getInstance().isCurrent(CollisionDetectionTypeActivity.this)) {
                            return;
                        }
                        if (mResponse != null) {
                            if (mResponse.isSuccess()) {
                                updatePro(mResponse);
                            } else {
                                // A refused reply with an empty message shows nothing.
                                if (StringUtil.isNotEmpty(mResponse.getMsg()))
                                    ToastUtil.toastShow(mResponse.getMsg());
                            }
                        } else {
                            // A reply without a body is reported as a network error.
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProAlarmResponse> call, Throwable t) {
                        if (AppManager.getInstance().isCurrent(CollisionDetectionTypeActivity.this)) {
                            ToastUtil.toastNetWorkError();
                        }
                    }
                });
        findViewById(R.id.collision_detection_minor_collision_ly).setOnClickListener(clickListener);
        findViewById(R.id.collision_detection_strong_collision_ly).setOnClickListener(clickListener);
        // The key must match the one createIntent writes.
        mResponse = (CollisionWarningResponse) getIntent().getSerializableExtra("CollisionWarningResponse");
        if (mResponse != null) {
            updateUI(mResponse);
        }
        mApiCollision = YmApiRequest.getInstance().create(ApiCollision.class);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two level rows use this listener, so any id other than the strong row means
            // the minor row: strong gives 0, minor gives 1.
            switch (v.getId()) {
                case R.id.collision_detection_strong_collision_ly:
                    mLevel = 0;
                    break;
                default:
                    mLevel = 1;
                    break;
            }
            // The level goes out as a string, e.g. "1" for minor, and mLevel is read again when
            // the reply arrives.
            mApiCollision.setCollisionLevel(new YmRequestParameters(CollisionDetectionTypeActivity.this, ApiCollision.SET_LEVEL, mLevel + "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse response1 = response.body();
                    if (response1 != null) {
                        if (response1.isSuccess()) {
                            // With no incoming response object the level is saved only on the
                            // server, and the result extra is null.
                            if (mResponse != null) {
                                mResponse.collisionLevelStatus = mLevel;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("CollisionWarningResponse", mResponse);
                            setResult(RESULT_OK, intent);
                            AppManager.getInstance().finishActivity();
                        } else {
                            if (StringUtil.isNotEmpty(response1.getMsg())) {
                                ToastUtil.toastShow(response1.getMsg());
                            }
                        }
                    } else {
                        ToastUtil.toastNetWorkError();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    ToastUtil.toastNetWorkError();
                }
            });
        }
    };

    private void updateUI(CollisionWarningResponse response) {
        // Values other than 0 and 1 leave both markers as the layout set them.
        if (response.collisionLevelStatus == 1) {//轻微
            mMinorIv.setVisibility(View.VISIBLE);
            mStrongIv.setVisibility(View.GONE);
        } else if (response.collisionLevelStatus == 0) {//强烈
            mMinorIv.setVisibility(View.GONE);
            mStrongIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_collision_detection_type;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Start this for a result; the chosen level comes back under the same extra key.
     */
    public static Intent createIntent(Context context, CollisionWarningResponse response) {
        Intent intent = new Intent(context, CollisionDetectionTypeActivity.class);
        intent.putExtra("CollisionWarningResponse", response);
        return intent;
    }

    private void updatePro(ProAlarmResponse response) {
        // Each field is applied on its own, so an empty one keeps the layout's default picture or
        // text.
        if (StringUtil.isNotEmpty(response.col_img_1)) //改变有关强烈碰撞的图片和文字
            GlideImageLoader.create(detectionStrongIv).loadImage(response.col_img_1);
        if (StringUtil.isNotEmpty(response.col_img_2))//改变有关轻微碰撞的图片和文字
            GlideImageLoader.create(detectionMinorIv).loadImage(response.col_img_2);
        if (StringUtil.isNotEmpty(response.col_text_1))
            detectionStrongTv.setText(response.col_text_1);
        if (StringUtil.isNotEmpty(response.col_text_2))
            detectionMinorTv.setText(response.col_text_2);
    }
}
