/*
 * No-op IAdapter: every method does nothing and open returns false. WebContractRegister.call sends
 * type-1 (Callback) contracts to dispatch, so with this class in use those calls are accepted but
 * get no reply from here. A host subclass overrides the methods it supports.
 */
package com.ym.ecpark.router.web.factory;

import android.content.Intent;

import com.ym.ecpark.router.web.interf.IAdapter;
import com.ym.ecpark.router.web.interf.ICallback;

/**
 * Adapter IAdapter接口默认空实现
 *
 *  ***** 正常使用时，使用者需自定义Adapter，重写该类并重写所需方法 ***** */
public class WebCustomAdapter implements IAdapter {
    @Override
    public boolean open(int mode, int webType, String url, ICallback callback) {
        // Returns false for every URL.
        return false;
    }

    @Override
    public void toast(String msg) {

    }

    /**
     * 所有Callback回调方式的方法，由该方法统一处理
     *
     * @param contractName  由该参数标识调用的指定Native方法
     * @param callbackName  回调函数名
     * @param params        Js标准API调用时为JSON串，跨域Scheme调用时为Uri
     */
    @Override
    public void dispatch(int mode, int webType, String contractName, String callbackName,
                         String params, ICallback callback) {

    }

    @Override
    public void handleButton(String buttonName, String buttonAction, ICallback callback) {

    }

    @Override
    public void doShare(int mode, String shareTitle, String shareContent, String shareUrl, ICallback callback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
