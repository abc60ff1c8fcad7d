/*
 * Opens the app's SQLite file through OrmLite and, when the file is first created, makes the
 * sample_version, media_material and download_task tables. The generated DAO classes obtain this
 * helper from OpenHelperManager and take their Dao objects from it.
 */
package com.calnoza.light.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database: sample versions seen, uploaded materials and download tasks.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "light.db";
    /**
     * onUpgrade is empty, so raising this number runs no migration and leaves existing tables as
     * they are.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, SampleVersion.class);
            TableUtils.createTableIfNotExists(connectionSource, MediaMaterial.class);
            TableUtils.createTableIfNotExists(connectionSource, DownLoadTask.class);
        } catch (SQLException e) {
            // The override cannot throw SQLException, so a table that cannot be made aborts
            // database creation with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
