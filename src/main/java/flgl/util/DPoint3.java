package flgl.util;

/**
 * A point in space with double coordinates.
 */
public class DPoint3 {
  public double x;
  public double y;
  public double z;

  public DPoint3(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public DPoint3(DPoint3 p) {
    this(p.x, p.y, p.z);
  }

  /** Moves the point to (x, y, z). */
  public void move(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Replaces this point by its image under m (homogeneous coordinates,
   * divided by w where the matrix is projective).
   */
  public void transform(Matrix44 m) {
    double[] e = m.elements;
    double nx = e[0]*x + e[1]*y + e[2]*z + e[3];
    double ny = e[4]*x + e[5]*y + e[6]*z + e[7];
    double nz = e[8]*x + e[9]*y + e[10]*z + e[11];
    double w = e[12]*x + e[13]*y + e[14]*z + e[15];
    if(w!=0 && w!=1) {
      nx /= w;
      ny /= w;
      nz /= w;
    }
    x = nx;
    y = ny;
    z = nz;
  }
}
