/*
 * Declares the single entry point for starting an asynchronous ad load.
 */
package com.ak.torch.core.loader;

public interface IAdLoader {
    /**
     * 异步请求广告内容
     */
    void loadAds();
}
