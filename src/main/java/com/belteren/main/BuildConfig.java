package com.belteren.main;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belteren.main";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "1.1";
  // The servers the app talks to: the stand-ins of stubs/ on this machine
  public static final String API_BASE_URL = "http://127.0.0.1:8080/";
  public static final String YOUTUBE_BASE_URL = "http://127.0.0.1:8080/";
  public static final String SOCKET_URL = "http://127.0.0.1:5000";
  public static final String XMPP_HOST = "127.0.0.1";
  public static final String XMPP_DOMAIN = "localhost";
  public static final int XMPP_PORT = 5222;
}
