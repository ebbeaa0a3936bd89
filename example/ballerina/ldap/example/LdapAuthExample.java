/*
 * Drives the LDAP provider from the command line as a host would. One Strand carries every call in
 * a fixed order: module init and start, the provider's init, one authenticate per remaining
 * argument, then module stop. The principal that a successful authenticate records is read back
 * from that same strand's invocation context. connectionConfig builds the connection record that
 * the provider opens its connection with; the tests reuse it too.
 */
package ballerina.ldap.example;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import ballerina.ldap.$value$InboundLdapAuthProvider;
import ballerina.ldap.$value$LdapConnectionConfig;
import ballerina.ldap.___init;

import org.ballerinalang.jvm.scheduling.Scheduler;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;

/**
 * Does the host's part: loads the module, sets up a provider for the directory of
 * src/test/resources/directory.ldif at the URL of the first argument, and authenticates each
 * further argument, username:password, as an HTTP Basic header carries it.
 */
public class LdapAuthExample {

    public static void main(String[] args) {
        // Every call shares this strand, so the principal read after an authenticate is the one
        // that call stored on it.
        Strand strand = new Strand(new Scheduler(4, false));
        // $moduleInit must run first because it creates the type descriptors that connectionConfig
        // and every error value use; before it they are null.
        ___init.$moduleInit(strand);
        ___init.$moduleStart(strand);
        $value$InboundLdapAuthProvider provider = new $value$InboundLdapAuthProvider();
        // args[0] is the URL and must be given. A failed connection makes __init throw the
        // ErrorValue, which ends main before any credential is tried.
        provider.__init(strand, connectionConfig(strand, args[0]), true, "example", true);
        // Skipping index 0, the URL, means that with only a URL given the loop runs zero times.
        for (String usernameAndPassword : Arrays.copyOfRange(args, 1, args.length)) {
            // The argument is encoded from its UTF-8 bytes, so a non-ASCII password reaches the
            // provider unchanged.
            String credential = Base64.getEncoder().encodeToString(
                    usernameAndPassword.getBytes(StandardCharsets.UTF_8));
            // The limit of 2 keeps only the text before the first colon: "a:b:c" prints as "a",
            // and an argument with no colon prints whole. It is used only for printing.
            String username = usernameAndPassword.split(":", 2)[0];
            Object result = provider.authenticate(strand, credential, true);
            if (result instanceof ErrorValue) {
                // An auth Error carries its text under the "message" key of its detail record.
                MapValue detail = (MapValue) ((ErrorValue) result).getDetails();
                System.out.println(username + ": error: " + detail.get("message"));
            } else if ((Boolean) result) {
                // The groups that getGroups found were stored by setPrincipal under "scopes".
                Map<?, ?> principal = (Map<?, ?>) strand.invocationContext.get("principal");
                System.out.println(username + ": true, groups "
                        + Arrays.toString(((ArrayValue) principal.get("scopes")).getStringArray()));
            } else {
                System.out.println(username + ": false");
            }
        }
        // Stop runs once, after the last credential, on the same strand.
        ___init.ballerina_ldap__stop_(strand);
    }

    /**
     * An LdapConnectionConfig record with its defaults, filled for the shipped directory.
     */
    public static MapValue<String, Object> connectionConfig(Strand strand, String connectionURL) {
        MapValue<String, Object> config = new $value$LdapConnectionConfig<>(___init.$type$LdapConnectionConfig);
        $value$LdapConnectionConfig.$init(strand, config);
        config.put("connectionURL", connectionURL);
        config.put("connectionName", "cn=reader,dc=example,dc=com");
        config.put("connectionPassword", "reader-secret");
        config.put("userSearchBase", "ou=users,dc=example,dc=com");
        config.put("userNameSearchFilter", "(&(objectClass=inetOrgPerson)(uid=?))");
        config.put("groupSearchBase",
                new ArrayValue(new String[] {"ou=groups,dc=example,dc=com", "ou=roles,dc=example,dc=com"}));
        config.put("groupNameListFilter", "(objectClass=groupOfNames)");
        config.put("membershipAttribute", "member");
        config.put("groupNameAttribute", "cn");
        return config;
    }
}
