/*
 * Maps BrokerDb objects to rows of a nine-column text table keyed by the broker code string, for
 * greenDAO's AbstractDao to insert, query and update through. The static createTable and dropTable
 * run raw SQL against a Database. The instance methods bind an entity's fields to statement
 * parameters 1 to 9 and read them back from cursor columns offset to offset+8. The Properties
 * ordinals, the parameter numbers, the cursor offsets and the column order in createTable must all
 * stay in the same order, since they are matched to each other only by position.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.fentalor.stock.bean.db.BrokerDb;

/**
 * DAO for table "BROKER_DB", in the form greenDAO's generator writes.
 */
public class BrokerDbDao extends AbstractDao<BrokerDb, String> {

    /**
     * Table name constant; the quoted name in createTable and dropTable is written out separately,
     * so a rename must touch both.
     */
    public static final String TABLENAME = "BROKER_DB";

    /**
     * Column descriptors for building queries; the first argument is the column's position, used
     * the same way by bindValues and readEntity, and the boolean marks the primary key, here only
     * Broker_code.
     */
    public static class Properties {
        /**
         * A text primary key, so the database never assigns it and the caller must set it before
         * inserting.
         */
        public final static Property Broker_code = new Property(0, String.class, "broker_code", true, "BROKER_CODE");
        public final static Property Participant_id = new Property(1, String.class, "participant_id", false, "PARTICIPANT_ID");
        public final static Property Traditional_full_name = new Property(2, String.class, "traditional_full_name", false, "TRADITIONAL_FULL_NAME");
        public final static Property English_full_name = new Property(3, String.class, "english_full_name", false, "ENGLISH_FULL_NAME");
        public final static Property Traditional_abb_name = new Property(4, String.class, "traditional_abb_name", false, "TRADITIONAL_ABB_NAME");
        public final static Property Simplified_abb_name = new Property(5, String.class, "simplified_abb_name", false, "SIMPLIFIED_ABB_NAME");
        public final static Property English_abb_name = new Property(6, String.class, "english_abb_name", false, "ENGLISH_ABB_NAME");
        public final static Property Participant_id_settle = new Property(7, String.class, "participant_id_settle", false, "PARTICIPANT_ID_SETTLE");
        public final static Property Participant_name_settle = new Property(8, String.class, "participant_name_settle", false, "PARTICIPANT_NAME_SETTLE");
    }

