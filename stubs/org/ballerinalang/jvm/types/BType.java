/*
 * Stand-in for the runtime's type descriptor, which is not in this repository. A type is known by
 * its identity: values hold the descriptor they were made with.
 */
package org.ballerinalang.jvm.types;

public class BType {

    private final String name;

    public BType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
