package ballerina.ldap;

/**
 * Plain holder of one saved Object value and the step number in state.
 */
public class ballerina_ldap__init_Frame {

    public Object value;
    public int state;
}
