/*
 * Dialog that shows an estimated file size and download time for a high-definition and a
 * standard-definition version of a video, then reports a download request to a listener. The
 * constructor inflates the views, fills in the estimates from the video duration and the device
 * bitrates, marks the selected row, and wires the clicks, in that order. Tapping a row changes
 * selectedIndex and redraws the two selection icons. The close icon dismisses the dialog, and the
 * download button notifies the listener and then dismisses.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

public class VideoCropDownDialog extends BaseDialog {

    /**视频裁剪下载弹窗*/

    private View contentView;
    private RelativeLayout firstContent;
    private ImageView fhdSelectIcon;
    private ImageView ndSelectIcon;
    private RelativeLayout secondContent;
    private OnDownloadListener downListener;
    private VVideo video;
    private DeviceInfo device;
    private Context context;
    private TextView fhdSizeText;
    private TextView fhdDurationText;
    private TextView ndSizeText;
    private ImageView closeIcon;
    private Button downButton;
    private TextView ndDurationText;
    /**
     * Bytes counted as one second of download when the time estimate is made.
     */
    public int blockSize = 1024;
    /**
     * Only 0 and 1 are handled by updateSelection. Any other value leaves both icons as they were.
     */
    public int selectedIndex = 0; //0高清，1标清

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.first_content){
                selectedIndex = 0;
                updateSelection();
            }else if(v.getId() == R.id.second_content){
                selectedIndex = 1;
                updateSelection();
            }else if(v.getId() == R.id.dialog_close){
                dismiss();
            }
            else if(v.getId() == R.id.down_btn){
                // A listener must be set with setDownListener before this button is tapped,
                // because it is called without a null check.
                downListener.onDownload();
                dismiss();
            }
        }
    };

    public VideoCropDownDialog(Context context, VVideo video, DeviceInfo device) {
        super(context, "video_crop_down_dlalog");
        this.video = video;
        this.device = device;
        this.context = context;
        // initViews must run first: updateInfo and bindClicks use the views it looks up.
        initViews();
        updateInfo();
        bindClicks();
    }

    private void initViews() {
        contentView = getLayoutInflater().inflate(R.layout.video_crop_2k_select_down_dialog_layout, null);
        closeIcon = contentView.findViewById(R.id.dialog_close);
        downButton = contentView.findViewById(R.id.down_btn);

        fhdSizeText = contentView.findViewById(R.id.fhd_video_size);
        fhdDurationText = contentView.findViewById(R.id.fhd_video_down_duration);
        fhdSelectIcon = contentView.findViewById(R.id.fhd_select_state);

        ndSizeText = contentView.findViewById(R.id.nd_video_size);
        ndDurationText = contentView.findViewById(R.id.nd_video_down_duration);
        ndSelectIcon = contentView.findViewById(R.id.nd_select_state);

        firstContent = contentView.findViewById(R.id.first_content);
        secondContent = contentView.findViewById(R.id.second_content);
        // This attaches contentView to the dialog at full width and content height. A later
        // setSize call attaches it again with new dimensions.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updateInfo() {

        VLog.d("VideoCropDownDialog","curCropVideo.duration:"+video.duration);

        /*高清大小计算*/
        VLog.d("VideoCropDownDialog","device.params.hbBitrate:"+device.params.hbBitrate);
        VLog.d("VideoCropDownDialog","device.params.lbBitrate:"+device.params.lbBitrate);
        /*比特率(bps)转字节*/
        long mHBDownSize = ((video.duration / 1000L) * device.params.hbBitrate)/8L;
        String HBSize = StringUtils.convertFlowDataToStr(mHBDownSize);
        fhdSizeText.setText(HBSize);
        /*高清下载时间计算*/
        long mHBDownTime = (mHBDownSize / blockSize)*1000L;
        String HBDownTime = TimeUtils.generateTime(mHBDownTime);
        fhdDurationText.setText(HBDownTime);

        /*标清大小计算*/
        long mLBDownSize = ((video.duration / 1000L) * device.params.lbBitrate)/8L;
        String LBSize = StringUtils.convertFlowDataToStr(mLBDownSize);
        ndSizeText.setText(LBSize);
          /*标清下载时间计算*/
        long mLBDownTime = (mLBDownSize / blockSize)*1000L;
        String LBDownTime = TimeUtils.generateTime(mLBDownTime);
        ndDurationText.setText(LBDownTime);
        // Shows the default selection, index 0 (the first row), right after the figures are filled
        // in.
        updateSelection();
    }
    /**
    根据索引更新view
     */
    private void updateSelection() {
        switch (selectedIndex){
            case 0:
                fhdSelectIcon.setImageResource(R.drawable.setting_front_carmera_selected_icon);
                ndSelectIcon.setImageResource(R.drawable.setting_front_carmera_select_icon);
                break;
            case 1:
                ndSelectIcon.setImageResource(R.drawable.setting_front_carmera_selected_icon);
                fhdSelectIcon.setImageResource(R.drawable.setting_front_carmera_select_icon);
                break;
        }
    }


    private void bindClicks() {
        firstContent.setOnClickListener(clickListener);
        secondContent.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        downButton.setOnClickListener(clickListener);
    }

    public void setSize(int width, int height){
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }
    public void setDownListener(OnDownloadListener listener){
        downListener = listener;
    }

    public interface OnDownloadListener {
        void onDownload();
    }
    @Override
    public void show() {
        super.show();
        // Cancel and outside-touch dismissal are switched on each time the dialog is shown, after
        // the base show call.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
