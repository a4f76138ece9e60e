/*
 * Drives a speed gauge whose pointer eases toward each new reading. setSpeed converts the value
 * with UnitUtils.convertKilometers, caps the target at 260 and splits the gap from currentSpeed
 * into 40 equal steps. startAnimation then runs a background loop that posts message 6688 to
 * animHandler every 40 ms while currentSpeed differs from targetSpeed. The handler applies one
 * step and calls updateView. The loop keeps polling for about 10 s of idleness so that later
 * setSpeed calls reuse it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.ui.util.UnitUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

public class VSpeedDialView extends LinearLayout{
	
	private Context context;
	private ImageView pointerImage;
	private ImageView dialImage;
	private TextView descText;
	
	private float speed = 0;
	/**
	 * Increment applied per tick: one fortieth of the gap that remained when setSpeed was last
	 * called.
	 */
	private float speedStep = 0;
	private float targetSpeed = 0;
	private float currentSpeed = 0;
	/**
	 * Keeps startAnimation from starting a second loop while one is still polling.
	 */
	private boolean animating = false;
	private int unitMode = 0;
	
	public VSpeedDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void startAnimation(){
		if(animating){
			return;
		}
		animating = true;
		VThreadPool.start(new VRunnable("view_speed") {
			// Counted in ms: each idle pass adds 200 and sleeps 200 ms, so the loop ends after 50
			// idle passes (about 10 s); any tick resets the count to 0.
			int idleLimit = 10000;
			int idleTime = 0;
			@Override
			protected void onEnd() {
				super.onEnd();
				animating = false;
			}
			
			@Override
			public void vrun() {
				while(idleTime < idleLimit){
					// Ticks every 40 ms, so a fresh target is reached in about 40 ticks, roughly
					// 1.6 s.
					while(currentSpeed != targetSpeed){
						animHandler.sendEmptyMessage(6688);
						TimeUtils.sleep(40);
						idleTime = 0;
					}
					idleTime += 200;
					TimeUtils.sleep(200);
				}
			}
		});
	}
	
	public WeakHandler<VSpeedDialView> animHandler =  new WeakHandler<VSpeedDialView>(this){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
			case 6688:
				// Example: current 0, target 100 gives a step of 2.5, so 40 ticks land on 100.
				currentSpeed += speedStep;
				// A zero step (setSpeed repeating the current value) would never move, so it snaps
				// straight to the target.
				if(speedStep == 0){
					currentSpeed = targetSpeed;
				}
				// Float rounding can overshoot; clamp above the target when rising, below it when
				// falling.
				if(speedStep > 0? currentSpeed > targetSpeed:currentSpeed<targetSpeed){
					currentSpeed = targetSpeed;
				}
                updateView();
				break;
			}
        };
    };
	
	private void init(Context context){
		this.context = context;
		View.inflate(context, R.layout.widget_speed_dial_layout, this);
		pointerImage = (ImageView)findViewById(R.id.pointer_img);
		dialImage = (ImageView)findViewById(R.id.dial_img);
		descText = (TextView)findViewById(R.id.desc_text);
		
		
		updateView();
		if(unitMode != SdkConfig.getUnitMode()){
			unitMode = SdkConfig.getUnitMode();
			updateDialImage();
		}
	}
	
	private void updateView(){
		if(pointerImage != null){
			// The pointer turns one degree per unit of speed, so the 260 cap limits it to 260
			// degrees.
			pointerImage.setRotation(currentSpeed);
			float tempSpeed = speed;
			// While moving, show the intermediate value; once settled, show the uncapped speed, so
			// a reading over 260 is printed in full while the pointer stays at 260.
			if(currentSpeed != targetSpeed){
				tempSpeed = currentSpeed;
			}
			// Scaled by 1000 and truncated to int before formatting, e.g. 12.5 becomes 12500.
			descText.setText(MapUtils.formatSpeed((int)(tempSpeed*1000),true));
		}
	}
	
	private void updateDialImage(){
		// Chooses the dial artwork by language mode; if neither mode is set, the image is left
		// unchanged.
		if(SdkConfig.isChineseMode()){
			dialImage.setImageResource(R.drawable.widget_speed_dial);
		}else if(SdkConfig.isEnglishMode()){
			dialImage.setImageResource(R.drawable.widget_speed_dial_english);
		}
	}
	
	public void setSpeed(float speed){
		this.speed = (float)UnitUtils.convertKilometers(speed);
		
		targetSpeed = Math.min(this.speed, 260);
		speedStep = (targetSpeed - currentSpeed)/40;
		startAnimation();
		// unitMode is not reassigned here, so once it differs from the configured mode, every call
		// reloads the dial image.
		if(unitMode != SdkConfig.getUnitMode()){
			updateDialImage();
		}
	}

}
