package com.zebra.location.core.events.event;

import java.io.Serializable;

/**
 * 事件基类，随广播在进程内传递
 *
 */
public class ZLSEvent implements Serializable {
}
