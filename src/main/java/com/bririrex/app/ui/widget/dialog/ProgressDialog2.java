/*
 * Shows a description and an optional close icon in a box sized from the real screen, with a timer
 * that can dismiss it after timeoutSeconds. startTimer replaces any pending timer. Each scheduled
 * task checks, under the dialog's monitor, that it is still the current dismissTimer before it
 * clears the timer and dismisses, so a cancelled or replaced timer does nothing. complete ends the
 * dialog through BaseDialog.cancel instead.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.ScreenUtils;

import java.util.TimerTask;

public class ProgressDialog2 extends BaseDialog {
   
    private View contentView;
    private ImageView closeBtn;
    private TextView descText;
    private DismissTimer dismissTimer;
    /**
     * complete passes this to BaseDialog.cancel as the seconds shown.
     */
    private int progress = 100;
    private int timeoutSeconds = 1;
    protected Context context;
 
    public ProgressDialog2(Context context) {
		super(context, "File_Operate_Progress_Dialog");
		this.context = context;
		
		contentView = getLayoutInflater().inflate(R.layout.obd_connect_dlg_layout, null);
		
		closeBtn = (ImageView)contentView.findViewById(R.id.btn_close_dialog);	
		descText = (TextView)contentView.findViewById(R.id.progress_desc);		
		
		DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(context);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// The width is 70% of the shorter screen side and the height is half of that: 1080×2340
		// gives 756×378 in both orientations.
		int baseDis = screenHeight > screenWidth?screenWidth:screenHeight;
		baseDis = (int) (baseDis * 0.7);
		// 横竖屏适应
		setSize(baseDis, baseDis/2);
	}
    
    /**
     * Synchronized on the dialog, the same monitor the timer task locks, so checking and clearing
     * dismissTimer cannot interleave with a restart.
     */
    private synchronized void cancelTimer() {
		if (dismissTimer != null) {
			dismissTimer.cancel();
			dismissTimer = null;
		}
	}
	private synchronized void startDismissTimer(int delaySeconds) {
        cancelTimer();
        dismissTimer = new DismissTimer("dismiss_timer");
        dismissTimer.scheduleDismiss(delaySeconds);
    }
	
    public void complete(){
    	super.cancel(progress);
    }
    
    public void setSize(int width,int height){
       setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }

    public void setDesc(String desc) {
    	descText.setText(desc);
    }
    
    public void setCloseVisible(boolean visible){
    	closeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private final class DismissTimer extends VTimer {

		DismissTimer(String timerName) {
			super(timerName);
		}
		
		private void scheduleDismiss(int delaySeconds) {
            
            schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (ProgressDialog2.this) {
                        // A replaced timer finds dismissTimer pointing elsewhere and returns
                        // without dismissing. dismiss itself runs only after the lock has been
                        // released.
                        if (dismissTimer != DismissTimer.this) {
                            return;
                        }
                        cancelTimer();
                    }
                    dismiss();
                }
            }, delaySeconds*1000);
        }
	}

    public void startTimer() {
        startDismissTimer(timeoutSeconds);
    }

    public void setDescRes(int descRes) {
        setDesc(context.getString(descRes));
    }

    @Override
    public void show() {
        super.show();
    }
}
