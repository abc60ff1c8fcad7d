/*
 * Builds the list of media folders for a picker from MediaStore cursors that the support
 * LoaderManager delivers, and hands the list to a callback. getPhotoDirs stores the show-video
 * flag and starts the image loader under the caller's id. When that cursor arrives,
 * PhotoDirLoaderCallbacks rebuilds the static list with an all-photos entry at index 0, then
 * either reports it or starts loader 11. VideoDirLoaderCallbacks then appends the video rows,
 * inserts an all-videos entry at index 1, and only then reports. Folders are merged by
 * PhotoDirectory.equals through contains and indexOf.
 */
package com.calnoza.light.tools;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.calnoza.light.R;
import com.calnoza.light.model.PhotoDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片扫描获取辅助类
 *
 * ClassName: MediaStoreHelper. <br>
 */
public class MediaStoreHelper {

    /**
     * One list shared by every call and by both callbacks. The callback receives this same
     * instance, which the next image load clears and refills.
     */
    private static List<PhotoDirectory> directories = new ArrayList<>();
    private static PhotoDirectory photoDirectoryAll = new PhotoDirectory();
    private static PhotoDirectory videoDirectoryAll = new PhotoDirectory();
    public final static int INDEX_ALL_PHOTOS = 0;
    /**
     * Each getPhotoDirs call writes this, and it is read only when the image load finishes, so the
     * latest call's flag decides whether videos are loaded.
     */
    private static boolean showVideo;
    private static boolean isActivity;

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    /**
     * bundle must not be null, since its flag is read first; the flag defaults to true. route is
     * the loader id and should differ from 11, which the video loader uses on the same
     * LoaderManager. Calling again with the same id reuses the existing loader instead of starting
     * a new query.
     */
    public static void getPhotoDirs(FragmentActivity activity, int route, Bundle bundle, PhotosResultCallback resultCallback) {
        showVideo = bundle.getBoolean("EXTRA_SHOW_VIDEO", true);
        activity.getSupportLoaderManager()
                .initLoader(route, bundle, new PhotoDirLoaderCallbacks(activity, resultCallback));
    }

    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private FragmentActivity activity;
        private PhotosResultCallback resultCallback;

