/*
 * Saved locals of getGroups while its strand is suspended, including the username handle already
 * built, so a resume at step 2 does not convert it again.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.HandleValue;
import org.ballerinalang.jvm.values.MapValue;

public class getGroupsFrame {

    public Object result;
    public MapValue ldapConnection;
    public boolean connectionFlag;
    public String username;
    public boolean usernameFlag;
    public HandleValue usernameValue;
    public int state;
}
