package com.fentalor.stock.module.quote.view.indicator.config;

import com.fentalor.stock.module.quote.view.kline.settings.config.BaseConfig;

/**
 * Config of one technical indicator, the type the indicator setting rows are bound to.
 */
public abstract class BaseIndicatorConfig extends BaseConfig {

    public BaseIndicatorConfig(String type) {
        super(type);
    }
}
