/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package norrorex.ua.mysteryearch;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "norrorex.ua.mysteryearch.permission.C2D_MESSAGE";
  }
}
