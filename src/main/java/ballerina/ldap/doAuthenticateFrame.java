/*
 * Saved locals of doAuthenticate while its strand is suspended: every field is filled before the
 * frame is pushed and copied back on resume, with state naming the step to continue at.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.HandleValue;
import org.ballerinalang.jvm.values.MapValue;

public class doAuthenticateFrame {

    public Object result;
    public MapValue ldapConnection;
    public boolean connectionFlag;
    public String username;
    public boolean usernameFlag;
    public String password;
    public boolean passwordFlag;
    public HandleValue usernameValue;
    public HandleValue passwordValue;
    public int state;
}
