/*
 * Runs as a JUnit test so that Robolectric can host the app. It optionally stores a signed-in user
 * in MyPrefs_, then follows up to five launched activities, granting any permission request and
 * advancing the main looper between hops. The last activity reached is drawn, together with any
 * showing dialog, into a PNG. Both local servers use fixed ports and are stopped in finally
 * whatever fails.
 */
package com.calnoza.light;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.stub.BackendServer;
import com.calnoza.light.stub.OssServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (README: mvn -q test -Dtest=StartApp [-DuserId=1 -DuserName=...]): the stand-in servers up, the
 * manifest's launcher activity under Robolectric as its host, each screen it opens followed. Prints the screen
 * that shows and writes a PNG of it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(18080);
        OssServer oss = OssServer.start(18081);
        try {
            Application app = RuntimeEnvironment.getApplication();
            String userId = System.getProperty("userId");
            if (userId != null) { // a signed-in user is stored
                // Integer.parseInt throws for a non-numeric userId, which ends the run; userName
                // defaults to empty.
                new MyPrefs_(app).edit().userId().put(Integer.parseInt(userId))
                        .userName().put(System.getProperty("userName", "")).apply();
            }
            // The manifest's launcher intent. If there is none, the loop below never runs.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            // At most five hops, so a screen that keeps starting another cannot loop forever. For
            // example, a splash that opens the login screen stops after two passes, with the login
            // screen in activity.
            for (int i = 0; intent != null && i < 5; i++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // setup drives create, start, resume and visible, so the activity's start-up work
                // has run before the permission check.
                activity = Robolectric.buildActivity(type, intent).setup().get();
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null) { // the user taps Allow
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    // A zero-filled int array reports each permission as PERMISSION_GRANTED, whose
                    // value is 0.
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[request.requestedPermissions.length]);
                }
                // Thirty rounds of 100 ms simulated time and 50 ms real sleep. This gives about
                // three seconds of main-looper time for delayed posts, and 1.5 seconds of wall
                // time for background threads to deliver replies.
                for (int t = 0; t < 30; t++) { // the main looper's delays, and answers from background threads
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(50);
                }
                do { // the app's own screens; the system's permission screen is the host's
                    // Implicit intents with no component are skipped. The loop ends on the next
                    // explicit intent, or on null.
                    intent = shadowOf(activity).getNextStartedActivity();
                } while (intent != null && intent.getComponent() == null);
            }
            System.out.println("Showing: " + activity.getClass().getSimpleName());
            View decor = activity.getWindow().getDecorView();
            // Uses the decor's laid-out size, which comes from the @Config qualifiers: 360x640 dp
            // at xhdpi, roughly 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog has its own window, so drawing the decor misses it. Only the latest dialog
            // is drawn, over a translucent black scrim.
            if (dialog != null && dialog.isShowing()) { // drawn over the screen, centred
                View view = dialog.getWindow().getDecorView();
                System.out.println("Dialog showing over it");
                canvas.drawColor(0x99000000);
                // Centres the dialog: a 600-pixel-wide dialog on a 720-pixel bitmap shifts right
                // by 60 pixels.
                canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
            }
            // The path can be set with -DstartScreenshot. Parent folders are created first so that
            // FileOutputStream can open the file.
            File file = new File(System.getProperty("startScreenshot", "target/start.png"));
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            backend.stop();
            oss.stop();
        }
    }
}
