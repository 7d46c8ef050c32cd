// Stand-in for the Facebook Audience Network error (an ad service).
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
