package com.ym.ecpark.commons.log.uploader;

import org.json.JSONObject;

/**
 * 上传接口的返回：code 为服务端返回码（200 成功），本地失败时为 -1/1001/1002；data 为返回的 data 对象。
 */
public class UpLoadResponeInfo {

    public int code;
    public JSONObject data;
    public String message;

    private UpLoadResponeInfo(int code, JSONObject data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public static UpLoadResponeInfo create(int code, JSONObject data, String message) {
        return new UpLoadResponeInfo(code, data, message);
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "UpLoadResponeInfo{code=" + code + ", data=" + data + ", message='" + message + "'}";
    }
}
