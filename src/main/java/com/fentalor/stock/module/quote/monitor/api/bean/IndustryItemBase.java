package com.fentalor.stock.module.quote.monitor.api.bean;

/**
 * A push switch held as a view's tag: its name and its status (1 on, 0 off).
 */
public class IndustryItemBase {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
