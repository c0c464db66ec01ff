/*
 * Lazily opens the "fentalor.db" database through greenDAO and holds one DaoSession for it; the
 * DAO getters all read from that session. The first getInstance call opens the database, using
 * BaseApplication's instance as the context, so that instance must already exist.
 */
package com.fentalor.stock.data.db.manager;

import com.greendao.gen.BrokerDbDao;
import com.greendao.gen.BrokerNewDbDao;
import com.greendao.gen.DaoMaster;
import com.greendao.gen.DaoSession;
import com.greendao.gen.DrawDbDao;
import com.yx.basic.base.BaseApplication;

/**
 * The app's greenDAO database "fentalor.db" (brokers, chart drawings), opened on first use.
 */
public class DbManager {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DbManager instance;

    private final DaoSession daoSession;

    private DbManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), "fentalor.db");
        // getWritableDb opens the database, creating it if needed, on the thread that makes the
        // first getInstance call.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // opening the database twice.
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public BrokerDbDao getBrokerDao() {
        return daoSession.getBrokerDbDao();
    }

    public BrokerNewDbDao getBrokerNewDao() {
        return daoSession.getBrokerNewDbDao();
    }

    public DrawDbDao getDrawDbDao() {
        return daoSession.getDrawDbDao();
    }
}
