/*
 * Checks that HttpClientManager trusts an HTTPS server only once the server's certificate has been
 * added with addCustomCA and initHttpClientManager has run again. SHealthServer serves HTTPS
 * locally on the port read back through port(). The certificate is read from the PKCS12 file named
 * by the javax.net.ssl.trustStore system property, under the alias "local".
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanmedex.kiqplan.slimandtrim.standin.SHealthServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.SSLException;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The manager's SSL setup against an HTTPS server on this machine whose certificate is the build's
 * local-https.p12.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    @Test
    public void aCustomCAAddedBeforeSetupAgainIsTrusted() throws Exception {
        SHealthServer server = SHealthServer.start(0);
        String url = "https://localhost:" + server.port() + "/platform/";
        try {
            HttpClientManager manager = new HttpClientManager();
            // The trust store starts in a new temporary directory, so it holds no certificate for
            // the first request.
            manager.initAppTrustStore(Files.createTempDirectory("trust").toString(), "trustpass");
            manager.initHttpClientManager(true, null, null);
            try {
                // The handshake must fail with an SSLException while the server's certificate is
                // not trusted.
                manager.getHttpClient().execute(new HttpGet(url));
                fail("an empty trust store trusted the server");
            } catch (SSLException expected) {
            }

            KeyStore local = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                local.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
            }
            manager.addCustomCA("local", local.getCertificate("local"), "trustpass");
            // initHttpClientManager runs again after addCustomCA, the order the test name
            // describes, so the client is built with the updated store.
            manager.initHttpClientManager(true, null, null);
            // Receiving any HTTP status, here 400, shows the TLS handshake succeeded.
            assertEquals(400, manager.getHttpClient().execute(new HttpGet(url)).getStatusLine().getStatusCode());
        } finally {
            server.stop();
        }
    }
}
