/*
 * Adds trusted CA certificates to a KeyStore used as a trust store, and writes the store back to
 * its file after each addition. KeyStoreUtil sets the store up. The path and stream overloads
 * parse one X.509 certificate and hand it to the Certificate overload, which inserts the entry and
 * saves. Every failure, including a NetException from that inner call, comes out as
 * NetException(-1, -27).
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class ClientTrustStoreManager {
	
	private KeyStoreUtil keyStoreUtil = new KeyStoreUtil();
	
	public ClientTrustStoreManager(){
	}
	
	/**
	 * Returns whatever KeyStoreUtil.setupKeyStore gives for this path and password; callers pass
	 * that store back into addCustomCA.
	 */
	public KeyStore initTrustStore(String trustStorePath, String trustStorePassword){
		return keyStoreUtil.setupKeyStore(trustStorePath, trustStorePassword);
	}
	
	public boolean addCustomCA(String trustedCAName, String customCAPath, String trustStorePath, KeyStore trustStore, String trustStorePassword) throws NetException{
		try {
			//Create InputStream with includes the custom certificates
			FileInputStream fisCACerts = new FileInputStream(customCAPath); 
			Certificate caCert;
			try {

				//Load certificate objects from the given InputStream
				BufferedInputStream bisCACerts = new BufferedInputStream(fisCACerts); 
				CertificateFactory cfCACerts = CertificateFactory.getInstance("X509"); 
				// Only the first certificate in the file is read, and the finally block closes the
				// file before the store is touched, whether parsing succeeded or not.
				caCert = cfCACerts.generateCertificate(bisCACerts); 
			} finally {
				fisCACerts.close();
			}
			
			this.addCustomCA(trustedCAName, caCert, trustStorePath, trustStore, trustStorePassword);
			
			return true;
		} catch (Exception e) {
			throw new NetException(
	                   -1, -27);
		}
	}
	
	public boolean addCustomCA(String trustedCAName, Certificate caCert, String trustStorePath, KeyStore trustStore, String trustStorePassword)throws NetException{
		
		
		KeyStore.TrustedCertificateEntry caTrustCertEntry = new KeyStore.TrustedCertificateEntry(caCert);
		
		//Add loaded the custom certificates into previous trusted keystore.
		try {
			// Trusted-certificate entries take no password, so the protection parameter is null;
			// an existing entry under the same name is overwritten.
			trustStore.setEntry(trustedCAName, caTrustCertEntry, null);
		
			//Save the final set again into the file
			keyStoreUtil.saveKeyStore(trustStorePath, trustStore, trustStorePassword);
			
			return true;
		}catch(Exception e){
			throw new NetException(
	                   -1, -27);
		}
	}

	/**
	 * The caller's stream is wrapped but never closed here.
	 */
	public boolean addCustomCA(String trustedCAName, InputStream customCAStream, String trustStorePath, KeyStore trustStore, String trustStorePassword) throws NetException{
		try {
			//Load certificate objects from the given InputStream
			BufferedInputStream bisCACerts = new BufferedInputStream(customCAStream); 
			CertificateFactory cfCACerts = CertificateFactory.getInstance("X509"); 
			Certificate caCert = cfCACerts.generateCertificate(bisCACerts); 
			
			this.addCustomCA(trustedCAName, caCert, trustStorePath, trustStore, trustStorePassword);
			
			return true;
		} catch (Exception e) {
			throw new NetException(
	                   -1, -27);
		}
	}
}