        public PhotoDirLoaderCallbacks(FragmentActivity activity, PhotosResultCallback resultCallback) {
            this.activity = activity;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new PhotoDirectoryLoader(activity, false);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null cursor leaves the list untouched, and no callback is made.
            if (data != null) {
                directories.clear();
                // A fresh all-photos entry on each load keeps rows from an earlier load out of it.
                photoDirectoryAll = new PhotoDirectory();
                photoDirectoryAll.setName(activity.getString(R.string.all_picture));
                photoDirectoryAll.setId("ALL");
                photoDirectoryAll.setFoldPath("ALL_PHOTO_");
                // A cursor delivered again was read to its end before, so reading starts over.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String bucketId = data.getString(data.getColumnIndexOrThrow("bucket_id"));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    long date = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                    long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

                    // Zero-size rows are left out of their folder and out of all-photos alike.
                    if (size < 1l) {
                        continue;
                    }
                    PhotoDirectory photoDirectory = new PhotoDirectory();
                    photoDirectory.setId(bucketId);
                    photoDirectory.setName(data.getString(data.getColumnIndexOrThrow("bucket_display_name")));

                    File file = new File(path);

                    File parentFile = file.getParentFile();

                    photoDirectory.setFoldPath(parentFile.getPath());

                    // Checked after the fold path is set but before anything is added, so such
                    // rows reach neither a folder nor all-photos.
                    if (parentFile.getPath().contains("/data/hw_init/")) {
                        continue;
                    }

                    // The first kept row of a folder, in cursor order, becomes its cover and
                    // supplies its date_added, and later equal entries are appended. For example,
                    // if the entries built for /sdcard/DCIM/a.jpg and then b.jpg are equal, the
                    // result is one folder with cover a.jpg that holds both files.
                    if (!directories.contains(photoDirectory)) {
                        photoDirectory.setCoverPath(path);
                        photoDirectory.addPhoto(imageId, path, name, date, false, size, 0, parentFile.getPath(), getExt(name), isActivity);
                        photoDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(
                                "date_added")));
                        directories.add(photoDirectory);
                    } else {
                        directories.get(directories.indexOf(photoDirectory)).addPhoto(imageId, path, name, date, false, size, 0, parentFile.getPath(), getExt(name), isActivity);
                    }
                    // Every kept row is also added to all-photos, with fold path ALL_PHOTO_ in
                    // place of its real folder.
                    photoDirectoryAll.addPhoto(imageId, path, name, date, false, size, 0, photoDirectoryAll.getFoldPath(), getExt(name), isActivity);
                }
                // With no kept rows, all-photos gets no cover but is still inserted below.
                if (photoDirectoryAll.getPhotoPaths().size() > 0) {
                    photoDirectoryAll.setCoverPath(photoDirectoryAll.getPhotoPaths().get(0));
                }
                // Inserted after the loop so it sits ahead of every folder entry, at
                // INDEX_ALL_PHOTOS.
                directories.add(INDEX_ALL_PHOTOS, photoDirectoryAll);

                if (showVideo) {
                    // No callback is made here; the video load calls it later with the combined
                    // list. On a repeated image load, initLoader(11) reuses the existing video
                    // loader.
                    activity.getSupportLoaderManager().initLoader(11, null, new VideoDirLoaderCallbacks(activity, resultCallback));
                } else {
                    if (resultCallback != null) {
                        resultCallback.onResultCallback(directories);
                    }
                }

            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {


        }
    }

    /**
     * Returns the name from its first dot onward, so "clip.final.mp4" gives ".final.mp4". A null
     * or empty name, or one with no dot, gives an empty string.
     */
    private static String getExt(String name) {
        String ext = "";
        if (!TextUtils.isEmpty(name)) {
            if (name.contains(".")) {
                ext = name.substring(name.indexOf("."));
            }
        }
        return ext;
    }

    private static class VideoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private PhotosResultCallback resultCallback;

        public VideoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new VideoDirectoryLoader(context);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Adds to the list the image load left behind, without clearing it. A null cursor
            // means no callback at all for this load.
            if (data != null) {

                videoDirectoryAll = new PhotoDirectory();
                videoDirectoryAll.setName(context.getString(R.string.all_video));
                videoDirectoryAll.setId("ALL_Video");
                videoDirectoryAll.setFoldPath("ALL_Video_");

                // initLoader(11) hands the cursor of an earlier load again: reading starts over.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    String bucketId = data.getString(data.getColumnIndexOrThrow("bucket_id"));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    long date = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                    long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                    // Read as an int and passed to addPhoto; image rows pass 0 in this position.
                    int duration = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                    if (size < 1l) continue;

                    PhotoDirectory photoDirectory = new PhotoDirectory();
                    photoDirectory.setId(bucketId);
                    photoDirectory.setName(data.getString(data.getColumnIndexOrThrow("bucket_display_name")));

                    File file = new File(path);

                    File parentFile = file.getParentFile();

                    photoDirectory.setFoldPath(parentFile.getPath());

                    // Checks against the whole list, image folders included. A video whose entry
                    // equals an image folder joins that folder, and the cover the image set stays.
                    if (!directories.contains(photoDirectory)) {
                        photoDirectory.setCoverPath(path);
                        photoDirectory.addPhoto(imageId, path, name, date, true, size, duration, parentFile.getPath(), getExt(name), isActivity);
                        photoDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(
                                "date_added")));
                        directories.add(photoDirectory);
                    } else {
                        directories.get(directories.indexOf(photoDirectory)).addPhoto(imageId, path, name, date, true, size, duration, parentFile.getPath(), getExt(name), isActivity);
                    }
                    // Each kept video also goes into all-videos under fold path ALL_Video_.
                    videoDirectoryAll.addPhoto(imageId, path, name, date, true, size, duration, videoDirectoryAll.getFoldPath(), getExt(name), isActivity);
                }
                if (videoDirectoryAll.getPhotoPaths().size() > 0) {
                    videoDirectoryAll.setCoverPath(videoDirectoryAll.getPhotoPaths().get(0));

                }

                // After an image load, all-photos is at index 0, so all-videos lands at 1 and the
                // folders start at 2. On an empty list, all-videos takes index 0.
                if (directories.size() > 0) {
                    directories.add(1, videoDirectoryAll);
                } else {
                    directories.add(0, videoDirectoryAll);
                }

                if (resultCallback != null) {
                    resultCallback.onResultCallback(directories);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

}
