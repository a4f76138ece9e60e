/*
 * Base class for services that deliver messages to listeners, keyed by integer message ID. Each ID
 * owns a list of listener entries kept sorted by priority, highest first. sendMessage calls them
 * in that order and, in blocking mode, stops at the first listener that returns true.
 * Registration, removal and dispatch all lock the same listeners map, so listener callbacks run
 * while that lock is held.
 */
package com.bririrex.app.sdk.message;

import android.content.Context;

import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块功能：服务基类
 */
public abstract class MessageService {

    // Logcat tag
    public String tag = "AbsService";
    protected Context context;
    private Map<Integer, List<ListenerEntry>> listeners;
    private Map<Integer, Object> lastMessages;

    /**
     * init runs inside the constructor, so the maps exist before any subclass constructor body or
     * registration runs; tag becomes the runtime subclass name for logging.
     */
    public MessageService(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        tag = this.getClass().getSimpleName();
        listeners = new LinkedHashMap<>();
        lastMessages = new LinkedHashMap<>();
    }

    public abstract void onCreate();

    public abstract void onStart2();

    public abstract void onDestroy();

    /**
     * 注册消息处理接口
     *
     * @param priority 优先级，0～1000，值越大优先级越高,默认为0
     */
    public void registerListener(int msgID, int priority, MsgArrivalListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {

            List<ListenerEntry> msgArrivalList = listeners.get(msgID);

            if (msgArrivalList == null) {
                msgArrivalList = new ArrayList<ListenerEntry>();
                listeners.put(msgID, msgArrivalList);
            }

            // A listener already registered for this ID is not added again and keeps its original
            // priority. Collections.sort is stable, so listeners with equal priority keep their
            // registration order.
            boolean found = false;
            for (ListenerEntry entry : msgArrivalList) {
                if (entry.listener.equals(listener)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                msgArrivalList.add(new ListenerEntry(priority, listener));
                Collections.sort(msgArrivalList);
            }

            Object lastMsg = lastMessages.get(msgID);
            if (lastMsg != null) {
                listener.msgArrival(msgID, lastMsg);
            }
        }
    }

    public void registerListener(int msgID, MsgArrivalListener listener) {
        this.registerListener(msgID, 0, listener);
    }

    /**
     * 取消消息处理接口注册 将移除所有event的本接口，无论之前注册过多少次
     */
    public void unregisterListener(MsgArrivalListener listener) {
        if (listener == null) {
            return;
        }
        // Registration prevents duplicates per ID, so removing the first match in each list
        // removes the listener from every ID.
        synchronized (listeners) {
            for (Map.Entry<Integer, List<ListenerEntry>> entry : listeners.entrySet()) {
                List<ListenerEntry> list = entry.getValue();
                ListenerEntry remove = null;
                for (ListenerEntry o : list) {
                    if (o.listener.equals(listener)) {
                        remove = o;
                        break;
                    }
                }
                list.remove(remove);
            }
        }
    }

    /**
     * 取消消息处理接口注册,根据msg ID取消注册接口
     */
    public void unregisterListener(int msgID, MsgArrivalListener listener) {
        synchronized (listeners) {
            if (listener == null || !listeners.containsKey(msgID)) {
                return;
            }
            List<ListenerEntry> list = listeners.get(msgID);
            ListenerEntry remove = null;
            for (ListenerEntry o : list) {
                if (o.listener.equals(listener)) {
                    remove = o;
                    break;
                }
            }
            list.remove(remove);
        }
    }

    /**
     * Delivers in blocking mode by default.
     */
    public void sendMessage(int msgID, Object msgData) {
        sendMessage(msgID, msgData, true);
    }

    /**
     * 发送消息，通知所有注册的监听器
     *
     * @param msgID    消息ID
     * @param msgData  消息内容
     * @param blocking 是否阻塞发送,true:某一个listener处理消息后，停止发送
     */
    public void sendMessage(int msgID, Object msgData, boolean blocking) {

        // One message ID is left out of verbose logging.
        if (msgID != 0x000b0104)
            VLog.v(tag, "IMsgArrival msgID: 0x" + Integer.toHexString(msgID) + "  msgData: " + msgData);

        synchronized (listeners) {
            List<ListenerEntry> msgArrivalList = listeners.get(msgID);
            if (msgArrivalList == null) {
                return;
            }

            boolean dispatch = false;
            // 对消息监听器按照优先级进行派发
            for (ListenerEntry entry : msgArrivalList) {
                // A listener that throws is logged and treated as not consuming the message, so
                // delivery continues to the next listener.
                try {
                    dispatch = entry.listener.msgArrival(msgID, msgData);
                } catch (Exception ex) {
                    VLog.e(tag, ex);
                }

                /*
                 * 若阻塞式发送消息，某一个listener处理消息后，停止发送
                 */
                if (blocking && dispatch) {
                    break;
                }
            }
        }
    }

    /**
     * Pairs a listener with its priority; the constructor clamps the priority into 0..1000, e.g.
     * -5 becomes 0 and 1500 becomes 1000.
     */
    private static class ListenerEntry implements Comparable {
        private int priority = 0;
        public MsgArrivalListener listener;

        public ListenerEntry(int priority, MsgArrivalListener listener) {
            if (priority < 0) {
                priority = 0;
            } else if (priority > 1000) {
                priority = 1000;
            }
            this.priority = priority;
            this.listener = listener;
        }

        @Override
        public int compareTo(Object o) {
            return this.comparePriority((ListenerEntry) o);
        }

        /**
         * Returns 1 when the other entry has the higher priority, so sorting puts higher
         * priorities first; a null argument sorts after this entry.
         */
        public int comparePriority(ListenerEntry e) {
            if (e == null) {
                return -1;
            } else if (e.priority > priority) {
                return 1;
            } else if (e.priority < priority) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
