/*
 * Robolectric tests for the splash activity: the storage permission request, folder creation and
 * the 1 s delayed navigation. startAndAnswer builds the activity, checks that it launched the
 * system permission request, and sets the shadow package state to match the answer. It then calls
 * onRequestPermissionsResult itself, because no real dialog replies. Timing is checked by
 * advancing the main looper's clock in steps, and a stored user id with permission already granted
 * skips the request altogether.
 */
package com.calnoza.light.activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calnoza.light.FreshApp;
import com.calnoza.light.R;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.tools.PathUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash asks for storage, makes the folders and opens Login or Main after 1 s. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * Both storage permissions in the order passed to the result callback; the grant array carries
     * one entry for each.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * grant is PERMISSION_GRANTED or PERMISSION_DENIED and is used for both entries of the result.
     */
    private WelcomeActivity_ startAndAnswer(int grant) {
        WelcomeActivity_ activity = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // the system's permission dialog
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application makes later permission checks in the activity
            // pass.
            shadowOf(app).grantPermissions(STORAGE);
        } else { // after a plain denial the system asks for a rationale next time
            for (String permission : STORAGE) {
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        // Delivers the answer directly, as the system dialog would.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{grant, grant});
        return activity;
    }

    @Test
    public void allowedOpensLoginAfterOneSecond() {
        WelcomeActivity_ activity = startAndAnswer(PackageManager.PERMISSION_GRANTED);
        // The folders exist as soon as permission is granted, before the delay runs out.
        assertTrue(PathUtil.getInstance().getVideoFinishPath().isDirectory());
        // 900 ms is not yet enough; 100 ms more reaches the 1 s delay and the Login intent
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity_.IS_TO_MAIN_EXTRA, false));
    }

    @Test
    public void storedUserWithPermissionOpensMain() {
        // Permission granted in advance and a stored user id: no request is made and the splash
        // goes straight to Main.
        shadowOf(app).grantPermissions(STORAGE);
        new MyPrefs_(app).userId().put(1);
        WelcomeActivity_ activity = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedShowsToastAndStays() {
        WelcomeActivity_ activity = startAndAnswer(PackageManager.PERMISSION_DENIED);
        // Twice the delay passes and still nothing is started after a denial; only the toast is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.use_write_read), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
