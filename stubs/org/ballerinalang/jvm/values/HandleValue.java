/*
 * Stand-in for the runtime's handle value, which is not in this repository: it carries a plain
 * Java object through module code.
 */
package org.ballerinalang.jvm.values;

public class HandleValue {

    private final Object value;

    public HandleValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
