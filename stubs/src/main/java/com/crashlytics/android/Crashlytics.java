package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in (stubs/) for the crash-reporting kit: a Kit that Fabric.with accepts and that reports
 * nothing.
 */
public class Crashlytics extends Kit {
}
