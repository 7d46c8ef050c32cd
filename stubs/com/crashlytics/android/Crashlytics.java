// Stand-in for the Crashlytics kit (a crash-report service): reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
