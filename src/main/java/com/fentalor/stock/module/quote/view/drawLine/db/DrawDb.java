package com.fentalor.stock.module.quote.view.drawLine.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A shape drawn on a chart, stored per user (uuid), stock (code, market) and K-line type. The
 * shape's config and points are kept as JSON.
 */
@Entity
public class DrawDb {
    @Id(autoincrement = true)
    private Long id;
    private String code;
    private String market;
    private int kLineType;
    private int drawType;
    private String drawConfigJson;
    private String pointJson;
    private String drawText;
    private String uuid;

    @Generated(hash = 1431233399)
    public DrawDb(Long id, String code, String market, int kLineType, int drawType,
            String drawConfigJson, String pointJson, String drawText, String uuid) {
        this.id = id;
        this.code = code;
        this.market = market;
        this.kLineType = kLineType;
        this.drawType = drawType;
        this.drawConfigJson = drawConfigJson;
        this.pointJson = pointJson;
        this.drawText = drawText;
        this.uuid = uuid;
    }

    @Generated(hash = 1908489914)
    public DrawDb() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return this.market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getKLineType() {
        return this.kLineType;
    }

    public void setKLineType(int kLineType) {
        this.kLineType = kLineType;
    }

    public int getDrawType() {
        return this.drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public String getDrawConfigJson() {
        return this.drawConfigJson;
    }

    public void setDrawConfigJson(String drawConfigJson) {
        this.drawConfigJson = drawConfigJson;
    }

    public String getPointJson() {
        return this.pointJson;
    }

    public void setPointJson(String pointJson) {
        this.pointJson = pointJson;
    }

    public String getDrawText() {
        return this.drawText;
    }

    public void setDrawText(String drawText) {
        this.drawText = drawText;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
