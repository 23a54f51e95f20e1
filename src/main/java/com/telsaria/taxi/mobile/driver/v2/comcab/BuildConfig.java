package com.telsaria.taxi.mobile.driver.v2.comcab;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telsaria.taxi.mobile.driver.v2.comcab";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sherlock";
  public static final int VERSION_CODE = 4193;
  public static final String VERSION_NAME = "Driver App release_14.193";
  public static final boolean ALLOW_METER_SUBSTITUTION = false;
  public static final boolean EXTENDED_METER_LOGGING = false;
  public static final boolean HIPS_TEST_MODE = false;
}
