/*
 * Abstract LinearLayout base for views that live inside an activity or fragment. It keeps the
 * creating Context and a network manager taken from the SdkManager singleton. Subclasses must
 * implement state restore, hide, refresh and destroy; the resume, pause and container hooks do
 * nothing by default. postToUi hands work to the application's main handler so it runs on the main
 * thread.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.fragment.AbsFragment;

public abstract class AbsHandlerView extends LinearLayout{
	protected Context context;
	protected NetworkMgr sdkSource;

	public AbsHandlerView(Context context) {
		super(context);
		this.context = context;
		this.sdkSource = SdkManager.getInstance().phoneAbilityManager.netChecker;
	}

	public AbsHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// In layout preview there is no running SDK, so the lookup is skipped and sdkSource stays
		// null.
		if(isInEditMode()) {
			return;
		}
		this.sdkSource = SdkManager.getInstance().phoneAbilityManager.netChecker;
	}

	public AbsHandlerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.sdkSource = SdkManager.getInstance().phoneAbilityManager.netChecker;
	}
	
	public String getText(int id){
		return context.getString(id);
	}
	
	public abstract void restoreState(Bundle savedInstanceState);
	
	public void setContainer(AbsActionbarActivity actionbarActivity, AbsFragment fragment, Bundle bundle){}
	
	public void onResume(){}
	public void onPause(){}
	public abstract void onHide();
	public abstract void onRefresh();
	
	/**
	 * 当前视图销毁,注意清除，包括当前视图相关资源的清理，比如定时器，数据源
	 */
	public abstract void onDestroy();
	
	public void postToUi(Runnable r) {
		// A null Runnable is dropped silently; any other is queued and runs later, not inline.
		if (r != null)
			VApplication.getInstance().mainHandler.post(r);
	}

}
