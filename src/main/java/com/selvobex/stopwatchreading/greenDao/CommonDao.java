/*
 * Maps Common entities to the COMMON table: it owns the table's create and drop SQL, binds the
 * entity's eight fields to statement slots 1 to 8, reads them back from cursor columns offset to
 * offset+7, and writes the new row id into the entity after insert. Column order in createTable,
 * Properties ordinals, bind slots and cursor positions must all agree; changing one without the
 * others shifts values into the wrong columns.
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

import com.selvobex.stopwatchreading.Enity.Common;

// 按 greenDAO 3.3.0 生成器的格式编写，实体字段有变动时须一并修改。
/**
 * 描述:表 "COMMON" 的 DAO
 */
public class CommonDao extends AbstractDao<Common, Long> {

    public static final String TABLENAME = "COMMON";

    /**
     * 实体 Common 的属性，供 QueryBuilder 使用，也可用来引用列名
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in SQLite column _id; each ordinal is the position
         * readEntity adds to the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property Img1 = new Property(3, String.class, "img1", false, "IMG1");
        public final static Property Data01 = new Property(4, String.class, "data01", false, "DATA01");
        public final static Property Data02 = new Property(5, String.class, "data02", false, "DATA02");
        public final static Property Data03 = new Property(6, String.class, "data03", false, "DATA03");
        public final static Property Data04 = new Property(7, String.class, "data04", false, "DATA04");
    }


    public CommonDao(DaoConfig config) {
        super(config);
    }

    public CommonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 建表 */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table is already there; with
        // false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so a row inserted
        // with no id gets one generated.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"TIME\" TEXT," + // 2: time
                "\"IMG1\" TEXT," + // 3: img1
                "\"DATA01\" TEXT," + // 4: data01
                "\"DATA02\" TEXT," + // 5: data02
                "\"DATA03\" TEXT," + // 6: data03
                "\"DATA04\" TEXT);"); // 7: data04
    }

    /** 删表 */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Common entity) {
        // Clearing first means a null field, which is skipped below, goes in as SQL NULL rather
        // than as a value left on the statement from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }

        String img1 = entity.getImg1();
        if (img1 != null) {
            stmt.bindString(4, img1);
        }

        String data01 = entity.getData01();
        if (data01 != null) {
            stmt.bindString(5, data01);
        }

        String data02 = entity.getData02();
        if (data02 != null) {
            stmt.bindString(6, data02);
        }

        String data03 = entity.getData03();
        if (data03 != null) {
            stmt.bindString(7, data03);
        }

        String data04 = entity.getData04();
        if (data04 != null) {
            stmt.bindString(8, data04);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Common entity) {
        // 与上面相同的绑定，包装成 DatabaseStatement 复用
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first keeps a NULL key as null instead of whatever getLong returns for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Common readEntity(Cursor cursor, int offset) {
        // offset is added to every index, so the eight columns can start anywhere in the row; with
        // offset 3, id is read from column 3 and title from column 4.
        Common entity = new Common( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // data01
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data02
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // data03
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // data04
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Common entity, int offset) {
        // Overwrites all eight fields of an existing instance in place, nulls included, instead of
        // allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setData01(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData02(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setData03(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setData04(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(Common entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so later updates or deletes by key
        // reach the same row; for this table the rowid is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Common entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Common entity) {
        // Expects a non-null entity; one whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
