/*
 * Holds the module's type descriptors as static fields shared by every record and error that the
 * module creates, together with the lifecycle entry points a host calls in order: $moduleInit,
 * $moduleStart, and finally ballerina_ldap__stop_. $moduleInit fills the descriptors and then runs
 * the init function, and $moduleStart wraps the start function. Each method throws when the strand
 * is cancelled, pops its saved frame when resumeIndex is positive, runs its switch from the saved
 * state, and on a yield or an unknown state pushes a frame that holds the current state.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BErrorType;
import org.ballerinalang.jvm.types.BRecordType;
import org.ballerinalang.jvm.types.BType;

/**
 * The module class: the type descriptors of the module's records and error, and the module's
 * lifecycle that a host calls. Nothing of the module works before the host has called
 * $moduleInit. Each method is a resumable step machine, like those of inbound_ldap_auth_provider.
 */
public class ___init {

    /**
     * These stay null until $moduleInit runs. createError, initLdapConnectionContext and
     * connectionConfig all read them.
     */
    public static BType $type$LdapConnectionConfig;
    public static BType $type$SecureSocket;
    public static BType $type$LdapConnection;
    public static BType $type$Detail;
    /**
     * Built over $type$Detail, so every module Error carries a Detail record; createError puts the
     * text under its "message" key.
     */
    public static BType $type$Error;

    /**
     * Creates the type descriptors, once, then runs the module's init function.
     */
    public static Object $moduleInit(Strand strand) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        boolean typesCreated = false;
        int state = 0;
        if (strand.resumeIndex > 0) {
            $moduleInitFrame frame0 = ($moduleInitFrame) strand.frames[--strand.resumeIndex];
            result = frame0._ret;
            typesCreated = frame0._0;
            state = frame0.state;
        }
steps:
        while (true) {
            switch (state) {
                case 0:
                    // A second init keeps the descriptors, so values made before it keep their type.
                    typesCreated = $type$Error != null;
                    // $type$Error is assigned last, so a non-null value means all five descriptors
                    // were already set.
                    if (!typesCreated) {
                        $type$LdapConnectionConfig = new BRecordType("LdapConnectionConfig");
                        $type$SecureSocket = new BRecordType("SecureSocket");
                        $type$LdapConnection = new BRecordType("LdapConnection");
                        $type$Detail = new BRecordType("Detail");
                        // Detail has to exist before Error, because the error type is built from
                        // it.
                        $type$Error = new BErrorType("Error", $type$Detail);
                    }
                case 1:
                    state = 1;
                    // If the init function yields, state 1 is saved together with typesCreated, so
                    // resuming repeats only the init function and not the type check.
                    result = ballerina_ldap__init_(strand);
                    if (strand.isYielded()) { break steps; }
                // Case 2 is reached only by falling through after the init function returns. It
                // gives back that function's result.
                case 2:
                    return result;
                // A state outside 0 to 2 leaves the loop and saves a frame carrying that state.
                default:
                    break;
            }
            break;
        }
        $moduleInitFrame frame0 = new $moduleInitFrame();
        frame0._ret = result;
        frame0._0 = typesCreated;
        frame0.state = state;
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }

    /**
     * Runs the module's start function.
     */
    public static Object $moduleStart(Strand strand) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        if (strand.resumeIndex > 0) {
            $moduleStartFrame frame0 = ($moduleStartFrame) strand.frames[--strand.resumeIndex];
            result = frame0._ret;
            state = frame0.state;
        }
steps:
        while (true) {
            switch (state) {
                case 0:
                // Start has no step before it, so state 0 falls straight into the call at state 1.
                case 1:
                    state = 1;
                    // Resuming after a yield here calls the start function again from state 1.
                    result = ballerina_ldap__start_(strand);
                    if (strand.isYielded()) { break steps; }
                case 2:
                    return result;
                default:
                    break;
            }
            break;
        }
        $moduleStartFrame frame0 = new $moduleStartFrame();
        frame0._ret = result;
        frame0.state = state;
        strand.frames[strand.resumeIndex++] = frame0;
        return result;
    }

    /**
     * The module has no variables to initialise, so init only runs to its end.
     */
    public static Object ballerina_ldap__init_(Strand strand) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        if (strand.resumeIndex > 0) {
            ballerina_ldap__init_Frame frame0 = (ballerina_ldap__init_Frame) strand.frames[--strand.resumeIndex];
            result = frame0.value;
            state = frame0.state;
        }
        // There is no loop here: states 0 and 1 return the result at once, which is null on a
        // first entry. Any other state is pushed back onto the frame stack.
        switch (state) {
            case 0:
            case 1:
                return result;
            default:
                // Unknown state: save the frame and yield.
                ballerina_ldap__init_Frame frame0 = new ballerina_ldap__init_Frame();
                frame0.value = result;
                frame0.state = state;
                strand.frames[strand.resumeIndex++] = frame0;
                return result;
        }
    }

    /**
     * The module starts no listener, so start only runs to its end.
     */
    public static Object ballerina_ldap__start_(Strand strand) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        if (strand.resumeIndex > 0) {
            ballerina_ldap__start_Frame frame0 = (ballerina_ldap__start_Frame) strand.frames[--strand.resumeIndex];
            result = frame0.value;
            state = frame0.state;
        }
        // Same shape as ballerina_ldap__init_: states 0 and 1 return immediately with the restored
        // or null result.
        switch (state) {
            case 0:
            case 1:
                return result;
            default:
                ballerina_ldap__start_Frame frame0 = new ballerina_ldap__start_Frame();
                frame0.value = result;
                frame0.state = state;
                strand.frames[strand.resumeIndex++] = frame0;
                return result;
        }
    }

    /**
     * There is no listener to stop, so stop only runs to its end.
     */
    public static Object ballerina_ldap__stop_(Strand strand) {
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        if (strand.resumeIndex > 0) {
            ballerina_ldap__stop_Frame frame0 = (ballerina_ldap__stop_Frame) strand.frames[--strand.resumeIndex];
            result = frame0.value;
            state = frame0.state;
        }
        // Same shape again; the example's main calls this last and ignores its result.
        switch (state) {
            case 0:
            case 1:
                return result;
            default:
                ballerina_ldap__stop_Frame frame0 = new ballerina_ldap__stop_Frame();
                frame0.value = result;
                frame0.state = state;
                strand.frames[strand.resumeIndex++] = frame0;
                return result;
        }
    }
}
