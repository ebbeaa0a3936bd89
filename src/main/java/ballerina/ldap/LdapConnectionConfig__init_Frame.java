/*
 * Plain record of public mutable fields with no behaviour, shaped like the frames pushed onto
 * strand.frames elsewhere in this package: a $_self map, numbered slots and a state step number.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.MapValue;

public class LdapConnectionConfig__init_Frame {

    public Object _1;
    public MapValue $_self;
    public boolean _2;
    public MapValue _3;
    public String _4;
    public boolean _5;
    public MapValue _6;
    public String _7;
    public long _8;
    public MapValue _9;
    public String _10;
    public long _11;
    public MapValue _12;
    public String _13;
    public long _14;
    public MapValue _15;
    public String _16;
    public Object _17;
    public Object _18;
    public MapValue _19;
    public String _20;
    public Object _21;
    /**
     * state holds the step number for resuming.
     */
    public int state;
}
