/*
 * Saved locals of externInitLdapConnectionContext during a yield: the configuration map, the
 * unwrapped id, the raw native result and state, all copied back on resume.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.HandleValue;
import org.ballerinalang.jvm.values.MapValue;

public class externInitLdapConnectionContextFrame {

    public Object result;
    public MapValue ldapConnectionConfig;
    public boolean connectionConfigFlag;
    public HandleValue instanceId;
    public boolean instanceIdFlag;
    public MapValue connectionConfig;
    public String id;
    public Object nativeResult;
    public int state;
}
