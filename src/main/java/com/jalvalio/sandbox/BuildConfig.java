package com.jalvalio.sandbox;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvalio.sandbox";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "14.2.2";
  public static final int VERSION_CODE = 308;
}
