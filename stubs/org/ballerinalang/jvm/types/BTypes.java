/*
 * Stand-in for the runtime's built-in types, which are not in this repository.
 */
package org.ballerinalang.jvm.types;

public class BTypes {

    public static final BType typeBoolean = new BType("boolean");
    public static final BType typeString = new BType("string");
    public static final BType typeError = new BType("error");
}
