/*
 * Picks the detail-field layout for a Stock. It first asks which market the stock belongs to, then
 * looks at its type1 code, and inside some branches type3 or a flag decides. Both factory methods
 * work the same way: a default provider is created first and is replaced only when a branch
 * matches, so a null stock or any combination that no branch covers returns the default. The two
 * methods differ only in their default and in the HK type1 5, type1 2 and non-grey type1 1
 * choices. Every call builds a new provider, so no layout object is shared between callers.
 */
package com.fentalor.stock.module.quote.stockquote.detail;

import com.fentalor.stock.module.quote.stockquote.columns.StockDetailFieldProvider;
import com.fentalor.stock.module.quote.stockquote.columns.StockDetailFieldProvider2;
import com.fentalor.stock.module.quote.stockquote.columns.StockDetailLayout;
import com.fentalor.stock.module.quote.stockquote.columns.WarrantDetailLayout;
import com.fentalor.stock.module.quote.stockquote.columns.WarrantFieldProvider;
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider;
import com.yx.quote.domainmodel.model.Stock;

public class StockDetailLayoutFactory {

    /**
     * Never returns null. FundDetailLayout is the starting value, and it is also the result for a
     * null stock, for a stock that none of the four market checks accept, and for any type1 value
     * that has no branch.
     */
    public static DetailFieldProvider createStockDetailLayout(Stock stock) {
        DetailFieldProvider detailFieldProvider = new FundDetailLayout();
        if (stock != null) {
            int type1 = stock.getType1();
            // The market checks run in this order, so a stock that answers true to several takes
            // the first. Because isUSStockOpt is tested before isUSStock, a stock that matches
            // both gets StockOptionDetailLayout.
            if (stock.isHKStock()) {
                if (type1 == 5) {
                    // The inline-warrant flag is tested before type3. A type1 5 HK stock that is
                    // not inline and whose type3 is neither 50102 nor 50103 keeps the default.
                    if (stock.isInlineWarrant()) {
                        detailFieldProvider = new HkInlineWarrantDetailLayout();
                    } else if (stock.getType3() == 50102){
                        detailFieldProvider = new HkCbbcDetailLayout();
                    } else if (stock.getType3() == 50103) {
                        detailFieldProvider = new WarrantDetailFields();
                    }
                } else if (type1 == 6) {
                    detailFieldProvider = new BasicDetailLayout();
                } else if (type1 == 2){
                    detailFieldProvider = new ExtendedDetailLayout();
                } else if (type1 == 1) {
                    // The else branch assigns the same class as the default, so in practice only
                    // the grey flag changes the result for HK type1 1.
                    if (stock.isGrey_flag()) {
                        detailFieldProvider = new IndexDetailLayout2();
                    } else {
                        detailFieldProvider = new FundDetailLayout();
                    }
                } else if (type1 == 9) {
                    detailFieldProvider = new HkStockIndexDetailLayout();
                }
            } else if (stock.isUSStockOpt()) {
                detailFieldProvider = new StockOptionDetailLayout();
            } else if (stock.isUSStock()) {
                if (type1 == 6) {
                    detailFieldProvider = new UsStockDetailLayout();
                } else if (type1 == 5){
                    // A US type1 5 stock with any other type3 keeps the default.
                    if (stock.getType3() == 50202) {
                        detailFieldProvider = new UsStockFullDetailLayout();
                    }
                } else if (type1 == 2){
                    detailFieldProvider = new UsAdrStockDetailLayout();
                } else if (type1 == 1) {
                    // isLowAdr is tested before hasAdrStock, so a stock with both flags gets
                    // EntRatioExtDetailLayout.
                    if (stock.isLowAdr()) {
                        detailFieldProvider = new EntRatioExtDetailLayout();
                    } else if (stock.hasAdrStock()) {
                        detailFieldProvider = new EntRatioDetailLayout();
                    } else {
                        detailFieldProvider = new UsStockFullDetailLayout();
                    }
                } else if (type1 == 9) {
                    detailFieldProvider = new HkStockIndexDetailLayout();
                }
                // This check runs after the type1 chain rather than as one of its branches, so it
                // replaces whatever was chosen above. Example: a type1 1 stock with hasAdrStock
                // true first gets EntRatioDetailLayout, but if its type3 is 20106 it ends up with
                // UsAdrStockDetailLayout.
                if (stock.getType3() == 40200
                        || stock.getType3() == 20106) {
                    detailFieldProvider = new UsAdrStockDetailLayout();
                }

            } else if (stock.isHSStock()) {
                // An HS stock whose type1 is not 6, 2, 1 or 9 keeps the default.
                if (type1 == 6) {
                    detailFieldProvider = new BasicDetailFields();
                } else if (type1 == 2){
                    detailFieldProvider = new LimitDetailFields();
                } else if (type1 == 1) {
                    // isStmStock is tested before isGemStock, so a stock flagged as both gets
                    // RightsDetailFields.
                    if (stock.isStmStock()) {    //科创板
                        detailFieldProvider = new RightsDetailFields();
                    } else if (stock.isGemStock()) {
                        detailFieldProvider = new FullDetailFields();
                    } else {
                        detailFieldProvider = new ValuationDetailFields();
                    }
                } else if (type1 == 9) {
                    detailFieldProvider = new HkStockIndexDetailLayout();
               }
            }
        }

        return detailFieldProvider;

    }

