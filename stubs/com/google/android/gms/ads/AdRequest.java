// Stand-in for the Google Mobile Ads request (an ad service): carries nothing, since no ad is served.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The flag is dropped; the real builder keeps it.
         */
        public Builder tagForChildDirectedTreatment(boolean tag) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
