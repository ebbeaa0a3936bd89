/*
 * Stand-in for the runtime's reference value, which is not in this repository.
 */
package org.ballerinalang.jvm.values;

import org.ballerinalang.jvm.types.BType;

public interface RefValue {

    BType getType();
}
