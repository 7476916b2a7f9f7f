/*
 * Maps Vedio_Photo entities to the VEDIO__PHOTO table: it creates and drops the table, binds id,
 * photoid, imghpath and time to statement slots 1 to 4, reads them from cursor columns offset to
 * offset+3, and stores the insert rowid back into the entity. Properties ordinals, column order in
 * createTable, bind slots and cursor positions all have to agree.
 */
package com.selvobex.stopwatchreading.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.selvobex.stopwatchreading.Enity.Vedio_Photo;

// 按 greenDAO 3.3.0 生成器的格式编写，实体字段有变动时须一并修改。
/**
 * 描述:表 "VEDIO__PHOTO" 的 DAO
 */
public class Vedio_PhotoDao extends AbstractDao<Vedio_Photo, Long> {

    public static final String TABLENAME = "VEDIO__PHOTO";

    /**
     * 实体 Vedio_Photo 的属性，供 QueryBuilder 使用，也可用来引用列名
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in _id; photoid is plain TEXT, so nothing in the schema
         * ties it to a COMMON row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Photoid = new Property(1, String.class, "photoid", false, "PHOTOID");
        public final static Property Imghpath = new Property(2, String.class, "imghpath", false, "IMGHPATH");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
    }


    public Vedio_PhotoDao(DaoConfig config) {
        super(config);
    }

    public Vedio_PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 建表 */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id INTEGER PRIMARY KEY column is the table's rowid, so rows inserted without an id
        // get one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"VEDIO__PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHOTOID\" TEXT," + // 1: photoid
                "\"IMGHPATH\" TEXT," + // 2: imghpath
                "\"TIME\" TEXT);"); // 3: time
    }

    /** 删表 */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEDIO__PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vedio_Photo entity) {
        // Cleared first so any null field reaches the row as SQL NULL, not as a value left over
        // from an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving slot 1 unbound for a new entity lets SQLite pick the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String photoid = entity.getPhotoid();
        if (photoid != null) {
            stmt.bindString(2, photoid);
        }

        String imghpath = entity.getImghpath();
        if (imghpath != null) {
            stmt.bindString(3, imghpath);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vedio_Photo entity) {
        // 与上面相同的绑定，包装成 DatabaseStatement 复用
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column comes back as a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Vedio_Photo readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the property ordinal; with offset 2, photoid is read
        // from column 3 and time from column 5.
        Vedio_Photo entity = new Vedio_Photo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // photoid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imghpath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Vedio_Photo entity, int offset) {
        // Refreshes an existing instance field by field, writing null wherever a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhotoid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImghpath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(Vedio_Photo entity, long rowId) {
        // Stores the rowid SQLite assigned as the entity id, so the object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Vedio_Photo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Vedio_Photo entity) {
        // The entity must not be null; one without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
