package com.samsung.android.sdk.health.common.connectionmanager;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Manages Http Client
 * 
 */
class HttpClientManager
{
	/** Pkcs12 */
	private static final String PRIVATEKEY_INPUT_FORMAT = "PKCS12";

	/** SSL context protocol name */
	private static final String SSLCTX_PROTO_NAME =
		"TLS";

	/** SSL context protocol name for TLSv1.2 */
	private static final String SSLCTX_PROTO_NAME_TLS12 =
		"TLSv1.2";

	/** The Constant default_connectionTimeout. */
	private static final int default_connectionTimeout = 30000;

	/** The Constant default_readTimeout. */
	private static final int default_readTimeout = 60000;
	
	/** Context **/
	Context mAppCtx;
	
	private String mKeyStoreDirPath;
	
	private String mKeyStorePath;
	
	private String mTrustStoreDirPath;
	
	private String mTrustStorePath;
	/**
	 * Ip of the server
	 */
	private String ServerIp;

	/**
	 * Port on which tcp connection to be establishe
	 */
	private int port = 80;

	/**
	 * https is enabled
	 */
	private boolean isHttpsEnabled = false;

	/**
	 * Timeout for connecting server
	 */
	private int connectionTimeout = default_connectionTimeout;

	/**
	 * read timeout
	 */
	private int readTimeout = default_readTimeout;

	/**
	 * buffersize
	 */
	private int bufferSize = 8192;

	/**
	 * For maintaining the CookieStore. 
	 */
	private String cookie = null;

	/**
	 * Current Instance of HttpClient, which is just created or in use.
	 */
	private HttpClient httpClient = null;

	private ClientConnectionManager cm = null;
	
	// ////// SSL client verification (2-way)//////
	/** The connection trust manager. */
	private ConnectionTrustManager connectionTrustManager =
		null;

	/** Maximum no of connection per route */
	private int MAX_CON_PER_ROUTE = 16;

	/** Maximum no of total connections */
	private int MAX_TOTAL_CON = 16;
	
	private KeyStore mTrustStore = null;
	
	private KeyStore mClientKeyStore = null;
	
	private SSLContext mSSLContext = null;
	
	private ClientTrustStoreManager trustStoreManager = new ClientTrustStoreManager();
	
	private ClientKeyStoreManager keyStoreManager = new ClientKeyStoreManager();
	
	private NewSSLSocketFactory mCustomSF = null;
	
	/**
	 * Constructor
	 */
	protected HttpClientManager()
	{
		this.connectionTimeout = default_connectionTimeout;
		this.readTimeout = default_readTimeout;
	}

	/**
	 * This is used to initiate Connection Manager With the time out specified
	 *
	 * @param connectionTimeOut the timeout to establish TCP connection with server
	 * @param readTimeOut the timeout to read the data after TCP connection establishment
	 * @param httpsenabled flag for https enabled or not
	 * @param keyName alias of the client key, given if client verification has been enabled for the server
	 * @param keyStorePassword it should be given if client verification has been enabled for the server
	 * @throws NetException it failed create httpclient
	 */
	void initHttpClientManager(int connectionTimeOut, int readTimeOut,
			boolean httpsenabled, String keyName, String keyStorePassword) throws NetException
	{
		// These fields are stored first because the overload below reads the fields, not
		// parameters.
		this.connectionTimeout = connectionTimeOut;
		this.readTimeout = readTimeOut;
		initHttpClientManager(httpsenabled, keyName, keyStorePassword);
	}

	/**
	 * This is used to initiate Connection Manager With the constant time out
	 *
	 * @param httpsenabled flag for https enabled or not
	 * @param keyName alias of the client key, given if client verification has been enabled for the server
	 * @param keyStorePassword it should be given if client verification has been enabled for the server
	 * @throws NetException it failed create httpclient
	 */
	void initHttpClientManager(boolean httpsenabled,
			String keyName, String keyStorePassword) throws NetException
	{
		HttpParams params =
			new BasicHttpParams();

		// setting the connection, socket timeout and buffer size
		HttpConnectionParams.setSoTimeout(params, readTimeout);
		HttpConnectionParams.setConnectionTimeout(
				params, connectionTimeout);
		HttpConnectionParams.setSocketBufferSize(
				params, bufferSize);

		// setting the MAX connection per route
		ConnPerRoute connPerRoute =
			new ConnPerRouteBean(
					MAX_CON_PER_ROUTE);
		ConnManagerParams.setMaxConnectionsPerRoute(
				params, connPerRoute);
		ConnManagerParams.setMaxTotalConnections(
				params, MAX_TOTAL_CON);

		SchemeRegistry schemeRegistry =
			new SchemeRegistry();
		// The flag is recorded before SSL setup, so it is already true if that setup throws.
		isHttpsEnabled = httpsenabled;
		if (httpsenabled)
		{
			// Must run before the https Scheme is built, because that Scheme takes mCustomSF.
			setupSSLSocketFactory(keyName, keyStorePassword);
			Scheme httpsScheme =
				new Scheme("https", mCustomSF, getPort());
			schemeRegistry.register(httpsScheme);
		}

		Scheme http =
			new Scheme("http", PlainSocketFactory.getSocketFactory(), getPort());
		schemeRegistry.register(http);

		// The previous client and connection manager are replaced, not shut down.
		// releaseConnection is what shuts one down.
		setClientConnectionManager(new ThreadSafeClientConnManager(
				params, schemeRegistry));
		setHttpClient(new DefaultHttpClient(
				getClientConnectionManager(), params));
	}

