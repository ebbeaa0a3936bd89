/*
 * Stand-in for the runtime's error type, which is not in this repository.
 */
package org.ballerinalang.jvm.types;

public class BErrorType extends BType {

    /**
     * The record type of the detail that errors of this type carry.
     */
    public final BType detailType;

    public BErrorType(String name, BType detailType) {
        super(name);
        this.detailType = detailType;
    }
}
