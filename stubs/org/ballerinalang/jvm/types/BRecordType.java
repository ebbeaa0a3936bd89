/*
 * Stand-in for the runtime's record type, which is not in this repository.
 */
package org.ballerinalang.jvm.types;

public class BRecordType extends BType {

    public BRecordType(String name) {
        super(name);
    }
}
