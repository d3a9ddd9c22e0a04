/*
 * Like AngleControl, but carries one scale value for a ScaleElement.
 */
package flgl;

public interface ScaleControl {
  public void setScale(double value);
  public void connect(ScaleElement element);
}
