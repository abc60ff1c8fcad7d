/*
 * Bean holding the OrmLite DAO for download_task rows keyed by objectKey; the generated subclass
 * injects it.
 */
package com.calnoza.light.dao;

import com.j256.ormlite.dao.Dao;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * The cache of download tasks.
 */
@EBean
public class DownLoadTaskCacheDao {

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<DownLoadTask, String> downLoadTaskDao;
}
