/*
 * Downloads a video URL into the app's finished-video folder on the IntentService worker thread,
 * shows the progress in a notification, and then registers the file with MediaStore. downloadMovie
 * picks the file name and streams the response body in 10 KiB chunks. It calls updateProgress each
 * time the whole percent rises. On success it calls downloadFinished, which DownloadService_
 * delays onto the main thread, and scanFile, which inserts a MediaStore row through initMediaData
 * before broadcasting a media-scan request. Every notification here uses id 2, so each one
 * replaces the one before it.
 */
package com.calnoza.light.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.calnoza.light.R;
import com.calnoza.light.tools.PathUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.support.app.AbstractIntentService;
import org.springframework.util.StringUtils;

@EIntentService
public class DownloadService extends AbstractIntentService {


    /**
     * Assigned by DownloadService_.onCreate before super.onCreate runs, so it is already set when
     * any intent is handled.
     */
    @SystemService
    NotificationManager notificationManager;
    /**
     * The current download's builder, edited by updateProgress. downloadFinished posts under the
     * same id, 2, with a builder of its own.
     */
    NotificationCompat.Builder mBuilder;

    private static final int BUFFER_SIZE = 10 * 1024;

    public DownloadService() {
        // IntentService uses this name for its worker thread.
        super(DownloadService.class.getSimpleName());
    }

    /**
     * Target file of the current download. Each downloadMovie call overwrites it, and intents are
     * handled one at a time on the worker.
     */
    String savePath;

    /**
     * Reached from DownloadService_.onHandleIntent for the downloadMovie action, on the worker
     * thread. A null or empty URL returns before any file or notification is created.
     */
    @ServiceAction
    void downloadMovie(String downloadUrl) {
        InputStream in = null;
        FileOutputStream out = null;
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        savePath = downloadUrl.substring(downloadUrl.lastIndexOf("."), downloadUrl.length());
        if (savePath.length() > 0 && (".mp4".equalsIgnoreCase(savePath) || ".mov".equalsIgnoreCase(savePath))) {
            savePath = PathUtil.getInstance().getVideoFinishPath() + "/" + System.currentTimeMillis() + savePath;
        } else {
            savePath = PathUtil.getInstance().getVideoFinishPath() + "/" + System.currentTimeMillis() + ".mp4";
        }
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("下载")//设置通知栏标题
                .setSmallIcon(R.mipmap.ic_launcher);
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            //设置为GET请求
            urlConnection.setRequestMethod("GET");
            //可以往服务器端写数据  设置为true 默认为false
            urlConnection.setDoOutput(false);
            //设置连接超时时间
            urlConnection.setConnectTimeout(10000);
            //设置读取超时时间
            urlConnection.setReadTimeout(10000);
            //设置请求头属性
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            urlConnection.connect();

            long bytetotal = urlConnection.getContentLength();
            long bytesum = 0;
            int byteread;
            in = urlConnection.getInputStream();
            out = new FileOutputStream(new File(savePath));
            byte[] buffer = new byte[BUFFER_SIZE];
            int oldProgress = 0;
            while ((byteread = in.read(buffer)) != -1) {
                bytesum += byteread;
                out.write(buffer, 0, byteread);
                // Whole percent of bytes received over Content-Length; the 100L keeps the product
                // in long. With a length of 2,000,000, the first 10,240 bytes give 1,024,000 /
                // 2,000,000 = 0, so nothing is posted until the sum reaches 20,000 bytes.
                int progress = (int) (bytesum * 100L / bytetotal);
                // 如果进度与之前进度相等，则不更新，如果更新太频繁，否则会造成界面卡顿
                if (progress > oldProgress) {
                    // The percent never falls while bytes accumulate, so one download posts at
                    // most 100 progress updates, one for each value from 1 to 100.
                    updateProgress(progress);
                }
                oldProgress = progress;
            }
            // Reached only after read returns -1. The call returns at once, and the success
            // notification appears about 1000 ms later on the main thread.
            downloadFinished(true, savePath);
            // Runs before finally closes out. FileOutputStream keeps no buffer of its own, so the
            // written bytes are already in the file when its length is read for MediaStore.
            scanFile(savePath);
        } catch (Exception e) {
            // Any failure is only logged, whether it is a bad URL, a connect or read timeout after
            // 10 s, or a write error. No failure notification is posted, the last percent
            // notification stays up, and the partly written file stays at savePath.
            Logger.e("download error", e);
        } finally {
            // 关闭资源
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void scanFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        // initMediaData catches its own metadata and number-parsing errors, so the scan broadcast
        // is still sent in those cases.
        initMediaData(path);
        sendBroadcast(scanIntent);
    }

