package com.example.intex_pc.galleryapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Lets the user pick photos with the system's picker (one photo when Constant.isSingle, several
 * otherwise), opens the scrapbook editor with their uris in "uris" and closes. A cancelled pick
 * closes with nothing started. The home screen's other selectors reuse this one.
 */
public class CollagePhotoSelector extends Activity {
    static final int PICK_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the picker's result still arrives, so a second picker is
        // not started.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Only a request: a picker may still return one photo or several.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !Constant.isSingle);
            startActivityForResult(pick, PICK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; any result ends this screen.
        ArrayList<String> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // Several photos arrive as ClipData, and some pickers use it for a single photo too,
            // so it is read before getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData().toString());
            }
        }
        // Nothing picked, or a cancelled pick, starts no editor.
        if (!uris.isEmpty()) {
            Intent editor = new Intent(this, FreeCollageActivity.class);
            editor.putStringArrayListExtra("uris", uris);
            startActivity(editor);
        }
        // Always closes, so backing out of the editor does not return here.
        finish();
    }
}
