package com.bririrex.app.sdk.bz.vod.model;

/**
 * 远程查看的呼叫请求: 来自用户 fname(userid, nick)
 */
public class CallRequestMsg extends TopvdnMsg {
    public String fname;
    public int userid;
    public String nick;

    public CallRequestMsg() {
        super(ACTION_CALL);
    }
}
