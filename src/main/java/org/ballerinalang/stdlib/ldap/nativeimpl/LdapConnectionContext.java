package org.ballerinalang.stdlib.ldap.nativeimpl;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.net.SocketFactory;

import ballerina.ldap.$value$Detail;
import ballerina.ldap.___init;

import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;

/**
 * What an LdapConnection record holds as its native data: the config it was made from, the JNDI
 * environment, the directory context bound as the connection user, and the cached groups of
 * users. JNDI takes a socket factory by class name and asks that class's getDefault for it, so
 * this class is also that name: it hands out the trust of the instance that connects on the
 * current thread.
 */
public class LdapConnectionContext {

    static final String NATIVE_DATA_KEY = "ldapConnectionContext";
    /**
     * Keyed by instanceId, so a second instance with the same id replaces the first's trust.
     * Entries are never removed.
     */
    private static final Map<String, SocketFactory> SOCKET_FACTORIES = new ConcurrentHashMap<>();
    /**
     * getDefault takes no arguments, so the connecting instance is passed through the thread. It
     * is set only while connect runs.
     */
    private static final ThreadLocal<String> CONNECTING_INSTANCE = new ThreadLocal<>();

    final MapValue config;
    final DirContext context;
    /**
     * One cache per connection record, shared by every authenticate on that provider.
     */
    final Map<String, ArrayValue> groupsCache = new ConcurrentHashMap<>();
    private final Hashtable<String, Object> environment;
    private final String instanceId;

    LdapConnectionContext(MapValue config, Hashtable<String, Object> environment, String instanceId,
            DirContext context) {
        this.config = config;
        this.environment = environment;
        this.instanceId = instanceId;
        this.context = context;
    }

    static LdapConnectionContext of(MapValue ldapConnection) {
        // Returns null for a record that has no context attached.
        return (LdapConnectionContext) ldapConnection.getNativeData(NATIVE_DATA_KEY);
    }

    /**
     * Called by JNDI, through the class name set as its socket factory, while a connection of an
     * instance with its own trust is made.
     */
    public static SocketFactory getDefault() {
        // This is only valid inside connect on the same thread. Elsewhere the key is null, which
        // ConcurrentHashMap rejects with a NullPointerException.
        return SOCKET_FACTORIES.get(CONNECTING_INSTANCE.get());
    }

    static void setSocketFactory(String instanceId, SocketFactory socketFactory) {
        SOCKET_FACTORIES.put(instanceId, socketFactory);
    }

    static DirContext connect(Hashtable<String, Object> environment, String instanceId) throws NamingException {
        // InitialDirContext opens the socket in its constructor, so the id must be set before it.
        // The finally clears it even when the connect fails.
        CONNECTING_INSTANCE.set(instanceId);
        try {
            return new InitialDirContext(environment);
        } finally {
            CONNECTING_INSTANCE.remove();
        }
    }

    /**
     * Binds as the entry with the password on a connection of its own; a refused bind throws an
     * AuthenticationException.
     */
    void bind(String dn, String password) throws NamingException {
        // A copy, so the shared environment keeps the connection user's credentials.
        Hashtable<String, Object> userEnvironment = new Hashtable<>(environment);
        userEnvironment.put(Context.SECURITY_PRINCIPAL, dn);
        userEnvironment.put(Context.SECURITY_CREDENTIALS, password);
        // The context is closed at once, because only whether the bind succeeds matters.
        connect(userEnvironment, instanceId).close();
    }

    /**
     * The DN of the user's entry under userSearchBase, or null when no entry matches. JNDI escapes
     * the username as a filter value.
     */
    String findUserDn(String username) throws NamingException {
        // Every "?" becomes "{0}", so "(uid=?)" turns into "(uid={0})" and the username goes in as
        // an escaped argument, not as filter text.
        String filter = ((String) config.get("userNameSearchFilter")).replace("?", "{0}");
        NamingEnumeration<SearchResult> results = context.search((String) config.get("userSearchBase"), filter,
                new Object[] {username}, subtreeSearch(new String[0]));
        try {
            // Only the first match is used. Any further matching entry is ignored.
            return results.hasMore() ? results.next().getNameInNamespace() : null;
        } finally {
            results.close();
        }
    }

    static SearchControls subtreeSearch(String[] returningAttributes) {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setReturningAttributes(returningAttributes);
        return controls;
    }

    static ErrorValue createError(String message) {
        $value$Detail detail = new $value$Detail(___init.$type$Detail);
        detail.put("message", message);
        // Needs ___init's descriptors, so the module must be initialised first.
        return new ErrorValue(___init.$type$Error, "LdapError", detail);
    }
}
