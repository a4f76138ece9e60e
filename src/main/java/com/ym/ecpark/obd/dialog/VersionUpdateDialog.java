/*
 * Builds the version-update dialog on top of a base dialog component. initView inflates the layout
 * and caches its views. After that, setOnClickListeners wires the two buttons, and setStyle fills
 * in the version name, the optional release notes, and the title and button texts for the chosen
 * mode. setTextContent resizes the release-notes scroll view after layout, capping it at a fixed
 * height once the text grows tall, so long notes scroll instead of stretching the dialog.
 */
package com.ym.ecpark.obd.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;

public class VersionUpdateDialog extends DialogBaseComponent {

    private TextView tvDialogVersionBtnCancel,tvDialogVersionBtnConfirm ,tvDialogVersionContent ,tvDialogVersionTitle,tvDialogVersionName;

    private LinearLayout llDialogVersionUpdateContent;
    private ScrollView svDialogVersionContent;

    /**
     * The threshold (230dp) and the cap (250dp) are converted to pixels once with the
     * constructor's context, so setTextContent compares them directly against measured pixel
     * heights.
     */
    private final int MAX_TEXT_HEIGHT;
    private final int MAX_VIEW_HEIGHT;

    public VersionUpdateDialog(Context context) {
        super(context);
        MAX_TEXT_HEIGHT = DisplayUtils.dip2px(context, 230);
        MAX_VIEW_HEIGHT = DisplayUtils.dip2px(context, 250);
    }

    /**
     * Every view field below is assigned only here, so setOnClickListeners and setStyle must run
     * after this inflation or they dereference null fields.
     */
    @Override
    public View initView(Context context) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_version_update, null);
        tvDialogVersionBtnCancel = rootView.findViewById(R.id.tvDialogVersionBtnCancel);
        tvDialogVersionBtnConfirm = rootView.findViewById(R.id.tvDialogVersionBtnConfirm);
        tvDialogVersionContent = rootView.findViewById(R.id.tvDialogVersionContent);
        svDialogVersionContent = rootView.findViewById(R.id.svDialogVersionContent);
        tvDialogVersionTitle = rootView.findViewById(R.id.tvDialogVersionTitle);
        tvDialogVersionName = rootView.findViewById(R.id.tvDialogVersionName);
        llDialogVersionUpdateContent = rootView.findViewById(R.id.llDialogVersionUpdateContent);
        return rootView;
    }

    /**
     * The first listener goes to the cancel-side button and the second to the confirm-side button;
     * passing null leaves that button without a click handler.
     */
    public void setOnClickListeners(View.OnClickListener onNextClickListener  , View.OnClickListener onMainClickListener ){
        tvDialogVersionBtnCancel.setOnClickListener(onNextClickListener);
        tvDialogVersionBtnConfirm.setOnClickListener(onMainClickListener);
    }

    /**
     * An empty or null description hides both the notes container and its scroll view. Otherwise
     * both are shown and the scroll height is recomputed.
     */
    public void setStyle(int type, String description, String version_name){
        llDialogVersionUpdateContent.setVisibility(View.GONE);
        svDialogVersionContent.setVisibility(!TextUtils.isEmpty(description)? View.VISIBLE  :View.GONE);
        tvDialogVersionName.setText(version_name);
        if(!TextUtils.isEmpty(description)){
            llDialogVersionUpdateContent.setVisibility(View.VISIBLE);
            tvDialogVersionContent.setText(description) ;
            setTextContent() ;
            // Measuring right away can read a height of zero if the text view has not been laid
            // out yet, so the size is computed again whenever the view is attached to a window.
            tvDialogVersionContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    setTextContent() ;
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
        // 0: forced upgrade, 1: optional upgrade, 2: download finished
        switch (type){
            // A type other than 0, 1 or 2 matches no case and leaves the title and button texts
            // unchanged.
            case 0 :
                tvDialogVersionTitle.setText(getContext().getString(R.string.version_update_title)) ;
                tvDialogVersionBtnConfirm.setText(getContext().getString(R.string.alert_update_now));
                tvDialogVersionBtnCancel.setText(getContext().getString(R.string.alert_refuse));
                break;
            case 1 :
                tvDialogVersionTitle.setText(getContext().getString(R.string.version_update_title)) ;
                tvDialogVersionBtnConfirm.setText(getContext().getString(R.string.alert_update_now));
                tvDialogVersionBtnCancel.setText(getContext().getString(R.string.alert_next_time));
                break;
            case 2 :
                tvDialogVersionTitle.setText(getContext().getString(R.string.version_download_finished));
                tvDialogVersionBtnConfirm.setText(getContext().getString(R.string.alert_install_now));
                tvDialogVersionBtnCancel.setText(getContext().getString(R.string.alert_next_time));
                break;
        }
    }

    /**
     * The dialog content asks to fill its parent in both width and height.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return ll;
    }

    /**
     * The measurement is posted to the text view's queue so getHeight is read after a layout pass
     * has sized the text.
     */
    private void setTextContent() {
        tvDialogVersionContent.post(() -> {
            int height = tvDialogVersionContent.getHeight() ;
            ViewGroup.LayoutParams layoutParams = svDialogVersionContent.getLayoutParams() ;
            // For example, notes measuring 300dp tall reach the 230dp threshold and pin the scroll
            // view at 250dp, so the rest scrolls. Notes measuring 100dp stay below it and the
            // scroll view wraps them.
            if(height >= MAX_TEXT_HEIGHT) layoutParams.height = MAX_VIEW_HEIGHT ;
            else layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT ;
            svDialogVersionContent.setLayoutParams(layoutParams);
        });
    }

}