	/**
	 * internal method to get buffer size
	 *
	 * @return the buffer size
	 */
	protected int getBufferSize()
	{
		return bufferSize;
	}

	/**
	 * Sets the buffer size.
	 *
	 * @param bufferSize the new buffer size
	 */
	protected void setBufferSize(int bufferSize)
	{
		this.bufferSize = bufferSize;
	}

	/**
	 * Releases all the connections used to communicate with server. This method should be called when there are no more uses to the converter object or the control returned to client.
	 */
	protected void releaseConnection()
	{
		// Shutdown closes every pooled connection. The client must be initialised again before the
		// next request, and the cookie is dropped too.
		if (getHttpClient() != null && getHttpClient().getConnectionManager() != null) {
			getHttpClient().getConnectionManager().shutdown();
		}
		setHttpClient(null);
		setClientConnectionManager(null);
		setCookie(null);
	}

	protected void setCookie(String cookie)
	{
		this.cookie = cookie;
	}

	protected String getCookie()
	{
		return cookie;
	}

	/**
	 * gets the ConnectionTrustManager.
	 *
	 * @return the connectionTrustManager
	 */
	protected ConnectionTrustManager getConnectionTrustManager()
	{
		return connectionTrustManager;
	}

	protected void setClientConnectionManager(ClientConnectionManager cm)
	{
		this.cm = cm;
	}

	protected ClientConnectionManager getClientConnectionManager()
	{
		return this.cm;
	}

	/**
	 * @param httpClient the httpClient to set
	 */
	protected void setHttpClient(HttpClient httpClient)
	{
		this.httpClient = httpClient;
	}

	/**
	 * @return the httpClient
	 */
	protected HttpClient getHttpClient()
	{
		return httpClient;
	}

	/**
	 * @param isHttpsEnabled the isHttpsEnabled to set
	 */
	protected void setHttpsEnabled(boolean isHttpsEnabled)
	{
		this.isHttpsEnabled = isHttpsEnabled;
	}

	/**
	 * @return the isHttpsEnabled
	 */
	protected boolean getIsHttpsEnabled()
	{
		return isHttpsEnabled;
	}

	/**
	 * @return the ip of the server
	 */
	protected String getServerIp()
	{
		return ServerIp;
	}

	/**
	 * @param serverIp the ip of the server to set
	 */
	protected void setServerIp(String serverIp)
	{
		ServerIp = serverIp;
	}

	/**
	 * @return previously set port
	 */
	protected int getPort()
	{
		return port;
	}

	/**
	 * @param port to be set
	 */
	protected void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * Gets the connection timeout.
	 *
	 * @return the connection timeout
	 */
	protected int getConnectionTimeout()
	{
		return connectionTimeout;
	}

