/*
 * Maps DrawDb objects to DRAW_DB, which has an integer _id rowid key, text columns for code,
 * market, JSON config, JSON points, text and uuid, and two non-null int columns for the K-line and
 * draw types. Inserts bind the fields to parameters 1 to 9 in column order, reads build an entity
 * from nine cursor columns starting at offset, and the rowid from an insert is written back as the
 * entity's id. The two int fields are primitives, so unlike the other columns they are bound and
 * read without null checks.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.fentalor.stock.module.quote.view.drawLine.db.DrawDb;

/**
 * DAO for table "DRAW_DB", in the form greenDAO's generator writes.
 */
public class DrawDbDao extends AbstractDao<DrawDb, Long> {

    /**
     * Table name constant; the SQL strings repeat it inline.
     */
    public static final String TABLENAME = "DRAW_DB";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Market = new Property(2, String.class, "market", false, "MARKET");
        /**
         * Declared as primitive int.class, matching the NOT NULL column in createTable.
         */
        public final static Property KLineType = new Property(3, int.class, "kLineType", false, "K_LINE_TYPE");
        public final static Property DrawType = new Property(4, int.class, "drawType", false, "DRAW_TYPE");
        public final static Property DrawConfigJson = new Property(5, String.class, "drawConfigJson", false, "DRAW_CONFIG_JSON");
        public final static Property PointJson = new Property(6, String.class, "pointJson", false, "POINT_JSON");
        public final static Property DrawText = new Property(7, String.class, "drawText", false, "DRAW_TEXT");
        public final static Property Uuid = new Property(8, String.class, "uuid", false, "UUID");
    }

    public DrawDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists decides between keeping an existing table and an SQL error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so a NULL bound to it makes SQLite
        // assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAW_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"CODE\" TEXT," +
                "\"MARKET\" TEXT," +
                "\"K_LINE_TYPE\" INTEGER NOT NULL," +
                "\"DRAW_TYPE\" INTEGER NOT NULL," +
                "\"DRAW_CONFIG_JSON\" TEXT," +
                "\"POINT_JSON\" TEXT," +
                "\"DRAW_TEXT\" TEXT," +
                "\"UUID\" TEXT);");
    }

    /**
     * With ifExists false, dropping a missing table is an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAW_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrawDb entity) {
        // Clearing first ensures that skipped null fields reach SQL as NULL rather than keeping
        // the previous entity's values on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(3, market);
        }
        // The primitive ints are bound every time; a field that was never set keeps Java's default
        // 0, and that 0 is what gets stored.
        stmt.bindLong(4, entity.getKLineType());
        stmt.bindLong(5, entity.getDrawType());
        String drawConfigJson = entity.getDrawConfigJson();
        if (drawConfigJson != null) {
            stmt.bindString(6, drawConfigJson);
        }
        String pointJson = entity.getPointJson();
        if (pointJson != null) {
            stmt.bindString(7, pointJson);
        }
        String drawText = entity.getDrawText();
        if (drawText != null) {
            stmt.bindString(8, drawText);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DrawDb entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(3, market);
        }
        stmt.bindLong(4, entity.getKLineType());
        stmt.bindLong(5, entity.getDrawType());
        String drawConfigJson = entity.getDrawConfigJson();
        if (drawConfigJson != null) {
            stmt.bindString(6, drawConfigJson);
        }
        String pointJson = entity.getPointJson();
        if (pointJson != null) {
            stmt.bindString(7, pointJson);
        }
        String drawText = entity.getDrawText();
        if (drawText != null) {
            stmt.bindString(8, drawText);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
    }

    /**
     * Reads the long key from the first column of the entity's block, giving null when that column
     * is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Columns offset+3 and offset+4 are read with getInt and no null check, relying on their NOT
     * NULL declaration; at offset 0, K_LINE_TYPE is column 3 and DRAW_TYPE is column 4.
     */
    @Override
    public DrawDb readEntity(Cursor cursor, int offset) {
        DrawDb entity = new DrawDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    /**
     * Refreshes all nine fields of an existing object in place from the same positions.
     */
    @Override
    public void readEntity(Cursor cursor, DrawDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMarket(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKLineType(cursor.getInt(offset + 3));
        entity.setDrawType(cursor.getInt(offset + 4));
        entity.setDrawConfigJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPointJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDrawText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * Stores the new rowid as the entity's id so that later updates and deletes find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DrawDb entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(DrawDb entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity without an id is treated as not yet stored, so greenDAO's save inserts it instead
     * of updating it.
     */
    @Override
    public boolean hasKey(DrawDb entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
