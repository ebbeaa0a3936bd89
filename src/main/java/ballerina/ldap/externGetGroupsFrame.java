/*
 * Saved locals of externGetGroups during a yield, including the unwrapped user string, the raw
 * native result and the state step, restored when the strand resumes.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.HandleValue;
import org.ballerinalang.jvm.values.MapValue;

public class externGetGroupsFrame {

    public Object result;
    public MapValue ldapConnection;
    public boolean connectionFlag;
    public HandleValue username;
    public boolean usernameFlag;
    public MapValue connection;
    public String user;
    public Object nativeResult;
    public int state;
}
