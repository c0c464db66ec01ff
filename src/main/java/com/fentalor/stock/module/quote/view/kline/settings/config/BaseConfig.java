/*
 * Base of each settings object: it records its key and subclass name, then runs onInit and load
 * from the constructor. Because load runs inside this constructor, it runs before the subclass's
 * own field initializers. A field set in load must therefore have no initializer, or its loaded
 * value is overwritten.
 */
package com.fentalor.stock.module.quote.view.kline.settings.config;

public abstract class BaseConfig {
    protected final String key;
    /**
     * Set by subclass setters and cleared by their save methods once the value is written.
     */
    protected boolean dirty;
    protected String typeName;


    public BaseConfig(String key) {
        typeName = getClass().getSimpleName();
        this.key = key;
        onInit();
        load();
    }

    protected void onInit() {

    }


    public String getKey() {
        return key;
    }

    protected abstract void parse(String settings);

    protected abstract void load();

    public abstract String toJson();
}
