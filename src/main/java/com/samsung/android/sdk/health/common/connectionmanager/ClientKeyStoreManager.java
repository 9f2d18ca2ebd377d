package com.samsung.android.sdk.health.common.connectionmanager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;

/**
 * Imports client keys from PKCS12 or other keystore files into a target keystore and saves it
 * after each import.
 */
public class ClientKeyStoreManager {
	
	private KeyStoreUtil keyStoreUtil = new KeyStoreUtil();
	
	public ClientKeyStoreManager(){
	}
	
	public KeyStore initKeyStore(String storePath, String storePassword){
		return keyStoreUtil.setupKeyStore(storePath, storePassword);
	}
	
	/**
	 * Copies the entry keyName from the file at importKeyPath into keyStore, then writes keyStore
	 * to keyStorePath. Any failure surfaces as NetException(-1, -27), and the cause is not kept.
	 */
	public boolean addClientKey(String keyName, String importKeyPath, String inputFormat, String keyPassword, String keyStorePath, KeyStore keyStore, String keyStorePassword)throws NetException {
		try{
			
			//Create InputStream with includes the client keystore path
			FileInputStream fis = new FileInputStream(importKeyPath);
			try{
			
			//Loads keystore from the given importKeyStorePath 
			KeyStore inputKS = KeyStore.getInstance(inputFormat);
			inputKS.load(fis, keyPassword.toCharArray());
			
			//Get certificate & private key from the imported keystore
			Certificate[] chain = inputKS.getCertificateChain(keyName);
			// The same keyPassword opens both the imported file and its entry.
			Key key  = inputKS.getKey(keyName, keyPassword.toCharArray()); 
			// The entry is stored again under keyStorePassword, not keyPassword.
			keyStore.setKeyEntry(keyName, key, keyStorePassword.toCharArray(), chain);
			
			//Save the final set again into the file
			keyStoreUtil.saveKeyStore(keyStorePath, keyStore, keyStorePassword);
			}finally{
				fis.close();
			}
			
			return true;
		}catch(Exception e){
			throw new NetException(
	                   -1, -27);
		}
	}
	
	/**
	 * Same as the path variant, but reads from the caller's stream and closes it once the store is
	 * saved.
	 */
	public boolean addClientKey(String keyName, InputStream importKeyStream, String inputFormat, String keyPassword, String keyStorePath, KeyStore keyStore, String keyStorePassword)throws NetException {
		try{
			
			//Loads keystore from the given importKeyStorePath 
			KeyStore inputKS = KeyStore.getInstance(inputFormat);
			inputKS.load(importKeyStream, keyPassword.toCharArray());
			
			//Get certificate & private key from the imported keystore
			Certificate[] chain = inputKS.getCertificateChain(keyName);
			Key key  = inputKS.getKey(keyName, keyPassword.toCharArray()); 
			keyStore.setKeyEntry(keyName, key, keyStorePassword.toCharArray(), chain);
			
			//Save the final set again into the file
			keyStoreUtil.saveKeyStore(keyStorePath, keyStore, keyStorePassword);
			importKeyStream.close();
			
			return true;
		}catch(Exception e){
			throw new NetException(
	                   -1, -27);
		}
	}
}
