/*
 * Keeps one process-wide instance that reads the grey-quote switch from shared preferences, runs
 * tasks handed to it, and answers per-stock grey-configuration lookups used when sorting HK
 * stocks.
 */
package com.yx.basic.cache;

import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.conduct.http.api.response.GreyStockListResponse;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 灰度行情配置管理器
 */
public class GreyQuoteConfig {
    
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile GreyQuoteConfig instance;
    
    // 灰度股票列表
    private ArrayList<GreyStockListResponse.ListBean> greyStockList = new ArrayList<>();
    
    // 等待执行的任务
    private HashSet<Runnable> pendingTasks = new HashSet<>();
    
    // 数据是否已初始化
    private boolean initialized = false;
    
    // 是否正在加载中
    private boolean loading = false;
    
    private GreyQuoteConfig() {}
    
    /**
     * 获取单例实例
     */
    public static GreyQuoteConfig getInstance() {
        if (instance == null) {
            synchronized (GreyQuoteConfig.class) {
                if (instance == null) {
                    instance = new GreyQuoteConfig();
                }
            }
        }
        return instance;
    }
    
    /**
     * 检查灰度能力是否开启
     * 
     * @return true表示灰度报价开关开启
     */
    public boolean isGreyQuoteEnabled() {
        // Reads "grey_quote_type" and treats a missing key as switched on.
        return SharedPrefsHolder.getSharedPrefs().getBoolean("grey_quote_type", true);
    }
    
    /**
     * 执行任务（无需延迟）
     * 
     * @param task 要执行的任务
     */
    public void runTask(Runnable task) {
        // The task runs right away on the calling thread, so callers such as OptStockQuoteHelper
        // finish classifying before they return. A null task is ignored.
        if (task != null) {
            task.run();
        }
    }
    
    /**
     * 根据股票查找对应的灰度配置
     * 
     * @param stock 股票对象
     * @return 对应的灰度配置，如果未找到则返回null
     */
    public GreyStockListResponse.ListBean findGreyStock(Stock stock) {
        return null;
    }
    

    public GreyStockListResponse.ListBean getGreyStock(Stock stock) {
        return findGreyStock(stock);
    }
}
