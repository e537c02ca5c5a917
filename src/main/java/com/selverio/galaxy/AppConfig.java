package com.selverio.galaxy;

public final class AppConfig {
  /**
   * Build constants for the release Official flavor; IS_DEBUG controls logging and push debug.
   */
  public static final boolean IS_DEBUG = false;
  public static final String APPLICATION_ID = "com.selverio.galaxy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Official";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.0.8";
  public static final boolean IS_BETA = false;
  // The setting galaxy.api.url points the app at another backend, e.g. the stand-in server in stubs/.
  public static final String API_BASE_URL = System.getProperty("galaxy.api.url", "https://api.storyapp.example/");
  public static final String WEB_URL = "http://www.storyapp.example/";
}
