/*
 * Holds one Section per kind of result, each with a count and its rows. Every row type extends
 * SearchItemBase and supplies, through getStickTitle, the heading string for its kind, read from
 * the app's resources at call time. Symbol and OTC fund rows can also build a Stock on demand and
 * expose market plus symbol as their watchlist key. Any Section, and any list inside it, stays
 * null unless it is filled.
 */
package com.fentalor.stock.module.quote.search.api;

import androidx.annotation.Keep;

import com.fentalor.stock.R;
import com.yx.basic.base.BaseApplication;

import com.fentalor.stock.module.quote.search.bean.SearchItemBase;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * Answer of the global search: one section per kind of result (symbols, OTC funds, strategies,
 * news, lives, posts, users, help articles), each with its rows.
 */
@Keep
public class SearchResponse {
    public Section<SymbolBean> symbol;
    public Section<OtcFundBean> otcFund;
    public Section<StrategyBean> strategy;
    public Section<NewsBean> news;
    public Section<LiveBean> live;
    public Section<PostBean> post;
    public Section<UserBean> user;
    public Section<HelpBean> help;

    @Keep
    public static class Section<T> {
        /**
         * total is carried as given next to list; nothing here ties it to the list's size.
         */
        public int total;
        public List<T> list;
    }

    @Keep
    public static class SymbolBean extends SearchItemBase {
        public String market;
        public String symbol;
        public String name;
        public int type1;
        public int type2;
        public int type3;
        public boolean isOpt;

        /**
         * Joins market and symbol with no separator, so us and AAPL give usAAPL.
         */
        public String getOptId() {
            return market + symbol;
        }

        /**
         * Builds a new Stock on every call, carrying this row's three type codes.
         */
        public Stock stock() {
            Stock stock = Stock.newStock(market, symbol, name);
            stock.setType1(type1);
            stock.setType2(type2);
            stock.setType3(type3);
            return stock;
        }

        /**
         * Builds a fresh Stock just to ask it, so each call allocates one.
         */
        public boolean isUSStockOpt() {
            return stock().isUSStockOpt();
        }

        @Override
        public String getStickTitle() {
            // Read through the application instance at call time, so the text follows the
            // resources in effect when it is called.
            return BaseApplication.getInstance().getString(R.string.search_tab_symbol);
        }
    }

    @Keep
    public static class OtcFundBean extends SearchItemBase {
        public String market;
        public String symbol;
        public String name;
        /**
         * otcFundName is kept apart from name; stock() uses only name.
         */
        public String otcFundName;
        public boolean isOpt;

        public String getOptId() {
            return market + symbol;
        }

        public Stock stock() {
            Stock stock = Stock.newStock(market, symbol, name);
            // OTC funds get the fixed type codes 2 and 202; type3 stays as newStock leaves it.
            stock.setType1(2);
            stock.setType2(202);
            return stock;
        }

        @Override
        public String getStickTitle() {
            // OTC fund rows are headed with the ETF tab's string.
            return BaseApplication.getInstance().getString(R.string.search_tab_etf);
        }
    }

    @Keep
    public static class StrategyBean extends SearchItemBase {
        public int strategyId;
        public int type;
        public String name;
        public String brief;
        public boolean isOpt;

        public boolean isEtfStrategy() {
            // Same rule as the recommendation bean: only type 1 means an ETF strategy.
            return type == 1;
        }

        @Override
        public String getStickTitle() {
            return BaseApplication.getInstance().getString(R.string.search_tab_strategy);
        }
    }

    @Keep
    public static class NewsBean extends SearchItemBase {
        public long newsId;
        public String title;
        public String source;
        public long timestamp;

        @Override
        public String getStickTitle() {
            return BaseApplication.getInstance().getString(R.string.search_tab_news);
        }
    }

    @Keep
    public static class LiveBean extends SearchItemBase {
        public String title;
        public String speakerName;
        public String speakerAvatar;
        public boolean authUser;
        public String dataStr;
        public String coverImg;
        public int liveStatus;
        public String durationText;

        @Override
        public String getStickTitle() {
            return BaseApplication.getInstance().getString(R.string.search_tab_live);
        }
    }

    @Keep
    public static class PostBean extends SearchItemBase {
        public int postType;
        public String title;
        public String content;
        public String dataStr;
        public String creatorNick;
        public String creatorAvatar;

        @Override
        public String getStickTitle() {
            return BaseApplication.getInstance().getString(R.string.search_tab_post);
        }
    }

    @Keep
    public static class UserBean extends SearchItemBase {
        public String nickname;
        public String avatar;

        @Override
        public String getStickTitle() {
            return BaseApplication.getInstance().getString(R.string.search_tab_user);
        }
    }

    @Keep
    public static class HelpBean extends SearchItemBase {
        public String id;
        public String title;
        public String content;

        @Override
        public String getStickTitle() {
            return BaseApplication.getInstance().getString(R.string.search_tab_help);
        }
    }
}
