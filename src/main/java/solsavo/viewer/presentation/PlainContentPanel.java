package solsavo.viewer.presentation;

/**
 * The main panel of a presentation view without extra options.
 */
class PlainContentPanel extends PresentationView.MainRoot
{
	PlainContentPanel(PresentationView<?> view)
	{
		view.super();
	}
}
