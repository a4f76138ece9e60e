/*
 * Shows album file thumbnails through AlbumListDisplay and drives a custom action bar that
 * switches between browse and select layouts. The display reports selection changes through
 * OnFileSelectListener; the activity mirrors allSelected and selectMode and rebuilds the bar only
 * when the mode flips. Intent extras decide whether delete mode re-enters select mode on each
 * resume, and whether media-cache message 197635 refreshes the list. The device and media-cache
 * listeners are added in onCreate and removed in onDestroy.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.util.ToastUtils;

import java.text.MessageFormat;

/**
 * 文件缩略图浏览Activity
 */
public class AlbumThumbActivity2New extends AbsActionbarActivity implements View.OnClickListener,EventListener2{
	private AlbumListDisplay albumListDisplay;
	/**
	 * True whenever the intent contains key_delete_mode_id, whatever its value. In that case each
	 * resume enters select mode and the title follows deleteModeType.
	 */
	private boolean deleteMode = false;
    private boolean fromCamerasFragment = false;
    private ActionBar actionBar;
    private View actionBarCustomView;
    private RelativeLayout backLayout;
    private TextView selectCancelView;
    private TextView selectAllView;
    private TextView selectNumView;
    /**
     * Mirrors the last isAllSelect the display reported; it decides whether the select-all button
     * clears or selects.
     */
    private boolean allSelected = false;
    private boolean selectMode = false;
    /**
     * 0 picks the image_lable_descr_text title; any other value picks main_fragment_video.
     */
    private int deleteModeType;//删除模式的类型
    
	private void initActionBar() {
		actionBar = getSupportActionBar();
		updateActionBarMenu();
	}
	
    //选择模式下根据是否全选更新全选按钮文字
    private void updateSelectAllText(){
        if(!albumListDisplay.isSelectMode()){
            return;
        }
        if (allSelected) {
        	selectAllView.setText(R.string.album_fragment_select_file_un_select);
        }else {
        	selectAllView.setText(R.string.comm_btn_check_all);
        }
	}
	
	@Override
	public void onConnected(DeviceInfo deviceInfo) {
		// Any connect event closes the page; when device info is present, a long toast with the
		// device name is shown first.
		if(deviceInfo!=null) {
			ToastUtils.showLong(MessageFormat.format(getString(R.string.device_msg_disconncet), deviceInfo.getName()));
		}
		finish();
	}

	@Override
	public void onDisconnected(DeviceInfo deviceInfo) {
	}
	
    @Override
	protected boolean isAutoRestoreAPDeviceWifi() {
	    return false;
	}
	
