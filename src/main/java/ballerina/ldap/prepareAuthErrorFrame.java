package ballerina.ldap;

import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;

/**
 * Saved locals of prepareAuthError: its save path copies in the error, message, detail, their
 * flags, the detail map and state, and its restore path reads the same fields back. The other
 * fields are neither written nor read by prepareAuthError.
 */
public class prepareAuthErrorFrame {

    public ErrorValue error;
    public String message;
    public boolean messageFlag;
    public Object detail;
    public boolean detailFlag;
    public Object detailValue;
    public Object causeValue;
    public Object resultValue;
    public ErrorValue causedError;
    public boolean causeFlag;
    public String causeMessage;
    public Object causeObject;
    public String ldapMessage;
    public MapValue authErrorDetails;
    public MapValue errorDetails;
    public String errorText;
    public Object errorObject;
    public String errorName;
    public Object errorData;
    public ErrorValue wrappedError;
    public Object wrappedObject;
    public String wrappedMessage;
    public Object wrappedDetail;
    public String wrappedText;
    public MapValue wrappedMap;
    public MapValue wrappedDetails;
    public String wrappedCode;
    public Object wrappedValue;
    public Object finalValue;
    /**
     * state is the step that prepareAuthError switches on after restoring this frame.
     */
    public int state;
}
