/*
 * Keeps event listeners in a list created on first add. Every method synchronizes on the instance,
 * and getListeners hands out a copy, so callers can iterate while others add or remove.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * A simple synchronized list of event listeners.
 * 
 * @param <E> An event listener 
 */
public class ListenerList<E extends EventListener> {
  private List<E> listeners;
  
  public synchronized void addListener(E listener) {
    if(listeners == null) {
      listeners       = new ArrayList<E>();
    }
    // Duplicates are kept. removeListener takes out one occurrence at a time.
    listeners.add(listener);
  }
  
  public synchronized List<E> getListeners() {
    if(listeners == null) {
      return new ArrayList<E>(0);
    }
    return new ArrayList<E>(listeners);
  }
  
  public synchronized void removeListener(E listener) {
    if(listeners == null) {
      return;
    }
    listeners.remove(listener);
  }
  
}
