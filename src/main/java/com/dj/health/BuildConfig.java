package com.dj.health;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hxyy.health.patient";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "hxyy_patient";
    public static final int VERSION_CODE = 140;
    public static final String VERSION_NAME = "1.4.0";
}
