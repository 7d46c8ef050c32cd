package com.example.intex_pc.galleryapp;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/** The editor's base: an AppCompat activity, as the drawer toggle needs, with a progress dialog. */
public class FragmentActivityTemplate extends AppCompatActivity {
    private ProgressDialog processDialog;

    public void showProcessDialog() {
        // Built once and then reused for every later show.
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setMessage("Please wait...");
            // The back key can't close it; only dismissProcessDialog does.
            processDialog.setCancelable(false);
        }
        processDialog.show();
    }

    public void dismissProcessDialog() {
        // Does nothing when the dialog was never shown or is already gone.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }
}
