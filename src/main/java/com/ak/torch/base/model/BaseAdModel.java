/*
 * Abstract ad model that wraps the raw JSON, an AdBean taken from its "torchext" entry, and a
 * strategy built by the subclass. Both constructors set the bean and the JSON first, then call
 * createStrategy, then call initConfig, which copies bean and strategy values into a new AdConfig.
 * That order matters because initConfig reads both the bean and the strategy.
 */
package com.ak.torch.base.model;

import com.ak.base.utils.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdModel {
    protected JSONObject json;

    protected AdBean adBean;

    private TaskConfig strategy;

    private AdConfig adConfig;

    public BaseAdModel(final JSONObject dataJson) {
        adBean = new AdBean(JsonHelper.getJSONObject(dataJson, "torchext"));
        json = dataJson;
        strategy = createStrategy(dataJson);
        initConfig(2);
    }

    /**
     * Writes the bean's JSON into the passed object under "torchext", so the caller's JSON is
     * modified. This path uses display type 0, while the JSON constructor uses 2.
     */
    public BaseAdModel(AdBean bean, final JSONObject extraJson) throws JSONException {
        adBean = bean;
        json = extraJson;
        json.put("torchext", adBean.toJson());
        strategy = createStrategy(json);
        initConfig(0);
    }

    public abstract BaseAdModel duplicateAd();

    public final TaskConfig getStrategy() {
        return strategy;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final AdBean getAdBean() {
        return adBean;
    }

    /**
     * Called from the constructors before subclass field initializers run, so implementations
     * should depend only on the argument.
     */
    protected abstract TaskConfig createStrategy(final JSONObject dataJson);

    /**
     * The showType argument becomes the config's display type.
     */
    private void initConfig(int showType) {
        adConfig = new AdConfig(adBean.getAdKey(), adBean.getVideoUrl(), adBean.getAppInfo(), strategy.getActionType(), showType, strategy.hasVideo(), adBean.getShowFlag());
        adConfig.setAdBeanHolder(strategy.getAdContent())
                .setPlacementId(strategy.getPlacementId())
                .setSlotId(strategy.getSlotId())
                .setAdTypeInfo(strategy.getAdTypeInfo())
                .setVideoProgress(strategy.getVideoProgress())
                .setAdExtra(strategy.getAdExtra())
                .setAdTitle(adBean.getAdTitle())
                .setErrorCode(strategy.getErrorCode())
                .setAdDesc(strategy.getAdDesc())
                .setClickFrom(strategy.getClickFrom())
                .setClicked(adBean.isClicked())
                .setExtraJson(adBean.getExtraJson())
        ;
    }

    public final AdConfig getConfig() {
        if (adConfig == null) {
            initConfig(0);
        }
        return adConfig;
    }
}
