/*
 * Robolectric tests for the share screen. Before each test, Constant.path and Constant.finalImage
 * are set, because the activity reads them when it is created, and the activity shows a rate
 * dialog on opening. The tests check the shown picture and the per-app share buttons, which show a
 * toast until that app's package is installed. They also cover the home button, the rate dialog's
 * two buttons and Back.
 */
package com.example.intex_pc.galleryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private ShareActivity activity;

    @Before
    public void open() {
        // The path only needs to name a file; every sent intent is expected to carry Uri.fromFile
        // of this path.
        Constant.path = new File("/sdcard/Pictures/Photo Collage/Collage_1.jpg").getPath();
        // A small bitmap whose identity is checked against the one the image view shows.
        Constant.finalImage = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void opensWithTheRateDialogAndThePicture() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ImageView image = activity.findViewById(R.id.ivshareimage);
        assertSame(Constant.finalImage, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void eachShareButtonSendsTheImageToItsAppOrSaysItIsMissing() {
        // Each row holds a button id and the package its share is sent to.
        Object[][] buttons = {{R.id.sharewhatsapp, "com.whatsapp"}, {R.id.share_facebook, "com.facebook.katana"},
                {R.id.share_instagram, "com.instagram.android"}, {R.id.share_skype, "com.skype.raider"},
                {R.id.share_twitter, "com.twitter.android"}};
        for (Object[] button : buttons) {
            // Toasts are cleared for each button, so the toast check sees only this button's
            // click.
            ShadowToast.reset();
            activity.findViewById((Integer) button[0]).performClick();
            assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());
            // Installing a package with that name makes the next click send the image instead of
            // showing the toast.
            PackageInfo app = new PackageInfo();
            app.packageName = (String) button[1];
            shadowOf(activity.getPackageManager()).installPackage(app);
            activity.findViewById((Integer) button[0]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            // The intent may be sent directly or wrapped in a chooser; the wrapped one is
            // unwrapped so both cases are checked alike.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(button[1], sent.getPackage());
            assertEquals(Uri.fromFile(new File(Constant.path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        activity.findViewById(R.id.share_pinterest).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(Uri.fromFile(new File(Constant.path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeReturnsToTheHomeScreen() {
        activity.findViewById(R.id.tvhome).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRateDialogOpensTheStoreOrCloses() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rokbutton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with ?id= and this app's package name.
        assertTrue(store.getDataString().endsWith("?id=" + activity.getPackageName()));
        assertFalse(dialog.isShowing());
        // The dialog is shown again, so that the cancel button can be checked as well.
        dialog.show();
        dialog.findViewById(R.id.rcanclebutton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsTheDialogAndCloses() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is dismissed first, so its showing again proves that Back opened it.
        dialog.dismiss();
        activity.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rcanclebutton).performClick();
        // Idling runs anything the cancel posted before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
