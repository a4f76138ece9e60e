package com.ak.torch.core.loader.nati;

import com.ak.torch.core.loader.IAdLoader;

/**
 * 广告请求代理类
 */
public interface TorchNativeAdLoader extends IAdLoader {
    /**
     * 异步请求广告内容
     *
     * @param pageOperate 翻页操作
     */
    void loadAds(int pageOperate);
    /**
     * 设置推荐应用信息
     *
     * @param packageName 推荐的应用包名
     * @param name        推荐的应用名称
     * @return 当前加载器
     */
    TorchNativeAdLoader setRecomApp(String packageName, String name);

}
