/*
 * Shows a full-screen summary after a camera stops sharing, with duration, used flow, viewer count
 * and spare flow taken from camera.vodDevice.shareInfo. It also draws a pie chart with three
 * slices. The constructor inflates the views and binds the data before attaching the content,
 * because bindData writes to those views. dismiss clears the camera reference, so nothing may read
 * it after the dialog closes.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.ui.widget.CustomChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机停止分享，流量统计
 *
 */
public class ShareStopDialog extends BaseDialog {
 
    private Context context;
    private TextView durationText;
    private TextView flowText;
    private TextView usernumText;
    private TextView spareFlowText;
    private CustomChartView flowChart;
    private View contentView;
    private DeviceInfo camera;
    /**
     * This angle is passed to the chart unchanged, so 0 is where the first slice starts.
     */
    private int startAngle = 0;
    /**
     * bindData appends to this list, and it runs once from the constructor, so the chart receives
     * exactly three pieces.
     */
    private List<CustomChartView.PieceInfo> pieceInfos = new ArrayList<CustomChartView.PieceInfo>();
    public ShareStopDialog(Context context,DeviceInfo camera) {
        super(context, "share_camera_stop_dialog");
        this.context = context;
        this.camera = camera;
        
        initViews();
        bindData();
        setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    private void initViews() {
        LayoutInflater inflater = this.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_share_camera_stop, null);
        durationText = (TextView)contentView.findViewById(R.id.time_duration_realtime);
        flowText = (TextView)contentView.findViewById(R.id.network_flow_realdata);
        usernumText = (TextView)contentView.findViewById(R.id.share_usernum_realdata);
        flowChart = (CustomChartView)contentView.findViewById(R.id.flow_statistic_chart);
        spareFlowText = (TextView)contentView.findViewById(R.id.spare_flow);
    }
    
    private void bindData() {
        durationText.setText(camera.vodDevice.shareInfo.getShareDurationStr());
        flowText.setText(camera.vodDevice.shareInfo.getCurUsedFlowStr());
        // The count goes through String.valueOf because TextView.setText(int) would treat a bare
        // int as a string resource ID.
        usernumText.setText(String.valueOf(camera.vodDevice.shareInfo.watchedTotalNum));
        spareFlowText.setText(camera.vodDevice.shareInfo.currentSpareDataFlowStr());
        
        CustomChartView.PieceInfo totalPiece = new CustomChartView.PieceInfo();
        // The first slice's value is the sum of the two params times, and it is coloured yellow.
        totalPiece.value = camera.params.lastModTime + camera.params.lastCheckTime;
        totalPiece.color = context.getResources().getColor(R.color.yellow_f5bd42);
        
        CustomChartView.PieceInfo usedPiece = new CustomChartView.PieceInfo();
        usedPiece.value = camera.vodDevice.shareInfo.currentUsed;
        usedPiece.color = context.getResources().getColor(R.color.flow_cur_used);
        
        CustomChartView.PieceInfo sparePiece = new CustomChartView.PieceInfo();
        sparePiece.value = camera.vodDevice.shareInfo.currentSpareDataFlow;
        sparePiece.color = context.getResources().getColor(R.color.flow_spare);
        
        // The slices are added in the order first, used, spare, and the chart gets them in that
        // order.
        pieceInfos.add(totalPiece);
        pieceInfos.add(usedPiece);
        pieceInfos.add(sparePiece);
        flowChart.setPieceInfos(pieceInfos);
        flowChart.setStartAngle(startAngle);
        // invalidate makes the chart redraw with the new pieces and start angle.
        flowChart.invalidate();
    }
    
    public void setDialogSize(int width, int height) {
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }
    
    @Override
    public void dismiss() {
        // The camera is nulled before the base dismiss. Any later call to bindData would fail.
        camera = null;
        super.dismiss();
    }
    @Override
    public void show() {
        // This dialog passes 4000 to showWithTimeout, where the other dialogs in this package pass 90.
        super.showWithTimeout(4000);
        // As in the other dialogs in this package, cancelability is applied after showing, so back
        // and outside touches close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
