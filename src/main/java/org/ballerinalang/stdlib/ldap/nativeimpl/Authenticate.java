package org.ballerinalang.stdlib.ldap.nativeimpl;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;

import org.ballerinalang.jvm.values.MapValue;

/**
 * Checks a user's password by binding as the user's entry.
 */
public class Authenticate {

    /**
     * true when the bind succeeds, false for an unknown user or a wrong or empty password, and an
     * Error for any other failure.
     */
    public static Object doAuthenticate(MapValue ldapConnection, String username, String password) {
        // A simple bind with an empty password is an anonymous bind, which the server lets pass.
        if (password.isEmpty()) {
            return false;
        }
        // The context is the native data that initLdapConnectionContext attached to the record.
        LdapConnectionContext connection = LdapConnectionContext.of(ldapConnection);
        try {
            String userDn = connection.findUserDn(username);
            // An unknown user is false, just like a wrong password, so the result does not say
            // which of the two it was.
            if (userDn == null) {
                return false;
            }
            // The bind uses a connection of its own, so the shared context stays bound as the
            // connection user.
            connection.bind(userDn, password);
            return true;
        } catch (AuthenticationException e) {
            return false;
        } catch (NamingException e) {
            return LdapConnectionContext.createError("Failed to authenticate user " + username + ": "
                    + e.getMessage());
        }
    }
}
