/*
 * Sets up a CursorLoader over external video media with no selection, so every video the media
 * store lists comes back, with its duration as an extra column.
 */
package com.calnoza.light.tools;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * The phone's videos, newest first, with the columns MediaStoreHelper reads.
 */
public class VideoDirectoryLoader extends CursorLoader {

    /**
     * The same columns as the image projection, plus DURATION in milliseconds.
     */
    final static String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            "bucket_id",
            "bucket_display_name",
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.Media.DURATION
    };

    public VideoDirectoryLoader(Context context) {
        super(context);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        setProjection(VIDEO_PROJECTION);
        setSortOrder(MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }
}
