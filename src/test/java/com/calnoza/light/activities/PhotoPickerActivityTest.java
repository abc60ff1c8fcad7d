/*
 * Tests the photo picker over a Robolectric media store stub and holds the helpers the other
 * activity tests reuse. media writes a real file into the cache folder and registers it with the
 * stub. waitFor pumps the main looper until a condition holds, and row and find locate a bound row
 * by item path or album name. open and tap start the picker and select a file. The tests cover
 * album switching and the pick count, a recreated picker listing the same media, the popup's
 * height cap, and back discarding the picks.
 */
package com.calnoza.light.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.light.FreshApp;
import com.calnoza.light.R;
import com.calnoza.light.adapters.RecyclerViewAdapterBase;
import com.calnoza.light.dao.MediaMaterial;
import com.calnoza.light.dao.MediaMaterialDao_;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.PhotoDirectory;
import com.calnoza.light.stub.MediaStoreStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker over the phone's media store. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /**
     * Registered as a rule, so it wraps every test in this class.
     */
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * A real image (or, for .mp4, the sample video; "big" ones 1 MB longer) in the cache folder,
     * listed in the media store.
     */
    static File media(String path, long time) throws IOException {
        // Paths are relative to the app's cache folder, and missing parent folders are created.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (path.endsWith(".mp4")) {
                // The resource is looked up next to MediaStoreStub.
                try (InputStream in = MediaStoreStub.class.getResourceAsStream("sample.mp4")) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                // Only an .mp4 name containing "big" gets 1 << 20 = 1,048,576 zero bytes after the
                // sample.
                if (path.contains("big")) out.write(new byte[1 << 20]);
            } else if (!path.contains("empty")) {
                // Any other name not containing "empty" gets an 8×8 RGB image. That is JPEG for
                // .jpg and PNG for every other suffix, so anim.gif holds PNG bytes; "empty" names
                // stay zero bytes.
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), path.endsWith(".jpg") ? "jpg" : "png", out);
            }
        }
        // time is scaled to milliseconds by a million, so 9 gives 9,000,000 ms; a larger time
        // means a later modification.
        file.setLastModified(time * 1000_000L);
        // The file is registered only after it is written and dated.
        MediaStoreStub.addFile(RuntimeEnvironment.getApplication(), file, 3000);
        return file;
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 1000 rounds, each advancing the main looper by 100 ms and sleeping 10 ms of real
        // time for background threads, so about ten seconds pass before giving up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition still false after the last round fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** The shown row of the item with the path. */
    static View row(RecyclerView list, String path) {
        waitFor(() -> find(list, path) != null);
        return find(list, path);
    }

    private static View find(RecyclerView list, String path) {
        // Only attached children are searched, so an item off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            Object item = ((RecyclerViewAdapterBase) list.getAdapter()).getItem(list.getChildAdapterPosition(child));
            // MaterialBean items match by file path; any other item is cast to PhotoDirectory and
            // matched by name, which is how album rows are found.
            String itemPath = item instanceof MaterialBean ? ((MaterialBean) item).getPath() : ((PhotoDirectory) item).getName();
            if (path.equals(itemPath)) return child;
        }
        return null;
    }

    /** Opens the picker for the order. */
    static PhotoPickerActivity_ open(String orderNo, boolean toMaterialManager) {
        return picker(orderNo, toMaterialManager).get();
    }

    private static ActivityController<PhotoPickerActivity_> picker(String orderNo, boolean toMaterialManager) {
        // Only the order number is set on the order passed to the picker.
        OrderItem order = new OrderItem();
        order.setOrderNo(orderNo);
        Intent intent = PhotoPickerActivity_.intent(RuntimeEnvironment.getApplication()).orderItem(order)
                .toMaterialManager(toMaterialManager).get();
        // setup() runs create, start and resume before the picker is returned.
        return Robolectric.buildActivity(PhotoPickerActivity_.class, intent).setup();
    }

    static void tap(RecyclerView grid, File file) {
        // Advances the looper by one second first so the grid has loaded and bound before the row
        // is looked up.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        row(grid, file.getPath()).findViewById(R.id.img_photo).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void albumsSwitchTheGridAndPicksAreCountedExceptUploadedOnes() throws IOException {
        // Installs the stub as the media store provider before any file is added.
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        File a = media("DCIM/Camera/a.jpg", 9);
        media("DCIM/Camera/b.png", 8);
        File clip = media("DCIM/Camera/clip.mp4", 7);
        File c = media("Pictures/Trip/c.jpg", 6);
        media("Movies/m.mp4", 5);
        // long.mp4 is reported with a size of 3,000,000,000 bytes, beyond 2 GB.
        ContentValues over2GB = new ContentValues();
        over2GB.put(MediaStore.MediaColumns.SIZE, 3_000_000_000L);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                over2GB, MediaStore.MediaColumns.DATA + "=?", new String[]{media("Movies/long.mp4", 2).getPath()});
        media("DCIM/Camera/anim.gif", 4);
        media("DCIM/Camera/empty.jpg", 3);
        // A finished upload record for c.jpg under this order, so the picker treats it as already
        // uploaded.
        MediaMaterial uploaded = new MediaMaterial();
        uploaded.setObjectKey("LT-PICK/c.jpg");
        uploaded.setOrderNo("LT-PICK");
        uploaded.setFilePath(c.getPath());
        uploaded.setFolderUrl(c.getParent());
        uploaded.setFinished(true);
        MediaMaterialDao_.getInstance_(RuntimeEnvironment.getApplication()).save(uploaded);

        PhotoPickerActivity_ picker = open("LT-PICK", true);
        RecyclerView grid = picker.recyclerView;
        // Five image files were written, anim.gif and empty.jpg among them, yet the image grid
        // settles at three items.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        ImageView photo = row(grid, a.getPath()).findViewById(R.id.img_photo);
        // The thumbnail loads later than the row, hence its own wait.
        waitFor(() -> photo.getDrawable() != null);
        assertTrue(row(grid, c.getPath()).findViewById(R.id.rl_item_root).isSelected());
        // Tapping the uploaded photo is not counted as a pick: the upload button stays disabled.
        tap(grid, c);
        assertFalse(picker.btn_upload.isEnabled());
        tap(grid, a);
        assertEquals("确定上传(1)", picker.btn_upload.getText().toString());

        picker.myTitleBar.getmTitleTextView().performClick();
        assertTrue(picker.selectAlbumPopupWindow.isShowing());
        RecyclerView albums = picker.selectAlbumPopupWindow.getContentView().findViewById(R.id.recycler_view);
        // The two "all" albums come before the folders. Movies holds m.mp4 and long.mp4, so the
        // size update still leaves long.mp4 counted.
        String[] names = {"所有图片", "所有视频", "Camera", "Trip", "Movies"};
        String[] counts = {"3张", "3张", "3张", "1张", "2张"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(counts[i], ((TextView) row(albums, names[i]).findViewById(R.id.tv_dir_count)).getText());
        }
        // The Camera album's cover is a.jpg, the Camera file with the largest time, 9.
        assertEquals(a.getPath(), ((PhotoDirectory) ((RecyclerViewAdapterBase) albums.getAdapter()).getItem(2)).getCoverPath());
        row(albums, "Camera").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.selectAlbumPopupWindow.isShowing());
        // Camera holds the clip, so it appears in a grid of three items.
        waitFor(() -> find(grid, clip.getPath()) != null && grid.getAdapter().getItemCount() == 3);
        // Picks survive switching albums.
        assertTrue(row(grid, a.getPath()).findViewById(R.id.rl_item_root).isSelected());
        tap(grid, clip);
        assertEquals("确定上传(2)", picker.btn_upload.getText().toString());
        // Tapping a picked photo again unpicks it.
        tap(grid, a);
        assertEquals("确定上传(1)", picker.btn_upload.getText().toString());

        picker.btn_upload.performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MaterialManagerActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("LT-PICK", ((OrderItem) next.getParcelableExtra("orderItem")).getOrderNo());
        // The picker closes once it has started the manager.
        assertTrue(picker.isFinishing());
    }

    /** Turned, the picker is handed its loaders' cursors again and lists the same photos and videos. */
    @Test
    public void turnedPickerListsTheSameMedia() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        media("DCIM/Camera/a.jpg", 9);
        media("DCIM/Camera/clip.mp4", 8);
        ActivityController<PhotoPickerActivity_> controller = picker("LT-TURN", false);
        // One image and one clip in one folder give three directories.
        waitFor(() -> controller.get().directories.size() == 3);
        // recreate() destroys and rebuilds the activity as a configuration change does.
        controller.recreate();
        waitFor(() -> controller.get().directories.size() == 3);
        // After the rebuild the first two directories each still hold one item.
        assertEquals(1, controller.get().directories.get(0).getPhotos().size());
        assertEquals(1, controller.get().directories.get(1).getPhotos().size());
    }

    /** The album popup is one 80dp row per album, five at most; back discards the picks. */
    @Test
    public void popupHeightIsCappedAndBackDiscardsPicks() {
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        PhotoPickerActivity_ picker = open("LT-RULES", false);
        List<PhotoDirectory> albums = new ArrayList<>();
        for (int i = 0; i < 7; i++) albums.add(new PhotoDirectory());
        // One row's height in pixels.
        int row = picker.getResources().getDimensionPixelOffset(R.dimen._80dp);
        // Seven albums exceed the cap, so the height stops at five rows.
        picker.adjustHeight(albums);
        assertEquals(5 * row, picker.selectAlbumPopupWindow.getHeight());
        picker.adjustHeight(albums.subList(0, 2));
        assertEquals(2 * row, picker.selectAlbumPopupWindow.getHeight());

        // A pick placed in the shared controller before back is pressed.
        picker.app.ossCenterController.putAlbumSelectedMedia(new MaterialBean("/sdcard/x.jpg", "x.jpg", 1, false, 1, 0, "/sdcard", ".jpg", false));
        picker.onBackPressed();
        assertEquals(0, picker.app.ossCenterController.getAlbumSelectedMediaCount(null));
        assertTrue(picker.isFinishing());
    }
}
