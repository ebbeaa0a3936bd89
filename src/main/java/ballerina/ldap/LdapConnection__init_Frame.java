/*
 * Plain holder of saved locals: one Object slot, the $_self map and a state step number.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.MapValue;

public class LdapConnection__init_Frame {

    public Object _1;
    public MapValue $_self;
    public Object _2;
    public int state;
}
