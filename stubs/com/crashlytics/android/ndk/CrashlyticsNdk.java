// Stand-in for the Crashlytics NDK kit (a crash-report service): reports nothing.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
