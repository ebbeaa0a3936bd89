/*
 * Stand-in for the runtime's error factory, which is not in this repository.
 */
package org.ballerinalang.jvm;

import org.ballerinalang.jvm.types.BTypes;
import org.ballerinalang.jvm.values.ErrorValue;

public class BallerinaErrors {

    public static ErrorValue createCancelledFutureError() {
        return new ErrorValue(BTypes.typeError, "future is cancelled", null);
    }

    /**
     * Wraps what a Java call threw, keeping it as the cause.
     */
    public static ErrorValue createInteropError(Throwable e) {
        ErrorValue error = new ErrorValue(BTypes.typeError, "java call failed: " + e, null);
        error.initCause(e);
        return error;
    }
}
