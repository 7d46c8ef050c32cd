/*
 * Robolectric tests that drive the collage editor end to end. open() writes one 400×300 PNG per
 * colour, whose right half is white, into the cache folder and passes the file URIs in the "uris"
 * extra. It then holds the editor's AsyncTask load on a paused executor, checks the progress
 * dialog, runs the load and idles the main looper so the photos are in place before any assertion.
 * The other helpers read the editor's static views (tlView and its sfcView_faces) to find photo
 * pieces, turn a piece's matrix into screen points and send touch sequences there. State is shared
 * through static fields of Constant and FreeCollageActivity, so each test sets Constant.isSingle
 * through open() before the activity is built; PhotoEditorBarTest reuses open() and tap().
 */
package com.example.intex_pc.galleryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import aani.appstore.apps.activity.MainActivity2;

@RunWith(RobolectricTestRunner.class)
public class FreeCollageActivityTest {
    /**
     * One colour per photo, in pick order; tests expect piece i to show COLORS[i] at pixel
     * (10,10), which lies in the coloured left half.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Set again by every open() call, so it refers only to the editor opened most recently.
     */
    static ActivityController<FreeCollageActivity> controller;

    /** Opens the editor with a photo for each colour (its right half white), as the selectors do, and lets it load them. */
    static FreeCollageActivity open(boolean single, int... colors) throws IOException {
        Constant.isSingle = single;
        // The photo load runs as an AsyncTask, and a paused executor holds it until runAll(), so
        // the check further down can still see the progress dialog showing.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            // A 400×300 photo filled with its colour, with x 200 to 400 painted white; a flip or a
            // rotation then moves the white half in ways that pixel checks can see.
            Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            Paint white = new Paint();
            white.setColor(Color.WHITE);
            new Canvas(photo).drawRect(200, 0, 400, 300, white);
            // Names are photo0.png, photo1.png and so on, so a later open() call overwrites the
            // files of an earlier one.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the exact colours survive the round trip and can be compared
                // pixel for pixel.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file).toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCollageActivity.class)
                .putStringArrayListExtra("uris", uris);
        // setup() takes the activity through create, start and resume, which starts the load.
        controller = Robolectric.buildActivity(FreeCollageActivity.class, intent).setup();
        FreeCollageActivity activity = controller.get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // runAll() runs the background work; its result is handed back on the main looper, so
        // idle() is needed before the pieces exist.
        executor.runAll();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the main looper, such as posted results and dialog dismissals.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static StickerRenderable photo(int index) {
        // Pieces come in the order the URIs were passed, so index 0 is the first colour.
        return FreeCollageActivity.tlView.sfcView_faces.getStickers().get(index);
    }

    /**
     * Maps the piece's local point (0,0) through its matrix into view coordinates; tests use that
     * point as a spot that lands on the photo.
     */
    static float[] centre(StickerRenderable piece) {
        float[] point = {0, 0};
        piece.matrix.mapPoints(point);
        return point;
    }

    /**
     * All three events share one down time and event time. A tap is the case where the end point
     * equals the start point.
     */
    static void touch(float x, float y, float toX, float toY) {
        View faces = FreeCollageActivity.tlView.sfcView_faces;
        long time = SystemClock.uptimeMillis();
        faces.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        faces.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        faces.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    static void bottomBar(FreeCollageActivity activity, ViewFreeBottomBar.FreeBottomItem item) {
        // The bar's first child holds one button per FreeBottomItem in enum order, so the ordinal
        // picks the button.
        ViewGroup bar = activity.findViewById(R.id.viewTemplateBottomBar1);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(item.ordinal()).performClick();
    }

    /** Taps the photo with that index in the collage. */
    static void tap(int index) {
        // Start and end are the same point, so no move happens and the touch counts as a tap.
        float[] centre = centre(photo(index));
        touch(centre[0], centre[1], centre[0], centre[1]);
    }

    @Test
    public void opensWithEveryPhotoOnTheStartingBackground() throws IOException {
        FreeCollageActivity activity = open(false, COLORS);
        // The progress dialog shown during the load is closed once the photos are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<StickerRenderable> pieces = FreeCollageActivity.tlView.sfcView_faces.getStickers();
        assertEquals(3, pieces.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(pieces.get(i).isPhoto());
            assertEquals(COLORS[i], pieces.get(i).getSticker().getBitmap().getPixel(10, 10));
        }
        // Without single mode the background is a BitmapDrawable with a tile mode set, that is, a
        // repeating pattern rather than a photo.
        BitmapDrawable background = (BitmapDrawable) FreeCollageActivity.tlView.getBackground();
        assertNotNull(background.getTileModeX());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewTemplateBottomBar1).getVisibility());
    }

