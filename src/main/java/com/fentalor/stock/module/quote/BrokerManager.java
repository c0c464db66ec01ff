/*
 * Keeps a process-wide map from broker code to BrokerDb rows, backed by two greenDAO tables, and
 * turns broker codes or participant ids into abbreviated names in the app's language. The single
 * instance fills the map from the database on a background thread when it is created, and
 * saveBrokers replaces the map's contents and writes both tables in one transaction. Lookups by
 * code read the map first and fall back to the BrokerDb table, while participant-id searches query
 * only the BrokerNewDb table. Every access to the map synchronizes on the map object itself. A
 * broker-list version number and a one-time reset flag are kept in shared preferences.
 */
package com.fentalor.stock.module.quote;

import android.text.TextUtils;

import com.greendao.gen.BrokerDbDao;
import com.greendao.gen.BrokerNewDbDao;
import com.fentalor.stock.data.db.manager.DbManager;
import com.fentalor.stock.bean.db.BrokerDb;
import com.fentalor.stock.bean.db.BrokerNewDb;
import com.fentalor.stock.module.quote.stockquote.api.bean.Broker;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import com.yx.basic.util.LocaleUtils;

public class BrokerManager {

    private HashMap<String, BrokerDb> brokerCache = new HashMap<>();
    private BrokerDbDao brokerDao;
    private BrokerNewDbDao brokerNewDao;
    /**
     * This is volatile so that a thread seeing a non-null instance also sees it fully constructed,
     * which the double-checked locking in getInstance needs.
     */
    private static volatile BrokerManager instance;

    public static BrokerManager getInstance() {
        if (instance == null) {
            synchronized (BrokerManager.class) {
                if (instance == null) {
                    instance = new BrokerManager();
                }
            }
        }
        return instance;
    }

    private BrokerManager() {
        brokerDao = DbManager.getInstance().getBrokerDao();
        brokerNewDao = DbManager.getInstance().getBrokerNewDao();
        // Both DAOs are assigned before this call, because the background task it starts reads
        // brokerDao.
        loadBrokerCache();
    }

