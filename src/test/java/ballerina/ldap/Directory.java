package ballerina.ldap;

import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import org.ballerinalang.jvm.scheduling.Scheduler;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;

/**
 * The tests' directory: the in-memory server of unboundid-ldapsdk on a free loopback port, filled
 * from the LDIF file that the example runs on; and a strand on which the module is loaded.
 */
final class Directory {

    static InMemoryDirectoryServer start(InMemoryListenerConfig listener) throws Exception {
        // The base must match the entries in the LDIF file and the DNs in the example config.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.setListenerConfigs(listener);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        // true clears any existing entries before the import.
        server.importFromLDIF(true, "src/test/resources/directory.ldif");
        server.startListening();
        return server;
    }

    static InMemoryDirectoryServer start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getListenPort. A null
        // socket factory means plain LDAP.
        return start(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
    }

    static Strand loadModule() {
        // Only init is called. Start does nothing for this module.
        Strand strand = new Strand(new Scheduler(4, false));
        ___init.$moduleInit(strand);
        return strand;
    }

    static Object message(Object error) {
        return ((MapValue) ((ErrorValue) error).getDetails()).get("message");
    }
}
