package com.garrolix.baseapplication;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garrolix.birds_at_gold";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "App_BirdLifeAustria";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.1";
}
