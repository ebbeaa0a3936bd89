/*
 * Stand-in for the runtime library's conversion of values to Java, which is not in this
 * repository.
 */
package ballerinax.java;

import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.values.HandleValue;

public class ballerina_values_to_Java {

    public static HandleValue fromString(Strand strand, String value, boolean valueFlag) {
        return new HandleValue(value);
    }
}
