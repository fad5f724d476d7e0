package com.velnemex.rrgl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velnemex.rrgl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rrgl";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "3.0.13";
}
