package flgl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a zoom scale and keeps the attached ScaleControls in sync with it
 * (the scale counterpart of AngleElement).
 */
public abstract class ScaleElement {

  private List<ScaleControl> controls = new ArrayList<ScaleControl>();
  private double scale = 1;

  public abstract void setScale(double scale);

  public void addScaleControl(ScaleControl control) {
    controls.add(control);
    control.connect(this);
    control.setScale(scale);
  }

  public void removeScaleControl(ScaleControl control) {
    control.connect(null);
    controls.remove(control);
  }

  public double getScale() {
    return scale;
  }

  public void setScale(double newScale, ScaleControl exception) {
    this.scale = newScale;
    for (ScaleControl control : controls) {
      if (control != exception) {
        control.setScale(newScale);
      }
    }
    setScale(newScale);
  }
}
