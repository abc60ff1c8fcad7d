package com.calnoza.light.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage: root/app, with the downloaded films in its video folder.
 */
public class PathUtil {
    private static PathUtil instance;
    private File videoFinishPath;

    public static PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    public void initDirs(String root, String app, Context context) {
        File appDir = new File(Environment.getExternalStorageDirectory(), root + File.separator + app);
        videoFinishPath = new File(appDir, "video");
        videoFinishPath.mkdirs();
    }

    public File getVideoFinishPath() {
        return videoFinishPath;
    }
}
