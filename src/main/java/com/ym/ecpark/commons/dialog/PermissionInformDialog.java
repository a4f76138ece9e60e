/*
 * Builds a permission notice dialog whose third rule line contains two tappable phrases, and turns
 * taps on those phrases and on the agree and not-agree buttons into ClickType values sent to a
 * single OnCustomClickListener. All wiring happens in initView, but the listener field is read
 * only when a tap occurs, so it can be set at any point before the user taps.
 */
package com.ym.ecpark.commons.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class PermissionInformDialog extends DialogBaseComponent {

    private TextView mRule3;
    private RoundTextView mAgree, mNotAgree;

    public PermissionInformDialog(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission_inform, null);
        mRule3 = (TextView) mView.findViewById(R.id.tvPermissionInformRule3);
        mAgree = (RoundTextView) mView.findViewById(R.id.btnAgree);
        mNotAgree = (RoundTextView) mView.findViewById(R.id.btnNotAgree);

        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod, so without
        // this the privacy and user phrases would not respond.
        mRule3.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is assembled from four string resources in order, with one click span set after
        // the second part is appended and another after the third; the first span reports privacy
        // and the second reports user.
        mRule3.setText(new SpannableUtils().append(context.getResources().getString(R.string.dialog_permission_inform_rule1_1))
                .append(context.getResources().getString(R.string.dialog_permission_inform_rule3_part2))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mOnCustomClickListener != null) {
                            mOnCustomClickListener.onClick(ClickType.privacy);
                        }
                    }

                    // Colors the phrase with the paint's link color and drops the default
                    // underline.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }).append(context.getResources().getString(R.string.dialog_permission_inform_rule3_part3))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mOnCustomClickListener != null) {
                            mOnCustomClickListener.onClick(ClickType.user);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                })
                .append(context.getResources().getString(R.string.dialog_permission_inform_rule3_part4))
                .create());

        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomClickListener != null) {
                    mOnCustomClickListener.onClick(ClickType.agree);
                }
            }
        });
        mNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomClickListener != null) {
                    mOnCustomClickListener.onClick(ClickType.notAgree);
                }
            }
        });
        return mView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // LinearLayout params with full width and wrapped height.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * privacy and user come from the two phrases, agree and notAgree from the two buttons; none of
     * the handlers here dismisses the dialog, so closing it is up to the listener.
     */
    public enum ClickType {privacy, user, agree, notAgree};

    private OnCustomClickListener mOnCustomClickListener;
    public void setOnCustomClickListener(OnCustomClickListener listener) {
        this.mOnCustomClickListener = listener;
    }

    public interface OnCustomClickListener {
        void onClick(ClickType type);
    }
}
