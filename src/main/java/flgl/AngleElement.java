/*
 * Holds one theta/phi pair and fans each change out to its registered AngleControl objects, then
 * applies it through the subclass's abstract two-argument setAngles.
 */
package flgl;

import java.util.ArrayList;
import java.util.List;

public abstract class AngleElement {

  private List<AngleControl> controls = new ArrayList<AngleControl>();
  public abstract void setAngles(double theta, double phi);
  private double theta;
  private double phi;

  public void addAngleControl(AngleControl control) {
    controls.add(control);
    control.connect(this);
    // Runs after connect, so a new control starts in sync; before any change both angles are 0.0.
    control.setAngles(theta, phi);
  }

  public abstract void setAdjusting(boolean adjusting);

  public double getPhi() {
    return phi;
  }

  public double getTheta() {
    return theta;
  }

  public void removeAngleControl(AngleControl control) {
    control.connect(null);
    controls.remove(control);
  }

  public void setAngles(double newTheta, double newPhi,AngleControl exception) {
    this.theta = newTheta;
    this.phi = newPhi;
    for (AngleControl control : controls) {
      // Skips the control that caused the change so it isn't echoed back.
      if (control != exception) {
        control.setAngles(newTheta, newPhi);
      }
    }
    setAngles(newTheta, newPhi);
  }
}
