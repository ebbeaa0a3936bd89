/*
 * Bridges three LDAP operations (checking a user's password, fetching a user's groups and creating
 * a connection context) from Ballerina strands to native Java classes, and builds auth module
 * errors. Each public operation converts its Ballerina strings to handles with fromString, then
 * calls an extern method that unwraps the handles, calls the native class and casts the result to
 * a union of the expected type and the module Error. Every method is a resumable state machine:
 * when the strand yields it saves its locals in a frame at strand.frames[resumeIndex++] and
 * returns; on re-entry it pops that frame and jumps to the saved step. A caller's frame sits above
 * its callee's, so on resume the caller pops first and then re-calls the callee, which pops its
 * own.
 */
package ballerina.ldap;

import ballerina.auth.utils;
import ballerinax.java.ballerina_values_to_Java;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.TypeChecker;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BArrayType;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.types.BTypes;
import org.ballerinalang.jvm.types.BUnionType;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.HandleValue;
import org.ballerinalang.jvm.values.MapValue;
import org.ballerinalang.jvm.values.MapValueImpl;
import org.ballerinalang.jvm.values.RefValue;
import org.ballerinalang.jvm.values.SimpleValue;
import org.ballerinalang.stdlib.ldap.nativeimpl.Authenticate;
import org.ballerinalang.stdlib.ldap.nativeimpl.GetGroups;
import org.ballerinalang.stdlib.ldap.nativeimpl.InitLdapConnectionContext;

/**
 * All members are static; the only state between calls lives in the Strand argument and its frames
 * array.
 */
public class inbound_ldap_auth_provider {

    /**
     * Returns the user's groups as a string array, or an Error, by turning username into a handle
     * and delegating to externGetGroups. connectionFlag and usernameFlag are only saved and
     * restored with the frame; externGetGroups is always passed true for its flags.
     */
    public static Object getGroups(Strand strand, MapValue ldapConnection, boolean connectionFlag, String username,
            boolean usernameFlag) {
        // A cancelled strand stops here with an error before any step runs or any frame is popped.
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        HandleValue usernameValue = null;
        // Restore the locals saved when the strand last yielded
        if (strand.resumeIndex > 0) {
            // Pre-decrement pops the top frame; the cast requires it to be a getGroupsFrame, so
            // frames must be consumed in the reverse order they were pushed or this throws
            // ClassCastException.
            getGroupsFrame frame0 = (getGroupsFrame) strand.frames[--strand.resumeIndex];
            result = frame0.result;
            ldapConnection = frame0.ldapConnection;
            connectionFlag = frame0.connectionFlag;
            username = frame0.username;
            usernameFlag = frame0.usernameFlag;
            usernameValue = frame0.usernameValue;
            state = frame0.state;
        }
// The labelled loop runs at most once; break steps leaves the switch and loop together so the
// frame is saved below, while a finished path returns from inside.
steps:
        while (true) {
            // Cases fall through on purpose: state 0 runs every step, while a restored state skips
            // finished ones. Example: a yield inside externGetGroups leaves state 2, so on resume
            // fromString is skipped and externGetGroups is called again to pop its own frame and
            // finish.
            switch (state) {
                case 0:
                case 1:
                    // state is set before the call so that a yield inside the conversion resumes
                    // at this same step.
                    state = 1;
                    usernameValue = ballerina_values_to_Java.fromString(strand, username, true);
                    // A yielded conversion has no usable handle yet, so leave and save the frame.
                    if (strand.isYielded()) { break steps; }
                case 2:
                    state = 2;
                    // usernameValue comes from step 1, either computed just now or restored from
                    // the frame.
                    result = externGetGroups(strand, ldapConnection, true, usernameValue, true);
                    if (strand.isYielded()) { break steps; }
                case 3:
                case 4:
                case 5:
                    // Reached once externGetGroups finishes without yielding; result holds its
                    // string array or Error.
                    return result;
                // An unrecognised state falls out of the loop and is saved unchanged in a new
                // frame.
                default: 
                    break;
            }
            break;
        }
        // Reached only after a yield: every local and the current state go into a fresh frame, and
        // result, which is not yet the final value, is returned so the scheduler can suspend the
        // strand.
        getGroupsFrame frame0 = new getGroupsFrame();
        frame0.result = result;
        frame0.ldapConnection = ldapConnection;
        frame0.connectionFlag = connectionFlag;
        frame0.username = username;
        frame0.usernameFlag = usernameFlag;
        frame0.usernameValue = usernameValue;
        frame0.state = state;
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }

