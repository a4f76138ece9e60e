/*
 * Shows a confirmation screen whose Open button stays disabled until the user ticks a checkbox;
 * pressing it returns RESULT_OK to the caller and closes the screen. The statement text gets a
 * tappable link that navigates to the ALARM_DISCLAIMER URL of an InitResponse read from the local
 * cache in init. That response is kept in a field so the link's click handler can use it later.
 * Two example images each open a DetailImageDialog that shows a larger drawable until it is
 * tapped.
 */
package com.ym.ecpark.obd.activity.remind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

public class ShakeSensWarningActivity extends CommonActivity {

    @BindView(R.id.btn_remind_safe_shakesens_warning_open)
    Button mBtnOpen;
    @BindView(R.id.cb_remind_safe_sensitivity_warning)
    CheckBox mCbWarning;
    @BindView(R.id.iv_remind_safe_shake_sensitivity_warning_straight)
    ImageView mIvStraight;
    @BindView(R.id.iv_remind_safe_shake_sensitivity_warning_extension)
    ImageView mIvExtension;
    @BindView(R.id.act_remind_safe_tv_statement)
    TextView statementTv;

    @Override
    protected int getLayout() {
        return R.layout.activity_remind_shakesens_warning;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Stays null until the cache read hands back a non-null value, so a link tap before then, or
     * with nothing cached, does nothing.
     */
    private InitResponse initResponse;
    @Override
    protected void init() {
        SpLocalCache spLocalCache = new SpLocalCache(InitResponse.class);
        spLocalCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object data) {
                if(data!=null){
                    initResponse = (InitResponse)data;
                }
            }
        });

        // Keeps both the enabled state and the label of the Open button in step with the checkbox:
        // checked enables it with the comm_open label, unchecked disables it and shows the tip
        // label.
        mCbWarning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnOpen.setEnabled(mCbWarning.isChecked());
                if(mCbWarning.isChecked()){
                    mBtnOpen.setText(getStringById(R.string.comm_open));
                }else{
                    mBtnOpen.setText(getStringById(R.string.remind_safe_shake_sensitivity_tip_btn));
                }
            }
        });

        String statementStr = getResources().getString(R.string.collision_read_statement);

        SpannableString spannableStr = new SpannableString(statementStr);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link underlined in the statement blue instead of the theme's default
                // link colour.
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.blue_statement));
            }

            @Override
            public void onClick(View widget) {
                // Navigates only when the cached response is present and its disclaimer value is
                // non-empty; otherwise the tap is ignored.
                if(initResponse != null && StringUtil.isNotEmpty(initResponse.ALARM_DISCLAIMER)){
                  ShakeSensWarningActivity.this.navigate(initResponse.ALARM_DISCLAIMER);
                }
            }
        };
        // The span runs from the first occurrence of the bracketed marker text to the end of the
        // string, so the resource must contain that marker: indexOf returns -1 otherwise, and
        // setSpan throws on a negative start.
        spannableStr.setSpan(clickableSpan, statementStr.indexOf("《免责声明》"), statementStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan; the
        // transparent highlight colour hides the tint that would otherwise flash on tap.
        statementTv.setMovementMethod(LinkMovementMethod.getInstance());
        statementTv.setHighlightColor(getResources().getColor(R.color.transparent));
        statementTv.setText(spannableStr);
    }

    /**
     * Butter Knife routes clicks on all four ids to this one handler, which dispatches by view id.
     */
    @OnClick({R.id.cb_remind_safe_sensitivity_warning,
            R.id.btn_remind_safe_shakesens_warning_open,
            R.id.iv_remind_safe_shake_sensitivity_warning_straight,
            R.id.iv_remind_safe_shake_sensitivity_warning_extension})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_remind_safe_sensitivity_warning:
                onCbWarningClicked();
                break;
            case R.id.btn_remind_safe_shakesens_warning_open:
                onBtnOpenClicked();
                break;
            case R.id.iv_remind_safe_shake_sensitivity_warning_straight:
                onIvStraightClicked();
                break;
            case R.id.iv_remind_safe_shake_sensitivity_warning_extension:
                onIvExtensionClicked();
                break;
        }
    }

    /**
     * Sets the same enabled state as the checked-change listener, so the button follows the
     * checkbox on the click path as well.
     */
    private void onCbWarningClicked() {
        if (mCbWarning.isChecked()) {
            mBtnOpen.setEnabled(true);
        } else {
            mBtnOpen.setEnabled(false);
        }
    }

    /**
     * RESULT_OK is the only result this screen sets; leaving by Back keeps the platform default of
     * RESULT_CANCELED.
     */
    private void onBtnOpenClicked() {
        setResult(RESULT_OK);
        finish();
    }

    private void onIvStraightClicked() {
        new DetailImageDialog(this, "drawable://" + R.drawable.img_security_caveat_inline_big).show();
    }

    private void onIvExtensionClicked() {
        new DetailImageDialog(this, "drawable://" + R.drawable.img_security_caveat_lengthen_big).show();
    }

    /**
     * Untitled dialog on a transparent window whose only content is one ImageView; tapping the
     * image dismisses it.
     */
    public static class DetailImageDialog extends Dialog implements View.OnClickListener {
        private ImageView mIvDetail;
        private String mStrImageUri;

        public DetailImageDialog(Context context, String strImageUri) {
            super(context);
            // requestWindowFeature must come before setContentView, or the platform throws; with
            // no title and a transparent window background, only the image is visible.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mIvDetail = new ImageView(context);
            mIvDetail.setBackgroundColor(Color.TRANSPARENT);
            mIvDetail.setOnClickListener(this);
            setContentView(mIvDetail);

            mStrImageUri = strImageUri;
            // Transparent placeholder and error drawables mean nothing shows while loading or
            // after a failed load; ARGB_8888 keeps full colour and alpha.
            GlideImageLoader.create(mIvDetail).load(mStrImageUri,
                    new RequestOptions().error(com.ym.ecpark.obd.R.drawable.transparent).placeholder(com.ym.ecpark.obd.R.drawable.transparent).format(
                            DecodeFormat.PREFER_ARGB_8888));
        }

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
