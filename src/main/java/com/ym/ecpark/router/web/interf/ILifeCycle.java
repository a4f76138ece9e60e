package com.ym.ecpark.router.web.interf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ym.ecpark.router.web.data.BackType;

/**
 * Implement this interface to listen for internal activity or window events in the business project home
 */
public interface ILifeCycle {

    void onCreate(Context context, Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void loadUrl(String url);

    void onActivityResult(int requestCode, int responseCode, Intent intent);

    Context getContext();

    /**
     * WebComponent always hands its own WebWidget to the registered lifecycle as the root,
     * whatever layout it was given.
     */
    void setWebRoot(ILifeCycle lifeCycle, RelativeLayout webRootlayout);

    void onSaveInstanceState(Bundle bundle);

    /**
     * WebComponent passes every key here first, then reloads the page for tag_extends_reload.
     */
    void onExtend(String extendKey);

    /**
     * Whether to intercept active back by the lifecycle of the business project
     *
     * @param backType
     * @return
     */
    boolean isLifeHolderBack(BackType backType);
}