    /**
     * Unwraps the connection map and username handle, calls GetGroups.getGroups and casts its
     * return to a string array or the module Error. After a blocked native call it takes the value
     * the scheduler left in strand.returnValue instead of calling again.
     */
    public static Object externGetGroups(Strand strand, MapValue ldapConnection, boolean connectionFlag,
            HandleValue username, boolean usernameFlag) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        MapValue connection = null;
        String user = null;
        Object nativeResult = null;
        if (strand.resumeIndex > 0) {
            // The cast requires the top frame to be an externGetGroupsFrame pushed by an earlier
            // yield of this method.
            externGetGroupsFrame frame0 = (externGetGroupsFrame) strand.frames[--strand.resumeIndex];
            result = frame0.result;
            ldapConnection = frame0.ldapConnection;
            connectionFlag = frame0.connectionFlag;
            username = frame0.username;
            usernameFlag = frame0.usernameFlag;
            connection = frame0.connection;
            user = frame0.user;
            nativeResult = frame0.nativeResult;
            state = frame0.state;
        }
        try {
steps:
            while (true) {
                switch (state) {
                    case 0:
                        // Runs only on first entry; a resumed call gets connection and user from
                        // the frame. A handle not holding a String fails the cast here, and the
                        // catch below turns that into an interop error.
                        connection = ldapConnection;
                        user = (String) username.getValue();
                    case 1:
                        state = 1;
                        // When resumed after the native side blocked the strand, use the value it
                        // delivered and clear the flag so a later call does not reuse it.
                        if (strand.isBlockedOnExtern()) {
                            strand.blockedOnExtern = false;
                            nativeResult = strand.returnValue;
                        } else {
                            // Fresh call into native code with the unwrapped arguments.
                            nativeResult = GetGroups.getGroups(connection, user);
                        }
                        // The native call can yield the strand; state is still 1, so the resume
                        // comes back here.
                        if (strand.isYielded()) { break steps; }
                        // Plain Java objects are wrapped in a handle before the type check
                        Object value = nativeResult;
                        // Errors, numbers, booleans and Ballerina values pass through unchanged;
                        // any other Java object, such as a raw array, is wrapped.
                        if (!(value instanceof ErrorValue) && !(value instanceof Number) && !(value instanceof Boolean) && !(value instanceof SimpleValue) && !(value instanceof RefValue)) {
                            value = new HandleValue(value);
                        }
                        BType[] types = new BType[2];
                        // The expected type is a string array or the module Error; checkCast
                        // compares the native value against this union.
                        types[0] = new BArrayType(BTypes.typeString, -1);
                        types[1] = ___init.$type$Error;
                        result = TypeChecker.checkCast(value, new BUnionType(types, 4));
                    // States 2 and 3 only return the stored result.
                    case 2:
                    case 3:
                        return result;
                    default: 
                        break;
                }
                break;
            }
        } catch (ErrorValue e) {
            throw e;
        } catch (Throwable e) {
            throw BallerinaErrors.createInteropError(e);
        }
        // Reached only after the native call yielded, with state 1, so the resume repeats the
        // blocked-on-extern check.
        externGetGroupsFrame frame0 = new externGetGroupsFrame();
        frame0.result = result;
        frame0.ldapConnection = ldapConnection;
        frame0.connectionFlag = connectionFlag;
        frame0.username = username;
        frame0.usernameFlag = usernameFlag;
        frame0.connection = connection;
        frame0.user = user;
        frame0.nativeResult = nativeResult;
        frame0.state = state;
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }

    /**
     * Checks a username and password against LDAP, returning a boolean or an Error. The two
     * strings are converted to handles in separate steps, so a yield during the password
     * conversion resumes without converting the username again; the flag parameters are only saved
     * and restored.
     */
    public static Object doAuthenticate(Strand strand, MapValue ldapConnection, boolean connectionFlag,
            String username, boolean usernameFlag, String password, boolean passwordFlag) {
        // Cancellation is checked before restoring any frame.
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        HandleValue usernameValue = null;
        HandleValue passwordValue = null;
        if (strand.resumeIndex > 0) {
            // The cast requires the top frame to be a doAuthenticateFrame.
            doAuthenticateFrame frame0 = (doAuthenticateFrame) strand.frames[--strand.resumeIndex];
            result = frame0.result;
            ldapConnection = frame0.ldapConnection;
            connectionFlag = frame0.connectionFlag;
            username = frame0.username;
            usernameFlag = frame0.usernameFlag;
            password = frame0.password;
            passwordFlag = frame0.passwordFlag;
            usernameValue = frame0.usernameValue;
            passwordValue = frame0.passwordValue;
            state = frame0.state;
        }
steps:
        while (true) {
            switch (state) {
                case 0:
                case 1:
                    // Step 1 converts the username; a yield leaves state 1 and repeats this
                    // conversion on resume.
                    state = 1;
                    usernameValue = ballerina_values_to_Java.fromString(strand, username, true);
                    if (strand.isYielded()) { break steps; }
                case 2:
                    // Step 2 converts the password; usernameValue is already set from step 1 or
                    // the frame.
                    state = 2;
                    passwordValue = ballerina_values_to_Java.fromString(strand, password, true);
                    if (strand.isYielded()) { break steps; }
                case 3:
                    // Step 3 hands both handles on; a yield inside it leaves state 3, so on resume
                    // neither conversion runs again.
                    state = 3;
                    // The flags passed on are always true, whatever this method received.
                    result = externDoAuthenticate(strand, ldapConnection, true, usernameValue, true, passwordValue,
                            true);
                    if (strand.isYielded()) { break steps; }
                case 4:
                case 5:
                case 6:
                    // Returns the boolean or Error from externDoAuthenticate when no yield
                    // happened.
                    return result;
                default: 
                    break;
            }
            break;
        }
        // Reached only after a yield; the partial result goes back to the scheduler while the
        // frame keeps the step.
        doAuthenticateFrame frame0 = new doAuthenticateFrame();
        frame0.result = result;
        frame0.ldapConnection = ldapConnection;
        frame0.connectionFlag = connectionFlag;
        frame0.username = username;
        frame0.usernameFlag = usernameFlag;
        frame0.password = password;
        frame0.passwordFlag = passwordFlag;
        frame0.usernameValue = usernameValue;
        frame0.passwordValue = passwordValue;
        frame0.state = state;
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }

    /**
     * Unwraps the connection map and both string handles, calls Authenticate.doAuthenticate and
     * casts the native result to a boolean or the module Error, reusing strand.returnValue if the
     * strand was blocked on that call.
     */
    public static Object externDoAuthenticate(Strand strand, MapValue ldapConnection, boolean connectionFlag,
            HandleValue username, boolean usernameFlag, HandleValue password, boolean passwordFlag) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        MapValue connection = null;
        String user = null;
        String pass = null;
        Object nativeResult = null;
        if (strand.resumeIndex > 0) {
            // The cast requires the top frame to be an externDoAuthenticateFrame.
            externDoAuthenticateFrame frame0 = (externDoAuthenticateFrame) strand.frames[--strand.resumeIndex];
            result = frame0.result;
            ldapConnection = frame0.ldapConnection;
            connectionFlag = frame0.connectionFlag;
            username = frame0.username;
            usernameFlag = frame0.usernameFlag;
            password = frame0.password;
            passwordFlag = frame0.passwordFlag;
            connection = frame0.connection;
            user = frame0.user;
            pass = frame0.pass;
            nativeResult = frame0.nativeResult;
            state = frame0.state;
        }
        try {
steps:
            while (true) {
                switch (state) {
                    case 0:
                        // Both handles are unwrapped before the native call, so if either does not
                        // hold a String the cast throws, Authenticate is never called and the
                        // catch reports an interop error.
                        connection = ldapConnection;
                        user = (String) username.getValue();
                        pass = (String) password.getValue();
                    case 1:
                        state = 1;
                        // After a blocked native call the delivered value is taken and the flag
                        // cleared.
                        if (strand.isBlockedOnExtern()) {
                            strand.blockedOnExtern = false;
                            nativeResult = strand.returnValue;
                        } else {
                            nativeResult = Authenticate.doAuthenticate(connection, user, pass);
                        }
                        // A yield inside the native call saves state 1 so the resume re-checks
                        // blockedOnExtern.
                        if (strand.isYielded()) { break steps; }
                        // Plain Java objects are wrapped in a handle before the type check
                        Object value = nativeResult;
                        // A Boolean result is excluded from wrapping, so it reaches checkCast as
                        // is.
                        if (!(value instanceof ErrorValue) && !(value instanceof Number) && !(value instanceof Boolean) && !(value instanceof SimpleValue) && !(value instanceof RefValue)) {
                            value = new HandleValue(value);
                        }
                        BType[] types = new BType[2];
                        // The accepted result is a boolean or the module Error.
                        types[0] = BTypes.typeBoolean;
                        types[1] = ___init.$type$Error;
                        result = TypeChecker.checkCast(value, new BUnionType(types, 4));
                    case 2:
                    case 3:
                        return result;
                    default: 
                        break;
                }
                break;
            }
        } catch (ErrorValue e) {
            // Ballerina errors pass through; other throwables are wrapped as interop errors.
            throw e;
        } catch (Throwable e) {
            throw BallerinaErrors.createInteropError(e);
        }
        // Reached only after a yield in the native call, keeping user and pass for the resume.
        externDoAuthenticateFrame frame0 = new externDoAuthenticateFrame();
        frame0.result = result;
        frame0.ldapConnection = ldapConnection;
        frame0.connectionFlag = connectionFlag;
        frame0.username = username;
        frame0.usernameFlag = usernameFlag;
        frame0.password = password;
        frame0.passwordFlag = passwordFlag;
        frame0.connection = connection;
        frame0.user = user;
        frame0.pass = pass;
        frame0.nativeResult = nativeResult;
        frame0.state = state;
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }

    /**
     * Creates the LDAP connection context for a configuration and instance id, returning an
     * LdapConnection value or an Error, by converting instanceId to a handle and calling
     * externInitLdapConnectionContext; the flag parameters are only saved and restored.
     */
    public static Object initLdapConnectionContext(Strand strand, MapValue ldapConnectionConfig,
            boolean connectionConfigFlag, String instanceId, boolean instanceIdFlag) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        HandleValue instanceIdValue = null;
        if (strand.resumeIndex > 0) {
            // The cast requires the top frame to be an initLdapConnectionContextFrame.
            initLdapConnectionContextFrame frame0 = 
                    (initLdapConnectionContextFrame) strand.frames[--strand.resumeIndex];
            result = frame0.result;
            ldapConnectionConfig = frame0.ldapConnectionConfig;
            connectionConfigFlag = frame0.connectionConfigFlag;
            instanceId = frame0.instanceId;
            instanceIdFlag = frame0.instanceIdFlag;
            instanceIdValue = frame0.instanceIdValue;
            state = frame0.state;
        }
