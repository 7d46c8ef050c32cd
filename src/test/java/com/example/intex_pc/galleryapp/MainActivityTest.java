/*
 * Robolectric tests for the home screen. Each test gets a freshly created, resumed activity from
 * the field initializer. The tests check the storage permission request with code 92, and the
 * "bool" preference derived from comparing the ad_date string with today's date. They also check
 * that each tile sets Constant.isFrame and Constant.isSingle and opens its selector, that the exit
 * dialog works, and how a denied permission is answered.
 */
package com.example.intex_pc.galleryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test object for each test method, so every test starts from its own new
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void opensAsksForStorageAndStoresTheAdDateCheck() throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(92, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Formatting today's date and parsing it back drops the time of day, so the comparison is
        // day against day.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date adDate = format.parse(activity.getString(R.string.ad_date));
        // Expected is true when ad_date is today or earlier; for example, ad_date 01/01/2020 with
        // any later today gives true.
        boolean expected = !adDate.after(format.parse(format.format(new Date())));
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // fails the check.
        assertEquals(expected, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bool", !expected));
    }

    @Test
    public void eachTileSetsTheModeAndOpensItsSelector() {
        // Each row holds the tile id, the selector it opens, the expected isFrame and the expected
        // isSingle.
        Object[][] tiles = {{R.id.collage, CollagePhotoSelector.class, false, false},
                {R.id.scapbook, FreeMultiPhotoSelectorActivity.class, false, false},
                {R.id.single, FreeSinglePhotoSelectorActivity.class, false, true},
                {R.id.frame, CollagePhotoSelectorFrame.class, true, false},
                {R.id.collage_promo_button, N_FreeMultiPhotoSelectorActivity.class, false, false},
                {R.id.collage_rate, N_UniqMultiPhotoSelectorActivity.class, false, false},
                {R.id.lenceframe, N_LencePhotoSelecterActivity.class, false, false}};
        for (Object[] tile : tiles) {
            // Both flags are first set to the opposite of what is expected, so the checks prove
            // the click wrote each flag.
            Constant.isFrame = !(Boolean) tile[2];
            Constant.isSingle = !(Boolean) tile[3];
            activity.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(tile[2], Constant.isFrame);
            assertEquals(tile[3], Constant.isSingle);
        }
    }

    @Test
    public void backShowsTheExitDialog() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.com_back_exit),
                ((TextView) dialog.findViewById(R.id.returndilog)).getText().toString());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.return1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionShowsTheToastAndAsksAgainUntilNeverAskAgainIsTicked() {
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // With a rationale to show, the denial is treated as a plain refusal, so the app shows a
        // toast and asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(first.requestedPermissions[0], true);
        deny(first);
        assertEquals("Enable Permission for Save photo in Gallary", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, second);
        // The repeated request is a new request object that still uses code 92.
        assertEquals(92, second.requestCode);
        // with never ask again ticked the system denies at once and shows no rationale
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(first.requestedPermissions[0], false);
        deny(second);
        // The last request stays the same object, so after this denial no new request was made.
        assertSame(second, shadowOf(activity).getLastRequestedPermission());
    }

    private void deny(ShadowActivity.PermissionsRequest request) {
        // The result intent carries the permission names and a denied result for each, in the form
        // the framework uses.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        // as the framework answers a request: dispatchRequestPermissionsResult ends it, then calls the activity
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, 92), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }
}
