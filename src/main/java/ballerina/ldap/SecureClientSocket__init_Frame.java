package ballerina.ldap;

import org.ballerinalang.jvm.values.MapValue;

/**
 * Holds a paused init call's state: the return value in _1, the record in $_self, eight locals in
 * _2 to _9, and the branch number.
 */
public class SecureClientSocket__init_Frame {
    public Object _1;
    public MapValue $_self;
    public Object _2;
    public Object _3;
    public MapValue _4;
    public String _5;
    public String _6;
    public MapValue _7;
    public String _8;
    public Object _9;
    public int state;
}