steps:
        while (true) {
            switch (state) {
                case 0:
                case 1:
                    // Step 1 converts the id; a yield leaves state 1 and repeats the conversion on
                    // resume.
                    state = 1;
                    instanceIdValue = ballerina_values_to_Java.fromString(strand, instanceId, true);
                    if (strand.isYielded()) { break steps; }
                case 2:
                    state = 2;
                    // A yield inside leaves state 2, so on resume the id is not converted again
                    // and the extern method pops its own frame.
                    result = externInitLdapConnectionContext(strand, ldapConnectionConfig, true, instanceIdValue, true);
                    if (strand.isYielded()) { break steps; }
                case 3:
                case 4:
                case 5:
                    // Returns the connection or Error when no yield happened.
                    return result;
                default: 
                    break;
            }
            break;
        }
        // Reached only after a yield; the frame keeps the id handle and step.
        initLdapConnectionContextFrame frame0 = new initLdapConnectionContextFrame();
        frame0.result = result;
        frame0.ldapConnectionConfig = ldapConnectionConfig;
        frame0.connectionConfigFlag = connectionConfigFlag;
        frame0.instanceId = instanceId;
        frame0.instanceIdFlag = instanceIdFlag;
        frame0.instanceIdValue = instanceIdValue;
        frame0.state = state;
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }

    /**
     * Unwraps the instance id handle, passes it with the unchanged configuration map to
     * InitLdapConnectionContext, and casts the native result to the module's LdapConnection type
     * or Error.
     */
    public static Object externInitLdapConnectionContext(Strand strand, MapValue ldapConnectionConfig,
            boolean connectionConfigFlag, HandleValue instanceId, boolean instanceIdFlag) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        MapValue connectionConfig = null;
        String id = null;
        Object nativeResult = null;
        if (strand.resumeIndex > 0) {
            // The cast requires the top frame to be an externInitLdapConnectionContextFrame.
            externInitLdapConnectionContextFrame frame0 =
                    (externInitLdapConnectionContextFrame) strand.frames[--strand.resumeIndex];
            result = frame0.result;
            ldapConnectionConfig = frame0.ldapConnectionConfig;
            connectionConfigFlag = frame0.connectionConfigFlag;
            instanceId = frame0.instanceId;
            instanceIdFlag = frame0.instanceIdFlag;
            connectionConfig = frame0.connectionConfig;
            id = frame0.id;
            nativeResult = frame0.nativeResult;
            state = frame0.state;
        }
        try {
steps:
            while (true) {
                switch (state) {
                    case 0:
                        // First entry only; an id handle not holding a String fails the cast and
                        // becomes an interop error in the catch.
                        connectionConfig = ldapConnectionConfig;
                        id = (String) instanceId.getValue();
                    case 1:
                        state = 1;
                        // After a blocked native call, take the delivered value and clear the
                        // flag.
                        if (strand.isBlockedOnExtern()) {
                            strand.blockedOnExtern = false;
                            nativeResult = strand.returnValue;
                        } else {
                            nativeResult = InitLdapConnectionContext.initLdapConnectionContext(connectionConfig, id);
                        }
                        // A yield inside the native call keeps state 1 for the resume.
                        if (strand.isYielded()) { break steps; }
                        // Plain Java objects are wrapped in a handle before the type check
                        Object value = nativeResult;
                        if (!(value instanceof ErrorValue) && !(value instanceof Number) && !(value instanceof Boolean) && !(value instanceof SimpleValue) && !(value instanceof RefValue)) {
                            value = new HandleValue(value);
                        }
                        BType[] types = new BType[2];
                        // The accepted result is this module's LdapConnection type or its Error
                        // type.
                        types[0] = ___init.$type$LdapConnection;
                        types[1] = ___init.$type$Error;
                        result = TypeChecker.checkCast(value, new BUnionType(types, 4));
                    case 2:
                    case 3:
                        return result;
                    default: 
                        break;
                }
                break;
            }
        } catch (ErrorValue e) {
            throw e;
        } catch (Throwable e) {
            // Throwables that are not Ballerina errors become interop errors.
            throw BallerinaErrors.createInteropError(e);
        }
        // Reached only after a yield in the native call.
        externInitLdapConnectionContextFrame frame0 = new externInitLdapConnectionContextFrame();
        frame0.result = result;
        frame0.ldapConnectionConfig = ldapConnectionConfig;
        frame0.connectionConfigFlag = connectionConfigFlag;
        frame0.instanceId = instanceId;
        frame0.instanceIdFlag = instanceIdFlag;
        frame0.connectionConfig = connectionConfig;
        frame0.id = id;
        frame0.nativeResult = nativeResult;
        frame0.state = state;
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }

    /**
     * Builds an Error of the auth module whose detail holds the message and, when an error is
     * given, that error as its cause.
     */
    public static Object prepareAuthError(Strand strand, String message, boolean messageFlag, Object detail,
            boolean detailFlag) {
        // Cancellation is checked before any frame is restored.
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        ErrorValue error = null;
        int state = 0;
        MapValue authErrorDetails = null;
        if (strand.resumeIndex > 0) {
            prepareAuthErrorFrame frame0 = (prepareAuthErrorFrame) strand.frames[--strand.resumeIndex];
            error = frame0.error;
            message = frame0.message;
            messageFlag = frame0.messageFlag;
            detail = frame0.detail;
            detailFlag = frame0.detailFlag;
            authErrorDetails = frame0.authErrorDetails;
            state = frame0.state;
        }
        // No step here can yield, so states 0 and 1 build and return the error in one pass and
        // push no frame.
        switch (state) {
            case 0:
            case 1:
                // The detail record takes the auth utils module's Detail type, and message is
                // stored as given.
                authErrorDetails = new MapValueImpl<String, Object>(utils.$type$Detail);
                authErrorDetails.put("message", message);
                // Only a null check decides this; detailFlag is not read. Example:
                // prepareAuthError(strand, "x", true, null, false) yields an error whose detail
                // has a message key and no cause key.
                if (detail != null) {
                    authErrorDetails.put("cause", detail);
                }
                // The reason string is always "AuthError", and the error type comes from the auth
                // utils module rather than this module's Error type.
                error = new ErrorValue(utils.$type$Error, "AuthError", authErrorDetails);
                return error;
            default:
                // Unknown state: save the frame and yield.
                prepareAuthErrorFrame frame0 = new prepareAuthErrorFrame();
                // error is null here unless a restored frame supplied one, and that value is what
                // gets returned.
                frame0.error = error;
                frame0.message = message;
                frame0.messageFlag = messageFlag;
                frame0.detail = detail;
                frame0.detailFlag = detailFlag;
                frame0.authErrorDetails = authErrorDetails;
                frame0.state = state;
                strand.frames[strand.resumeIndex++] = frame0;
                return error;
        }
    }
}
