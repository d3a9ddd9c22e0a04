package unnamed;

/**
 * A contrast ratio (1 to 21, as in WCAG) that a {@link ContrastLabel}
 * keeps between its text and its background.
 */
public interface ContrastLevel
{
  double getValue();
}
