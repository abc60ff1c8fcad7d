/*
 * Builds MediaMaterialDao objects, a new one on each getInstance_ call. Each takes the
 * DatabaseHelper from OpenHelperManager and sets mediaMaterialDao from it before any query runs.
 */
package com.calnoza.light.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class MediaMaterialDao_
    extends MediaMaterialDao
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private MediaMaterialDao_(Context context) {
        context_ = context;
        init_();
    }

    public static MediaMaterialDao_ getInstance_(Context context) {
        return new MediaMaterialDao_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            mediaMaterialDao = databaseHelper_.getDao(MediaMaterial.class);
        } catch (SQLException e) {
            // Only logged; mediaMaterialDao then keeps its earlier value, which is null on the
            // first init.
            Log.e("MediaMaterialDao_", "Could not create DAO mediaMaterialDao", e);
        }
    }

    /**
     * Switches to the given context and redoes the helper and DAO lookup.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
