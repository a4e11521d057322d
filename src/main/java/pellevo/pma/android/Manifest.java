package pellevo.pma.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * The value is the app package followed by permission.C2D_MESSAGE.
   */
  public static final class permission {
    /**
     * Permission to use Google Cloud Messaging
     */
    public static final String C2D_MESSAGE="pellevo.pma.android.permission.C2D_MESSAGE";
  }
}
