/*
 * Holds a string key and an optional value, null from the one-argument constructor; package code
 * reads both through static accessors.
 */
package unnamed;

public class KeyValue {

    private String key;
    private String value;

    public KeyValue(String key){
      this(key, null);
    }

    public KeyValue(String key, String value){
        this.key = key;
        this.value = value;
    }

    static String getKey(KeyValue kv) {
        return kv.key;
    }

    static String getValue(KeyValue kv) {
        return kv.value;
    }
}
