/*
 * Default ILifeCycle for a page shown in a web container. It records the context in onCreate and
 * takes the real lifecycle and root layout through setWebRoot. loadUrl is forwarded to that
 * lifecycle, and onDestroy drops both references. The other callbacks are empty, so a subclass
 * overrides only what it needs.
 */
package com.ym.ecpark.router.web.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ym.ecpark.router.web.data.BackType;
import com.ym.ecpark.router.web.interf.ILifeCycle;

public abstract class BaseWebLifePage implements ILifeCycle {
    protected Context mContext;
    protected RelativeLayout mRoot;
    protected boolean isDestroy;
    private ILifeCycle mRealLifeCycle;

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        mContext = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        // After destroy, getContext returns null and loadUrl does nothing because both references
        // are cleared. mRoot is kept.
        mContext = null;
        mRealLifeCycle = null;
    }

    @Override
    public void loadUrl(String url) {
        // Calls made before setWebRoot or after onDestroy are silently ignored.
        if(mRealLifeCycle != null) {
            mRealLifeCycle.loadUrl(url);
        }
    }

    @Override
    public void setWebRoot(ILifeCycle lifeCycle
            , RelativeLayout root) {
        mRealLifeCycle = lifeCycle;
        mRoot = root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onExtend(String ex) {

    }

    @Override
    public boolean isLifeHolderBack(BackType type) {
        // False for every BackType by default; a subclass overrides this to return true for the
        // types it chooses.
        return false;
    }



}
