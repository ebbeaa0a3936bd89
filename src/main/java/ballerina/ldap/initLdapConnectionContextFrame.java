/*
 * Saved locals of initLdapConnectionContext during a yield, including the id handle already built,
 * restored when resumeIndex is positive.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.values.HandleValue;
import org.ballerinalang.jvm.values.MapValue;

public class initLdapConnectionContextFrame {

    public Object result;
    public MapValue ldapConnectionConfig;
    public boolean connectionConfigFlag;
    public String instanceId;
    public boolean instanceIdFlag;
    public HandleValue instanceIdValue;
    public int state;
}