    public BrokerDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true an existing table is left as it is; with false SQLite reports an error
     * if the table is already there.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BROKER_CODE is the only NOT NULL column, so the database rejects an entity whose broker
        // code is null.
        db.execSQL("CREATE TABLE " + constraint + "\"BROKER_DB\" (" +
                "\"BROKER_CODE\" TEXT PRIMARY KEY NOT NULL," +
                "\"PARTICIPANT_ID\" TEXT," +
                "\"TRADITIONAL_FULL_NAME\" TEXT," +
                "\"ENGLISH_FULL_NAME\" TEXT," +
                "\"TRADITIONAL_ABB_NAME\" TEXT," +
                "\"SIMPLIFIED_ABB_NAME\" TEXT," +
                "\"ENGLISH_ABB_NAME\" TEXT," +
                "\"PARTICIPANT_ID_SETTLE\" TEXT," +
                "\"PARTICIPANT_NAME_SETTLE\" TEXT);");
    }

    /**
     * With ifExists false, dropping a table that is not there raises an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROKER_DB\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity into a prepared statement whose parameter order follows the column order of
     * createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BrokerDb entity) {
        // Statements are reused, and a null field is skipped below rather than bound, so without
        // this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        String broker_code = entity.getBroker_code();
        if (broker_code != null) {
            stmt.bindString(1, broker_code);
        }
        String participant_id = entity.getParticipant_id();
        if (participant_id != null) {
            stmt.bindString(2, participant_id);
        }
        String traditional_full_name = entity.getTraditional_full_name();
        if (traditional_full_name != null) {
            stmt.bindString(3, traditional_full_name);
        }
        String english_full_name = entity.getEnglish_full_name();
        if (english_full_name != null) {
            stmt.bindString(4, english_full_name);
        }
        String traditional_abb_name = entity.getTraditional_abb_name();
        if (traditional_abb_name != null) {
            stmt.bindString(5, traditional_abb_name);
        }
        String simplified_abb_name = entity.getSimplified_abb_name();
        if (simplified_abb_name != null) {
            stmt.bindString(6, simplified_abb_name);
        }
        String english_abb_name = entity.getEnglish_abb_name();
        if (english_abb_name != null) {
            stmt.bindString(7, english_abb_name);
        }
        String participant_id_settle = entity.getParticipant_id_settle();
        if (participant_id_settle != null) {
            stmt.bindString(8, participant_id_settle);
        }
        String participant_name_settle = entity.getParticipant_name_settle();
        if (participant_name_settle != null) {
            stmt.bindString(9, participant_name_settle);
        }
    }

    /**
     * Same binding as the overload above, for a raw Android SQLiteStatement; a change to one
     * overload needs the same change in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BrokerDb entity) {
        stmt.clearBindings();
        String broker_code = entity.getBroker_code();
        if (broker_code != null) {
            stmt.bindString(1, broker_code);
        }
        String participant_id = entity.getParticipant_id();
        if (participant_id != null) {
            stmt.bindString(2, participant_id);
        }
        String traditional_full_name = entity.getTraditional_full_name();
        if (traditional_full_name != null) {
            stmt.bindString(3, traditional_full_name);
        }
        String english_full_name = entity.getEnglish_full_name();
        if (english_full_name != null) {
            stmt.bindString(4, english_full_name);
        }
        String traditional_abb_name = entity.getTraditional_abb_name();
        if (traditional_abb_name != null) {
            stmt.bindString(5, traditional_abb_name);
        }
        String simplified_abb_name = entity.getSimplified_abb_name();
        if (simplified_abb_name != null) {
            stmt.bindString(6, simplified_abb_name);
        }
        String english_abb_name = entity.getEnglish_abb_name();
        if (english_abb_name != null) {
            stmt.bindString(7, english_abb_name);
        }
        String participant_id_settle = entity.getParticipant_id_settle();
        if (participant_id_settle != null) {
            stmt.bindString(8, participant_id_settle);
        }
        String participant_name_settle = entity.getParticipant_name_settle();
        if (participant_name_settle != null) {
            stmt.bindString(9, participant_name_settle);
        }
    }

    /**
     * The key is the first column of this entity's block in the cursor, which starts at offset; a
     * NULL there gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from nine consecutive cursor columns starting at offset, in column
     * order. For example, with offset 3, traditional_full_name comes from column 5. A NULL column
     * becomes a null string.
     */
    @Override
    public BrokerDb readEntity(Cursor cursor, int offset) {
        BrokerDb entity = new BrokerDb(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity in place, using the same positions as the
     * constructor path, so a refresh leaves no stale field behind.
     */
    @Override
    public void readEntity(Cursor cursor, BrokerDb entity, int offset) {
        entity.setBroker_code(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParticipant_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTraditional_full_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnglish_full_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTraditional_abb_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSimplified_abb_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnglish_abb_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParticipant_id_settle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParticipant_name_settle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * The key is the caller-supplied broker code, so the SQLite rowid from the insert is ignored
     * and the entity is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(BrokerDb entity, long rowId) {
        return entity.getBroker_code();
    }

    /**
     * Returns null for a null entity instead of throwing; hasKey, by contrast, dereferences its
     * argument directly.
     */
    @Override
    public String getKey(BrokerDb entity) {
        if (entity != null) {
            return entity.getBroker_code();
        } else {
            return null;
        }
    }

    /**
     * greenDAO's save relies on this check, updating when a broker code is set and inserting
     * otherwise.
     */
    @Override
    public boolean hasKey(BrokerDb entity) {
        return entity.getBroker_code() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
