package unnamed;

/** Told where a highlighting pass first gave a char another style than before. */
public interface MismatchListener
{
	void styleChangedAt(int position);
}