    @Test
    public void aSinglePhotoIsItsOwnBlurredBackground() throws IOException {
        // In single mode the one photo is blurred to fill the background.
        open(true, Color.BLUE);
        Bitmap background = ((BitmapDrawable) FreeCollageActivity.tlView.getBackground()).getBitmap();
        assertEquals(300, background.getWidth());
        // Pixel (20,150) is far inside the blue part, so blurring leaves it pure blue. (150,150)
        // is neither pure blue nor white, so the blur mixed the two halves there.
        assertEquals(Color.BLUE, background.getPixel(20, 150));
        assertNotEquals(Color.BLUE, background.getPixel(150, 150));
        assertNotEquals(Color.WHITE, background.getPixel(150, 150));
        assertEquals(1, FreeCollageActivity.tlView.sfcView_faces.getStickers().size());
        // With no colours the "uris" list is empty. The editor then shows a toast and closes its
        // progress dialog instead of building a collage.
        open(true);
        assertEquals("Image is not exist!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDragMovesThePhotoAndATapSelectsIt() throws IOException {
        open(false, COLORS);
        float[] before = centre(photo(1));
        // A drag of (+60, +40) must move the piece's mapped point by exactly that much, within
        // 0.01.
        touch(before[0], before[1], before[0] + 60, before[1] + 40);
        float[] after = centre(photo(1));
        assertEquals(before[0] + 60, after[0], 0.01);
        assertEquals(before[1] + 40, after[1], 0.01);
        // The editor bar only exists once a photo has been tapped.
        assertNull(FreeCollageActivity.mViewFreePhotoEditorBar);
        tap(1);
        assertNotNull(FreeCollageActivity.mViewFreePhotoEditorBar);
        // assertSame checks that the tapped piece's own source bitmap object becomes the current
        // face and resource bitmap, not an equal copy.
        assertSame(FreeCollageActivity.mSrcBitmaps.get(1), FreeCollageActivity.tlView.mCurrentFace.getBitmap());
        assertSame(FreeCollageActivity.mSrcBitmaps.get(1), FreeCollageActivity.tlView.mResourceBmp);
    }

    @Test
    public void shareSavesTheCollageAndOpensTheShareScreen() throws IOException {
        FreeCollageActivity activity = open(false, COLORS);
        activity.findViewById(R.id.vTopShare).performClick();
        // The saved file sits in a folder directly under the public Pictures directory.
        File saved = new File(Constant.path);
        assertTrue(saved.getParentFile().getParentFile()
                .equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)));
        assertTrue(saved.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Constant.path, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The saved JPEG's longer side is 960 pixels, whatever the screen size, and
        // Constant.finalImage has the same width.
        assertEquals(960, Math.max(options.outWidth, options.outHeight));
        assertEquals(options.outWidth, Constant.finalImage.getWidth());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the saved file as a file URI string in the "uri" extra.
        assertEquals(Uri.fromFile(saved).toString(), share.getStringExtra("uri"));
    }

