package com.dralador.xueersi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean LOGPROXY = false;
    public static final String APPLICATION_ID = "com.dralador.xueersi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "dangbei";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "1.0.15";
    public static final String API_BASE_URL = "https://tutoring-api.example/";
    public static final String CHANNELID = "2003";
}
