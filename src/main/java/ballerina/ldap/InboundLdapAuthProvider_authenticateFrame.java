/*
 * Plain holder with public fields of string, boolean, long, array, map, error and Object types
 * plus an int state. It has no methods or constructor logic, so any code that uses it reads and
 * writes the fields directly. Like the init frames saved by the record classes here, it pairs
 * captured values with a state number.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;

/**
 * Stack frame to represent a function body.
 */
public class InboundLdapAuthProvider_authenticateFrame {

	public Object _1;
	public String _2;
	public boolean _syn0;
	public String _4;
	public boolean _5;
	public boolean _7;
	public String _8;
	public String _9;
	public ArrayValue _10;
	public ArrayValue _11;
	public ArrayValue _12;
	public Object _13;
	public boolean _16;
	public ArrayValue _18;
	public boolean _22;
	public ErrorValue _24;
	public long _31;
	public Object _32;
	public long _35;
	public Object _36;
	public Object _37;
	public MapValue _38;
	public String _40;
	public Object _44;
	public MapValue _45;
	public String _47;
	public boolean _50;
	public String _54;
	public String _56;
	public ErrorValue _57;
	public boolean _60;
	public boolean _62;
	public String _64;
	public Object _66;
	public String _67;
	public String _68;
	public MapValue _69;
	public String _71;
	public String _72;
	public String _73;
	public String _74;
	public Object _77;
	public Object _79;
	public Object _82;
	public boolean _84;
	public String _86;
	public String _88;
	public ErrorValue _89;
	public int state;
}
