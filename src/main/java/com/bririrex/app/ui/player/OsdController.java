/*
 * Shows an OSD view and hides it again after a run of refresh ticks. The ticks are messages on a
 * weak handler, which is also registered with the libvlc EventHandler singleton. show makes the
 * view visible and posts tick 2 at once, each tick reposts itself every refreshInterval ms, and
 * hide removes pending ticks. unregisterHandler should be called when done so the singleton drops
 * the handler.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;

import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.utils.VLog;

import org.videolan.libvlc.EventHandler;

/**
 * OSD显示消失
 * 
 */
public class OsdController {
	/**播放器控制器*/
	protected AbsMediaPlayer player;
	/**OSD View*/
	private View osdView;
	/**是否锁定OSD，到OSD消失的时候*/
	protected boolean locked = false;
	/**是否启用OSD*/
	public boolean enabled = true;
	/**刷新时间间隔*/
	protected int refreshInterval = 500;
	/**刷新次数，超过后隐藏OSD*/
    protected int refreshCount = 0;
	public int currentTime;
	public int totalTime;
	protected boolean prepared;
	private EventHandler eventHandler;
	public OsdController(AbsMediaPlayer player,View view){
	    this.osdView = view;
	    this.player = player;
	    registerHandler();
	}
	
	private void registerHandler(){
	    eventHandler = EventHandler.getInstance();
        if (eventHandler != null) {
            eventHandler.addHandler(handler);
        }
	}
	
	public void unregisterHandler(){
        if (eventHandler != null) {
            eventHandler.removeHandler(handler);
        }
    }
	
	public WeakHandler<OsdController> handler = new WeakHandler<OsdController>(this) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				// 隐藏OSD
				case 1:
					hide();
					break;
				// 刷新进度
				case 2:
					// Removing queued ticks first keeps a single refresh chain alive even if show
					// or scheduleRefresh posted extra ones.
					handler.removeMessages(2);
					refreshCount++;
					// refreshCount grows before this check and is reset only in the branch below,
					// so ticks carry over across show calls.
					if(!isShowing()){
					    return;
				    }
					// Starting from a count of 0 with the default 500 ms interval, the 11th tick,
					// about 5 s after show, hides the view.
					if(refreshCount > 10){
						VLog.v("OsdController", "mRefreshCount hide OSD.");
						hide();
						refreshCount = 0;
					}
					// Both branches post the next tick after refreshInterval; a subclass may
					// override scheduleRefresh to do more while playing.
					if (player != null && player.getState() != AbsMediaPlayer.PlayerState.PLAYER_PLAYING) {
						handler.sendEmptyMessageDelayed(2, refreshInterval);
					} else {
						scheduleRefresh();
					}
					break;
				// 隐藏超时
				case 3:
					onHideTimeout();
					break;
				// 延时触发隐藏超时
				case 4:
					// Message 4 starts the hide timeout after 3000 ms.
					handler.sendEmptyMessageDelayed(3, 3000);
					break;
				// 播放器事件
				case 265:
					prepared = true;
					break;
				default:
					break;
			}
		}
    };
    
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }
	
	public void hide(){
	    if(osdView != null)
	        osdView.setVisibility(View.GONE);
	    if(handler != null)
	        handler.removeMessages(2);
	}
	
	public void setPrepared(boolean prepared){
        this.prepared = prepared;;
    }
	/**
	 * Empty hooks for subclasses.
	 */
	public void onBufferChanged(int percent){}
    public void onProgressChanged2(int curTime){}
    public void onHideTimeout(){}
    
    public void show(){
        if(!enabled)
            return;
        if(osdView != null)
            osdView.setVisibility(View.VISIBLE);
        if(handler != null)
            handler.sendEmptyMessage(2);
    }
    
    public boolean isShowing(){
        return osdView != null && osdView.getVisibility() == View.VISIBLE;
    }
    
    public void scheduleRefresh(){
        handler.sendEmptyMessageDelayed(2, refreshInterval);
    }
}