	/**
	 * Sets the connection timeout.
	 *
	 * @param connectionTimeout the new connection timeout
	 */
	protected void setConnectionTimeout(int connectionTimeout)
	{
		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * Gets the read timeout.
	 *
	 * @return the read timeout
	 */
	protected int getReadTimeout()
	{
		return readTimeout;
	}

	/**
	 * Sets the read timeout.
	 *
	 * @param readTimeout the new read timeout
	 */
	protected void setReadTimeout(int readTimeout)
	{
		this.readTimeout = readTimeout;
	}
	
	/**
	 * A new array is built on each call, so a caller's edits do not carry over.
	 */
	public String[] getSupportedCipherSuites(){
		//reduce the cipher-suites to standard 4 ciphers
		String[] enabledCipherSuites = { "TLS_RSA_WITH_AES_256_CBC_SHA", "TLS_RSA_WITH_AES_128_CBC_SHA", "TLS_DHE_RSA_WITH_AES_256_CBC_SHA", "TLS_DHE_RSA_WITH_AES_128_CBC_SHA"};
		return enabledCipherSuites;
	}
	
	/**
	 * The trust store file is storePath + "/trustStore", e.g. "/data/x" gives
	 * "/data/x/trustStore". Call this before addCustomCA, which uses mTrustStorePath and
	 * mTrustStore.
	 */
	public boolean initAppTrustStore(String storePath, String trustStorePassword){
		
		mTrustStoreDirPath = storePath;
		
		mTrustStorePath = mTrustStoreDirPath + "/trustStore";
		mTrustStore = trustStoreManager.initTrustStore(mTrustStorePath, trustStorePassword);
		
		return true;
	}
	
	/**
	 * The key store file is storePath + "/keyStore". Call this before importClientKeys. The
	 * password parameter protects this key store.
	 */
	public boolean initClientCertificateKeyStore(String storePath, String keyStorePassword){
		//create KeyStore
		
		mKeyStoreDirPath = storePath;
		mKeyStorePath = mKeyStoreDirPath + "/keyStore";
		mClientKeyStore = keyStoreManager.initKeyStore(mKeyStorePath, keyStorePassword);
		
		return true;
	}
	
	/**
	 * The inner result is discarded, so a failure shows only as NetException.
	 */
	public boolean addCustomCA(String trustedCAName, String customCAPath, String trustStorePassword)throws NetException{
		trustStoreManager.addCustomCA(trustedCAName, customCAPath, mTrustStorePath, mTrustStore, trustStorePassword);
		return true;
	}
	
	public boolean addCustomCA(String trustedCAName, Certificate caCert, String trustStorePassword)throws NetException{
		return trustStoreManager.addCustomCA(trustedCAName, caCert, mTrustStorePath, mTrustStore, trustStorePassword);
	}
	
	/**
	 * Client key files are always read as PKCS12.
	 */
	public boolean importClientKeys(String keyName, String clientKeyPath, String keyPassword, String keyStorePassword) throws NetException{
		keyStoreManager.addClientKey(keyName, clientKeyPath, "PKCS12", keyPassword, mKeyStorePath, mClientKeyStore, keyStorePassword);
		return true;
	}
	
	/**
	 * Builds the SSL context from the app trust store and, when configured, the client key.
	 * ConnectionManagerFactory.TLSv12 chooses "TLSv1.2" over "TLS".
	 */
	public void setupSSLSocketFactory(String keyName, String keyStorePassword) throws NetException{
		//Create SSLSocketFactory with loaded keystore.
		try{
			KeyManager[] km = null;
			if (ConnectionManagerFactory.TLSv12)
			{
				mSSLContext = SSLContext.getInstance("TLSv1.2");
			}else{
				mSSLContext = SSLContext.getInstance("TLS");
			}

			
			TrustManager[] tm;
			if (mTrustStore != null) {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(mTrustStore);
				tm = tmf.getTrustManagers();
			} else {
				// no app trust store: fall back to the connection trust manager
				tm = new TrustManager[] { new ConnectionTrustManager() };
			}
			
			//If this is for 2-way ssl connection, KM should be set to provide client certificate.
			if(mClientKeyStore != null && keyName != null && keyStorePassword != null){
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(mClientKeyStore, keyStorePassword.toCharArray());
				KeyManager[] defKM = kmf.getKeyManagers();

				km = new KeyManager[]{new LocalX509KeyManager(defKM, keyName, mClientKeyStore, keyStorePassword)};
			}
			
			// A null SecureRandom makes the context use the default source.
			mSSLContext.init(km, tm, null);
			
			// A new factory each call, so trust anchors and client keys added since take effect.
			mCustomSF = new NewSSLSocketFactory(mSSLContext);
			
		}catch(Exception e){
			// The cause is dropped, and every failure above maps to -1, -27.
			throw new NetException(
	                   -1, -27);
		}
	}
	
	
	public boolean importClientKeys(String keyName, InputStream clientKeyStream, String keyPassword, String keyStorePassword) throws NetException{
		keyStoreManager.addClientKey(keyName, clientKeyStream, "PKCS12", keyPassword, mKeyStorePath, mClientKeyStore, keyStorePassword);
		return true;
	}
	
	public boolean addCustomCA(String trustedCAName, InputStream customCAStream, String trustStorePassword) throws NetException{
		return trustStoreManager.addCustomCA(trustedCAName, customCAStream, mTrustStorePath, mTrustStore, trustStorePassword);
	}
}
