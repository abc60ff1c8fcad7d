package com.calnoza.light;

import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.ossmanager.OssCenterController_;
import com.calnoza.light.tools.AndroidTool;
import com.calnoza.light.tools.PathUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric runs every test in one JVM, so the app's statics outlive each test's Application:
 * the bus (with activities of earlier tests on it), the upload controller (with their context,
 * prefs and bus), OrmLite's helper (their database), the load dialog and the folders. This clears
 * them, as a new process would have them, and gives this test's Application its controller.
 */
public class FreshApp extends ExternalResource {

    @Override
    protected void before() throws Exception {
        clear(OttoBus_.class, "instance_");
        clear(OssCenterController_.class, "instance_");
        clear(AndroidTool.class, "loadDialog");
        clear(PathUtil.class, "instance");
        OpenHelperManager.setHelper(null);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.ossCenterController = OssCenterController_.getInstance_(app);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
