/*
 * Control side of angle syncing: AngleElement calls connect, then setAngles.
 */
package flgl;

public interface AngleControl {
  public void setAngles(double theta,double phi);
  public void connect(AngleElement element);
}
