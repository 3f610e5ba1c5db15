/*
 * Exposes the app's custom C2D_MESSAGE permission string as a constant for code to reference.
 */
package jp.co.dradania.exilimalbum;

/**
 * App-specific permissions.
 * C2D_MESSAGE
 */
public final class Manifest {
  public final static class permission {
    public final static String C2D_MESSAGE = "jp.co.dradania.exilimalbum.permission.C2D_MESSAGE";
  }
};
