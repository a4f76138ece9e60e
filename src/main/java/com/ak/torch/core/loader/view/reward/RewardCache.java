/*
 * Shared static cache used by the reward video code.
 */
package com.ak.torch.core.loader.view.reward;

import java.util.HashMap;
import java.util.Map;

/** 激励视频共享的静态缓存 */
public abstract class RewardCache {
    /**
     * Raw, mutable and static, so any caller in the process can put or read entries of any type.
     */
    public static Map cache = new HashMap();
}
