package com.ym.ecpark.obd.activity.other;

import android.content.Intent;
import android.os.Bundle;

import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.web.UiWebClient;
import com.ym.ecpark.obd.web.UiWebClientHost;

/**
 * 承载 UiWebClient 的网页页面：按 "web_client" 创建对应的 client，并把生命周期转交给它。
 * 启动参数见 UiWebClient.getIntent。
 */
public class UiWebActivity extends BaseActivity {

    private UiWebClient mClient;
    private Class<? extends UiWebClient> mClientClass = UiWebClient.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String clientName = intent.getStringExtra("web_client");
        try {
            if (clientName != null) {
                mClientClass = Class.forName(clientName).asSubclass(UiWebClient.class);
            }
            mClient = mClientClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            mClientClass = UiWebClient.class;
            mClient = new UiWebClient();
        }
        UiWebClientHost.onCreate(mClient, this, intent.getStringExtra("page_url"), intent.getStringExtra("page_title"));
    }

    public Class<? extends UiWebClient> getClientClass() {
        return mClientClass;
    }

    public UiWebClient getClient() {
        return mClient;
    }

    @Override
    protected void onStart() {
        super.onStart();
        UiWebClientHost.onStart(mClient, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiWebClientHost.onResume(mClient, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UiWebClientHost.onPause(mClient, this);
    }

    @Override
    protected void onDestroy() {
        UiWebClientHost.onDestroy(mClient, this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UiWebClientHost.onActivityResult(mClient, this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!UiWebClientHost.onBackPressed(mClient, this)) {
            super.onBackPressed();
        }
    }
}
