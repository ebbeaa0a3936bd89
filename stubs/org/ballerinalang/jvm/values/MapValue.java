/*
 * Stand-in for the runtime's map value, which is not in this repository. Record values keep their
 * fields in Java fields and return them as Object, so the values are typed Object here.
 */
package org.ballerinalang.jvm.values;

import java.util.Map;

public interface MapValue<K, V> extends Map<K, Object>, RefValue {

    /**
     * Native data rides along with the value without being one of its fields.
     */
    void addNativeData(String key, Object data);

    Object getNativeData(String key);
}
