/*
 * Stand-in for the runtime's error value, which is not in this repository. It is returned as a
 * value, or thrown when it is a panic.
 */
package org.ballerinalang.jvm.values;

import org.ballerinalang.jvm.types.BType;

public class ErrorValue extends RuntimeException implements RefValue {

    private final BType type;
    private final Object details;

    public ErrorValue(BType type, String reason, Object details) {
        super(reason);
        this.type = type;
        this.details = details;
    }

    @Override
    public BType getType() {
        return type;
    }

    public Object getDetails() {
        return details;
    }
}
