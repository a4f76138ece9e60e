/*
 * Drives a progress bar in the activity's layout while a WebView loads, and accepts page-unload
 * prompts without showing a dialog.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.VLog;

public class ProgressWebChromeClient extends WebChromeClient{
    private String tag = "VWebChromeViewClient";
    private ProgressBar progressBar;
   private Activity activity;
   
   
	public ProgressWebChromeClient(Activity activity) {
		super();
		this.activity = activity;
		// The bar is looked up once here, so the activity's content view must already be set when
		// this client is created.
		progressBar = (ProgressBar) activity.findViewById(R.id.wait_progress);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		System.out.println("");
		// Confirming and returning true marks the prompt as handled, so the page leaves without
		// any dialog.
		result.confirm();
		return true;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	    progressBar.setMax(100);
	    VLog.d(tag, "onProgressChanged newProgress:"+newProgress);
	    // Values below 100 show the bar and update it; 100 hides it.
	    if(newProgress < 100){  
	        if(progressBar.getVisibility() == View.GONE){  
	            progressBar.setVisibility(View.VISIBLE);  
	        }  
	        progressBar.setProgress(newProgress);  
	    }else{  
	        progressBar.setVisibility(View.GONE);  
	    }  
	    super.onProgressChanged(view, newProgress);
	}
}
