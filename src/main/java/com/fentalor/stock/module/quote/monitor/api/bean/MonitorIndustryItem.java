/*
 * Holds one selectable monitor page as a value. Name and status sit in IndustryItemBase, while
 * identity is the pair of identifier and type, and the pickers rely on that pair through equals to
 * find and highlight the current choice.
 */
package com.fentalor.stock.module.quote.monitor.api.bean;

import java.util.Objects;

/**
 * A choice of a monitor page (an industry, an index, all stocks) with its push type and status;
 * num is its count of stocks, pinyinFirst its index letter.
 */
public class MonitorIndustryItem extends IndustryItemBase {
    private String identifier;
    private int type;
    private int num;
    private String pinyinFirst;

    public MonitorIndustryItem(String name, String identifier, int type, int status) {
        this(name, identifier, type, status, 0);
    }

    /**
     * The shorter constructors chain here, so num defaults to 0 and pinyinFirst to null.
     */
    public MonitorIndustryItem(String name, String identifier, int type, int status, int num) {
        this(name, identifier, type, status, num, null);
    }

    public MonitorIndustryItem(String name, String identifier, int type, int status, int num, String pinyinFirst) {
        setName(name);
        setStatus(status);
        this.identifier = identifier;
        this.type = type;
        this.num = num;
        this.pinyinFirst = pinyinFirst;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Returns the same identifier as getIdentifier.
     */
    public String getCode() {
        return identifier;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    /**
     * Name, status, num and pinyinFirst are ignored. For example, ("Banks", "X", 1, 0) equals
     * ("Banks", "X", 1, 1, 25), but not an item with identifier "X" and type 6. hashCode uses the
     * same two fields, so the two methods agree.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MonitorIndustryItem && type == ((MonitorIndustryItem) o).type
                && Objects.equals(identifier, ((MonitorIndustryItem) o).identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(identifier, type);
    }
}
