/*
 * Stand-in for the runtime's union type, which is not in this repository.
 */
package org.ballerinalang.jvm.types;

import java.util.Arrays;
import java.util.List;

public class BUnionType extends BType {

    private final List<BType> memberTypes;

    public BUnionType(BType[] memberTypes, int flags) {
        super(Arrays.toString(memberTypes));
        this.memberTypes = Arrays.asList(memberTypes);
    }

    public List<BType> getMemberTypes() {
        return memberTypes;
    }
}
