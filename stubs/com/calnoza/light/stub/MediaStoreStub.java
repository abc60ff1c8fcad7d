package com.calnoza.light.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;

/**
 * Stand-in for the device's media store (authority "media"): images and videos of files on disk,
 * kept in an in-memory SQLite database and queried as the real provider is (projection,
 * selection, sort order). A run or test registers it, e.g. under Robolectric with
 * Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY), and adds files
 * with addFile or ContentResolver.insert.
 */
public class MediaStoreStub extends ContentProvider {

    private static final String COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
            + " _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, datetaken INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
            + " duration INTEGER, width INTEGER, height INTEGER)";

    private SQLiteOpenHelper helper;

    /**
     * Adds a row for the file, in the videos when its type is video/*, else in the images.
     * date_added is in seconds, as on a device.
     */
    public static Uri addFile(Context context, File file, int durationMs) {
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        boolean video = mime != null && mime.startsWith("video/");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (video) values.put(MediaStore.Video.Media.DURATION, durationMs);
        return context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images" + COLUMNS);
                db.execSQL("CREATE TABLE video" + COLUMNS);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/external/images/media[/id] gives "images", .../video/... "video". */
    private static String table(Uri uri) {
        String kind = uri.getPathSegments().get(1);
        if ("images".equals(kind) || "video".equals(kind)) return kind;
        throw new IllegalArgumentException("Unknown media URI " + uri);
    }

    private static String withId(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) return selection;
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, withId(uri, selection),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** The folder columns are derived from the path, as the device's scanner does. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File parent = new File(values.getAsString(MediaStore.MediaColumns.DATA)).getParentFile();
        row.put("bucket_id", String.valueOf(parent.getPath().toLowerCase().hashCode()));
        row.put("bucket_display_name", parent.getName());
        long id = helper.getWritableDatabase().insert(table(uri), null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), withId(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, withId(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
