/*
 * Ties the three DAO classes to one database at schema version 1. Static helpers create or drop
 * all three tables. The constructor registers each DAO class so that sessions can be built from
 * the shared config map. The nested helpers create the tables on first open and drop and recreate
 * them all on upgrade.
 */
package com.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's database (schema version 1), in the form greenDAO's generator writes.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it triggers onUpgrade, which in DevOpenHelper deletes
     * every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        BrokerDbDao.createTable(db, ifNotExists);
        BrokerNewDbDao.createTable(db, ifNotExists);
        DrawDbDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        BrokerDbDao.dropTable(db, ifExists);
        BrokerNewDbDao.dropTable(db, ifExists);
        DrawDbDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase before registering the DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BrokerDbDao.class);
        registerDaoClass(BrokerNewDbDao.class);
        registerDaoClass(DrawDbDao.class);
    }

    /**
     * The default session uses a session-wide identity scope, so loading one key twice in a
     * session returns the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Drops and recreates every table on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * IF EXISTS keeps a table that is absent from the old schema from aborting the upgrade;
         * onCreate then builds the full current schema.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
