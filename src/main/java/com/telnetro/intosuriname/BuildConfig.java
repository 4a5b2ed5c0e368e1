package com.telnetro.intosuriname;

/**
 * Auto-generated file. Stores project-specific build information.
 */
public final class BuildConfig {
  /** Whether the build type is debug or not. */
  public static final boolean DEBUG = false;
  /** Fully qualified package name for the application, as defined in AndroidManifest.xml. */
  public static final String APPLICATION_ID = "com.telnetro.intosuriname";
  /** The name of the current build type. */
  public static final String BUILD_TYPE = "release";
  /** The name of the current product flavor. */
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "";
  /** Backwards compatibility support. @deprecated Use APPLICATION_ID instead. */
  @Deprecated
  public static final String PACKAGE_NAME = "com.telnetro.intosuriname";
}
