/*
 * Robolectric tests that drive each bottom-bar tool of the collage editor through its views and
 * check the effect on the collage. Each test starts from an editor freshly opened with
 * FreeCollageActivityTest's helpers. It finds the open tool's bar as the first child of
 * R.id.highbarlayout and reads the collage from FreeCollageActivity's static tlView. Most steps
 * reach buttons by child index, so they rely on the order in which each bar adds its items.
 */
package com.example.intex_pc.galleryapp;

import static com.example.intex_pc.galleryapp.FreeCollageActivityTest.COLORS;
import static com.example.intex_pc.galleryapp.FreeCollageActivityTest.bottomBar;
import static com.example.intex_pc.galleryapp.FreeCollageActivityTest.centre;
import static com.example.intex_pc.galleryapp.FreeCollageActivityTest.idle;
import static com.example.intex_pc.galleryapp.FreeCollageActivityTest.open;
import static com.example.intex_pc.galleryapp.FreeCollageActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.intex_pc.galleryapp.ViewFreeBottomBar.FreeBottomItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BottomBarToolsTest {
    private FreeCollageActivity activity;
    private ViewGroup highbar;
    private FreeView collage;

    @Before
    public void openEditor() throws IOException {
        activity = open(false, COLORS);
        highbar = activity.findViewById(R.id.highbarlayout);
        // The collage is read from the activity's static field once the editor has opened.
        collage = FreeCollageActivity.tlView;
    }

    /** Clicks item i of the open bar's row. */
    private void pick(int i) {
        ((ViewGroup) ((ViewGroup) highbar.getChildAt(0)).getChildAt(0)).getChildAt(i).performClick();
    }

    /**
     * Opening Background puts a CollageBackgroundView in the bar, and its items are expected to
     * give, in turn, a plain colour, a gradient and an image.
     */
    @Test
    public void backgroundsChangeTheCollage() {
        bottomBar(activity, FreeBottomItem.Background);
        assertTrue(highbar.getChildAt(0) instanceof CollageBackgroundView);
        pick(1);
        assertEquals(Color.BLACK, ((ColorDrawable) collage.getBackground()).getColor());
        pick(8);
        assertTrue(collage.getBackground() instanceof GradientDrawable);
        // The row is counted so that its last item, an image, is picked whatever the number of
        // items.
        int images = ((ViewGroup) ((ViewGroup) highbar.getChildAt(0)).getChildAt(0)).getChildCount();
        pick(images - 1);
        assertTrue(collage.getBackground() instanceof BitmapDrawable);
        // Pressing the open tool's button again empties the bar.
        bottomBar(activity, FreeBottomItem.Background);
        assertEquals(0, highbar.getChildCount());
    }

    /**
     * A chosen frame becomes the collage's foreground, and changing the shape through
     * CommonClicked, position 1 as on the Common bar, keeps it.
     */
    @Test
    public void aFrameIsDrawnOverTheCollageAndStaysAfterTheShapeChanges() {
        bottomBar(activity, FreeBottomItem.Frame);
        pick(0);
        assertNotNull(collage.getForeground());
        activity.CommonClicked(1);
        idle();
        assertNotNull(collage.getForeground());
        // After one Shape press the collage is 3 wide to 4 high, within a pixel for rounding: 300
        // wide gives 400 high.
        assertEquals(collage.getLayoutParams().width * 4 / 3, collage.getLayoutParams().height, 1);
    }

    /**
     * Stickers from the chooser and from addSticker both count toward a limit of 18.
     */
    @Test
    public void aChosenStickerIsAddedUpTo18() {
        bottomBar(activity, FreeBottomItem.Sticker);
        ViewGroup chooser = (ViewGroup) highbar.getChildAt(0);
        ((ViewGroup) ((ViewGroup) chooser.getChildAt(2)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, collage.getStickerCount());
        // Choosing a sticker also closes the chooser.
        assertEquals(0, highbar.getChildCount());
        for (int i = 1; i < 18; i++) {
            // The other 17 are added directly as 10 by 10 bitmaps, bringing the count to 18.
            collage.addSticker(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }
        bottomBar(activity, FreeBottomItem.Sticker);
        chooser = (ViewGroup) highbar.getChildAt(0);
        ((ViewGroup) ((ViewGroup) chooser.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(18, collage.getStickerCount());
        // Child 0 is the Close text.
        chooser.getChildAt(0).performClick();
        assertEquals(0, highbar.getChildCount());
    }

    /**
     * Request code 291 brings back a sticker chosen in another screen. Result codes 256 and 257,
     * with no data, are expected to reopen the sticker chooser or the background bar once the
     * activity resumes.
     */
    @Test
    public void aStickerPickedElsewhereComesBack() {
        Intent picked = new Intent().putExtra("stickerResName", "heart_2.png").putExtra("stickerType", "2");
        activity.onActivityResult(291, Activity.RESULT_OK, picked);
        assertEquals(1, collage.getStickerCount());
        // Set type "4" is expected to fail with a toast and add nothing.
        activity.onActivityResult(291, Activity.RESULT_OK, picked.putExtra("stickerType", "4"));
        assertEquals("Sticker Add faile !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, collage.getStickerCount());
        activity.onActivityResult(291, 256, null);
        FreeCollageActivityTest.controller.pause().resume();
        assertTrue(highbar.getChildAt(0) instanceof StickerLibChooseView);
        activity.onActivityResult(291, 257, null);
        FreeCollageActivityTest.controller.pause().resume();
        assertTrue(highbar.getChildAt(0) instanceof CollageBackgroundView);
    }

    /**
     * Each Common button is pressed in turn, from 0 through 6, and its effect is checked.
     */
    @Test
    public void theCommonBarsSevenButtons() {
        bottomBar(activity, FreeBottomItem.Common);
        pick(0);
        assertEquals(Color.WHITE, ((ColorDrawable) collage.getBackground()).getColor());
        pick(1);
        pick(1);
        // A second Shape press turns the collage the other way, 4 wide to 3 high.
        assertEquals(collage.getLayoutParams().height * 4 / 3, collage.getLayoutParams().width, 1);
        pick(2);
        SeekBar blur = (SeekBar) ((ViewGroup) activity.findViewById(R.id.seekbarlayout)).getChildAt(0);
        blur.setProgress(100);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand to
        // apply the blur.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        Bitmap background = ((BitmapDrawable) collage.getBackground()).getBitmap();
        assertEquals(300, background.getWidth());
        // The blurred background is expected to be a 300-pixel-wide bitmap whose centre is no
        // longer pure red.
        assertNotEquals(Color.RED, background.getPixel(150, 150));
        pick(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The gradient dialog's positive button applies a gradient background.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(collage.getBackground() instanceof GradientDrawable);
        // The static flags are read before the presses, so the toggles can be checked against
        // them.
        boolean shadow = FreeCollageActivity.isUseShadow, border = FreeCollageActivity.isShowBorder;
        pick(4);
        assertEquals(!shadow, collage.sfcView_faces.showShadow);
        float[] before = centre(photo(0));
        pick(5);
        // Shuffle keeps the three pieces but moves the first photo.
        assertEquals(3, collage.sfcView_faces.getStickers().size());
        assertNotEquals(before[0], centre(photo(0))[0]);
        pick(6);
        for (StickerRenderable piece : collage.sfcView_faces.getStickers()) {
            assertEquals(!border, piece.getSticker().isShowBorder());
        }
        // Shadow is expected to be off again after Border.
        assertFalse(collage.sfcView_faces.showShadow);
    }

    /**
     * Labels are made in a dialog. Done with no text adds nothing. With text, a font, a colour and
     * a background image chosen, done adds one sticker drawn over that background.
     */
    @Test
    public void aTypedLabelIsAddedAsASticker() {
        bottomBar(activity, FreeBottomItem.label);
        AlertDialog dialog = activity.textaddDialog;
        idle();
        dialog.findViewById(R.id.action_done).performClick();
        assertEquals(0, collage.getStickerCount());
        bottomBar(activity, FreeBottomItem.label);
        dialog = activity.textaddDialog;
        idle();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        // The typed text is mirrored into the preview.
        assertEquals("Hi", ((TextView) dialog.findViewById(R.id.TextviewName)).getText().toString());
        dialog.findViewById(R.id.ivfont).performClick();
        idle();
        ((GridView) dialog.findViewById(R.id.gridViewFont)).getChildAt(2).findViewById(R.id.grid_text).performClick();
        // The font grid's third entry sets the shared style position to 2.
        assertEquals(2, Constant.styleposition);
        dialog.findViewById(R.id.tvcolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        idle();
        View palette = ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        long time = SystemClock.uptimeMillis();
        // A release one pixel in from the palette's bottom-left corner picks a colour, which is
        // expected to differ from white once confirmed.
        palette.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, palette.getHeight() - 1, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotEquals(Color.WHITE, Constant.color);
        dialog.findViewById(R.id.ivtext).performClick();
        idle();
        ((GridView) dialog.findViewById(R.id.gridViewBackground)).getChildAt(1).findViewById(R.id.grid_image).performClick();
        dialog.findViewById(R.id.action_done).performClick();
        assertEquals(1, collage.getStickerCount());
        // Index 3 is the label, placed after the three pieces already on the canvas.
        Bitmap label = collage.sfcView_faces.getStickers().get(3).getSticker().getBitmap();
        Bitmap ground = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ground_0)).getBitmap();
        // The label's middle pixel one row from its top is expected to equal the chosen ground_0
        // image's middle pixel two rows from its top.
        assertEquals(ground.getPixel(ground.getWidth() / 2, 2), label.getPixel(label.getWidth() / 2, 1));
    }
}
