/*
 * Holds one DAO per entity for a single session: each DAO gets its own clone of the master's
 * config with an identity scope of the requested type, and both are registered by entity class so
 * the session's generic calls can find them.
 */
package com.selvobex.stopwatchreading.greenDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.selvobex.stopwatchreading.Enity.Common;
import com.selvobex.stopwatchreading.Enity.Vedio_Photo;

// 按 greenDAO 3.3.0 生成器的格式编写，实体或表有变动时须一并修改。
/**
 * 描述:数据库会话，持有每个实体的 DAO
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig commonDaoConfig;
    private final DaoConfig vedio_PhotoDaoConfig;

    private final CommonDao commonDao;
    private final Vedio_PhotoDao vedio_PhotoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions made by the same
        // master; a class missing from the map makes get return null and this line throw.
        commonDaoConfig = daoConfigMap.get(CommonDao.class).clone();
        commonDaoConfig.initIdentityScope(type);

        vedio_PhotoDaoConfig = daoConfigMap.get(Vedio_PhotoDao.class).clone();
        vedio_PhotoDaoConfig.initIdentityScope(type);

        commonDao = new CommonDao(commonDaoConfig, this);
        vedio_PhotoDao = new Vedio_PhotoDao(vedio_PhotoDaoConfig, this);

        registerDao(Common.class, commonDao);
        registerDao(Vedio_Photo.class, vedio_PhotoDao);
    }

    /** 清空会话里缓存的实体 */
    public void clear() {
        // Empties the cached entities only; rows in the database are untouched.
        commonDaoConfig.clearIdentityScope();
        vedio_PhotoDaoConfig.clearIdentityScope();
    }

    public CommonDao getCommonDao() {
        return commonDao;
    }

    public Vedio_PhotoDao getVedio_PhotoDao() {
        return vedio_PhotoDao;
    }

}
