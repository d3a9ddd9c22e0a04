package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most a given number of entries, dropping the least recently used one.
 * Safe for use from several threads.
 */
public class LruCache<K, V> {

   private final Map<K, V> map;

   public LruCache(int initialCapacity, final int maxEntries) {
      map = new LinkedHashMap<K, V>(initialCapacity, 0.75f, true) {
         @Override
         protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return size() > maxEntries;
         }
      };
   }

   public synchronized V get(K key) {
      return map.get(key);
   }

   public synchronized void put(K key, V value) {
      map.put(key, value);
   }
}
