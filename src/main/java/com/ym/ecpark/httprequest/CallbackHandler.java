/*
 * Turns Retrofit's two callbacks into a single onSuccess hook plus a string-coded failure path.
 * Both Retrofit entry points call onBefore first, then stop silently if the call was cancelled or
 * isDestroy returns true. A non-2xx response becomes code "-1", a null body becomes "-3", and a
 * BaseResponse whose isSuccess is false passes on its own code and message. All of these go to
 * onFailure(String, String), which logs and shows a toast. Only a body that passes every check
 * reaches onSuccess.
 */
package com.ym.ecpark.httprequest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallbackHandler<T> implements Callback<T> {
    /***调用出错***/
    protected static final String ERR_CALL = "-1";
    /***返回数据为空***/
    protected static final String ERR_DATA_NULL = "-3";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onBefore();
        // onBefore runs even when the result is then dropped, so any cleanup placed there still
        // happens for cancelled calls.
        if (call.isCanceled() || isDestroy()) return;

        if (!response.isSuccessful()) {
            onFailure(ERR_CALL, AppContext.getInstance().getResources().getString(R.string.toast_network_error));
            return;
        }

        T t = response.body();
        if (t == null) {
            onFailure(ERR_DATA_NULL, AppContext.getInstance().getResources().getString(R.string.toast_network_error));
            return;
        }

        // Bodies that are not BaseResponse skip the business-code check and go straight to
        // onSuccess.
        if (t instanceof BaseResponse) {
            BaseResponse baseResp = (BaseResponse) t;
            if (!baseResp.isSuccess()) {
                onFailure(baseResp.getCode(), baseResp.getMsg());
                return;
            }
        }

        // Exceptions thrown by onSuccess are printed and swallowed, so they never reach onFailure
        // or the caller.
        try {
            onSuccess(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses return true here to have late results dropped without a toast.
     */
    protected boolean isDestroy(){return false;}

    protected void onBefore(){}

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onBefore();
        if (call.isCanceled() || isDestroy()) return;
        onFailure(ERR_CALL, t.getMessage());
    }

    protected void onFailure(String errCode, String errMsg) {
        Logger.t("HttpCallback").d("errCode: " + errCode + " msg: " + errMsg);

        //网络错误统一处理
        if(ERR_CALL.equals(errCode)
                ||ERR_DATA_NULL.equals(errCode)
                ||TextUtils.isEmpty(errMsg)){
            // Both local codes and any blank message get the generic network-error toast; any
            // other server message is shown as it is.
            ToastUtil.toastNetWorkError();
            return;
        }
        ToastUtil.toastShow(errMsg);
    }

    protected abstract void onSuccess(@NonNull T t) throws Exception;

}
