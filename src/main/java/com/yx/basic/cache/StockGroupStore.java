/*
 * Holds a user's watchlist groups in a SparseArray keyed by group level, with each group's display
 * position stored separately as its quota level. resetGroups loads a group list and makes sure
 * levels 0, 1 and 2 exist, because syncMarketGroups, setGroupStocks and reorderByMarket read those
 * three without null checks. syncMarketGroups keeps levels 1 and 2 derived from level 0 by market
 * after level 0 changes. Adding, removing and reordering groups go through listGroups and
 * reindexGroups, so quota levels form a 0..n-1 sequence used for sorting.
 */
package com.yx.basic.cache;

import android.util.SparseArray;

import com.yx.basic.R;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.StockTypeKt;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StockGroupStore {

    long xUid;
    /**
     * Zero selects the replace path in setGroupStocks; any other value selects reordering.
     */
    int sortFlag;
    int version;
    boolean visitor;
    /**
     * Keyed by level, so a second group with the same level replaces the first.
     */
    private SparseArray<StockGroup> groups = new SparseArray<StockGroup>();
    /**
     * Set to true by reindexGroups; nothing in this class resets it.
     */
    boolean changed;

    /**
     * Rebuilds the map from the given list, inserts any missing level 0, 1 or 2 group, and then
     * assigns quota levels from list position. Example: a null or empty list gets level 0 at index
     * 0, level 1 at min(1, 3) = 1 and level 2 at min(2, 4) = 2, giving quota levels 0, 1, 2. The
     * market groups are resynchronised when a group was inserted or when the level 0 count differs
     * from the sum of levels 1 and 2.
     */
    void resetGroups(List<StockGroup> list) {
        boolean modified = false;
        groups.clear();
        List<StockGroup> target = new ArrayList<>();
        if (list != null) {
            target.addAll(list);
        }

        boolean hasAll = false;
        boolean hasHK = false;
        boolean hasCN = false;
        if (list != null) {
            for (StockGroup sg : list) {
                if (sg.getLevel() == 0) {
                    hasAll = true;
                } else if (sg.getLevel() == 1) {
                    hasHK = true;
                } else if (sg.getLevel() == 2) {
                    hasCN = true;
                } else if (sg.getLevel() == 3 || sg.getLevel() == 4 || sg.getLevel() == 5
                        || sg.getLevel() == 6 || sg.getLevel() == 8) {
                    // other built-in levels set no flag
                }
            }
        }
        if (!hasAll) {
            // Math.min(size, 0) is always 0, so a missing level 0 group always goes first.
            int i = Math.min(target.size(), 0);
            target.add(i, new StockGroup(0, BaseApplication.getInstance().getString(R.string.basic_all)));
            modified = true;
        }
        if (!hasHK) {
            // Clamping to the list size keeps the insert in range for short lists; with five
            // entries, level 1 lands at index 3.
            int i = Math.min(target.size(), 3);
            target.add(i, new StockGroup(1, BaseApplication.getInstance().getString(R.string.basic_hk_stock)));
            modified = true;
        }
        if (!hasCN) {
            int i = Math.min(target.size(), 4);
            target.add(i, new StockGroup(2, BaseApplication.getInstance().getString(R.string.basic_us_stock)));
            modified = true;
        }
        // The quota level is the final position in target, so inserted groups shift the positions
        // of everything after them; if two entries share a level, the later one stays in the map.
        for (int i = 0; i < target.size(); i++) {
            StockGroup sg = target.get(i);
            sg.setQuotaLevel(i);
            groups.put(sg.getLevel(), sg);
        }
        // validate
        if (groups.get(0).stockCount() ==
                groups.get(1).stockCount() +
                        groups.get(2).stockCount()) {
            // counts already consistent
        } else {
            modified = true;
        }

        if (modified) {
            syncMarketGroups();
        }
    }

    /**
     * Requires levels 0, 1 and 2 in the map. When level 0 is empty but either market group has
     * stocks, level 0 is filled from them; otherwise levels 1 and 2 are cleared and rebuilt from
     * level 0, so a stock held only in level 1 or 2 is dropped.
     */
    void syncMarketGroups() {
        StockGroup all = groups.get(0);
        StockGroup hk = groups.get(1);
        StockGroup us = groups.get(2);
        if (all.isStockEmpty() && (!hk.isStockEmpty() || !us.isStockEmpty())) {
            all.putStocks(us.getStockMap());
            all.putStocks(hk.getStockMap());
        } else {
            hk.clearStocks();
            us.clearStocks();
            List<Stock> l = all.toStockList();
            for (Stock s : l) {
                // OTC funds and stocks matching isHSStock go into neither market group; US options
                // go into level 2 alongside US stocks.
                if (s.isOtcFundStock()) {
                    // otc fund, do nothing, wont sync
                } else if (s.isHKStock()) {
                    hk.putStock(s.getId(), StockTypeKt.stockTypeInfo(s));
                } else if (s.isUSStock()) {
                    us.putStock(s.getId(), StockTypeKt.stockTypeInfo(s));
                } else if (s.isHSStock()) {
                    // not process
                } else if (s.isUSStockOpt()) {
                    us.putStock(s.getId(), StockTypeKt.stockTypeInfo(s));
                }
            }
        }
    }

    /**
     * Sets each listed group's quota level to its list index. Listed groups that are not in the
     * map are skipped, and map groups missing from the list keep their old value. A null list
     * returns before changed is set.
     */
    void reindexGroups(List<StockGroup> list) {
        if (list == null) {
            return;
        }
        changed = true;
        for (int i = 0; i < list.size(); i++) {
            StockGroup sg = list.get(i);
            StockGroup exist = groups.get(sg.getLevel());
            if (exist != null) {
                exist.setQuotaLevel(i);
            }
        }
    }

    /**
     * Scans upward, so an id freed by removeGroup is reused before any higher one.
     */
    int nextFreeId() {
        // custom groups use ids 11 to 20
        for (int i = 11; i <= 20; i++) {
            if (groups.get(i) == null) {
                return i;
            }
        }
        return -1; // full.
    }

    /**
     * Gives the new group a quota level equal to the current group count, which places it last
     * while levels run 0..n-1; returns null without changes once nextFreeId reports -1.
     */
    StockGroup addGroup(String groupName) {
        int level = nextFreeId();
        if (level > 0) {
            StockGroup sg = new StockGroup(level, groupName);
            sg.setQuotaLevel(groups.size());
            // no need reindex
            groups.put(sg.getLevel(), sg);
            return sg;
        }
        return null;
    }

    List<StockGroup> listGroups() {
        List<StockGroup> list = new ArrayList<StockGroup>();
        for (int i = 0; i < groups.size(); i++) {
            StockGroup sg = groups.valueAt(i);
            list.add(sg);
        }
        // Sorts by ascending quota level, so the result is in display order whatever the map's key
        // order.
        Collections.sort(list, (o1, o2) -> o1.getQuotaLevel() - o2.getQuotaLevel());
        return list;
    }

    StockGroup getGroup(int groupId) {
        if (groups == null) {
            return null;
        }
        return groups.get(groupId);
    }

    /**
     * Uses the same ascending quota-level order as listGroups, with the visitor filter applied
     * first.
     */
    List<StockGroup> getVisibleGroups() {
        List<StockGroup> list = new ArrayList<StockGroup>();
        for (int i = 0; i < groups.size(); i++) {
            StockGroup sg = groups.valueAt(i);
            if (visitor) {
                // Levels 4 and 5 are hidden while visitor is set.
                if (sg.getLevel() == 4 ||
                        sg.getLevel() == 5) {
                    continue;
                }
            }
            list.add(sg);
        }
        Collections.sort(list, (o1, o2) -> o1.getQuotaLevel() - o2.getQuotaLevel());
        return list;
    }

    /**
     * Returns the removed group, or null when the id is fixed or absent. Afterwards the remaining
     * groups are reindexed, so quota levels 0..4 with position 2 removed become 0..3, and
     * reindexGroups also sets changed.
     */
    StockGroup removeGroup(int groupId) {
        // Levels for which isFixedGroup is true are never removed.
        if (StockGroup.isFixedGroup(groupId)) {
            return null;
        }
        StockGroup sg = groups.get(groupId);
        if (sg != null) {
            groups.remove(groupId);
            reindexGroups(listGroups());
        }
        return sg;
    }

    /**
     * Several branches reverse list in place, so the caller's list order changes. For ids below 11
     * the method ends with syncMarketGroups, which then refreshes levels 1 and 2 from level 0.
     */
    public void setGroupStocks(int groupId, List<Stock> list) {
        if (groupId == 6) {
            // replace the US option entries of the US group in the new order, then reorder "All"
            Collections.reverse(list);
            StockGroup dst = groups.get(2);
            List<Stock> ud = dst.toStockList();
            dst.clearStocks();
            int i = 0;
            // Each US option slot of level 2 takes the next stock from the reversed list, and
            // every other stock keeps its place; list must hold at least as many stocks as there
            // are option slots, or list.get throws.
            for (Stock s : ud) {
                if (s.isUSStockOpt()) { // PUT THE New stock from stockList
                    Stock replacement = list.get(i);
                    dst.putStock(replacement.getId(), StockTypeKt.stockTypeInfo(replacement));
                    i++;
                } else {
                    dst.putStock(s.getId(), StockTypeKt.stockTypeInfo(s));
                }
            }
            List<Stock> stocks = dst.toStockList();
            Collections.reverse(stocks); // reverse back for Reorder
            // reorderByMarket reverses its input once more before bucketing.
            reorderByMarket(0, stocks);

        } else if (sortFlag == 0) {
            // replace stocks
            if (groupId == 0 || groupId >= 11) {
                // With sortFlag 0, level 0 and custom groups have their stocks replaced outright
                // by the reversed list; other ids fall through to reordering level 0.
                StockGroup dst = groups.get(groupId);
                dst.clearStocks();
                Collections.reverse(list);
                for (Stock s : list) {
                    dst.putStock(s.getId(), StockTypeKt.stockTypeInfo(s));
                }
            } else {
                reorderByMarket(0, list);
            }
        } else {
            // With sortFlag set, only custom groups are reordered in place; any lower id reorders
            // level 0 instead.
            if (groupId >= 11) {
                reorderByMarket(groupId, list);
            } else {
                reorderByMarket(0, list);
            }
        }

        if (groupId < 11) {
            syncMarketGroups();
        }
    }

    /**
     * Reverses list in place and splits its ids into four market buckets, then rewrites group
     * groupId slot by slot: each existing stock keeps its market but takes the next id from that
     * market's bucket. Example: group [HK a, US b, HK c] with a list that reverses to [c, b, a]
     * gives [HK c, US b, HK a]. Bucket ids beyond the group's slots for that market are not added.
     */
    private void reorderByMarket(int groupId, List<Stock> list) {
        List<String> hkList = new ArrayList<>();
        List<String> usList = new ArrayList<>();
        List<String> cnList = new ArrayList<>();
        List<String> fundList = new ArrayList<>();
        Collections.reverse(list);
        for (Stock stock : list) {
            if (stock.isOtcFundStock()) {
                fundList.add(stock.getId());
            } else if (stock.isHKStock()) {
                hkList.add(stock.getId());
            } else if (stock.isUSStock() || stock.isUSStockOpt()) {
                usList.add(stock.getId());
            } else if (stock.isHSStock()) {
                cnList.add(stock.getId());
            }
        }
        StockGroup sg = groups.get(groupId);
        List<Stock> groupStocks = sg.toStockList();
        sg.clearStocks();
        int hk = 0;
        int us = 0;
        int cn = 0;
        int fund = 0;
        // A stock that matches none of the four market checks leaves id null and is dropped from
        // the group.
        for (Stock stock : groupStocks) {
            String id = null;
            if (stock.isOtcFundStock()) {
                if (!fundList.isEmpty() && fund < fundList.size()) {
                    id = fundList.get(fund);
                    fund++;
                } else {
                    id = stock.getId();
                }
            } else if (stock.isHKStock()) {
                // Every market checks the index, so extra slots keep their own id.
                if (!hkList.isEmpty() && hk < hkList.size()) {
                    id = hkList.get(hk);
                    hk++;
                } else {
                    id = stock.getId();
                }
            } else if (stock.isUSStock() || stock.isUSStockOpt()) {
                if (!usList.isEmpty() && us < usList.size()) {
                    id = usList.get(us);
                    us++;
                } else {
                    id = stock.getId();
                }
            } else if (stock.isHSStock()) {
                if (!cnList.isEmpty() && cn < cnList.size()) {
                    id = cnList.get(cn);
                    cn++;
                } else {
                    id = stock.getId();
                }
            }
            if (id != null) {
                // Each entry is rebuilt from its id alone through Stock.newStock.
                sg.putStock(id, StockTypeKt.stockTypeInfo(Stock.newStock(id)));
                id = null;
            }
        }
    }

}
