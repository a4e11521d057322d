package io.fabric.sdk.android;

/**
 * Stand-in (stubs/): a crash-reporting kit that Fabric.with starts. The real service is not
 * rebuilt here.
 */
public abstract class Kit {
}
