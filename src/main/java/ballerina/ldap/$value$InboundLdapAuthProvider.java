/*
 * Ties one LDAP connection to each provider instance. __init builds the connection record through
 * the native initLdapConnectionContext and keeps it. authenticate then decodes the credential,
 * binds as the user, reads the user's groups and records the principal, calling into utils and
 * inbound_ldap_auth_provider for each step. authenticate reads ldapConnection, so it only works
 * after a successful __init. Both methods check the strand for cancellation. authenticate keeps
 * its progress in the state variable so that, after a callee yields, it can resume from the
 * strand's frame stack at the step it stopped on.
 */
package ballerina.ldap;

import ballerina.auth.utils;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;

/**
 * The provider object: a host hands it a credential and learns whether it is valid, and who the
 * user is.
 */
public class $value$InboundLdapAuthProvider {

    MapValue ldapConnectionConfig;

    String instanceId;

    /**
     * Null until __init succeeds. Every authenticate call reuses it, and with it that connection's
     * group cache.
     */
    MapValue ldapConnection;

    /**
     * Keeps the config and the id and opens the connection; an Error there panics.
     */
    public Object __init(Strand strand, MapValue ldapConnectionConfig, boolean connectionConfigFlag,
            String instanceId, boolean instanceIdFlag) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        this.ldapConnectionConfig = ldapConnectionConfig;
        this.instanceId = instanceId;
        Object connection = inbound_ldap_auth_provider.initLdapConnectionContext(strand, ldapConnectionConfig, true,
                instanceId, true);
        // Throwing the ErrorValue is the panic: __init never returns an error to its caller.
        if (connection instanceof ErrorValue) {
            throw (ErrorValue) connection;
        }
        ldapConnection = (MapValue) connection;
        return null;
    }

    /**
     * Checks a credential, base64 of username:password, against the directory. On true the user and
     * the user's groups are recorded as the principal on the strand. Returns a Boolean or an auth
     * Error. A resumable step machine: its locals are saved in its frame when the strand yields.
     */
    public Object authenticate(Strand strand, String credential, boolean credentialFlag) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        Object credentials = null;
        String username = null;
        String password = null;
        Object authenticated = null;
        Object groups = null;
        // A positive resumeIndex means an earlier yield saved this call's frame. Decrementing
        // before the read pops it, so frames come off in the reverse order they were pushed.
        if (strand.resumeIndex > 0) {
            InboundLdapAuthProvider_authenticateFrame frame0 =
                    (InboundLdapAuthProvider_authenticateFrame) strand.frames[--strand.resumeIndex];
            result = frame0._1;
            credential = frame0._2;
            credentialFlag = frame0._5;
            credentials = frame0._13;
            username = frame0._4;
            password = frame0._8;
            authenticated = frame0._32;
            groups = frame0._36;
            state = frame0.state;
        }
steps:
        while (true) {
            // The main path falls through from 0 to 4; the error paths jump to 5 and 6.
            switch (state) {
                case 0:
                    // An empty credential returns false without touching the directory or setting
                    // a principal.
                    if (credential.isEmpty()) {
                        return false;
                    }
                case 1:
                    state = 1;
                    // A credential that is not valid base64 comes back as an Error of utils' type
                    // and is returned unchanged.
                    credentials = utils.extractUsernameAndPassword(strand, credential, true);
                    // break steps jumps to the frame save below while state still names this step,
                    // so on resume the same call runs again. For example, a yield in getGroups
                    // saves state 3, and the next entry calls getGroups again without repeating
                    // the bind.
                    if (strand.isYielded()) { break steps; }
                    if (credentials instanceof ErrorValue) {
                        return credentials;
                    }
                    // Index 0 holds the username and index 1 the password.
                    username = ((ArrayValue) credentials).getStringArray()[0];
                    password = ((ArrayValue) credentials).getStringArray()[1];
                case 2:
                    state = 2;
                    authenticated = inbound_ldap_auth_provider.doAuthenticate(strand, ldapConnection, true, username,
                            true, password, true);
                    if (strand.isYielded()) { break steps; }
                    // continue with state 6 sends the LDAP Error to prepareAuthError, which wraps
                    // it as the cause of an auth Error.
                    if (authenticated instanceof ErrorValue) {
                        state = 6;
                        continue steps;
                    }
                    // A refused bind returns false directly, so no groups are read and no
                    // principal is set.
                    if (!(Boolean) authenticated) {
                        return authenticated;
                    }
                case 3:
                    state = 3;
                    groups = inbound_ldap_auth_provider.getGroups(strand, ldapConnection, true, username, true);
                    if (strand.isYielded()) { break steps; }
                    if (groups instanceof ErrorValue) {
                        // Jumping to 5 skips case 4, so the groups value that reaches setPrincipal
                        // is never an Error.
                        state = 5;
                        continue steps;
                    }
                case 4:
                    state = 4;
                    result = utils.setPrincipal(strand, username, true, username, true, (ArrayValue) groups, true);
                    if (strand.isYielded()) { break steps; }
                    // The value of setPrincipal is not returned; a successful path always answers
                    // with the bind's true.
                    return authenticated;
                case 5:
                    state = 5;
                    result = inbound_ldap_auth_provider.prepareAuthError(strand,
                            "Failed to get groups of the user '" + username + "'.", true, groups, true);
                    if (strand.isYielded()) { break steps; }
                    return result;
                case 6:
                    state = 6;
                    result = inbound_ldap_auth_provider.prepareAuthError(strand, "LDAP authentication failed.", true,
                            authenticated, true);
                    if (strand.isYielded()) { break steps; }
                    return result;
                default:
                    break;
            }
            break;
        }
        // Only a break steps reaches this point. It saves every local together with the step to
        // resume at.
        InboundLdapAuthProvider_authenticateFrame frame0 = new InboundLdapAuthProvider_authenticateFrame();
        frame0._1 = result;
        frame0._2 = credential;
        frame0._5 = credentialFlag;
        frame0._13 = credentials;
        frame0._4 = username;
        frame0._8 = password;
        frame0._32 = authenticated;
        frame0._36 = groups;
        frame0.state = state;
        // The frame is pushed at resumeIndex and the index is then incremented, which mirrors the
        // pop at the top of the method.
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }
}
