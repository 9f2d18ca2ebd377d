/*
 * Adapts a prepared SSLContext to the Apache HttpClient SSLSocketFactory type, so sockets for the
 * https scheme come from that context and not from the base class's own setup. When
 * ConnectionManagerFactory.TLSv12 is set, each socket is limited to TLSv1.2 alone.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

class NewSSLSocketFactory extends SSLSocketFactory  {
	  SSLContext sslContext = null;
	  private final String enabledProtocols[] = { "TLSv1.2" };

	  public NewSSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
	    // The null trust store only satisfies the base constructor; handshakes use the key and
	    // trust managers inside sslContext.
	    super((KeyStore)null);
	    sslContext = context;
	  }

	  @Override
	  public Socket createSocket(Socket socket, String host, int port, boolean
	    autoClose) throws IOException, UnknownHostException {
	    SSLSocket ssocket = (SSLSocket)sslContext.getSocketFactory()
	      .createSocket(socket, host, port, autoClose);
	    if (ConnectionManagerFactory.TLSv12)
	    {
	    	ssocket.setEnabledProtocols(enabledProtocols);
	    }
	    // Layered sockets are checked against the inherited hostname verifier, which throws on a
	    // mismatch and so aborts the connection.
	    getHostnameVerifier().verify(host, ssocket);
	    return ssocket;
	  }

	  @Override
	  public Socket createSocket() throws IOException {
		  SSLSocket ssocket = (SSLSocket)sslContext.getSocketFactory().createSocket();
		  if (ConnectionManagerFactory.TLSv12)
		  {
			  ssocket.setEnabledProtocols(enabledProtocols);
		  }
		  
		  return ssocket;
	  }
	}
