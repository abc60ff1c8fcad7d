package com.calnoza.light.ossmanager;

import com.calnoza.light.dao.DownLoadTaskCacheDao;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The upload controller with a cache of download tasks; it keeps the unfinished uploads on disk
 * on demand.
 */
@EBean(scope = EBean.Scope.Singleton)
public class OssDownloadCenterController extends OssCenterController {

    @Bean
    DownLoadTaskCacheDao downLoadTaskCacheDao;

    @Background
    public void persistUnfinishTask() {
        persist();
    }
}
