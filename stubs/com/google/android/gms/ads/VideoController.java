// Stand-in for the Google Mobile Ads video controller (an ad service): only held, never used.
package com.google.android.gms.ads;

public class VideoController {
}
