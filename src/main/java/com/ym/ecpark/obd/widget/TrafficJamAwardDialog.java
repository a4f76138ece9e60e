/*
 * Shows a reward popup after a traffic jam event and routes the user according to the reward kind.
 * setData must run after initView has assigned the views. It copies extraAward and pid into
 * fields, picks a background image, positions and styles the points text, and wires both buttons.
 * The main button's listener reads those fields later: kinds 0 and 2 dismiss and open an activity,
 * while kind 1 requests the gift through the API and dismisses only when the request ends. Every
 * path that closes the dialog goes through dismissAwardDialog.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiGift;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAwardResponse;
import com.ym.ecpark.httprequest.httpresponse.member.GetGiftResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionCenterActivity;
import com.ym.ecpark.obd.activity.draw.LimitedTimePrizeActivity;
import com.ym.ecpark.obd.activity.member.GiftActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficJamAwardDialog extends DialogBaseComponent {
    private Button button;
    private ImageView ivDialogAwardBg;
    private TextView tvDialogAwardOilPoint;
    private ImageView ivDialogAwardClose;
    /**
     * Reward kind and gift id are cached by setData for the click listener, which runs later and
     * has no access to the response.
     */
    private int extraAward;
    private String giftId;

    /**
     * Typed as BaseActivity rather than Context because the click paths call its launch method.
     */
    private BaseActivity mContext;

    public TrafficJamAwardDialog(BaseActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public View initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_jam_award, null);
        button = view.findViewById(R.id.btnDialogAward);
        ivDialogAwardBg = view.findViewById(R.id.ivDialogAwardBg);
        tvDialogAwardOilPoint = view.findViewById(R.id.tvDialogAwardOilPoint);
        ivDialogAwardClose = view.findViewById(R.id.ivDialogAwardClose);
        return view;
    }


    public void setData(TrafficJamAwardResponse response) {
        extraAward = response.extraAward;
        giftId = response.pid;
        // The point count, a space, then the localized unit; for example, 30 points gives "30 "
        // followed by the unit string.
        String jamPointDesc = response.jamPoints + " " + mContext.getString(R.string.str_oil_point);
        // An unknown kind keeps the layout's default background but still gets the non-oil text
        // styling below.
        switch (response.extraAward) {
            case 0://油滴
                ivDialogAwardBg.setImageResource(R.drawable.img_traffic_jam_pop_oil);
                break;
            case 1://宝箱
                ivDialogAwardBg.setImageResource(R.drawable.img_traffic_jam_pop_box);
                break;
            case 2:
                ivDialogAwardBg.setImageResource(R.drawable.img_traffic_jam_pop_harvest);
                break;
        }
        // The oil artwork places the points text lower: 134dp from the top, versus 55dp for the
        // other kinds.
        boolean isOil = response.extraAward == 0;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvDialogAwardOilPoint.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dip2px(AppContext.getInstance().getApplicationContext(),
                isOil ? 134.0F : 55.0F);
        tvDialogAwardOilPoint.setLayoutParams(layoutParams);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(jamPointDesc);
        if (isOil) {
            // The span runs from length minus 2 to length, so only the last two characters of the
            // description are resized: 16sp for oil and 14sp otherwise.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, mContext.getResources().getDisplayMetrics())),
                    jamPointDesc.length() - 2, jamPointDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDialogAwardOilPoint.setTextColor(ContextCompat.getColor(AppContext.getInstance().getApplicationContext(), R.color.colorAccent));
        } else {
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, mContext.getResources().getDisplayMetrics())),
                    jamPointDesc.length() - 2, jamPointDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDialogAwardOilPoint.setTextColor(Color.WHITE);
        }
        tvDialogAwardOilPoint.setText(spannableStringBuilder);
        // Listeners are attached again on each setData call. The shared listener reads the fields
        // at click time, so a later setData changes what the button does.
        button.setOnClickListener(onClickListener);
        ivDialogAwardClose.setOnClickListener(view -> dismissAwardDialog());
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()));
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Kinds outside 0 to 2 do nothing and leave the dialog open.
            switch (extraAward) {
                case 0://油滴
                    dismissAwardDialog();
                    mContext.launch(ConversionCenterActivity.class);
                    break;
                case 1://宝箱
                    // No dismissal here. getGift dismisses once its request succeeds or fails, or
                    // at once when the id is empty.
                    getGift(giftId);
                    break;
                case 2:
                    dismissAwardDialog();
                    mContext.launch(LimitedTimePrizeActivity.class);
                    break;
            }
        }
    };

    /**
     * Asynchronous: enqueue returns at once and the callback runs when the request completes.
     */
    private void getGift(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            ToastUtil.toastShow(R.string.traffic_jam_gift_get_err);
            dismissAwardDialog();
            return;
        }
        // The gift id is packed into request parameters keyed by GIFT_DETAIL_PARAMS and sent as a
        // string, together with TRANS_PARAM_V.
        YmApiRequest.getInstance().create(ApiGift.class).getGift(new YmRequestParameters(ApiGift.GIFT_DETAIL_PARAMS, giftId).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<GetGiftResponse>() {
            @Override
            public void onResponse(Call<GetGiftResponse> call, Response<GetGiftResponse> response) {
                // A successful body whose status is false neither opens GiftActivity nor shows the
                // error toast. A missing body or a failure flag shows the toast. The dialog is
                // dismissed in every branch.
                if (response.body() != null && response.body().isSuccess()) {
                    if (response.body().isStatus()) {
                        if (mContext != null) {
                            mContext.launch(GiftActivity.class);
                        }
                    }
                } else {
                    ToastUtil.toastShow(R.string.traffic_jam_gift_get_err);
                }
                dismissAwardDialog();
            }

            @Override
            public void onFailure(Call<GetGiftResponse> call, Throwable t) {
                // Transport failures end the same way as a rejected response: the error toast,
                // then dismissal.
                ToastUtil.toastShow(R.string.traffic_jam_gift_get_err);
                dismissAwardDialog();
            }
        });
    }

    /**
     * Dismisses through DialogManager, using the dialog this component is attached to rather than
     * a dialog reference held here.
     */
    private void dismissAwardDialog() {
        DialogManager.getInstance().disMiss(getAttachComponentDialog());
    }
}
