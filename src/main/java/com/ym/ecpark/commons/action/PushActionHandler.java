package com.ym.ecpark.commons.action;

import android.app.Activity;

import com.ym.ecpark.commons.request.CollisionStatusRequest;

/**
 * 碰撞提醒推送到达时，在当前页面查询碰撞状态并提示。
 */
public abstract class PushActionHandler {

    public static void handle(Activity activity) {
        if (activity != null) {
            CollisionStatusRequest.getCollisionStatus(activity);
        }
    }
}
