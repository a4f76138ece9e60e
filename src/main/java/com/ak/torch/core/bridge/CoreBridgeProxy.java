/*
 * Forwards every invoke call to a single CoreBridge instance that is created lazily, under
 * double-checked locking on the volatile field. If construction throws, the error is swallowed,
 * invoke returns null, and the next call tries again.
 */
package com.ak.torch.core.bridge;

import com.ak.torch.bridge.CoreBridge;
import com.ak.torch.common.bridge.BridgeObject;

public abstract class CoreBridgeProxy implements BridgeObject {
    private static volatile BridgeObject bridge;

    private static boolean ensureBridge() {
        if (bridge == null) {
            synchronized (CoreBridgeProxy.class) {
                if (bridge == null) {
                    try {
                        bridge = (BridgeObject) CoreBridge.class.newInstance();
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return bridge != null;
    }

    @Override
    public Object invoke(int methodId, Object... params) {
        return ensureBridge() ? bridge.invoke(methodId, params) : null;
    }
}
