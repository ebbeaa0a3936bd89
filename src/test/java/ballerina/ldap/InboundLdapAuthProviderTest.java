/*
 * Tests the provider against a new in-memory directory for each test, using the example's
 * connection config. JUnit makes a fresh instance per test, so every test gets its own strand,
 * module init and provider. setUp starts the server and opens the provider's connection, and the
 * directory is shut down after each test. The cases cover the right password, a wrong password, a
 * credential that is not base64, a directory that fails after init, and a refused connection bind.
 */
package ballerina.ldap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import ballerina.auth.utils;
import ballerina.ldap.example.LdapAuthExample;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InboundLdapAuthProviderTest {

    private InMemoryDirectoryServer server;
    /**
     * Every new strand runs $moduleInit again, but the descriptors survive, so the assertSame
     * checks against ___init.$type$Error hold across tests.
     */
    private final Strand strand = Directory.loadModule();
    private final $value$InboundLdapAuthProvider provider = new $value$InboundLdapAuthProvider();

    @BeforeEach
    void setUp() throws Exception {
        // The server listens on port 0, so each run picks a free port.
        server = Directory.start();
        provider.__init(strand, config(), true, "provider-test", true);
    }

    @AfterEach
    void stopDirectory() {
        server.shutDown(true);
    }

    private MapValue<String, Object> config() {
        // The URL is built from the port the server actually got.
        return LdapAuthExample.connectionConfig(strand, "ldap://127.0.0.1:" + server.getListenPort());
    }

    private Object authenticate(String usernameAndPassword) {
        String credential = Base64.getEncoder().encodeToString(usernameAndPassword.getBytes(StandardCharsets.UTF_8));
        return provider.authenticate(strand, credential, true);
    }

    @Test
    void aRightCredentialRecordsThePrincipalWithTheUsersGroups() {
        assertEquals(true, authenticate("alice:alice-secret"));
        Map<?, ?> principal = (Map<?, ?>) strand.invocationContext.get("principal");
        assertEquals("alice", principal.get("username"));
        // The expected order follows the LDIF contents and the order of the group bases in the
        // config.
        assertArrayEquals(new String[] {"developers", "admins"},
                ((ArrayValue) principal.get("scopes")).getStringArray());
    }

    @Test
    void aWrongPasswordIsFalse() {
        assertEquals(false, authenticate("alice:bob-secret"));
        // A fresh strand plus the false path, which never calls setPrincipal, leaves no principal.
        assertNull(strand.invocationContext.get("principal"));
    }

    @Test
    void aCredentialThatIsNotBase64IsAnAuthError() {
        // The raw text is passed in without base64 encoding, so decoding fails inside utils.
        Object error = provider.authenticate(strand, "alice:alice-secret", true);
        assertSame(utils.$type$Error, ((ErrorValue) error).getType());
    }

    @Test
    void aDirectoryThatFailsAfterInitIsAnAuthErrorCausedByTheLdapError() {
        // Stopping the directory after __init makes the user search fail with a NamingException,
        // which comes back as an LDAP Error and is wrapped as the cause.
        server.shutDown(true);
        Object error = authenticate("alice:alice-secret");
        assertSame(utils.$type$Error, ((ErrorValue) error).getType());
        assertEquals("LDAP authentication failed.", Directory.message(error));
        Object cause = ((MapValue) ((ErrorValue) error).getDetails()).get("cause");
        assertSame(___init.$type$Error, ((ErrorValue) cause).getType());
    }

    @Test
    void initPanicsWhenTheBindIsRefused() {
        MapValue<String, Object> config = config();
        // A wrong connection password makes the initial bind fail. That is not a
        // CommunicationException, so it is not retried.
        config.put("connectionPassword", "wrong");
        assertThrows(ErrorValue.class,
                () -> new $value$InboundLdapAuthProvider().__init(strand, config, true, "refused", true));
    }
}
