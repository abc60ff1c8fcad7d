package com.calnoza.light.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * The files uploaded as material of orders. SQL errors are printed and give an empty answer.
 */
@EBean
public class MediaMaterialDao {

    /** The picker's folders that hold every photo / every video (MediaStoreHelper). */
    static final String ALL_PHOTO = "ALL_PHOTO_";
    static final String ALL_VIDEO = "ALL_Video_";

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<MediaMaterial, String> mediaMaterialDao;

    /**
     * The files of the order that lie in the folder; the "all photos" / "all videos" folders give
     * every photo / video of the order.
     */
    public List<MediaMaterial> querByFolderUrlAndOrderNo(String folderUrl, String orderNo) {
        try {
            Where<MediaMaterial, String> where = mediaMaterialDao.queryBuilder().where().eq("orderNo", orderNo).and();
            if (ALL_PHOTO.equals(folderUrl) || ALL_VIDEO.equals(folderUrl)) {
                where.eq("video", ALL_VIDEO.equals(folderUrl));
            } else {
                where.eq("folderUrl", folderUrl);
            }
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** Uploads not finished, of every order. */
    public List<MediaMaterial> queryUnfinished() {
        try {
            return mediaMaterialDao.queryForEq("finished", false);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void save(MediaMaterial mediaMaterial) {
        try {
            mediaMaterialDao.createOrUpdate(mediaMaterial);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByObjectKey(String objectKey) {
        try {
            mediaMaterialDao.deleteById(objectKey);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByMaterialId(int materialId) {
        try {
            DeleteBuilder<MediaMaterial, String> builder = mediaMaterialDao.deleteBuilder();
            builder.where().eq("materialId", materialId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
