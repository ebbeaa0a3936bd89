/*
 * Stand-in for the runtime's map value, which is not in this repository. Every store through put
 * goes to putValue, which record values override to keep their fields.
 */
package org.ballerinalang.jvm.values;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ballerinalang.jvm.types.BType;

public class MapValueImpl<K, V> extends LinkedHashMap<K, Object> implements MapValue<K, V> {

    private final BType type;
    private final Map<String, Object> nativeData = new HashMap<>();

    public MapValueImpl(BType type) {
        this.type = type;
    }

    @Override
    public BType getType() {
        return type;
    }

    @Override
    public Object put(K key, Object value) {
        return putValue(key, value);
    }

    @SuppressWarnings("unchecked")
    protected Object putValue(Object key, Object value) {
        return super.put((K) key, value);
    }

    @Override
    public void addNativeData(String key, Object data) {
        nativeData.put(key, data);
    }

    @Override
    public Object getNativeData(String key) {
        return nativeData.get(key);
    }
}