    /**
     * The cache fills on the thread pool, so the constructor does not wait on the database read.
     * Lookups made while it runs wait for it to finish.
     */
    private void loadBrokerCache() {
        SingleManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A lookup that takes the lock before this task does sees an empty map and falls
                // back to brokerDao.load for that code.
                synchronized (brokerCache) {
                    List<BrokerDb> brokerList = brokerDao.loadAll();
                    for (BrokerDb brokerDb : brokerList) {
                        brokerCache.put(brokerDb.getBroker_code(), brokerDb);
                    }
                }
            }
        });

    }


    /**
     * The reset runs only once: while the stored flag is anything but 1 (0 when absent), the list
     * version is set to 0 and the flag to 1, so later calls do nothing.
     */
    public void checkResetFlag() {
        if (SharedPrefsHolder.getSharedPrefs().getInt("key_reset_broker_flag", 0) != 1) {
            setBrokerListVersion(0);
            SharedPrefsHolder.getSharedPrefs().putInt("key_reset_broker_flag", 1);
        }
    }

    /**
     * Returns 0 until setBrokerListVersion has stored a value.
     */
    public int getBrokerListVersion() {
        return SharedPrefsHolder.getSharedPrefs().getInt("key_broker_list_version", 0);
    }


    public  boolean hasBroker(String code){

        return false;
    }


    /**
     * Empty or null codes give "". The in-memory cache is checked first, then brokerDao.load; a
     * database hit is not added to the cache. Name language follows AppConfig.getLanguageType(): 1
     * simplified, 2 traditional, 3 English, any other value traditional.
     */
    public String getBrokerAbbName(String brokerCode) {
        if (TextUtils.isEmpty(brokerCode)) {
            return "";
        }
        BrokerDb brokerDb;
        // Only the map read is locked; the database fallback below runs outside the lock.
        synchronized (brokerCache) {
            brokerDb = brokerCache.get(brokerCode);
        }
        if (brokerDb == null) {
            brokerDb = brokerDao.load(brokerCode);
        }
        if (brokerDb == null) {
            return "";
        } else {
            if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
                return brokerDb.getSimplified_abb_name();
            } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_TW) {
                return brokerDb.getTraditional_abb_name();
            } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                return brokerDb.getEnglish_abb_name();
            } else {
                return brokerDb.getTraditional_abb_name();
            }
        }
    }

    public String searchBrokerAbbName(String brokerId) {
        /**
         * search participant_id or participant_id_settle
         */
        AppLog.info("BrokerManager", "broker search code:" + brokerId);
        if (TextUtils.isEmpty(brokerId)) {
            return "";
        }
        // Matches rows whose Participant_id or Participant_id_settle equals the id. When several
        // rows match, the first in list order supplies the name, chosen by the same language rules
        // as getBrokerAbbName.
        QueryBuilder<BrokerNewDb> builder = brokerNewDao.queryBuilder();
        builder.whereOr(BrokerNewDbDao.Properties.Participant_id.eq(brokerId),
                BrokerNewDbDao.Properties.Participant_id_settle.eq(brokerId));

        List<BrokerNewDb> brokerList = builder.list();
        if (brokerList == null || brokerList.size() == 0) {
            return "";
        } else {
            if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
                return brokerList.get(0).getSimplified_abb_name();
            } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_TW) {
                return brokerList.get(0).getTraditional_abb_name();
            } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                return brokerList.get(0).getEnglish_abb_name();
            } else {
                return brokerList.get(0).getTraditional_abb_name();
            }
        }
    }

    public void setBrokerListVersion(int versionCode) {
        SharedPrefsHolder.getSharedPrefs().putInt("key_broker_list_version", versionCode);
    }

    public void saveBrokers(final List<Broker> brokers) {
        if (brokers == null || brokers.size() == 0) {
            return;
        }
        // The lock is held for the whole transaction, so lookups wait instead of seeing the map
        // between clear and refill; greenDAO's runInTx runs the Runnable on the calling thread.
        synchronized (brokerCache) {
        DbManager.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Only the map is cleared, and table rows are written with insert-or-replace, so
                // existing rows are kept and codes missing from the new list can still be found by
                // getBrokerAbbName's database fallback.
                brokerCache.clear();
                List<BrokerDb> brokerDbList = new ArrayList<>();
                List<BrokerNewDb> brokerNewDbList = new ArrayList<>();
                for (Broker broker : brokers) {
                    // One broker can carry several comma-separated codes. For example "1234, 5678"
                    // yields two BrokerDb rows keyed "1234" and "5678" with the same names, and
                    // blank pieces, such as the one after a trailing comma, are skipped.
                    String[] resultArray = broker.getBroker_code().split(",");
                    for (String code : resultArray) {
                        if (!TextUtils.isEmpty(code.trim())) {
                            BrokerDb brokerDb = new BrokerDb(code.trim(),
                                    broker.getParticipant_id(),
                                    broker.getTraditional_full_name(),
                                    broker.getEnglish_full_name(),
                                    broker.getTraditional_abb_name(),
                                    broker.getSimplified_abb_name(),
                                    broker.getEnglish_abb_name(),
                                    broker.getParticipant_id_settle(),
                                    broker.getParticipant_name_settle());
                            brokerDbList.add(brokerDb);
                            brokerCache.put(code.trim(), brokerDb);
                        }
                    }

                    // Each broker also gets exactly one BrokerNewDb row that keeps the unsplit
                    // code string and starts with the broker id.
                    brokerNewDbList.add(new BrokerNewDb(broker.getId(),
                            broker.getBroker_code(),
                            broker.getParticipant_id(),
                            broker.getTraditional_full_name(),
                            broker.getEnglish_full_name(),
                            broker.getTraditional_abb_name(),
                            broker.getSimplified_abb_name(),
                            broker.getEnglish_abb_name(),
                            broker.getParticipant_id_settle(),
                            broker.getParticipant_name_settle()));


                }
                brokerDao.insertOrReplaceInTx(brokerDbList);
                brokerNewDao.insertOrReplaceInTx(brokerNewDbList);

            }
        });
        }

    }
}
