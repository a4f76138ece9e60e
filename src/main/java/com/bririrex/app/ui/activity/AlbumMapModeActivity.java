/*
 * Hosts an AlbumMapModeView as the whole content, on a transparent window background, and forwards
 * lifecycle events to it. Pause and resume are passed through (resume is followed by onHide), low
 * memory becomes onRefresh, destroy is forwarded, and saved state goes through restoreState. The
 * view is built in onCreate, so each forwarded call relies on onCreate having run.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.cam.ami_app.R;
import com.bririrex.app.ui.handlerview.AlbumMapModeView;

public class AlbumMapModeActivity extends InternetNeedActivity {
	private AlbumMapModeView mapModeView;
	private ActionBar actionBar;

	/**
	 * 初始化Actionbar
	 */
	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle(getString(R.string.album_btn_custom_map));
	}
	
	@Override
	protected void onNetworkAvailable(boolean connedted) {
	}
	
	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
	    return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Built with the saved bundle, which onSaveInstanceState fills through restoreState.
		mapModeView = new AlbumMapModeView(this, savedInstanceState);
		setContentView(mapModeView);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initActionBar();
	}

    @Override
	protected void onDestroy() {
	    super.onDestroy();
	    mapModeView.onDestroy();
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	mapModeView.onRefresh();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// 监听左上角返回按钮点击事件
		if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
		mapModeView.onPause();
    }

	@Override
    protected void onResume() {
        super.onResume();
		mapModeView.onResume();
		mapModeView.onHide();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	mapModeView.restoreState(outState);
    }
}
