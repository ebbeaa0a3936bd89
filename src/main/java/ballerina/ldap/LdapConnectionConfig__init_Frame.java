package ballerina.ldap;

import org.ballerinalang.jvm.values.MapValue;

/**
 * Saved locals of the config record's init, kept while its strand is suspended; state names the
 * step to re-enter on resume.
 */
public class LdapConnectionConfig__init_Frame {

    public Object value;
    public MapValue self;
    public boolean valueFlag;
    public String host;
    public boolean hostFlag;
    public String domainName;
    public long port;
    public String username;
    public long connectTimeout;
    public String keyStore;
    public long readTimeout;
    public String trustStore;
    public int state;
}
