package alnenex.fashion.shopping;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission string is the application package followed by the constant's name.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "alnenex.fashion.shopping.permission.C2D_MESSAGE";
  }
}
