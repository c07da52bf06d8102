package com.telrarel.giraffe;

/**
 * Giraffe library build constants exposed at compile time.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String GIRAFFE_VERSION = "0.1.0-alpha03";
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.telrarel.giraffe";
}
