/*
 * Checks the connection config record on its own. Its initializer must fill the expected defaults,
 * the optional secure socket field must stay absent until set, and a field must refuse a value of
 * the wrong type.
 */
package ballerina.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.values.MapValue;
import org.junit.jupiter.api.Test;

class ModuleTest {

    @Test
    void configRecordHoldsItsDefaultsAndRefusesAWrongType() {
        Strand strand = Directory.loadModule();
        MapValue<String, Object> config = new $value$LdapConnectionConfig<>(___init.$type$LdapConnectionConfig);
        $value$LdapConnectionConfig.$init(strand, config);
        assertEquals(false, config.get("userRolesCacheEnabled"));
        assertEquals(true, config.get("connectionPoolingEnabled"));
        assertEquals(5000L, config.get("connectionTimeoutInMillis"));
        assertEquals(60000L, config.get("readTimeoutInMillis"));
        assertEquals(0L, config.get("retryAttempts"));

        // An optional field with no default is left out entirely, so get returns null rather than
        // a default record.
        assertFalse(config.containsKey("secureSocket"));
        assertNull(config.get("secureSocket"));
        MapValue<String, Object> secureSocket = new $value$SecureSocket<>(___init.$type$SecureSocket);
        config.put("secureSocket", secureSocket);
        assertSame(secureSocket, config.get("secureSocket"));

        // Putting a long into a string field throws ClassCastException from put, the same path
        // MapUtils.handleMapStore stores through.
        assertThrows(ClassCastException.class, () -> config.put("connectionURL", 389L));
    }
}
