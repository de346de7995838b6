/*
 * Wraps the first X509 trust manager that the platform's default trust manager factory builds for
 * a given key store, and forwards each certificate check and the issuer list to it. A null key
 * store makes the factory use the system's certificates.
 */
package com.elnetec.apm.uem.mobile.android;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The X509 trust manager of the default algorithm for one key store; a null key store means the
 * system's certificates.
 */
class SimpleX509TrustManager implements X509TrustManager {
	/**
	 * Set once by the constructor and never null after it returns, because the constructor throws
	 * otherwise.
	 */
	private X509TrustManager trustManager = null;

	public SimpleX509TrustManager(final KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				trustManager = (X509TrustManager) tm;
				break;
			}
		}
		// Without an X509 manager each forwarding call would fail on null, so construction fails
		// at once instead.
		if (trustManager == null) {
			throw new NoSuchAlgorithmException("no X509 trust manager found");
		}
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		trustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		trustManager.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return trustManager.getAcceptedIssuers();
	}
}
