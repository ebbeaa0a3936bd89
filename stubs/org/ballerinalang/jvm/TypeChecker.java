/*
 * Stand-in for the runtime's type checker, which is not in this repository. It knows the types
 * this module checks against: booleans, arrays by their element type, records and errors by the
 * type they were made with, and unions of these.
 */
package org.ballerinalang.jvm;

import org.ballerinalang.jvm.types.BArrayType;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.types.BTypes;
import org.ballerinalang.jvm.types.BUnionType;
import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.RefValue;

public class TypeChecker {

    /**
     * A value that is not a number fails with ClassCastException.
     */
    public static long anyToInt(Object value) {
        return ((Number) value).longValue();
    }

    public static Object checkCast(Object value, BType type) {
        if (isSameType(value, type)) {
            return value;
        }
        Object sourceType = value instanceof RefValue ? ((RefValue) value).getType() : value;
        throw new ErrorValue(BTypes.typeError, "incompatible types: '" + sourceType + "' cannot be cast to '"
                + type + "'", null);
    }

    private static boolean isSameType(Object value, BType type) {
        if (type instanceof BUnionType) {
            for (BType memberType : ((BUnionType) type).getMemberTypes()) {
                if (isSameType(value, memberType)) {
                    return true;
                }
            }
            return false;
        }
        if (type instanceof BArrayType) {
            return value instanceof ArrayValue && ((BArrayType) ((ArrayValue) value).getType()).getElementType()
                    == ((BArrayType) type).getElementType();
        }
        if (type == BTypes.typeBoolean) {
            return value instanceof Boolean;
        }
        return value instanceof RefValue && ((RefValue) value).getType() == type;
    }
}
