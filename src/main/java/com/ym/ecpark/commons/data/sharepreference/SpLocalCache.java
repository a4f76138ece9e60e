package com.ym.ecpark.commons.data.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.AppContext;

import java.util.Set;

/**
 * 按类型缓存一个对象：以 JSON 存进以类全名命名的 SharedPreferences 文件，同一类型的实例读写同一份数据。
 * 保存时把文件名登记到用户信息的缓存名单里，退出登录清用户数据时一并清掉（见 {@link #clear(Set)}）。
 */
public class SpLocalCache<T> {

    private static final String KEY_DATA = "data";

    /** 读取结果，没有缓存或解析失败时为 null。 */
    public interface LocalCacheCallBack<T> {
        void readCacheComplete(T data);
    }

    /** 读取结果，缓存对象不是 BaseResponse 时为 null。（抽象类，使 read 的 lambda 只对应 LocalCacheCallBack。） */
    public abstract static class SpCallBack {
        public abstract void resultCallBack(BaseResponse response);
    }

    private final Class<T> mClass;
    private final String mName;

    public SpLocalCache(Class<T> clazz) {
        mClass = clazz;
        mName = clazz.getName();
    }

    private static SharedPreferences prefs(String name) {
        return AppContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 覆盖保存；null 等同于 {@link #clear()}。 */
    public void save(T data) {
        if (data == null) {
            clear();
            return;
        }
        try {
            prefs(mName).edit().putString(KEY_DATA, new Gson().toJson(data)).apply();
            UserSharePreferenceUtil.getInstance().setSpLocalCache(mName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 同步读取；没有缓存或解析失败时为 null。 */
    public T read() {
        try {
            String json = prefs(mName).getString(KEY_DATA, null);
            return json == null ? null : new Gson().fromJson(json, mClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 读取并在当前线程回调。 */
    public void read(LocalCacheCallBack<T> callBack) {
        T data = read();
        if (callBack != null) {
            callBack.readCacheComplete(data);
        }
    }

    public void read(SpCallBack callBack) {
        T data = read();
        if (callBack != null) {
            callBack.resultCallBack(data instanceof BaseResponse ? (BaseResponse) data : null);
        }
    }

    public void clear() {
        prefs(mName).edit().clear().apply();
    }

    /** 清空名单中的每一个缓存。 */
    public static void clear(Set<String> names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            prefs(name).edit().clear().apply();
        }
    }
}
