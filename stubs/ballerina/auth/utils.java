/*
 * Stand-in for the auth module of the runtime's library, which is not in this repository: its
 * Error type, the split of a Basic credential, and the record of the authenticated principal on
 * the strand.
 */
package ballerina.auth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BErrorType;
import org.ballerinalang.jvm.types.BRecordType;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.ErrorValue;
import org.ballerinalang.jvm.values.MapValue;
import org.ballerinalang.jvm.values.MapValueImpl;

public class utils {

    public static final BType $type$Detail = new BRecordType("Detail");
    public static final BType $type$Error = new BErrorType("Error", $type$Detail);

    /**
     * Splits a credential, base64 of username:password as an HTTP Basic header carries it, at its
     * first colon into a two-string array, or returns an Error.
     */
    public static Object extractUsernameAndPassword(Strand strand, String credential, boolean credentialFlag) {
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(credential), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            decoded = "";
        }
        int separator = decoded.indexOf(':');
        if (separator < 0) {
            MapValue<String, Object> detail = new MapValueImpl<>($type$Detail);
            detail.put("message", "Incorrect credential format. Format should be base64(username:password)");
            return new ErrorValue($type$Error, "AuthError", detail);
        }
        return new ArrayValue(new String[] {decoded.substring(0, separator), decoded.substring(separator + 1)});
    }

    /**
     * Records the authenticated user on the strand's invocation context, where the host reads it.
     */
    public static Object setPrincipal(Strand strand, String userId, boolean userIdFlag, String username,
            boolean usernameFlag, ArrayValue scopes, boolean scopesFlag) {
        Map<String, Object> principal = new HashMap<>();
        principal.put("userId", userId);
        principal.put("username", username);
        principal.put("scopes", scopes);
        strand.invocationContext.put("principal", principal);
        return null;
    }
}
