package org.robovm.pods.heyzap;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
