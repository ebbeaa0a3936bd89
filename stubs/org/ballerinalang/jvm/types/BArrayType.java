/*
 * Stand-in for the runtime's array type, which is not in this repository.
 */
package org.ballerinalang.jvm.types;

public class BArrayType extends BType {

    private final BType elementType;

    /**
     * A size of -1 means an array with no fixed length.
     */
    public BArrayType(BType elementType, int size) {
        // The size is dropped here, while the runtime's array type keeps it.
        super(elementType + "[]");
        this.elementType = elementType;
    }

    public BType getElementType() {
        return elementType;
    }
}
