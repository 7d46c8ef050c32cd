/*
 * Robolectric tests for the multi-photo selector, which starts a GET_CONTENT pick as soon as it is
 * created. selector() sets Constant.isSingle before building the activity, since that flag decides
 * whether several photos may be picked, and keeps the pick intent so that results can be fed back
 * through receiveResult. A confirmed pick opens the collage editor with the picked URIs, and in
 * every case the selector finishes.
 */
package com.example.intex_pc.galleryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorTest {
    private Intent pick;

    private Activity selector(boolean single) {
        Constant.isSingle = single;
        Activity activity = Robolectric.buildActivity(FreeMultiPhotoSelectorActivity.class).setup().get();
        // The pick is started during creation, so it is already the next started activity.
        pick = shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    @Test
    public void twoPickedPhotosOpenTheEditorWithBoth() {
        Activity activity = selector(false);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        // Two items in the ClipData, whose order is expected to carry through to the "uris" list.
        ClipData clip = ClipData.newRawUri("photos", Uri.parse("content://media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/2")));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList("content://media/1", "content://media/2"), editor.getStringArrayListExtra("uris"));
        // The selector finishes once it has handed the photos to the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSinglePhotoSelectorAsksForOnePhoto() {
        selector(true);
        // The default passed is true, so the check fails if the extra is missing and passes only
        // when it is explicitly false.
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
    }

    @Test
    public void aCancelledPickStartsNothing() {
        Activity activity = selector(false);
        // A cancelled pick has no data, so null is passed; the selector starts nothing and still
        // finishes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
