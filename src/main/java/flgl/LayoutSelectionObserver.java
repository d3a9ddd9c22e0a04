package flgl;

/**
 * Interface for observers of selection events in the layout.
 */
public interface LayoutSelectionObserver
{
  /**
   * Called when the selections in the layout change.
   */
  public void selectionsChanged(boolean elementSelected);
}
