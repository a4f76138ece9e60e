/*
 * Builds the text-style banner body used when the ad is not a 728x90 image. It is a
 * semi-transparent dark RelativeLayout with an optional logo on the left, an optional action
 * button on the right, and a vertical title and description column placed between them. The
 * constructor reads title, logo, desc and btntext from the ad JSON and adds only the parts whose
 * text is non-empty. The logo ImageView starts empty, so loadLogo has to be called afterwards to
 * fetch its image.
 */
package com.ak.torch.plak.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.ak.base.utils.DensityUtils;
import com.ak.torch.base.model.NativeAdContent;

public final class AdInfoView extends RelativeLayout {
    private NativeAdContent adData;
    private String buttonText;
    private String title;
    private String description;
    private String logoUrl;
    private TextView buttonView, titleView, descriptionView;
    private ImageView logoView;

    /**
     * h is the image-banner height computed by ViewInitTask, and the logo is sized from it.
     */
    public AdInfoView(Context context, NativeAdContent data, int h) {
        super(context);

        adData = data;
        title = adData.getJson(true).optString("title");
        logoUrl = adData.getJson(true).optString("logo");
        description = adData.getJson(true).optString("desc");
        buttonText = adData.getJson(true).optString("btntext");

        if (adData != null) {
            // #7F000000 is black with alpha 0x7F out of 0xFF, roughly half transparent, so what
            // lies behind the strip shows through.
            this.setBackgroundColor(Color.parseColor("#7F000000"));

            LayoutParams logoParams;
            String iconUrl = logoUrl;
            if (!TextUtils.isEmpty(iconUrl)) {
                // LOGO
                logoParams = new LayoutParams(h - 10, h - 10);
                logoParams.leftMargin = DensityUtils.dip2px(15f);
                logoParams.topMargin = DensityUtils.dip2px(15f);
                logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
                logoView = new ImageView(context);
                // The id comes from hashCode so that the RIGHT_OF rule on the info column can
                // refer to this view.
                logoView.setId(logoView.hashCode());
                logoView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                logoView.setLayoutParams(logoParams);
                addView(logoView);
            }

            // 按钮
            if (!TextUtils.isEmpty(buttonText)) {
                // Only the first four characters are kept to fit the fixed 65x25 dp button, so a
                // five-character label loses its last character.
                if (buttonText.length() > 4) {
                    buttonText = buttonText.substring(0, 4);
                }
                LayoutParams btnParams = new LayoutParams(DensityUtils.dip2px(65f), DensityUtils.dip2px(25f));
                btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
                btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // This margin is 70 raw pixels, unlike the dp-converted sizes around it.
                btnParams.rightMargin = 70;

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(0, Color.parseColor("#4B8DE0"));
                gradientDrawable.setColor(Color.parseColor("#4B8DE0"));


                buttonView = new TextView(context);
                gradientDrawable.setCornerRadius(DensityUtils.dip2px(2f));
                buttonView.setText(buttonText);
                buttonView.setSingleLine();
                buttonView.setTextSize(13);
                buttonView.setGravity(Gravity.CENTER);
                buttonView.setId(buttonView.hashCode());
                buttonView.setTextColor(Color.WHITE);
                buttonView.setBackgroundDrawable(gradientDrawable);
                buttonView.setLayoutParams(btnParams);
                addView(buttonView);
            }

            // 信息
            LayoutParams infoParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The column is anchored to the logo and the button only when those views exist; if
            // one is missing, that side reaches the parent edge, minus the margins.
            if (logoView != null)
                infoParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
            if (buttonView != null)
                infoParams.addRule(RelativeLayout.LEFT_OF, buttonView.getId());
            infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            infoParams.leftMargin = DensityUtils.dip2px(20f);
            infoParams.rightMargin = DensityUtils.dip2px(10f);
            LinearLayout infoLayout = new LinearLayout(context);
            infoLayout.setOrientation(LinearLayout.VERTICAL);
            infoLayout.setLayoutParams(infoParams);
            if (!TextUtils.isEmpty(title)) {
                LayoutParams adTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                titleView = new TextView(context);
                titleView.setText(title);
                titleView.setId(titleView.hashCode());
                titleView.setTextSize(15);
                titleView.setTextColor(Color.WHITE);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setLayoutParams(adTitleParams);
                infoLayout.addView(titleView);
            }
            if (!TextUtils.isEmpty(description)) {
                LayoutParams adDescParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // The description sits in a vertical LinearLayout, so it appears under the title
                // because it is added second.
                if (titleView != null)
                    adDescParams.addRule(RelativeLayout.BELOW, titleView.getId());
                descriptionView = new TextView(context);
                descriptionView.setText(description);
                descriptionView.setTextColor(Color.WHITE);
                descriptionView.setTextSize(13);
                descriptionView.setSingleLine();
                descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                descriptionView.setLayoutParams(adDescParams);
                infoLayout.addView(descriptionView);
            }
            addView(infoLayout);
        }
    }

    /**
     * 加载LOGO
     */
    public final void loadLogo() {
        // Does nothing when the JSON had no logo URL, which is exactly the case in which the
        // constructor never created logoView.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.load(logoUrl, logoView);
        }
    }
}
