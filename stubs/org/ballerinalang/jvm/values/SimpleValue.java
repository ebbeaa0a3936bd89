/*
 * Stand-in for the runtime's simple value, which is not in this repository. Nothing in this
 * module makes one.
 */
package org.ballerinalang.jvm.values;

public interface SimpleValue {
}
