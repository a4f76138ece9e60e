/*
 * Base for models that call the main API. init builds the ApiMain client, and request enqueues a
 * Retrofit call and passes its outcome to one of four MainRequestCallback methods. Each of those
 * methods receives the caller's tag, so one callback can tell requests apart. Subclasses call init
 * before using mMainApi.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.interf.MainRequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseModel {
    protected ApiMain mMainApi;

    protected void init() {
        // The null check keeps the first client, so repeated init calls reuse one instance.
        if (mMainApi == null)
            mMainApi = YmApiRequest.getInstance().create(ApiMain.class);
    }

    public void request(final String tag, Call call, final MainRequestCallback callback) {
        // If either the call or the callback is null, nothing is sent and no callback method runs.
        if (call != null && callback != null) {
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        BaseResponse res = (BaseResponse) response.body();
                        if (res != null) {
                            // A body that reports success goes to requestData; otherwise the
                            // server message goes to onFailure.
                            if (res.isSuccess()) {
                                callback.requestData(tag, res);
                            } else {
                                Logger.e(tag + " -------------> onFailure : " + res.getMsg());
                                callback.onFailure(tag, res.getMsg());
                            }
                        } else {
                            Logger.e(tag + " -------------> responseIsNull");
                            callback.responseIsNull(tag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when no HTTP response arrives, for example on a network error, rather
                // than on a server error code.
                @Override public void onFailure(Call call, Throwable t) {
                    Logger.e(tag + " -------------> " + t.getMessage());
                    callback.onNetworkErr(tag);
                }

            });
        }
    }
}
