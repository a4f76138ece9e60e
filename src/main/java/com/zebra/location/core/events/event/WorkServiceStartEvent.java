/*
 * Marks that the main work service has started; it carries no data beyond its type.
 */
package com.zebra.location.core.events.event;

/**
 * 主服务启动事件
 *
 */
public class WorkServiceStartEvent extends ZLSEvent {

    @Override
    public String toString() {
        return "WorkServiceStartEvent";
    }
}
