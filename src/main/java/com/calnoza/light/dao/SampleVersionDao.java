/*
 * Tracks a stored version number for each code string in an ORMLite table keyed by that code.
 * checkIsNew decides whether content at a given version counts as new, and it adds a version-0 row
 * the first time a code is seen. updateVersion writes a changed row back. Database errors are only
 * printed, so checkIsNew then returns false and updateVersion does nothing.
 */
package com.calnoza.light.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class SampleVersionDao {

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<SampleVersion, String> sampleVersionDao;

    /**
     * Example: with a stored version of 2, passing 3 returns true and passing 2 returns false; an
     * unknown code returns true.
     */
    public boolean checkIsNew(String code, int version) {
        boolean isNew = false;
        try {
            SampleVersion q = sampleVersionDao.queryForId(code);
            if (q == null) {
                SampleVersion sampleVersion = new SampleVersion();
                sampleVersion.setOrderNo(code);
                sampleVersion.setVersion(0);
                // The new row starts at version 0, so any later positive version counts as new
                // until an update stores a higher one.
                sampleVersionDao.createIfNotExists(sampleVersion);
                isNew = true;
            } else {
                if (q.getVersion() < version) {
                    isNew = true;
                } else {
                    isNew = false;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isNew;
    }
    public void updateVersion(SampleVersion sampleVersion) {
        try {
            sampleVersionDao.update(sampleVersion);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
