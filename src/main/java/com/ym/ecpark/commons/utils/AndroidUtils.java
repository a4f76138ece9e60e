package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * 复制到剪贴板、调起短信。
 */
public abstract class AndroidUtils {

    public static void copy(Context context, String content) {
        ClipboardUtils.copyText(context, content);
    }

    /**
     * 打开短信编辑界面，收件人以分号分隔；无法打开时返回 false。
     */
    public static boolean sendSms(Context context, String body, List<String> recipients) {
        if (context == null) {
            return false;
        }
        String to = recipients == null ? "" : TextUtils.join(";", recipients);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", body);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
