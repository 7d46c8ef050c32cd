/*
 * Robolectric tests for the photo editor bar. Before each test the collage is opened with a
 * MID_TONE photo and a red one, and photo 0 is tapped so that its editor bar is showing. click()
 * reaches into the bar's rows: row 0 holds the effect panels, row 1 the tools. The tests compare
 * the current face bitmap by object and by pixels to check that edits are previewed live, dropped
 * on cancel, kept on OK and carried into the saved collage.
 */
package com.example.intex_pc.galleryapp;

import static com.example.intex_pc.galleryapp.FreeCollageActivityTest.open;
import static com.example.intex_pc.galleryapp.FreeCollageActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorBarTest {
    /**
     * An opaque colour unlike white and red, so pixels from the first photo's coloured half can be
     * told apart from its white half.
     */
    private static final int MID_TONE = 0xFF6496C8;
    private FreeCollageActivity activity;

    @Before
    public void tapAPhoto() throws IOException {
        activity = open(false, MID_TONE, Color.RED);
        tap(0);
    }

    private Bitmap face() {
        return FreeCollageActivity.tlView.mCurrentFace.getBitmap();
    }

    /** Clicks item i of the editor bar's row: 0 the effects row, 1 the tools row. */
    private void click(int row, int i) {
        // The row's first child holds the clickable items in display order.
        ViewGroup items = (ViewGroup) ((ViewGroup) FreeCollageActivity.mViewFreePhotoEditorBar.getChildAt(row)).getChildAt(0);
        items.getChildAt(i).performClick();
    }

    @Test
    public void theBarReplacesTheBottomBarUntilClosed() {
        View bottomBar = activity.findViewById(R.id.viewTemplateBottomBar1);
        // While the editor bar is open the bottom bar is hidden, and the editor bar is the single
        // child of ly_sub_function.
        assertEquals(View.GONE, bottomBar.getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ly_sub_function)).getChildCount());
        // Tools item 3 closes the editor bar and brings the bottom bar back.
        click(1, 3);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ly_sub_function)).getChildCount());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
    }

    @Test
    public void blurContrastAndSharpnessSlidersWithOkAndCancel() {
        // Each row lists the effects-row index, the panel view, its slider, its OK button and its
        // cancel button.
        int[][] panels = {{1, R.id.blur_seekbar, R.id.blur_seekbar1, R.id.ivOkBlur, R.id.ivCancelBlur},
                {2, R.id.contrast_seekbar, R.id.contrast_seekbar1, R.id.ivOkcontrast, R.id.ivCancelcontrast},
                {3, R.id.Sharpness_seekbar, R.id.Sharpness_seekbar1, R.id.ivOkSharpness, R.id.ivCancelSharpness}};
        click(1, 0);
        for (int[] panel : panels) {
            // Each pass starts from the face kept by the previous panel's OK.
            Bitmap original = face();
            click(0, panel[0]);
            assertEquals(View.VISIBLE, activity.findViewById(panel[1]).getVisibility());
            assertTrue(FreeCollageActivity.isOpen);
            SeekBar slider = activity.findViewById(panel[2]);
            // Moving the slider changes the face at once. Progress 0 gives a bitmap with the same
            // pixels as the original, as sameAs compares pixels rather than objects.
            slider.setProgress(100);
            assertFalse(face().sameAs(original));
            slider.setProgress(0);
            assertTrue(face().sameAs(original));
            slider.setProgress(100);
            // Cancel puts back the very same original object, hides the panel and clears isOpen.
            activity.findViewById(panel[4]).performClick();
            assertSame(original, face());
            assertEquals(View.GONE, activity.findViewById(panel[1]).getVisibility());
            assertFalse(FreeCollageActivity.isOpen);
            click(0, panel[0]);
            slider.setProgress(100);
            Bitmap edited = face();
            // OK keeps the edited bitmap object both as the face and as the resource bitmap.
            activity.findViewById(panel[3]).performClick();
            assertSame(edited, face());
            assertSame(edited, FreeCollageActivity.tlView.mResourceBmp);
            assertFalse(edited.sameAs(original));
        }
    }

    @Test
    public void aBlendMaskChangesThePhotoAndTheFirstEntryGivesItBack() {
        Bitmap original = face();
        click(1, 0);
        click(0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blend_horizontalListView).getVisibility());
        // The masks are the children of the scroll view's first child, in display order.
        ViewGroup masks = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.blend_scrollView)).getChildAt(0);
        masks.getChildAt(3).performClick();
        assertFalse(face().sameAs(original));
        // Mask 0 restores the original pixels.
        masks.getChildAt(0).performClick();
        assertTrue(face().sameAs(original));
        masks.getChildAt(3).performClick();
        // Closing the blend panel puts back the original object; OK keeps the masked pixels.
        activity.findViewById(R.id.ivCloseBlend).performClick();
        assertSame(original, face());
        click(0, 0);
        masks.getChildAt(3).performClick();
        activity.findViewById(R.id.ivOkBlend).performClick();
        assertFalse(face().sameAs(original));
    }

    @Test
    public void rotateAndFlipShowInTheSavedPicture() {
        // A first save records the collage as it looks before the edits.
        activity.findViewById(R.id.vTopShare).performClick();
        Bitmap before = Constant.finalImage;
        tap(0);
        // Tools item 2 flips the photo left to right. The white half moves to the left, so (10,10)
        // is white and (390,10) is MID_TONE.
        click(1, 2);
        assertEquals(Color.WHITE, face().getPixel(10, 10));
        assertEquals(MID_TONE, face().getPixel(390, 10));
        // Tools item 1 turns the 400×300 photo into a 300-wide one. The coloured half ends at the
        // bottom (y 390) and the white half at the top (y 10).
        click(1, 1);
        assertEquals(300, face().getWidth());
        assertEquals(MID_TONE, face().getPixel(150, 390));
        assertEquals(Color.WHITE, face().getPixel(150, 10));
        activity.findViewById(R.id.vTopShare).performClick();
        // Saving again gives a picture whose pixels differ from the first save.
        assertFalse(Constant.finalImage.sameAs(before));
    }
}
