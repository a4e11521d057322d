package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in (stubs/) for the crash-reporting service's entry point: with() accepts the kits and
 * reports nothing anywhere.
 */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
