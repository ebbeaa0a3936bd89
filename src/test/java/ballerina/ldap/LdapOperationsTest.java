/*
 * Runs the LDAP auth provider against an in-memory directory server that each test starts fresh
 * and stops afterwards, so no test sees another's changes. Each test builds a connection config
 * aimed at the server's listening port and opens a connection context through the provider. It
 * then checks binding, password checks, group lookup, LDAPS with a trusted certificate file, and
 * the role cache. Results come back as plain values: a connection record, a boolean, a string
 * array, or an Error value that is returned rather than thrown.
 */
package ballerina.ldap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import ballerina.ldap.example.LdapAuthExample;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.cert.ManageCertificates;
import com.unboundid.util.ssl.SSLUtil;

import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LdapOperationsTest {

    private InMemoryDirectoryServer server;
    /**
     * Built once per test instance, and JUnit makes a new instance for each test by default, so
     * every test loads the module onto its own strand.
     */
    private final Strand strand = Directory.loadModule();

    @BeforeEach
    void startDirectory() throws Exception {
        server = Directory.start();
    }

    @AfterEach
    void stopDirectory() {
        // Passing true also closes open client connections, so a connection made by a test does
        // not outlive its server.
        server.shutDown(true);
    }

    /**
     * Built on each call from the current listen port, so a restarted server on another port is
     * still reached. Tests may change the returned config freely.
     */
    private MapValue<String, Object> config() {
        return LdapAuthExample.connectionConfig(strand, "ldap://127.0.0.1:" + server.getListenPort());
    }

    private Object connect(MapValue<String, Object> config) {
        // Each argument is followed by a true flag. The result is an Object that callers cast to
        // the kind they expect.
        return inbound_ldap_auth_provider.initLdapConnectionContext(strand, config, true, "operations-test", true);
    }

    private Object authenticate(MapValue connection, String username, String password) {
        return inbound_ldap_auth_provider.doAuthenticate(strand, connection, true, username, true, password, true);
    }

    private Object groups(MapValue connection, String username) {
        return inbound_ldap_auth_provider.getGroups(strand, connection, true, username, true);
    }

    @Test
    void connectsAndRefusesAWrongBindPassword() {
        assertSame(___init.$type$LdapConnection, ((MapValue) connect(config())).getType());

        MapValue<String, Object> config = config();
        config.put("connectionPassword", "wrong");
        Object error = connect(config);
        assertSame(___init.$type$Error, ((ErrorValue) error).getType());
        // LDAP result code 49 means invalid credentials. The message is also the failure text, so
        // a mismatch shows what came back.
        assertTrue(Directory.message(error).toString().contains("error code 49"), Directory.message(error).toString());
    }

    @Test
    void authenticatesTheRightPasswordOnly() {
        MapValue connection = (MapValue) connect(config());
        assertEquals(true, authenticate(connection, "alice", "alice-secret"));
        // A wrong password gives false, not an Error, on the same connection that just checked the
        // right one.
        assertEquals(false, authenticate(connection, "alice", "bob-secret"));
    }

    @Test
    void readsGroupsUnderEveryGroupBase() {
        Object groups = groups((MapValue) connect(config()), "alice");
        // assertArrayEquals checks order too, so a change in the order of group bases or search
        // results fails here.
        assertArrayEquals(new String[] {"developers", "admins"}, ((ArrayValue) groups).getStringArray());
    }

    @Test
    void connectsOverLdapsTrustingTheCertificateFile(@TempDir Path dir) throws Exception {
        // The plain server from setup is stopped first. The field is then replaced, so the
        // after-each hook stops the LDAPS server instead.
        server.shutDown(true);
        File keyStoreFile = dir.resolve("server.p12").toFile();
        // Makes a self-signed certificate whose subject and DNS name are localhost, matching the
        // host the connection URL uses below.
        assertEquals(ResultCode.SUCCESS, ManageCertificates.main(null, OutputStream.nullOutputStream(), System.err,
                "generate-self-signed-certificate", "--keystore", keyStoreFile.getPath(), "--keystore-password", "secret",
                "--alias", "server",
                "--subject-dn", "CN=localhost", "--subject-alternative-name-dns", "localhost"));
        SSLUtil serverSsl = new SSLUtil(new KeyStoreKeyManager(keyStoreFile, "secret".toCharArray()), null);
        // Port 0 lets the system pick a free port on the loopback address.
        server = Directory.start(InMemoryListenerConfig.createLDAPSConfig("ldaps", InetAddress.getLoopbackAddress(), 0,
                serverSsl.createSSLServerSocketFactory(), null));
        Path certificate = dir.resolve("server.cer");
        KeyStore keyStore = KeyStore.getInstance(keyStoreFile, "secret".toCharArray());
        // Writes the certificate's DER encoding to the file that the secure socket record names as
        // trusted.
        Files.write(certificate, keyStore.getCertificate("server").getEncoded());

        MapValue<String, Object> config = config();
        config.put("connectionURL", "ldaps://localhost:" + server.getListenPort());
        MapValue<String, Object> secureSocket = new $value$SecureSocket<>(___init.$type$SecureSocket);
        secureSocket.put("trustedCertFile", certificate.toString());
        config.put("secureSocket", secureSocket);
        MapValue connection = (MapValue) connect(config);
        assertEquals(true, authenticate(connection, "bob", "bob-secret"));
    }

    @Test
    void anEmptyPasswordIsFalse() {
        // An empty password yields false rather than an Error.
        assertEquals(false, authenticate((MapValue) connect(config()), "alice", ""));
    }

    @Test
    void groupsOfAnUnknownUserAreAnError() {
        // Looking up groups for a user the directory lacks gives an Error value, unlike
        // authenticate, which gives false for a wrong password.
        Object error = groups((MapValue) connect(config()), "carol");
        assertSame(___init.$type$Error, ((ErrorValue) error).getType());
    }

    @Test
    void theRoleCacheServesGroupsReadBefore() throws Exception {
        MapValue<String, Object> config = config();
        config.put("userRolesCacheEnabled", true);
        MapValue connection = (MapValue) connect(config);
        assertArrayEquals(new String[] {"developers"}, ((ArrayValue) groups(connection, "bob")).getStringArray());
        // bob joins admins only after his groups were read once. The second read still lists only
        // developers, so the cached result is served instead of a fresh search.
        server.modify("cn=admins,ou=roles,dc=example,dc=com",
                new Modification(ModificationType.ADD, "member", "uid=bob,ou=users,dc=example,dc=com"));
        assertArrayEquals(new String[] {"developers"}, ((ArrayValue) groups(connection, "bob")).getStringArray());
    }
}
