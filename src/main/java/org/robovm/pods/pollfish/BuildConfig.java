package org.robovm.pods.pollfish;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
