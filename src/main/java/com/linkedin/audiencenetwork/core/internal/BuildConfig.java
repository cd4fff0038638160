package com.linkedin.audiencenetwork.core.internal;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LAN_SDK_VERSION_NAME = "0.0.6";
    public static final String LIBRARY_PACKAGE_NAME = "com.linkedin.audiencenetwork.core.internal";
}
