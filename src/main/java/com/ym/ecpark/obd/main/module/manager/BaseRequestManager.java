/*
 * Base for request managers that own an API object and send Retrofit calls to a
 * MainRequestCallback. The constructor calls init, which stores the result of the abstract setApi
 * in mApi. request enqueues the call asynchronously and reports the outcome to exactly one
 * callback method: requestData, onFailure, responseIsNull or onNetworkErr, each given the caller's
 * tag.
 */
package com.ym.ecpark.obd.main.module.manager;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.interf.MainRequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseRequestManager {
    protected Object mApi;

    public BaseRequestManager() {
        // setApi runs from here, before any subclass field initialisers, so an override must not
        // rely on the subclass's own instance fields.
        init();
    }

    protected void init() {
        this.mApi = setApi();
    }

    public Object getApi() {
        return mApi;
    }

    /**
     * Returns Object, so users of getApi must cast to the concrete Retrofit interface.
     */
    protected abstract Object setApi();

    public void request(final String requestTag, final Call call, final MainRequestCallback callback) {
        //call与callback都不为空时才发起请求
        if (call != null && callback != null) {
            // The raw Call is handled as returning BaseResponse, so any body type used here must
            // be BaseResponse or a subclass.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    try {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            //成功
                            if (baseResponse.isSuccess()) {
                                callback.requestData(requestTag, baseResponse);
                            } else {
                                //服务器返回成功，但是返回的数据有错误
                                Logger.e(requestTag + " -------------> onFailure : " + baseResponse.getMsg());
                                callback.onFailure(requestTag, baseResponse.getMsg());
                            }
                        } else {
                            //服务器返回的数据体为空
                            Logger.e(requestTag + " -------------> responseIsNull");
                            callback.responseIsNull(requestTag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    //网络问题
                    Logger.e(requestTag + " -------------> " + t.getMessage());
                    // The callback gets only the tag; the Throwable's message is logged but not
                    // passed on.
                    callback.onNetworkErr(requestTag);
                }
            });
        }
    }



}
