/*
 * Plain holder of saved locals: one Object slot, the $_self map and a state step number.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.MapValue;

public class SecureSocket__init_Frame {

    public Object _1;
    public MapValue $_self;
    public int state;
}
