/*
 * Hosts a single WebComponent as its whole content view and forwards each lifecycle step, activity
 * result and back press to it. An optional extend handler from WebFactory is told about the
 * activity after the view is built in onCreate, and again in onDestroy.
 */
package com.ym.ecpark.router.web;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ym.ecpark.router.web.data.BackType;
import com.ym.ecpark.router.web.factory.WebFactory;
import com.ym.ecpark.router.web.interf.IExtendHandler;
import com.ym.ecpark.router.web.view.WebComponent;

/**
 * 提供和外界交互以及演示的同意webview地址
 * <p>
 * 可以配置WebFactory.getInstance().getExtendHandler() 进行扩展
 */
public class WebActivity extends AppCompatActivity {
    private WebComponent mWebComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the intent extras stand in for saved state, so the component gets its
        // launch arguments through the same Bundle.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        setupLightStatusBar();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
        IExtendHandler extendHandler = WebFactory.getInstance().getExtendHandler();
        if (extendHandler != null) {
            extendHandler.onActivityCreate(this);
        }
        // Runs after the extend handler's onActivityCreate, so the handler has already seen the
        // activity when the component's onCreate starts.
        mWebComponent.onCreate(this, savedInstanceState);

    }

    /**
     * 透明状态栏
     */
    private void setupLightStatusBar() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void initView() {
        mWebComponent = new WebComponent(this);
        setContentView(mWebComponent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Component state is written before super saves the rest of the activity state.
        if (mWebComponent != null) {
            mWebComponent.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebComponent != null) {
            mWebComponent.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWebComponent != null) {
            mWebComponent.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebComponent != null) {
            mWebComponent.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebComponent != null) {
            mWebComponent.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The component is torn down before the handler's onActivityDestroy and before
        // super.onDestroy runs.
        if (mWebComponent != null) {
            mWebComponent.onDestroy();
        }
        if (WebFactory.getInstance().getExtendHandler() != null) {
            WebFactory.getInstance().getExtendHandler().onActivityDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebComponent != null) {
            mWebComponent.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so whether the page goes back or the activity
        // closes is left to the component's BACK_PHYSICAL handling.
        if (mWebComponent != null) {
            mWebComponent.back(BackType.BACK_PHYSICAL);
        }
    }
}
