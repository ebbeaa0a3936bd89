/*
 * Turns an LdapConnectionConfig record into a live directory connection. It builds a JNDI
 * environment from the record and, when secureSocket is set, registers a TLS socket factory under
 * the instance id. It then connects with retries and stores the DirContext, the config and the
 * environment in an LdapConnectionContext kept as native data on a new LdapConnection record.
 * Bind, user search and group search all reuse that context and environment later. Failures come
 * back as Error values built from ___init's descriptors, so module init must already have run.
 */
package org.ballerinalang.stdlib.ldap.nativeimpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import ballerina.ldap.$value$LdapConnection;
import ballerina.ldap.___init;

import org.ballerinalang.jvm.values.MapValue;

/**
 * Connects to the directory with the settings of an LdapConnectionConfig record, binding as its
 * connection user, and returns an LdapConnection record, or an Error.
 */
public class InitLdapConnectionContext {

    public static Object initLdapConnectionContext(MapValue config, String instanceId) {
        Hashtable<String, Object> environment = new Hashtable<>();
        environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        environment.put(Context.PROVIDER_URL, config.get("connectionURL"));
        environment.put(Context.SECURITY_AUTHENTICATION, "simple");
        environment.put(Context.SECURITY_PRINCIPAL, config.get("connectionName"));
        environment.put(Context.SECURITY_CREDENTIALS, config.get("connectionPassword"));
        // The JNDI LDAP provider reads these properties as strings, so the record's values are
        // converted here.
        environment.put("com.sun.jndi.ldap.connect.timeout", String.valueOf(config.get("connectionTimeoutInMillis")));
        environment.put("com.sun.jndi.ldap.read.timeout", String.valueOf(config.get("readTimeoutInMillis")));
        environment.put("com.sun.jndi.ldap.connect.pool", String.valueOf(config.get("connectionPoolingEnabled")));
        MapValue secureSocket = (MapValue) config.get("secureSocket");
        // Without secureSocket no socket factory is set and JNDI uses its default sockets.
        if (secureSocket != null) {
            try {
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(readTrust(secureSocket));
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers.getTrustManagers(), null);
                // The factory is registered under instanceId before any connect, because
                // getDefault looks it up by the instance that is connecting on the current thread.
                LdapConnectionContext.setSocketFactory(instanceId, sslContext.getSocketFactory());
            } catch (IOException | GeneralSecurityException e) {
                return LdapConnectionContext.createError("Failed to read the trust material: " + e.getMessage());
            }
            // JNDI takes a class name here and calls that class's getDefault, which is why
            // LdapConnectionContext itself is named.
            environment.put("java.naming.ldap.factory.socket", LdapConnectionContext.class.getName());
        }
        long retryAttempts = (Long) config.get("retryAttempts");
        try {
            DirContext context = null;
            // attempt starts at 0, so retryAttempts 2 allows three connects: failures on attempts
            // 0 and 1 are swallowed and a failure on attempt 2 is rethrown. Only a
            // CommunicationException is retried, with no pause between tries. Any other
            // NamingException, such as a refused bind, goes straight to the outer catch.
            for (long attempt = 0; context == null; attempt++) {
                try {
                    context = LdapConnectionContext.connect(environment, instanceId);
                } catch (CommunicationException e) {
                    if (attempt >= retryAttempts) {
                        throw e;
                    }
                }
            }
            // The LdapConnection record carries the connection state only as native data, which
            // LdapConnectionContext.of reads back.
            $value$LdapConnection connection = new $value$LdapConnection(___init.$type$LdapConnection);
            connection.addNativeData(LdapConnectionContext.NATIVE_DATA_KEY,
                    new LdapConnectionContext(config, environment, instanceId, context));
            return connection;
        } catch (NamingException e) {
            return LdapConnectionContext.createError("Failed to connect to " + config.get("connectionURL") + ": "
                    + e.getMessage());
        }
    }

    /**
     * The trustStore key store when one is given, else a key store that holds the certificate of
     * trustedCertFile.
     */
    private static KeyStore readTrust(MapValue secureSocket) throws IOException, GeneralSecurityException {
        // A trustStore, when given, takes precedence and trustedCertFile is not read.
        MapValue trustStore = (MapValue) secureSocket.get("trustStore");
        if (trustStore != null) {
            // This KeyStore.getInstance overload detects the store's type from the file and loads
            // it with the password.
            return KeyStore.getInstance(new File((String) trustStore.get("path")),
                    ((String) trustStore.get("password")).toCharArray());
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null initialises an empty store; setCertificateEntry would fail on a store
        // that was never loaded.
        keyStore.load(null, null);
        try (InputStream certificate = new FileInputStream((String) secureSocket.get("trustedCertFile"))) {
            // The single certificate goes under the alias "trustedCert" and becomes the only trust
            // anchor.
            keyStore.setCertificateEntry("trustedCert",
                    CertificateFactory.getInstance("X.509").generateCertificate(certificate));
        }
        return keyStore;
    }
}
