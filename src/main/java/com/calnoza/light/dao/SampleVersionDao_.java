/*
 * Builds SampleVersionDao instances wired to DatabaseHelper. Each getInstance_ call makes a fresh
 * object whose init_ gets the helper through OpenHelperManager and asks it for the SampleVersion
 * DAO. rebind repeats that setup with another context.
 */
package com.calnoza.light.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class SampleVersionDao_
    extends SampleVersionDao
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private SampleVersionDao_(Context context) {
        context_ = context;
        init_();
    }

    public static SampleVersionDao_ getInstance_(Context context) {
        return new SampleVersionDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            sampleVersionDao = databaseHelper_.getDao(SampleVersion.class);
        } catch (SQLException e) {
            // On failure the error is only logged and the DAO field is not set here.
            Log.e("SampleVersionDao_", "Could not create DAO sampleVersionDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
