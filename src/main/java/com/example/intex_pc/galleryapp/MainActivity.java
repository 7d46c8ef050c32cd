/*
 * Home screen of the photo app. onCreate sets up a full-screen layout, asks for storage write
 * access, decides from a date resource whether interstitial ads may run, loads a banner, and wires
 * each tile to open a photo selector screen after setting the static Constant.isFrame and
 * Constant.isSingle flags. The "bool" preference that onCreate writes is the switch that both this
 * class and ShareActivity read before calling loadads. loadads tries the
 * com.google.android.gms.ads interstitial first and falls back to loadInterstitialAd only when
 * that load fails. Back presses do not leave the screen directly; they open a confirmation dialog.
 */
package com.example.intex_pc.galleryapp;

import aani.appstore.apps.activity.ScrollableTabsActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

import io.fabric.sdk.android.c;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    /**
     * Fallback interstitial from com.facebook.ads. Each loadInterstitialAd call replaces it with a
     * new instance.
     */
    InterstitialAd interstitialAd;
    /**
     * Primary interstitial. Each loadads call replaces it with a new instance.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAds;
    NativeExpressAdView mAdView;
    VideoController mVideoController;
    /**
     * Rebuilt on every back press. It is kept as a field so the button listeners can dismiss the
     * current instance.
     */
    Dialog main_dialog;
    /**
     * Assigned in onCreate. loadads reads it, so loadads must not run before onCreate has set it.
     */
    SharedPreferences preferences;

    /**
     * Replaces the default back action without calling super. The activity therefore ends only
     * through the dialog's exit button, which calls finish(). A fresh dialog is inflated on every
     * press.
     */
    @Override
    public void onBackPressed() {
        View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.progress_dialog, null);

        main_dialog = new Dialog(this, R.style.CustomAlertDialog);
        main_dialog.setContentView(v);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(main_dialog.getWindow().getAttributes());
        // Sets the dialog width to 90% of the screen width. For example, a screen 1080 px wide
        // gives (int)(1080 * 0.90) = 972 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        main_dialog.getWindow().setAttributes(params);

        Button back, cancle;

        cancle = (Button) v.findViewById(R.id.cancel_btn);
        back = (Button) v.findViewById(R.id.return1);

        TextView dilogtextview = (TextView) v.findViewById(R.id.returndilog);
        dilogtextview.setText(getResources().getString(R.string.com_back_exit));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_dialog.dismiss();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_dialog.dismiss();
                MainActivity.this.finish();


            }
        });
        // The dialog layout carries its own banner, which gets a new request each time the dialog
        // is built.
        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // With both flags off, neither the back key nor a touch outside closes the dialog, so only
        // its two buttons can end it.
        main_dialog.setCancelable(false);
        main_dialog.setCanceledOnTouchOutside(false);
        main_dialog.show();
    }

    /**
     * Returns true when write access is already held, or on API levels below 23. Otherwise it
     * fires a request and returns false at once, and the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.v("permisson", "Permission is revoked");
                // Request code 92 must match the case in onRequestPermissionsResult, or the answer
                // will not be handled.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                return false;
            } else {
                return true;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v("permisson", "Permission is granted");
            return true;
        }
    }

    /**
     * Checks the current permission state again instead of reading grantResults, so the outcome
     * reflects what the system now reports.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any request code other than 92 falls through the switch and does nothing.
        switch (requestCode) {
            case 92:
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    Log.v("Permission", "Permission is granted");


                } else {
                    Toast.makeText(getApplicationContext(), "Enable Permission for Save photo in Gallary", Toast.LENGTH_LONG).show();

                    Log.v("Permission", "Permission is revoked");
                    // After a denial the request is raised again straight away, so each refusal is
                    // followed by another prompt, until "never ask again" is ticked.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                }
                break;

        }
    }

    /**
     * Fallback path, reached only from loadads when the primary ad fails. The load is
     * asynchronous, and the ad is shown from onAdLoaded as soon as it is ready. The error callback
     * is empty, so a failure here ends the attempt with nothing shown.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(MainActivity.this, getResources().getString(R.string.fb_intersial_id));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Builds a child-directed request for the primary interstitial and shows the ad from
     * onAdLoaded. On a failed load it calls loadInterstitialAd, so each call makes at most one
     * fallback attempt.
     */
    public void loadads() {
        Log.e("addno", "" + preferences.getInt("addno", 0));
        interstitialAds = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest;
        adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The isLoaded guard means show() runs only when the ad object reports that it is
                // ready.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The fallback starts before the superclass callback runs, and the same failure
                // triggers it only once.
                loadInterstitialAd();
                super.onAdFailedToLoad(errorCode);
            }
        });

    }


    /**
     * requestWindowFeature must run before setContentView, because the platform rejects feature
     * requests once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.a(this, new Crashlytics(), new CrashlyticsNdk());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        new ScrollableTabsActivity.a(this).execute();


        // The return value is ignored. When access is missing, the prompt appears while the rest
        // of setup continues.
        isStoragePermissionGranted();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Must be assigned before the date check below and before loadads, both of which use it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);


        try {
            // The ad_date resource is parsed as day/month/year. Today's time is formatted and then
            // parsed again, which drops the hour and minute so the comparison is by date only. If
            // the resource holds today's date, compareTo returns 0 and "bool" becomes true; a date
            // one day ahead returns 1 and stores false.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            Date date = sdf.parse(getResources().getString(R.string.ad_date));
            Calendar calendar = Calendar.getInstance();
            Date today = sdf.parse(sdf.format(calendar.getTime()));
            if (date.compareTo(today) <= 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("bool", true);
                editor.apply();
            } else {

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("bool", false);
                editor.apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // apply() updates the in-memory preferences at once, so this read sees the value just
        // written.
        if (preferences.getBoolean("bool", false)) {
            loadads();
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        LinearLayout scrapbook = (LinearLayout) findViewById(R.id.scapbook);
        LinearLayout collage = (LinearLayout) findViewById(R.id.collage);
        LinearLayout single = (LinearLayout) findViewById(R.id.single);
        LinearLayout frame = (LinearLayout) findViewById(R.id.frame);
        LinearLayout promo_button = (LinearLayout) findViewById(R.id.collage_promo_button);
        LinearLayout rate = (LinearLayout) findViewById(R.id.collage_rate);
        ImageView lenceframe = (ImageView) findViewById(R.id.lenceframe);

        //Collage
        collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.isFrame = false;
                Constant.isSingle = false;
                Intent intent = new Intent(MainActivity.this, CollagePhotoSelector.class);
                MainActivity.this.startActivity(intent);
            }
        });

        //ScrapBook
        scrapbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.isSingle = false;
                Constant.isFrame = false;
                Intent in = new Intent(MainActivity.this, FreeMultiPhotoSelectorActivity.class);
                startActivity(in);

            }
        });

        //Single
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single mode: isSingle is true and isFrame is false, which is the only tile that
                // sets isSingle.
                Constant.isSingle = true;
                Constant.isFrame = false;
                Intent in = new Intent(MainActivity.this, FreeSinglePhotoSelectorActivity.class);
                startActivity(in);
            }
        });

        //Frame
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frame mode: isFrame is true, which is the only tile that sets isFrame.
                Constant.isFrame = true;
                Constant.isSingle = false;
                Intent in = new Intent(MainActivity.this, CollagePhotoSelectorFrame.class);
                startActivity(in);
            }
        });

        // This tile and the two below clear both flags, as collage and scrapbook do, and open
        // their own selector screens.
        promo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.isFrame = false;
                Constant.isSingle = false;
                Intent in = new Intent(MainActivity.this, N_FreeMultiPhotoSelectorActivity.class);
                startActivity(in);
            }
        });


        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.isFrame = false;
                Constant.isSingle = false;
                Intent in = new Intent(MainActivity.this, N_UniqMultiPhotoSelectorActivity.class);
                startActivity(in);
            }
        });

        lenceframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.isFrame = false;
                Constant.isSingle = false;
                Intent in = new Intent(MainActivity.this, N_LencePhotoSelecterActivity.class);
                startActivity(in);
            }
        });
    }

    private String getGooglePlayStoreUrl(String appId) {
        final PackageManager pm = getApplicationContext().getPackageManager();
        final Uri uri = Uri.parse("market://details?id=" + appId);
        final Intent market_link = new Intent(Intent.ACTION_VIEW).setData(uri);
        if (market_link.resolveActivity(pm) != null) {
            return "market://details?id=" + appId;
        } else {
            return "https://play.google.com/store/apps/details?id=" + appId;
        }
    }


}
