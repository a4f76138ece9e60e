/*
 * Holds one ConfigStore, created fresh whenever the holder is constructed.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.ConfigStore;

public final class ConfigHolder {
    private ConfigStore configStore;

    public ConfigHolder() {
        this.configStore = new ConfigStore();
    }
}
