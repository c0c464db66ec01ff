/*
 * Builds one DAO per table for a single session, each from its own copy of the master's config, so
 * identity caches are not shared between sessions. Each DAO is registered under its entity class
 * so that generic session calls reach the right one. clear empties all three caches.
 */
package com.greendao.gen;

import com.fentalor.stock.bean.db.BrokerDb;
import com.fentalor.stock.bean.db.BrokerNewDb;
import com.fentalor.stock.module.quote.view.drawLine.db.DrawDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the app's database with one DAO per table, in the form greenDAO's generator writes.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig brokerDbDaoConfig;
    private final DaoConfig brokerNewDbDaoConfig;
    private final DaoConfig drawDbDaoConfig;

    private final BrokerDbDao brokerDbDao;
    private final BrokerNewDbDao brokerNewDbDao;
    private final DrawDbDao drawDbDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope on this session's copy; without the
        // clone, sessions would share one cache through the master's map.
        brokerDbDaoConfig = daoConfigMap.get(BrokerDbDao.class).clone();
        brokerDbDaoConfig.initIdentityScope(type);

        brokerNewDbDaoConfig = daoConfigMap.get(BrokerNewDbDao.class).clone();
        brokerNewDbDaoConfig.initIdentityScope(type);

        drawDbDaoConfig = daoConfigMap.get(DrawDbDao.class).clone();
        drawDbDaoConfig.initIdentityScope(type);

        // The DAOs are created only after their configs have scopes, because each DAO reads the
        // identity scope from its config when it is constructed.
        brokerDbDao = new BrokerDbDao(brokerDbDaoConfig, this);
        brokerNewDbDao = new BrokerNewDbDao(brokerNewDbDaoConfig, this);
        drawDbDao = new DrawDbDao(drawDbDaoConfig, this);

        registerDao(BrokerDb.class, brokerDbDao);
        registerDao(BrokerNewDb.class, brokerNewDbDao);
        registerDao(DrawDb.class, drawDbDao);
    }

    /**
     * Drops the cached entities so that later loads read from the database again; objects already
     * handed out are not changed.
     */
    public void clear() {
        brokerDbDaoConfig.clearIdentityScope();
        brokerNewDbDaoConfig.clearIdentityScope();
        drawDbDaoConfig.clearIdentityScope();
    }

    public BrokerDbDao getBrokerDbDao() {
        return brokerDbDao;
    }

    public BrokerNewDbDao getBrokerNewDbDao() {
        return brokerNewDbDao;
    }

    public DrawDbDao getDrawDbDao() {
        return drawDbDao;
    }
}
