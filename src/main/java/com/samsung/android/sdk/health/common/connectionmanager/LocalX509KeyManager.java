/*
 * Wraps the platform's default X509KeyManager so that a TLS client always offers one configured
 * key alias. Alias listing, certificate chains and server-side choices go to the first
 * X509KeyManager found in the constructor's array. Private keys are read straight from the client
 * KeyStore with the stored password.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.X509KeyManager;

public class LocalX509KeyManager implements X509KeyManager
{
	private X509KeyManager mDefX509KM =
		null;
	private KeyStore mClientKeyStore = null;
	private String mAlias = null;
	private String mKeyStorePassword = null;
	
	public LocalX509KeyManager(KeyManager[] km, String keyName, KeyStore clientKS, String keyStorePassword)
	{
		this.mAlias = keyName;
		this.mClientKeyStore = clientKS;
		this.mKeyStorePassword = keyStorePassword;
		
		// Only the first X509KeyManager in the array is kept; any later ones are ignored.
		for (KeyManager k : km)
		{
			if (k instanceof X509KeyManager)
			{
				mDefX509KM =
					(X509KeyManager) k;
				break;
			}
		}
	}

	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers)
	{
		return mDefX509KM.getServerAliases(
				keyType, issuers);
	}

	@Override
	public PrivateKey getPrivateKey(String alias)
	{
		PrivateKey ret = null;
		try {
			// The key store password is also used as the entry password, which matches how
			// ClientKeyStoreManager stores keys under keyStorePassword. On any of the three
			// failures the stack trace is printed and null is returned, so the handshake gets no
			// private key.
			ret = (PrivateKey) this.mClientKeyStore.getKey(alias, this.mKeyStorePassword.toCharArray());
		} catch (UnrecoverableKeyException e) {
			e.toString();
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.toString();
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.toString();
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers)
	{
		return mDefX509KM.getClientAliases(
				keyType, issuers);
	}

	@Override
	public X509Certificate[] getCertificateChain(String alias)
	{
		return mDefX509KM.getCertificateChain(alias);
	}

	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket)
	{
		return mDefX509KM.chooseServerAlias(
				keyType, issuers, socket);
	}

	/**
	 * The key types and issuers the server asks for are ignored, so the configured alias is
	 * returned even when it doesn't match them.
	 */
	@Override
	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket)
	{
		// always present the configured client key
		return mAlias;
	}

}
