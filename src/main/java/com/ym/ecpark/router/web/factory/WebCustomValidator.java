/*
 * No-op IValidator paired with WebCustomAdapter. WebContractRegister.call routes type-2 (Return)
 * contracts to dispatch, which does nothing here. requestToken likewise leaves fallbackCallback
 * uncalled, so a host subclass must supply real behaviour.
 */
package com.ym.ecpark.router.web.factory;

import com.ym.ecpark.router.web.interf.ICallback;
import com.ym.ecpark.router.web.interf.IValidator;

public class WebCustomValidator implements IValidator {

    /**
     * 所有Return返回方式的方法，由该方法统一处理
     *
     * @param contractName 由该参数标识调用的指定Native方法
     * @param callbackName 回调函数名
     * @param params       Js标准API调用时为JSON串，跨域Scheme调用时为Uri
     */
    @Override
    public void dispatch(int mode, int webType, String contractName, String callbackName,
                         String params, ICallback callback) {
    }

    /**
     * 默认实现返回false，表示不拦截，走原调用流程
     */
    @Override
    public boolean interceptPayUrl(String payUrl, ICallback callback) {
        return false;
    }

    @Override
    public void requestToken(String JSCallback, ICallback fallbackCallback) {

    }
}
