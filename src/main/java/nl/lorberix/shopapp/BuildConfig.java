package nl.lorberix.shopapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.lorberix.shopapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sew";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "2.1";
}
