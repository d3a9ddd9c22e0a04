package flgl.util;

import java.awt.Font;

/**
 * A 4x4 transformation matrix for homogeneous 3-D coordinates (row major:
 * a point p is mapped to M p). scaleX and scaleY are the lengths that unit
 * steps along x and y have after the transformation.
 */
public class Matrix44 {
  final double[] elements;

  public final double scaleX;
  public final double scaleY;

  /** The identity. */
  public Matrix44() {
    this(new double[] {1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1});
  }

  /** A matrix of 16 elements, row after row. */
  public Matrix44(double[] elements) {
    if(elements.length!=16)
      throw new IllegalArgumentException("16 elements expected");
    this.elements = elements.clone();
    scaleX = Math.sqrt(elements[0]*elements[0] + elements[4]*elements[4] + elements[8]*elements[8]);
    scaleY = Math.sqrt(elements[1]*elements[1] + elements[5]*elements[5] + elements[9]*elements[9]);
  }

  /**
   * Returns the inverse matrix (maps transformed points back).
   * @throws ArithmeticException if the matrix is singular
   */
  public Matrix44 inverse() {
    int n = 4;
    double[][] a = new double[n][2*n];
    for(int r=0;r<n;r++) {
      for(int c=0;c<n;c++)
        a[r][c] = elements[r*n+c];
      a[r][n+r] = 1;
    }
    for(int col=0;col<n;col++) {
      int pivot = col;
      for(int r=col+1;r<n;r++)
        if(Math.abs(a[r][col])>Math.abs(a[pivot][col]))
          pivot = r;
      if(Math.abs(a[pivot][col])<1e-12)
        throw new ArithmeticException("singular matrix");
      double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
      double p = a[col][col];
      for(int c=0;c<2*n;c++)
        a[col][c] /= p;
      for(int r=0;r<n;r++) {
        if(r==col || a[r][col]==0)
          continue;
        double f = a[r][col];
        for(int c=0;c<2*n;c++)
          a[r][c] -= f*a[col][c];
      }
    }
    double[] inv = new double[16];
    for(int r=0;r<n;r++)
      for(int c=0;c<n;c++)
        inv[r*n+c] = a[r][n+c];
    return new Matrix44(inv);
  }

  /** Returns the font at the size it has on screen under this matrix. */
  public Font scaledFont(Font font) {
    return font.deriveFont((float)(font.getSize2D()*scaleY));
  }
}
