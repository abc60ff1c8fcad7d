/*
 * Builds DownLoadTaskCacheDao objects, a new one on each getInstance_ call. Each fetches the
 * DatabaseHelper from OpenHelperManager and fills downLoadTaskDao from it.
 */
package com.calnoza.light.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class DownLoadTaskCacheDao_
    extends DownLoadTaskCacheDao
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private DownLoadTaskCacheDao_(Context context) {
        context_ = context;
        init_();
    }

    public static DownLoadTaskCacheDao_ getInstance_(Context context) {
        return new DownLoadTaskCacheDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            downLoadTaskDao = databaseHelper_.getDao(DownLoadTask.class);
        } catch (SQLException e) {
            // The error is only logged, so downLoadTaskDao keeps its earlier value, which is null
            // on the first init.
            Log.e("DownLoadTaskCacheDao_", "Could not create DAO downLoadTaskDao", e);
        }
    }

    /**
     * Takes the new context and repeats the helper and DAO lookup.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
