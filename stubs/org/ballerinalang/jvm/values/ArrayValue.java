/*
 * Stand-in for the runtime's array value, which is not in this repository. This module's arrays
 * are all arrays of strings.
 */
package org.ballerinalang.jvm.values;

import org.ballerinalang.jvm.types.BArrayType;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.types.BTypes;

public class ArrayValue implements RefValue {

    private final BType type = new BArrayType(BTypes.typeString, -1);
    private final String[] values;

    public ArrayValue(String[] values) {
        this.values = values.clone();
    }

    @Override
    public BType getType() {
        return type;
    }

    public String[] getStringArray() {
        return values.clone();
    }
}
