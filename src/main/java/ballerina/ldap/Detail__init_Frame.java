package ballerina.ldap;

import org.ballerinalang.jvm.values.MapValue;

/**
 * Stack frame to represent a function body.
 */
public class Detail__init_Frame {

	public Object _1;
	public MapValue $_self;
	public Object _2;
	/**
	 * Resume point, read back into the state switch when the strand resumes.
	 */
	public int state;
}
