package com.fentalor.stock.module.information.api.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fentalor.stock.data.news.read.NewsReadManager;
import com.google.gson.annotations.SerializedName;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * A news article of the feeds. Its first related stock is the one the row shows, with its change
 * in hundredths of a percent; an OTC fund has an ISIN instead of a tradable quote.
 */
@Keep
public class NewsBean implements NewsReadManager.Item {
    @SerializedName("news_id")
    private String newsId;
    private String title;
    private String source;
    @SerializedName("publish_time")
    private long publishTime;
    @SerializedName("img_list")
    private List<String> imgList;
    private String tag;
    @SerializedName("news_type")
    private int newsType;
    private String algorithm;
    private Long score;
    @SerializedName("relation_stocks")
    private List<RelationStock> relationStocks;
    @SerializedName("inverse_list")
    private List<String> inverseList;
    private transient boolean historyLine;

    @Override
    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getTag() {
        return tag;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public Long getScore() {
        return score;
    }

    public List<RelationStock> getRelationStocks() {
        return relationStocks;
    }

    /** Reasons the user can give for not wanting this item. */
    public List<String> getInverseList() {
        return inverseList;
    }

    public boolean isHistoryLine() {
        return historyLine;
    }

    public void setHistoryLine(boolean historyLine) {
        this.historyLine = historyLine;
    }

    private RelationStock firstStock() {
        return relationStocks == null || relationStocks.isEmpty() ? null : relationStocks.get(0);
    }

    public Stock getStock() {
        RelationStock s = firstStock();
        return s == null ? null : Stock.newStock(s.getMarket(), s.getCode());
    }

    public String getStockName() {
        RelationStock s = firstStock();
        return s == null ? null : s.getName();
    }

    /** The change in percent, e.g. 123 gives 1.23. */
    public double getStockChgValue() {
        RelationStock s = firstStock();
        return s == null ? 0 : s.getChg() / 100d;
    }

    public String getStockChg() {
        RelationStock s = firstStock();
        return s == null ? "" : NumberFormatUtils.formatDecimal(2, getStockChgValue()) + "%";
    }

    public boolean isOtcEtfStock() {
        return !TextUtils.isEmpty(getETFSinId());
    }

    /** ISIN of the first related stock when it is an OTC fund, else null. */
    public String getETFSinId() {
        RelationStock s = firstStock();
        return s == null ? null : s.getIsin();
    }

    @Keep
    public static class RelationStock {
        private String market;
        private String code;
        private String name;
        private int chg;
        private String isin;

        public String getMarket() {
            return market;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChg() {
            return chg;
        }

        public void setChg(int chg) {
            this.chg = chg;
        }

        public String getIsin() {
            return isin;
        }

        /** The quote id of the stock, market and code joined, e.g. "hk00700". */
        public String getStockId() {
            return market + code;
        }
    }
}
