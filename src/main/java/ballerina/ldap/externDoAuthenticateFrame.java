/*
 * Saved locals of externDoAuthenticate during a yield: the handles, the unwrapped user and pass
 * strings, the raw native result and state are stored, then restored when resumeIndex is positive.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.HandleValue;
import org.ballerinalang.jvm.values.MapValue;

public class externDoAuthenticateFrame {

    public Object result;
    public MapValue ldapConnection;
    public boolean connectionFlag;
    public HandleValue username;
    public boolean usernameFlag;
    public HandleValue password;
    public boolean passwordFlag;
    public MapValue connection;
    public String user;
    public String pass;
    public Object nativeResult;
    public int state;
}
