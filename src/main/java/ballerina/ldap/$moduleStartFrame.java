/*
 * Holds an untyped return slot, a boolean flag and an int state counter.
 */
package ballerina.ldap;

public class $moduleStartFrame {

    public Object _ret;
    public boolean _0;
    public int state;
}
