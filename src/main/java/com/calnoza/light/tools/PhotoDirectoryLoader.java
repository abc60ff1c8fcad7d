/*
 * The constructor only configures the query over external image media; the cursor is produced when
 * the loader is started.
 */
package com.calnoza.light.tools;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * The phone's images, newest first, with the columns MediaStoreHelper reads. GIFs only when asked.
 */
public class PhotoDirectoryLoader extends CursorLoader {

    /**
     * bucket_id and bucket_display_name are the media store's folder columns, named here as
     * literal strings.
     */
    final static String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            "bucket_id",
            "bucket_display_name",
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE
    };

    public PhotoDirectoryLoader(Context context, boolean showGif) {
        super(context);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setProjection(IMAGE_PROJECTION);
        setSortOrder(MediaStore.MediaColumns.DATE_ADDED + " DESC");
        String mime = MediaStore.MediaColumns.MIME_TYPE + "=?";
        // There is one placeholder per allowed MIME type. With showGif the selection has three
        // "mime_type=?" terms, matching jpeg, png and gif. Without it there are two, matching jpeg
        // and png, so the placeholder and argument counts always agree.
        setSelection(mime + " or " + mime + (showGif ? " or " + mime : ""));
        setSelectionArgs(showGif ? new String[]{"image/jpeg", "image/png", "image/gif"}
                : new String[]{"image/jpeg", "image/png"});
    }
}
