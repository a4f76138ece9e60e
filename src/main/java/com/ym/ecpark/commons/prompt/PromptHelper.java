package com.ym.ecpark.commons.prompt;

import android.app.Activity;

import com.ym.ecpark.commons.request.CollisionStatusRequest;

/**
 * 碰撞提醒推送到达时，在当前页面查询碰撞状态并提示。
 */
public abstract class PromptHelper {

    public static void show(Activity activity) {
        if (activity != null) {
            CollisionStatusRequest.getCollisionStatus(activity);
        }
    }
}
