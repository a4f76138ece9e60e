/*
 * Classifies a move between two network states into a transition type and keeps the new state with
 * it. create is the only way to build an instance. It returns null when either state is null, and
 * Watcher.postEvent drops null events, so such a change produces no broadcast.
 */
package com.zebra.location.core.events.event;

import com.zebra.location.commons.utils.NetworkUtil;

/**
 * 网络变化事件
 *
 */
public class NetworkChangeEvent extends ZLSEvent {
    private static final long serialVersionUID = 2618996057796714398L;

    /**
     * Transition labels; desc is the text that toString prints.
     */
    public enum NetChangeType{
        WIFI_CELLUAR("wifi->celluar"),
        CELLUAR_WIFI("celluar->wifi"),
        NO_CELLUAR("no->celluar"),
        NO_WIFI("no->wifi"),
        OTHER("other");

        private String desc;
        NetChangeType(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return this.desc;
        }
    }

    private NetChangeType type;
    private NetworkUtil.NetState netState;

    private NetworkChangeEvent(NetChangeType type,NetworkUtil.NetState netState) {
        this.type = type;
        this.netState = netState;
    }

    public static NetworkChangeEvent create(NetworkUtil.NetState oldState,NetworkUtil.NetState newState) {
        // NetworkWatcher passes a null old state on the first broadcast it receives, so that
        // broadcast yields no event.
        if (oldState == null || newState == null) {
            return null;
        }

        // The checks run in order: wifi to cellular, then moves from no network, then cellular to
        // wifi. Every other pair ends as OTHER.
        if (oldState == NetworkUtil.NetState.NET_WIFI && NetworkUtil.isCellular(newState)) {
            return buildNetworkChangeEvent(NetChangeType.WIFI_CELLUAR, newState);
        } else if(oldState == NetworkUtil.NetState.NET_NO) {
            // When the old state is no network and the new state is neither cellular nor wifi,
            // both returns are skipped and the OTHER return after the chain is reached.
            if (NetworkUtil.isCellular(newState)) {
                return buildNetworkChangeEvent(NetChangeType.NO_CELLUAR, newState);
            } else if (NetworkUtil.NetState.NET_WIFI == newState) {
                return buildNetworkChangeEvent(NetChangeType.NO_WIFI, newState);
            }
        } else if(NetworkUtil.isCellular(oldState) && NetworkUtil.NetState.NET_WIFI == newState) {
            return buildNetworkChangeEvent(NetChangeType.CELLUAR_WIFI, newState);
        } else {
            return buildNetworkChangeEvent(NetChangeType.OTHER, newState);
        }

        return buildNetworkChangeEvent(NetChangeType.OTHER, newState);
    }

    private static NetworkChangeEvent buildNetworkChangeEvent(NetChangeType type,NetworkUtil.NetState netState) {
        return new NetworkChangeEvent(type, netState);
    }

    public NetChangeType getType() {
        return type;
    }

    public NetworkUtil.NetState getNetState() {
        return netState;
    }

    @Override
    public String toString() {
        String typeStr = "";
        if (type == null) {
            typeStr = "null";
        } else {
            typeStr = type.getDesc();
        }
        return "NetworkChangeEvent type : " + typeStr;
    }
}
