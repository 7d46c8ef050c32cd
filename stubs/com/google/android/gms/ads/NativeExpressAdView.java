// Stand-in for the Google Mobile Ads native view (an ad service): only held, never shown.
package com.google.android.gms.ads;

public class NativeExpressAdView {
}
