/*
 * Decides certificate trust by asking a default SimpleX509TrustManager first and, when a key store
 * is given, a second manager built from it as a fallback. The constructor builds both managers and
 * merges their accepted issuers into one array, which getAcceptedIssuers then returns.
 */
package com.elnetec.apm.uem.mobile.android;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Local trust manager used
 */
class LocalX509TrustManager implements X509TrustManager {
	private X509Certificate[] acceptedIssuers;
	private X509TrustManager localTrustManager = null;
	private X509TrustManager defaultTrustManager = null;

	public LocalX509TrustManager(final KeyStore localKeyStore) throws KeyStoreException, NoSuchAlgorithmException {

		defaultTrustManager = new SimpleX509TrustManager(null);

		if (defaultTrustManager == null) {
			throw new NoSuchAlgorithmException("no global trust manager found");
		}

		List<X509Certificate> allCerts = new ArrayList<X509Certificate>();

		// The default issuers come first in the merged array; duplicates between the two sets are
		// kept.
		X509Certificate[] certs = defaultTrustManager.getAcceptedIssuers();
		for (X509Certificate cert : certs) {
			allCerts.add(cert);
		}

		if (localKeyStore != null) {
			localTrustManager = new SimpleX509TrustManager(localKeyStore);

			if (localTrustManager == null) {
				throw new NoSuchAlgorithmException("no local trust manager found");
			}
			certs = localTrustManager.getAcceptedIssuers();

			for (X509Certificate cert : certs) {
				allCerts.add(cert);
			}
		}
		// Fixed at construction; later changes to the key store are not reflected in this array.
		acceptedIssuers = allCerts.toArray(new X509Certificate[allCerts.size()]);

	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (localTrustManager != null) {
			// the local trust manager is only asked when the default one rejects the chain
			try {
				defaultTrustManager.checkClientTrusted(chain, authType);
			}
			catch (CertificateException ce) {
				localTrustManager.checkClientTrusted(chain, authType);
			}

		}
		else {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}
	}

	/**
	 * If both managers reject the chain, the local manager's CertificateException reaches the
	 * caller; without a key store, the default manager decides alone.
	 */
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

		if (localTrustManager != null) {
			// the local trust manager is only asked when the default one rejects the chain
			try {
				defaultTrustManager.checkServerTrusted(chain, authType);
			}
			catch (CertificateException ce) {
				localTrustManager.checkServerTrusted(chain, authType);
			}
		}
		else {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

	}

	public X509Certificate[] getAcceptedIssuers() {
		return this.acceptedIssuers;
	}
}
