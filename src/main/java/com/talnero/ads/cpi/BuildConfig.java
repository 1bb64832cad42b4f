package com.talnero.ads.cpi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talnero.ads.cpi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 213;
  public static final String VERSION_NAME = "2.1.3.0";
  // Fields from default config.
  public static final String ADSHONOR_SDK_VERSION_NAME = "5.4.18";
  public static final int ADSHONOR_SDK_VERSION_CODE = 4050418;
  public static final boolean IS_SDK = true;
  public static final String OM_PARTNER_NAME = "Talnero";
  public static final String OM_PARTNER_SDK_OR_APP_VERSION = "1.2.8";
}
