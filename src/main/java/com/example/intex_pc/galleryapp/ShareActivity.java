/*
 * Final screen for a finished image. It shows Constant.finalImage, loads a banner and, when
 * MainActivity has stored "bool" as true, runs the same primary-then-fallback interstitial pair. A
 * rating dialog is built once in onCreate and shown on entry, on every share tap and on back. Each
 * share icon sends the file at Constant.path with ACTION_SEND, either to one named package after
 * an install check, or to any app that accepts images for the last icon. The home label starts
 * MainActivity and finishes this screen.
 */
package com.example.intex_pc.galleryapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    TextView tvhome;
    AdView mAdView;
    SharedPreferences preferences;
    /**
     * Fallback interstitial from com.facebook.ads. Each loadInterstitialAd call replaces it.
     */
    InterstitialAd interstitialAd;
    /**
     * Primary interstitial. Each loadads call replaces it.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAds;
    ImageView share_whatsapp;
    /**
     * The single dialog instance that onCreate builds. It is re-shown by every share listener and
     * by onBackPressed, which also attaches a dismiss listener to it.
     */
    Dialog dialog;
    String TAG;
    ImageView share_facebook;
    ImageView share_instagram;
    ImageView share_skype;
    ImageView share_twitter;
    ImageView share_pinterest;
    ImageView ivmainimage;

    /**
     * Fallback ad, reached only when loadads fails. It is shown from onAdLoaded as soon as it is
     * ready, and errors end the attempt silently.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(ShareActivity.this, getResources().getString(R.string.fb_intersial_id));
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
     * Requests the primary child-directed interstitial and shows it once it loads. A failed load
     * calls loadInterstitialAd once.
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
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadInterstitialAd();
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        // Must be set before the "bool" check just below, and before loadads reads "addno".
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();mAdView.loadAd(adRequest);
        // "bool" is written by MainActivity. If that never happened, the default of false skips
        // the interstitial.
        if (preferences.getBoolean("bool", false)) {
            loadads();
        }
        dialog = new Dialog(ShareActivity.this, R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.custom_rate_dialog1);
        // The transparent window background lets only the dialog layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        TextView canclebutton, okbutton;
        canclebutton = (TextView) dialog.findViewById(R.id.rcanclebutton);
        okbutton = (TextView) dialog.findViewById(R.id.rokbutton);
        canclebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the https store page for this app's own package name, then closes the
                // dialog.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Shown on every entry to the screen, before the share views below are bound. Those views
        // still get their listeners because binding does not depend on the dialog.
        dialog.show();
        tvhome = (TextView) findViewById(R.id.tvhome);
        ivmainimage = (ImageView) findViewById(R.id.ivshareimage);
        share_whatsapp = (ImageView) findViewById(R.id.sharewhatsapp);
        share_facebook = (ImageView) findViewById(R.id.share_facebook);
        share_instagram = (ImageView) findViewById(R.id.share_instagram);
        share_skype = (ImageView) findViewById(R.id.share_skype);
        share_twitter = (ImageView) findViewById(R.id.share_twitter);
        share_pinterest = (ImageView) findViewById(R.id.share_pinterest);

        tvhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShareActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rating dialog first, so it is waiting underneath when the user returns
                // from the share target. This branch starts the intent directly, without a chooser
                // and without the read-grant flag that the helper methods add.
                dialog.show();
                boolean isAppInstalled = appInstalledOrNot("com.whatsapp");

                if (isAppInstalled) {
                    // A file: Uri built from Constant.path, so the receiving app opens that path
                    // itself.
                    Uri imageUri = Uri.fromFile(new File(Constant.path));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/jpeg");
                    shareIntent.setPackage("com.whatsapp");     //this can be any application like fb, watsapp, gmail
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        share_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                initShareIntentFacebook();
            }
        });
        share_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                initShareIntentinstagram();
            }
        });
        share_skype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                initShareIntentskype();
            }
        });
        share_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                initShareIntenttwitter();
            }
        });
        share_pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                initShareIntentgoogle();
            }
        });
        final Bitmap bitmap = BitmapFactory.decodeFile(Constant.path);
        // The preview uses the in-memory Constant.finalImage, not the file on disk.
        ivmainimage.setImageBitmap(Constant.finalImage);


    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and the
     * catch turns that into false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Checks for the named package and builds an ACTION_SEND for the image at Constant.path with a
     * read grant. setPackage limits the chooser to that package's activities. Without the package,
     * it shows a toast.
     */
    private void initShareIntentFacebook() {
        boolean isAppInstalled = appInstalledOrNot("com.facebook.katana");
        if (isAppInstalled) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // This type is replaced by the later setType("image/jpeg"), so the intent goes out as
            // a JPEG share carrying the text extras.
            shareIntent.setType("text");
            String url = "www.google.com";

            // The same string fills the text, title and subject extras, so a target gets it
            // whichever one it reads.
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.putExtra(Intent.EXTRA_TITLE, url);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, url);
            Uri uri = Uri.fromFile(new File(Constant.path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/jpeg");
            // Grants the receiver read access to the attached Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.facebook.katana");   //this can be any application like fb, watsapp, gmail
            this.startActivity(Intent.createChooser(shareIntent, "send"));

        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as the method above, aimed at its own package: install check, JPEG share with text
     * extras, read grant, and a chooser limited by setPackage.
     */
    private void initShareIntentinstagram() {
        boolean isAppInstalled = appInstalledOrNot("com.instagram.android");
        if (isAppInstalled) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            String url = "www.google.com";

            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.putExtra(Intent.EXTRA_TITLE, url);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, url);

            Uri uri = Uri.fromFile(new File(Constant.path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.instagram.android");       //this can be any application like fb, watsapp, gmail
            this.startActivity(Intent.createChooser(shareIntent, "send"));

        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same install-check-then-targeted-share flow, for its own package.
     */
    private void initShareIntentskype() {
        boolean isAppInstalled = appInstalledOrNot("com.skype.raider");
        if (isAppInstalled) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            String url = "www.google.com";

            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.putExtra(Intent.EXTRA_TITLE, url);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, url);
            Uri uri = Uri.fromFile(new File(Constant.path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.skype.raider");   //this can be any application like fb, watsapp, gmail
            this.startActivity(Intent.createChooser(shareIntent, "send"));

        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same install-check-then-targeted-share flow, for its own package.
     */
    private void initShareIntentlinkedin() {
        boolean isAppInstalled = appInstalledOrNot("com.linkedin.android");
        if (isAppInstalled) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.setType("text");
            String url = "www.google.com";

            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.putExtra(Intent.EXTRA_TITLE, url);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, url);
            Uri uri = Uri.fromFile(new File(Constant.path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.linkedin.android");  //this can be any application like fb, watsapp, gmail
            this.startActivity(Intent.createChooser(shareIntent, "send"));

        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same install-check-then-targeted-share flow, for its own package.
     */
    private void initShareIntenttwitter() {
        boolean isAppInstalled = appInstalledOrNot("com.twitter.android");
        if (isAppInstalled) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.setType("text");
            String url = "www.google.com";

            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.putExtra(Intent.EXTRA_TITLE, url);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, url);
            Uri uri = Uri.fromFile(new File(Constant.path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.twitter.android");      //this can be any application like fb, watsapp, gmail
            this.startActivity(Intent.createChooser(shareIntent, "send"));

        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * There is no install check and no package here, so the chooser lists every app that accepts
     * an image.
     */
    private void initShareIntentgoogle() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        Uri uri = Uri.fromFile(new File(Constant.path));
        // The wildcard type lets any app that handles image shares appear in the chooser.
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(sendIntent, "Share image using"));

    }

    /**
     * Lists every activity that accepts text/plain and builds one intent per match, with the text
     * formatted for that package. When the list is empty, the method does nothing.
     */
    private void shareItem(String subject, String text) {

        final String TEXT_PLAIN = subject + " " + text;
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);

        if (!matches.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            for (final ResolveInfo info : matches) {
                String packageName = info.activityInfo.packageName;
                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                // Most targets get the subject and text joined by a space. For "A" and "b", the
                // text is "A b".
                if ("com.twitter.android".equals(packageName)) {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, TEXT_PLAIN);
                } else if ("com.google.android.gm".equals(packageName)) {
                    // The two mail packages get the subject as its own extra and a body with a
                    // line break, percent-encoded by Uri.encode. For example, "\r\n" becomes
                    // "%0D%0A".
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShare.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject + "\r\n" + text));
                } else if ("com.android.email".equals(packageName)) {
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShare.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject + "\n" + text));
                } else {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, TEXT_PLAIN);
                }
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            }

            // The first targeted intent becomes the chooser's main intent, and the rest go in
            // EXTRA_INITIAL_INTENTS, so the chooser shows exactly these matches. With three
            // matches, remove(0) takes the first and two remain as extras.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes once the dialog is dismissed, by either of its buttons or by back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ShareActivity.super.onBackPressed();
            }
        });
        dialog.show();
    }
}
