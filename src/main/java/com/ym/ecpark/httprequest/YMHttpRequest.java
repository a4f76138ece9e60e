/*
 * Sends requests built from a parameter-name array and a value list, either in the background with
 * results delivered to an IYMHttpRequestCallback, or as a blocking call that returns a
 * BaseResponse subclass named in the array. Both paths skip the first two names, add channel, last
 * login time and user id entries, and call TransUtil.doTrans. Only the blocking path adds the
 * platform mark and runs exitLogin on the reply. exitLogin, which is static, looks for kickout
 * keys in the raw reply, sets the exit flags and launches the exit screen when kickoutType is 0 or
 * 1.
 */
package com.ym.ecpark.httprequest;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.storage.preference.PushTokenManager;
import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.commons.utils.AppUtils;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransData;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <Description> 处理网络请求和响应的业务类 
 *
 */
@NBSInstrumented
public class YMHttpRequest {
    
    /**
     * Assigned only by the callback constructor; the no-arg constructor leaves it null.
     */
    Context context;
    
    /**
     * With the no-arg constructor this stays null, so httpRequest still sends the request but
     * reports no result.
     */
    IYMHttpRequestCallback callback;
    
    /**
     * Both key names must appear in the reply text before exitLogin parses it.
     */
    private static final String EXIT_INFO = "exitInfo";
    
    private static final String EXIT_INSTRUCTION = "exitInstruction";
    
    public YMHttpRequest() {
        
    }
    