    @Test
    public void aFailedSaveOpensNothingAndClosesTheProgressDialog() throws IOException {
        FreeCollageActivity activity = open(false, COLORS);
        // A plain file is placed at the path of the app-named folder under Pictures, so the save
        // cannot create its directory there.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // A progress dialog is shown first, so the later check proves the failed save also closes
        // it.
        activity.showProcessDialog();
        activity.findViewById(R.id.vTopShare).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storeOpensTheStoreScreen() throws IOException {
        FreeCollageActivity activity = open(false, COLORS);
        activity.findViewById(R.id.vTopStore).performClick();
        assertEquals(MainActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesAnOpenBarOrAsksBeforeLeaving() throws IOException {
        FreeCollageActivity activity = open(false, COLORS);
        // The Common item opens its panel as the single child of highbarlayout.
        bottomBar(activity, ViewFreeBottomBar.FreeBottomItem.Common);
        View highbar = activity.findViewById(R.id.highbarlayout);
        assertEquals(1, ((ViewGroup) highbar).getChildCount());
        Dialog before = ShadowDialog.getLatestDialog();
        // With a panel open, Back only removes the panel. The latest dialog stays the same object,
        // so no exit dialog was shown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, ((ViewGroup) highbar).getChildCount());
        assertSame(before, ShadowDialog.getLatestDialog());
        // The top back button asks for confirmation, showing com_back_message in the returndilog
        // text.
        activity.findViewById(R.id.vTopBack).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.com_back_message),
                ((TextView) dialog.findViewById(R.id.returndilog)).getText().toString());
        dialog.findViewById(R.id.cancel_btn).performClick();
        // With no panel open, the Back key shows a new dialog. Confirming with return1 finishes
        // the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotEquals(dialog, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.return1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHandleOpensTheDrawerAndSlidesTheMainViewAside() throws IOException {
        FreeCollageActivity activity = open(false, COLORS);
        View handle = activity.findViewById(R.id.handle);
        long time = SystemClock.uptimeMillis();
        // Only a down event is sent to the handle; the drawer opens from that alone.
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        View window = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) { // frames drawn as the screen would, which run the drawer's slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(frame);
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        // The open right-hand drawer pushes mainView left by the drawer's full width, allowing 1
        // pixel of rounding.
        assertEquals(-activity.findViewById(R.id.drawerView).getWidth(),
                activity.findViewById(R.id.mainView).getTranslationX(), 1);
    }

    @Test
    public void photosAreReadDownSampledAndAnUnreadableOneFailsTheLoad() throws IOException {
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // A 2000×1000 image, twice as wide as it is tall, so the reduced bitmap is expected to
            // keep that ratio.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final List<Object> results = new ArrayList<>();
        // Results are collected in callback order: bitmaps on success, the string "failed" on
        // failure.
        AsyncBitmapsCrop.OnBitmapCropListener listener = new AsyncBitmapsCrop.OnBitmapCropListener() {
            public void onBitmapCropStart() {
            }

            public void onBitmapCropSuccess(List<Bitmap> bitmaps) {
                results.addAll(bitmaps);
            }

            public void onBitmapCriopFaile() {
                results.add("failed");
            }
        };
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(big));
        // Asks for a width of 700; 2000×1000 scaled to that width gives 700×350.
        AsyncBitmapsCrop.AsyncBitmapCropExecute(RuntimeEnvironment.getApplication(), uris, 700, listener);
        // A new list, so the list handed to the first call, which has not run yet, still holds
        // only the readable photo.
        uris = new ArrayList<>(uris);
        // This file is never written, so reading it fails and the whole second load reports
        // failure.
        uris.add(Uri.fromFile(new File(big.getParent(), "missing.png")));
        AsyncBitmapsCrop.AsyncBitmapCropExecute(RuntimeEnvironment.getApplication(), uris, 700, listener);
        // Both tasks wait on the paused executor and run in the order they were submitted, so
        // results.get(0) belongs to the first call.
        executor.runAll();
        idle();
        assertEquals(700, ((Bitmap) results.get(0)).getWidth());
        assertEquals(350, ((Bitmap) results.get(0)).getHeight());
        assertEquals("failed", results.get(1));
    }
}
