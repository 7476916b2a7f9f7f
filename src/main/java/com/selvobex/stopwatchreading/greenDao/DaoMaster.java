/*
 * Entry point to the database layer: it registers both DAO classes under one schema version,
 * creates or drops both tables together, and hands out sessions that share its database and DAO
 * configuration map. OpenHelper builds all tables when the database file is first created;
 * DevOpenHelper answers a version bump by dropping everything and rebuilding, so with it a schema
 * change erases stored records.
 */
package com.selvobex.stopwatchreading.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

// 按 greenDAO 3.3.0 生成器的格式编写，实体或表有变动时须一并修改。
/**
 * 描述:数据库总入口，schema 版本 {@value #SCHEMA_VERSION}；登记全部 DAO 并开出会话
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; raising it sends an existing database through
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** 建出全部表 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CommonDao.createTable(db, ifNotExists);
        Vedio_PhotoDao.createTable(db, ifNotExists);
    }

    /** 删掉全部表 */
    public static void dropAllTables(Database db, boolean ifExists) {
        CommonDao.dropTable(db, ifExists);
        Vedio_PhotoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class must be registered here before newSession, because DaoSession looks its
        // config up in daoConfigMap by class.
        registerDaoClass(CommonDao.class);
        registerDaoClass(Vedio_PhotoDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities by key inside the returned session, so loading the same
        // row twice gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 新建数据库时建出全部表；升级的做法由子类决定
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** 开发用：升级时删掉全部表再重建，旧数据不保留 */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
