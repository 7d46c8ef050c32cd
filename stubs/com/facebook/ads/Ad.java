// Stand-in for the Facebook Audience Network ad (an ad service).
package com.facebook.ads;

public interface Ad {
}
