package unnamed;

import java.util.EventListener;

/**
 * {@link EventListener} notified with {@link ResultEvent}s.
 */
public interface ResultListener extends EventListener {

    /**
     * Receives a {@link ResultEvent}.
     *
     * @param resultEvent the {@link ResultEvent}
     */
    void onEvent(ResultEvent resultEvent);

}