	@Override
	public boolean msgArrival(int msgtype, Object obj){
		// Only pages opened from the cameras list reload their files on this message.
		if(msgtype == 197635 && fromCamerasFragment){
			albumListDisplay.refreshFiles(false);
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves select mode and closes the page only outside it.
		if(albumListDisplay.isSelectMode()){
			albumListDisplay.exitSelectMode();
		}else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.custom_select_all){
			if(allSelected){
			    albumListDisplay.clearSelection();
			}else{
			    albumListDisplay.selectAll();
			}
		}else if(v.getId() == R.id.custom_select_cancel){
			// The same button enters or leaves select mode; updateActionBarMenu swaps its text to
			// match.
			if(albumListDisplay.isSelectMode()){
			    albumListDisplay.exitSelectMode();
			}else{
		        albumListDisplay.enterSelectMode(null);
			}
		}else if(v.getId() == R.id.album_back_lay) {//返回
		    finish();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		albumListDisplay= new AlbumListDisplay(this);
		setContentView(albumListDisplay);
		SdkManager.getInstance().deviceConnectManager.addDeviceListener(this);
		Bundle playVideo = getIntent().getExtras();
		if(playVideo != null){
			deleteMode = playVideo.containsKey("key_delete_mode_id");
			fromCamerasFragment = playVideo.getBoolean("is_from_camerasfragment",false);
			deleteModeType = playVideo.getInt("key_delete_mode_type", 0);
		}
		// The same message code is checked in msgArrival; onDestroy unregisters this listener.
		SdkManager.getInstance().mediaCacheManager.registerListener(197635, this);
		actionBarCustomView = View.inflate(this,R.layout.album_custom_select_layout, null);
	    selectCancelView = (TextView) actionBarCustomView.findViewById(R.id.custom_select_cancel);
	    selectAllView = (TextView) actionBarCustomView.findViewById(R.id.custom_select_all);
	    selectNumView = (TextView) actionBarCustomView.findViewById(R.id.custom_select_num);
	    backLayout = (RelativeLayout) actionBarCustomView.findViewById(R.id.album_back_lay);
	    //初始化全选和返回按钮的显示隐藏状态
	    selectAllView.setVisibility(View.GONE);
	    backLayout.setVisibility(View.VISIBLE);
		selectCancelView.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	    
	    albumListDisplay.setOnFileSelectListener(new AlbumListDisplay.OnFileSelectListener() {
			@Override
			public void onSelectChanged(int selectNum,boolean selectMode,boolean isAllSelect) {
			    // The count and select-all text refresh on every change, but the bar is rebuilt
			    // only when the mode changes. For example, selecting a second file keeps
			    // selectMode true and skips updateActionBarMenu.
			    allSelected = isAllSelect;
			    selectNumView.setText(MessageFormat.format(getString(R.string.comm_title_choice_nums),selectNum));
			    updateSelectAllText();
			    if(AlbumThumbActivity2New.this.selectMode != selectMode){
			        AlbumThumbActivity2New.this.selectMode = selectMode;
			        updateActionBarMenu();
			    }
			}
		});
	    
		// Must come after the custom views are found, because updateActionBarMenu sets their text
		// and visibility.
		initActionBar();
		albumListDisplay.applyIntent(getIntent());
		
	}
	@Override
	protected void onDestroy(){
	    super.onDestroy();
	    albumListDisplay.onDestroy();
	    SdkManager.getInstance().mediaCacheManager.unregisterListener(this);
	    SdkManager.getInstance().deviceConnectManager.removeDeviceListener(this);
	}
	
	@Override
	public boolean onHorizontalSlide(boolean slideLeft,int offset){
		// A left slide closes the page only outside select mode; returning true marks the gesture
		// as handled.
		if (albumListDisplay != null && !albumListDisplay.isSelectMode()) {
			if (slideLeft) {
				finish();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		//监听左上角返回按钮点击事件
		if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        albumListDisplay.onPause();
    }

	@Override
    protected void onResume() {
        super.onResume();
        if(deleteMode){
            // Runs on every resume, not only the first, so returning to the page in delete mode
            // re-enters select mode 20 ms later.
            VApplication.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    albumListDisplay.enterSelectMode(null);
                }
            }, 20);
        }
    }
    
	@Override
	public void updateActionBarMenu(){
        // In select mode, select-all replaces the back layout. The title keeps the delete-mode
        // text, or otherwise is left to the count the listener writes.
        if(albumListDisplay.isSelectMode()){
            selectAllView.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.GONE);
            if(deleteMode) {
                String selectTitle = getString(deleteModeType == 0 ? R.string.image_lable_descr_text : R.string.main_fragment_video);
                selectNumView.setText(selectTitle);
            }
            selectCancelView.setText(R.string.album_fragment_select_file_back);
        }else{
            if(deleteMode) {
                String selectTitle = getString(deleteModeType == 0 ? R.string.image_lable_descr_text : R.string.main_fragment_video);
                selectNumView.setText(selectTitle);
            }else {
                selectNumView.setText(R.string.activity_title_remote_filelist);
            }
            selectAllView.setVisibility(View.GONE);
            backLayout.setVisibility(View.VISIBLE);
            selectCancelView.setText(R.string.share_already_select);
        }
        // Only the custom view is displayed, filling the bar. A Toolbar parent gets zero padding
        // and content insets so the view can reach both edges.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		actionBar.setCustomView(actionBarCustomView, params);
		if (actionBarCustomView.getParent() instanceof Toolbar) {
			Toolbar parent = (Toolbar) actionBarCustomView.getParent();
			parent.setPadding(0, 0, 0, 0);
			parent.setContentInsetsAbsolute(0, 0);
		}
	}
}
