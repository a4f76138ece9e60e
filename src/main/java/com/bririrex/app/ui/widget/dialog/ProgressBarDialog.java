/*
 * Shows a timed dialog that holds a progress bar, a title and a description line, sized by the
 * screen's shape. The constructor inflates the views before setting the maximum and the title,
 * because both write to those views. Callers then push values through setProgress, and they can
 * build its description text with formatProgress and formatSize.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.ui.util.ScreenUtils;

public class ProgressBarDialog extends BaseDialog {
    
    private View contentView;
    private ProgressBar progressBar;
    private TextView titleText;
    private TextView descText;
    private int maxProgress = 100;
    private int showDuration = 90;
    
    /**
     * Portrait 1080x1920 gives 1010x480 (93.6% of the width, 25% of the height), and landscape
     * 1920x1080 gives 960x432 (50% and 40%).
     */
    public ProgressBarDialog(Context context,int maxProgress,String title) {
        super(context, "V_ProgressBar_Dialog");
        initViews();
        setMaxProgress(maxProgress);
        setTitle(title);
        
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(context);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (width < height) {
            setDialogSize((int) (width * 0.936), (int) (height * 0.25));
        }else {
            setDialogSize((int) (width * 0.5), (int) (height * 0.40));
        }
    }
    
    private void initViews() {
        LayoutInflater inflater = this.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_progress_bar, null);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progressBar);
        titleText = (TextView)contentView.findViewById(R.id.progress_title);
        descText = (TextView)contentView.findViewById(R.id.progress_desc);
    }
    
    /**
     * A progress outside 0..maxProgress leaves the bar unchanged, but the description is always
     * replaced.
     */
    public void setProgress(int progress,String desc) {
        if (progress >= 0 && progress <= maxProgress) 
            progressBar.setProgress(progress);
        descText.setText(desc);
    }
    
    public void setTitle(String title) {
        titleText.setText(title);
    }
    
    public void setDialogSize(int width, int height) {
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }
    
    /**
     * Below 1 MiB the size is whole kilobytes, so 512000 gives 500KB and 1000 gives 0KB. Above
     * that, "000" is padded onto the float text and the result is cut to the integer digits plus
     * three characters. So 1572864 gives 1.5, which becomes "1.5000" and then "1.50MB".
     */
    public String formatSize(long size) {
        String fileSize = "";
        if (size < 1024 * 1024) {
            fileSize = size / 1024 + "KB";
        } else {
            float num = (float) size / 1024 / 1024;
            String numStr = String.valueOf(num) + "000";
            int length = String.valueOf((int) num).length();
            fileSize = numStr.substring(0, length + 3) + "MB";
        }
        return fileSize;
    }
    
    /**
     * A total of zero or less returns an empty string, which also avoids dividing by zero. A
     * current of 512000 and a total of 1024000 give "500KB/1000KB(50%)".
     */
    public String formatProgress(long totalSize,long currentSize) {
        StringBuilder sb = new StringBuilder();
        if (totalSize > 0) {
            sb.append(formatSize(currentSize));
            sb.append("/");
            sb.append(formatSize(totalSize));
            
            sb.append("(");
            long percent = currentSize * 100 / totalSize;
            sb.append(percent);
            sb.append("%)");
        }
        return sb.toString();
    }
   
    /**
     * Only 1 to 1000 is accepted. Any other value keeps the previous maximum, which is 100 unless
     * it was changed.
     */
    public void setMaxProgress(int max) {
        if (max > 0 && max < 1000 + 1) {
            maxProgress = max;
            progressBar.setMax(maxProgress);
        }
    }
    @Override
    public void show() {
    	super.showWithTimeout(showDuration);
    }
}