    /**
     * 
     * @param requestType 获取数据类型，0为从网络获取数据
     * @param url 请求地址
     * @param parameters 请求参数
     * @param values 请求参数值
     */
    @TargetApi(11)
    public void httpRequest(final int requestType, final String url, 
            final String[] parameters, String... values) {
        // The values are passed to the task as its params, so doInBackground reads them as params,
        // while url and parameters are captured from the enclosing call.
        AsyncTask<String, Void, YMResponseEntity> trans = new AsyncTask<String, Void, YMResponseEntity>() {
            
            @Override
            protected YMResponseEntity doInBackground(String... params) {
                YMResponseEntity entity = new YMResponseEntity();
                Map<String, String> requestMap = new HashMap<String, String>();
                // The URL comes from its own argument here, yet the loop below still skips
                // parameters[0] and [1], so field names must start at index 2 in this path too.
                int length = parameters.length;
                
                for (int i = 0; i < length; i++) {
                    if (i > 1) {
                        if (params.length > i - 2) {
                            requestMap.put(parameters[i], params[i - 2]);
                        }
                    }
                }
                
                requestMap.put(InterfaceParameters.CHANNEL_MARK, InterfaceParameters.CHANNEL_MARK_VALUE);
                String lastLoginTime = UserSessionManager.getInstance().getLastLoginTime();
                String userId = UserSessionManager.getInstance().getUserId();
                requestMap.put("lastLoginTime", lastLoginTime); // 上次登录时间
                requestMap.put("userId", userId); // 用户编码
                
               // For any requestType other than 0, no request is made and the entity is returned
               // with its response code as constructed.
               if (requestType == 0) {
                   TransData data = null;
                   try {
                       // Unlike getResponse, this path does not call exitLogin on the reply.
                       data = TransUtil.doTrans(url, requestMap);
                       if (TransUtil.isSuccess(data)) {
                           entity.setResponseCode(1);
                           entity.setResponse(data);
                       } else {
                           entity.setResponseCode(0);
                       }
                   } catch (Exception e) {
                       // After an exception the entity keeps whatever code it had, so the callback
                       // treats it as a failure unless the code is already 1.
                       e.printStackTrace();
                   }
               }
                
                return entity;
            }

            @Override
            protected void onPostExecute(YMResponseEntity result) {
                if (null != result) {
                   // Only code 1 reaches onSuccess; 0 and any other value go to onFail.
                   if (result.getResponseCode() == 1) {
                       if (null != callback) {
                           // onPostExecute runs on the main thread, so the callback can touch the
                           // UI; the class it receives comes from the callback itself.
                           callback.onSuccess(callback.getClazz(), result.getResponse());
                       }
                   } else {
                       if (null != callback) {
                           callback.onFail();
                       }
                   }
                }
            }
        };
        
        // From API 11 on, the task runs on the shared thread pool so requests can run in parallel;
        // older versions use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // trans is always an AsyncTask, so the instrumented executeOnExecutor call is the one
            // that runs.
            if (!(trans instanceof AsyncTask)) {
                trans.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, values);
            } else {
                NBSAsyncTaskInstrumentation.executeOnExecutor(trans, AsyncTask.THREAD_POOL_EXECUTOR, values);
            }
        } else {
            if (!(trans instanceof AsyncTask)) {
                trans.execute(values);
            } else {
                NBSAsyncTaskInstrumentation.execute(trans, values);
            }
        }
    }
    
    /**
     * The callback must be non-null, because its context is read right away.
     */
    public YMHttpRequest(IYMHttpRequestCallback callback) {
        this.context = callback.getContext();
        this.callback = callback;
    }
    
    /**
     * 
     * @param context 上下文对象
     * @param parameters 请求参数数组，父类属性存储在请求数组前两个参数，自定义属性在父参后面按序列传入
     * @param values 参数值
     * @return BaseResponse接口返回类型
     */
    public BaseResponse getResponse(Context context, String[] parameters, String... values) {
        BaseResponse response = null;
        Map<String, String> requestMap = new HashMap<String, String>();
        int length = parameters.length;
        for (int i = 0; i < length; i++) {
            if (i > 1) {
               if (values.length > i - 2) {
                   requestMap.put(parameters[i], values[i - 2]);
               }
            }
        }

        // Same map as the other request paths, plus the platform mark that only this method adds.
        requestMap.put(InterfaceParameters.CHANNEL_MARK, InterfaceParameters.CHANNEL_MARK_VALUE);
        requestMap.put(InterfaceParameters.PLATFORM_MARK, InterfaceParameters.PLATFORM_VALUE);
        String lastLoginTime = UserSessionManager.getInstance().getLastLoginTime();
        String userId = UserSessionManager.getInstance().getUserId();
        requestMap.put("lastLoginTime", lastLoginTime); // 上次登录时间
        requestMap.put("userId", userId); // 用户编码

        if (parameters.length > 1) {
            try {
                TransData result = TransUtil.doTrans(parameters[0], requestMap);
                if (null != result) {
                    // The kickout check runs before the response is built; the response is still
                    // returned afterwards.
                    exitLogin(context, false, result.getResult());
                    // parameters[1] names the class to create; a class that is not a BaseResponse
                    // causes a ClassCastException, which the catch below turns into a null result.
                    Object obj = AppUtils.createInstance(parameters[1]);
                    if (obj != null) {
                        response = (BaseResponse)obj;
                        if (TransUtil.isSuccess(result)) {
                            response.setResponseCode(true);
                            response.setResponseResult(result.getResult());
                        } else {
                            response.setResponseCode(false);
                        }
                        response.setResponseMessage(result.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * 
     * @param context   上下文
     * @param result    返回结果,方便后续解析
     * @return      kickout解析结果，该请求是否kickout了
     */
    public static boolean exitLogin(Context context, boolean show, String result) {
        // Returns true only when the exit screen was launched without an exception; every other
        // path returns false.
        try {
            if (StringUtils.isEmpty(result)) {
                return false;
            }
            // A substring test guards the parse: all three keys must appear, though only exitInfo
            // and kickoutType are read.
            if (result.contains("kickoutType") && result.contains(EXIT_INFO) && result.contains(EXIT_INSTRUCTION)) {
                JSONObject obj = NBSJSONObjectInstrumentation.init(result);

                String exitInfo = obj.getString(EXIT_INFO);
                String temp = obj.getString("kickoutType");
                // A kickoutType that is not an integer throws NumberFormatException, which the
                // outer catch handles, so false is returned.
                int type = Integer.parseInt(temp);

                boolean action = false;

                // Only types 0 and 1 trigger the exit; for example "2" parses fine but returns
                // false.
                if (0 == type || 1 == type) {
                    action = true;
                }

                if (action) {
                    try {
                        // Both flags are set before launchExit, so they stay set even if
                        // launchExit throws and false is returned.
                        PushTokenManager.getInstance().setExitState(true);
                        com.ym.ecpark.obd.AppConstant.IS_CROWDING = true;
                        Bundle data = new Bundle();
                        // The exit message and type go to the exit screen under the keys exit_info
                        // and kickoutType.
                        data.putString("exit_info", exitInfo);
                        data.putInt("kickoutType", type);
                        AppUtils.launchExit(context, show, data);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure, such as a missing key, ends here and false is returned.
            e.printStackTrace();
        }

        return false;
    }
}
