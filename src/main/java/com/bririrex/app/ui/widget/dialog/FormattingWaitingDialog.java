/*
 * Shows a full-width progress bar with a percentage label, inflating one of two layouts chosen by
 * SdkConfig.isCarVersion(). The constructor inflates the views before it sizes the dialog, and
 * setProgress then updates the bar and the label together.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;

public class FormattingWaitingDialog extends BaseDialog {

    private View contentView;
    private ProgressBar progressBar;
    private TextView percentText;
    private int maxProgress = 100;

    public FormattingWaitingDialog(Context context,String tag) {
        super(context, tag);
        initViews();
        // This must follow initViews, because setSize hands the inflated contentView to
        // setContentView.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    private void initViews(){
        int layouResId = SdkConfig.isCarVersion()?
                R.layout.dialog_sdcard_formatting_waiting_car:R.layout.dialog_sdcard_formatting_waiting;
        contentView = this.getLayoutInflater().inflate(layouResId, null);
        percentText = (TextView)contentView.findViewById(R.id.formatting_percent);
        progressBar = (ProgressBar)contentView.findViewById(R.id.formatting_bar);
    }
    
    public void setSize(int width,int height){
        this.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }
    
    public void setProgress(int progress){
        // Values outside 0..maxProgress are ignored rather than clamped, so 150 leaves the last
        // shown value in place. A value of 42 sets the bar to 42 and the label to "42%".
        if(progress >= 0 && progress <= maxProgress){
            progressBar.setProgress(progress);
            percentText.setText(progress + "%");
        }
    }
}
