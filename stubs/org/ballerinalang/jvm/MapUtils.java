/*
 * Stand-in for the runtime's map helpers, which are not in this repository.
 */
package org.ballerinalang.jvm;

import org.ballerinalang.jvm.values.MapValue;

public class MapUtils {

    /**
     * Stores through put, so a record value refuses a value of the wrong type for its field.
     */
    public static void handleMapStore(MapValue mapValue, String fieldName, Object value) {
        mapValue.put(fieldName, value);
    }
}
