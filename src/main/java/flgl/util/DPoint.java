package flgl.util;

/**
 * A point in the plane with double coordinates.
 */
public class DPoint {
  public double x;
  public double y;

  public DPoint(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Moves the point to (x, y). */
  public void move(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
