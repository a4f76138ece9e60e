package com.ym.ecpark.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.MyMedalsResponse.Medal;
import com.ym.ecpark.obd.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Walks a list of earned medals one at a time in a dialog that cannot be dismissed by touching
 * outside it. show displays the medal at the current index and advances the index. Each OK click
 * displays the next medal, until the list is used up and the dialog is dismissed. Every displayed
 * medal loads its image with Glide, shows its description and sends a fire-and-forget request
 * reporting that medal id as notified.
 */
public class MedalNotifyDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvMedal;
    private TextView mTvMedalInfo;
    private Button mBtnOk;
    private List<Medal> mMedals;
    /**
     * Index of the next medal to display, shared by show and onClick; it is never reset, including
     * by setMedals.
     */
    private int mCurMedal = 0;
    private ApiDrivePk mApi;

    public MedalNotifyDialog(Context context, List<Medal> medals) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_medal_notify);

        // 宽度、高度
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Leaves a 32dp margin across the width and 72dp down the height of the screen.
        params.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dip2px(context, 32);
        params.height = context.getResources().getDisplayMetrics().heightPixels - DisplayUtils.dip2px(context, 72);
        getWindow().setAttributes(params);

        mBtnOk = (Button) findViewById(R.id.btn_medal_notify_ok);
        mIvMedal = (ImageView) findViewById(R.id.iv_medal_notify);
        mTvMedalInfo = (TextView) findViewById(R.id.tv_medal_notify_info);
        mBtnOk.setOnClickListener(this);
        mMedals = medals;

        setCanceledOnTouchOutside(false);
    }

    public void setMedals(List<Medal> medals) {
        mMedals = medals;
    }

    private void notifyMedal(Medal medal) {
        GlideImageLoader.create(mIvMedal).load(medal.medal.medalImage,
                new RequestOptions().error(R.drawable.icon_user_medal)
                        .placeholder(R.drawable.icon_user_medal)
                        .format(DecodeFormat.PREFER_ARGB_8888));
        mTvMedalInfo.setText(medal.medal.medalDesc);

        // The API proxy is created lazily on the first medal and then reused.
        if (null == mApi) {
            mApi = YmApiRequest.getInstance().create(ApiDrivePk.class);
        }
        // Response and failure are both ignored, so the dialog advances whether or not the server
        // records the notification.
        mApi.newMedalNotified(new YmRequestParameters(getContext(), ApiDrivePk.PARAM_MEDAL_ID, medal.medal.medalId + "").toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Assumes at least one medal; an empty list makes get(0) throw IndexOutOfBoundsException.
        Medal medal = mMedals.get(mCurMedal++);
        notifyMedal(medal);
    }

    @Override
    public void onClick(View v) {
        // With three medals, show displays index 0, the first two clicks display 1 and 2, and the
        // third click dismisses.
        if (mCurMedal >= mMedals.size()) {
            this.dismiss();
        } else {
            Medal medal = mMedals.get(mCurMedal++);
            notifyMedal(medal);
        }
    }
}
