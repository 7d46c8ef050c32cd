// Stand-in for the Fabric start-up call (a crash-report service): a(context, kits...) starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class c {
    public static void a(Context context, Object... kits) {
    }
}
