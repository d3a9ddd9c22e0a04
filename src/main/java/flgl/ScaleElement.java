package flgl;

/**
 * Something that holds a zoom scale; a ScaleControl is connected to it
 * (the scale counterpart of AngleElement).
 */
public abstract class ScaleElement {
}