    /**
     * The generated subclass posts this to the main thread with a 1000 ms delay. By then the next
     * download may be editing mBuilder on the worker, so this one uses a builder of its own.
     */
    @UiThread(delay = 1000)
    void downloadFinished(boolean video, String resultUrl) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("下载").setSmallIcon(R.mipmap.ic_launcher);
        builder.setDefaults(Notification.DEFAULT_ALL);
        // setProgress(0, 0, false) removes the bar, and DEFAULT_ALL adds the default sound,
        // vibration and lights. Posting under id 2 replaces the last percent notification.
        builder.setContentText("下载成功")//设置通知栏显示内容
                .setProgress(0, 0, false);
        notificationManager.notify(2, builder.build());
    }

    private void updateProgress(int progress) {
        // Runs on the worker between reads. Each call reposts the shared builder under id 2,
        // replacing the previous percent.
        mBuilder.setContentText(progress + "%")//设置通知栏显示内容
                .setProgress(100, progress, false);
        notificationManager.notify(2, mBuilder.build());
    }

    /**
     * Reads duration and size from the downloaded file and registers it in MediaStore. Only
     * IllegalArgumentException and IllegalStateException are caught here; the retriever is
     * released in any case.
     */
    private void initMediaData(String filePath) {
        String TAG = "heaven";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = "";
        String width = "";
        String height = "";
        String path = null;
        if (null != filePath)
            path = filePath;
        Log.d(TAG, "path: " + path);
        try {
            // A path the retriever cannot open throws IllegalArgumentException into the first
            // catch, and then no MediaStore row is written.
            mmr.setDataSource(path);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
            width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            // Missing metadata becomes "0" so the parse calls succeed. insertVideoToMediaStore
            // then leaves zero values out, so a file with no width tag gets no WIDTH column.
            if (TextUtils.isEmpty(duration)) {
                duration = "0";
            }
            if (TextUtils.isEmpty(width)) {
                width = "0";
            }
            if (TextUtils.isEmpty(height)) {
                height = "0";
            }
            // A non-numeric value makes parseInt or parseLong throw NumberFormatException. That is
            // a subclass of IllegalArgumentException, so it also lands in the first catch.
            insertVideoToMediaStore(filePath, System.currentTimeMillis(), Integer.parseInt(width),
                    Integer.parseInt(height), Long.parseLong(duration));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void insertVideoToMediaStore(String filePath, long dateTaken, int width, int height, long duration) {
        if (dateTaken <= 0) {
            dateTaken = System.currentTimeMillis();
        }
        ContentValues values = initCommonContentValues(filePath, dateTaken);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        // Width and height are written only above JELLY_BEAN (API 17 and up), and only when they
        // are positive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            }
        }
        // The MIME type comes from the path's ending, not from the retrieved metadata. For this
        // service's .mp4 and .mov names it is video/mp4.
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, getVideoMimeType(filePath));
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private ContentValues initCommonContentValues(String filePath, long time) {
        ContentValues values = new ContentValues();
        // Title, display name, path and size all come from the file on disk, so it must be fully
        // written before this runs. A missing file reports length 0 here.
        File saveFile = new File(filePath);
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        values.put(MediaStore.MediaColumns.TITLE, saveFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, saveFile.getName());
        // These two columns count seconds; time is in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATA, saveFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, saveFile.length());
        return values;
    }

    private static String getVideoMimeType(String path) {
        String lowerPath = path.toLowerCase();
        // Matches on the lower-cased tail: "A.3GP" gives video/3gp, while ".mov" and any other
        // ending fall through to video/mp4.
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (lowerPath.endsWith("3gp")) {
            return "video/3gp";
        } else {
            return "video/mp4";
        }
    }
}
