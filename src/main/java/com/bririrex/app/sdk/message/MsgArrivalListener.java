package com.bririrex.app.sdk.message;

/**
 * 模块功能：消息到来监听接口
 */
public interface MsgArrivalListener {
    /**
     * 接收到消息
     *
     * @return true:停止消息传播(即事件消费),其他类型根据具体情况定
     */
    boolean msgArrival(int msgID, Object msgData);
}