    /**
     * Uses the same decision tree as createStockDetailLayout, but StockDetailFieldProvider2 is the
     * default and the result for null or unmatched input. The US, US option and HS branches match
     * the first method line for line.
     */
    public static DetailFieldProvider createStockDetailLayoutAlt(Stock stock) {
        DetailFieldProvider detailFieldProvider = new StockDetailFieldProvider2();
        if (stock != null) {
            int type1 = stock.getType1();
            if (stock.isHKStock()) {
                // Here inline warrants map to WarrantDetailLayout, type3 50102 to
                // WarrantFieldProvider and type3 50103 to StockDetailFieldProvider. Any other
                // type3 keeps StockDetailFieldProvider2.
                if (type1 == 5) {
                    if (stock.isInlineWarrant()) {
                        detailFieldProvider = new WarrantDetailLayout();
                    } else if (stock.getType3() == 50102){
                        detailFieldProvider = new WarrantFieldProvider();
                    } else if (stock.getType3() == 50103) {
                        detailFieldProvider = new StockDetailFieldProvider();
                    }
                } else if (type1 == 6) {
                    detailFieldProvider = new BasicDetailLayout();
                } else if (type1 == 2){
                    detailFieldProvider = new StockDetailLayout();
                } else if (type1 == 1) {
                    if (stock.isGrey_flag()) {
                        detailFieldProvider = new IndexDetailLayout2();
                    } else {
                        detailFieldProvider = new StockDetailFieldProvider2();
                    }
                } else if (type1 == 9) {
                    detailFieldProvider = new HkStockIndexDetailLayout();
                }
            } else if (stock.isUSStockOpt()) {
                detailFieldProvider = new StockOptionDetailLayout();
            } else if (stock.isUSStock()) {
                if (type1 == 6) {
                    detailFieldProvider = new UsStockDetailLayout();
                } else if (type1 == 5){
                    if (stock.getType3() == 50202) {
                        detailFieldProvider = new UsStockFullDetailLayout();
                    }
                } else if (type1 == 2){
                    detailFieldProvider = new UsAdrStockDetailLayout();
                } else if (type1 == 1) {
                    if (stock.isLowAdr()) {
                        detailFieldProvider = new EntRatioExtDetailLayout();
                    } else if (stock.hasAdrStock()) {
                        detailFieldProvider = new EntRatioDetailLayout();
                    } else {
                        detailFieldProvider = new UsStockFullDetailLayout();
                    }
                } else if (type1 == 9) {
                    detailFieldProvider = new HkStockIndexDetailLayout();
                }
                // As in the first method, this runs last and overrides the type1 result for these
                // two type3 values.
                if (stock.getType3() == 40200
                        || stock.getType3() == 20106) {
                    detailFieldProvider = new UsAdrStockDetailLayout();
                }

            } else if (stock.isHSStock()) {
                if (type1 == 6) {
                    detailFieldProvider = new BasicDetailFields();
                } else if (type1 == 2){
                    detailFieldProvider = new LimitDetailFields();
                } else if (type1 == 1) {
                    if (stock.isStmStock()) {    //科创板
                        detailFieldProvider = new RightsDetailFields();
                    } else if (stock.isGemStock()) {
                        detailFieldProvider = new FullDetailFields();
                    } else {
                        detailFieldProvider = new ValuationDetailFields();
                    }
                } else if (type1 == 9) {
                    detailFieldProvider = new HkStockIndexDetailLayout();
                }
            }
        }

        return detailFieldProvider;

    }
}
