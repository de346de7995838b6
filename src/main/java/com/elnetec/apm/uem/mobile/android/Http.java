/*
 * Sends HTTP GET or POST requests through Apache HttpClient and hands the result to a
 * ResponseHandler, which packs status, a truncated body and a request id into a Message bundle for
 * handleMessage and then Core.parseResults. performGet and performPost feed performRequest, which
 * builds a fresh client for each call from settings in Global (timeout, https switch, certificate
 * mode, key store), adds credentials and headers, builds the URL and calls execute. execute turns
 * a thrown exception into a synthetic 500 response so the same handler path reports it. The
 * handler sets the shared bGCommIoErr flag on failure, and the logging helpers insert the thread
 * id after a three-character message code.
 */
package com.elnetec.apm.uem.mobile.android;

import static com.elnetec.apm.uem.mobile.android.Global.*;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Http helper class
 */
public class Http {
	/**
	 * Log tag passed to every zlogD and zlogE call in this class.
	 */
	private static final String TAG = "GmHttp";

	/**
	 * Branch selectors for performRequest; with any other value a client is built but no request
	 * is sent.
	 */
	private static final int POST_TYPE = 1;
	private static final int GET_TYPE = 2;
	protected static final String MIME_TEXT_PLAIN = "text/plain";
	protected static final String MIME_FORM_ENCODED = "application/x-www-form-urlencoded";
	private static final String CONTENT_TYPE = "Content-Type";

	/**
	 * Bundle keys written by the response handler and read back by handleMessage.
	 */
	protected final static String RESPONSE = "RESPONSE";
	protected final static String RESPONSE_ID = "RESPONSE_ID";
	protected final static String RESPONSE_SUCCESS = "RESPONSE_SUCCESS";

	/**
	 * Placeholder that processMakros replaces with the digits of System.currentTimeMillis(), in
	 * POST parameter values and in the whole GET URL.
	 */
	public final static String MAKRO_NOW = "__tsNow__";

	/**
	 * Shared by every request of this instance; it also receives the synthetic error response
	 * built in execute.
	 */
	private final ResponseHandler<String> responseHandler;

	protected Http(ResponseHandler<String> responseHandler, Handler handler) {
		this.responseHandler = responseHandler;
	}

	/**
	 * GET passes no content type and no form parameters; header values become part of the URL.
	 */
	protected void performGet(String hostApp, String userName, String userPass, Map<String, String> headers, String urlPara) {
		performRequest(null, hostApp, userName, userPass, headers, null, GET_TYPE, urlPara);
	}

	protected void performPost(String contentType, String hostApp, String userName, String userPass, Map<String, String> headers, Map<String, String> params, String urlPara) {
		performRequest(contentType, hostApp, userName, userPass, headers, params, POST_TYPE, urlPara);
	}

	/**
	 * Convenience overload that sends the parameters as a form-encoded body.
	 */
	protected void performPost(String hostApp, String userName, String userPass, Map<String, String> headers, Map<String, String> params, String urlPara) {
		performRequest(MIME_FORM_ENCODED, hostApp, userName, userPass, headers, params, POST_TYPE, urlPara);
	}

	/**
	 * Runs synchronously on the caller's thread and creates a new DefaultHttpClient on every call,
	 * so no connection state carries over between requests.
	 */
	private void performRequest(String contentType, String hostApp, String userName, String userPass, Map<String, String> headers, Map<String, String> params, int type, String urlPara) {
		String headerValues = "";
		if (DEBUG) {
			zlogD(TAG, "H01performRequest: " + hostApp + ", allow any certificate: " + bGHttpsAnyCert);
		}

		// use connection time-out options
		final BasicHttpParams httpPara = new BasicHttpParams();
		// iCommTimeout is in seconds and is applied to both connect and read; e.g. 30 gives 30000
		// ms for each.
		HttpConnectionParams.setConnectionTimeout(httpPara, iCommTimeout * 1000);
		HttpConnectionParams.setSoTimeout(httpPara, iCommTimeout * 1000);

		// with ssl
		final SchemeRegistry supportedSchemes = new SchemeRegistry();
		// add support of not secure i.e. "http://..."
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		// below we find two different setups for HttpClient depending on whether we solely need
		// non-secure or secure connection support

		final DefaultHttpClient httpClient; // we need to end up with this
		// Only the https branch uses supportedSchemes; the plain branch relies on the client's
		// default schemes and gets only the timeouts from httpPara.
		if (bGHttps) { // if ssl activated by user
			// we use "https://..."
			if (bGHttpsAnyCert) {
				// The no-argument factory leaves its key store null when building the trust
				// manager.
				supportedSchemes.register(new Scheme("https", new EasySSLSocketFactory(), 443));
			}
			else {
				// The global key store is handed to the factory and from there to
				// LocalX509TrustManager.
				supportedSchemes.register(new Scheme("https", new EasySSLSocketFactory(mKeyStore), 443));
			}

			// prepare HttpClient
			ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(httpPara, supportedSchemes);
			httpClient = new DefaultHttpClient(mgr, httpPara);
		}
		else {
			// prepare HttpClient -- reusing httpPara to ensure connection timeout options
			httpClient = new DefaultHttpClient(httpPara);
		}

		// Credentials are set only when both name and password are non-null, and AuthScope.ANY
		// applies them to any host, port and realm.
		if (userName != null && userPass != null) {
			if (DEBUG) {
				zlogD(TAG, "H02user and pass present, adding credentials to request");
			}
			httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, userPass));
		}

		// A copy, so adding Content-Type below does not change the caller's map.
		final Map<String, String> sendHeaders = new HashMap<String, String>();
		if (headers != null && headers.size() > 0) {
			sendHeaders.putAll(headers);
		}

		if (type == POST_TYPE) {
			// After this put the map holds at least Content-Type, so the size check below always
			// passes and the interceptor is always installed.
			sendHeaders.put(CONTENT_TYPE, contentType);
			if (sendHeaders.size() > 0) {
				// The interceptor adds a header only when the request does not already carry one
				// of that name, so headers set on the request itself take precedence.
				httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
					public void process(final HttpRequest request, final HttpContext context) {
						for (String headerName : sendHeaders.keySet()) {
							if (!request.containsHeader(headerName)) {
								if (DEBUG) {
									zlogD(TAG, "H03adding header: " + headerName + " | " + sendHeaders.get(headerName));
								}
								request.addHeader(headerName, sendHeaders.get(headerName));
							}
						}
					}
				});
			}
		}
		else {
			// only concatenate all values as the encoding should have been done outside already
			headerValues = "";
			// For GET the keys are dropped and only the values are joined, in HashMap order; e.g.
			// a single entry {"q": "?id=7"} yields "?id=7".
			for (String key : sendHeaders.keySet()) {
				String value = sendHeaders.get(key);
				headerValues = headerValues + value;
			}
		}

		if (type == POST_TYPE) {

			// headerValues is still empty on this path, so the URL is just hostApp followed by
			// urlPara.
			String url = hostApp + headerValues + urlPara;

			if (DEBUG) {
				zlogD(TAG, "H04performRequest POST:" + url);
			}

			final HttpPost httpPost = new HttpPost(url);

			List<NameValuePair> nameValuePairs = null;
			if (params != null && params.size() > 0) {
				nameValuePairs = new ArrayList<NameValuePair>();
				for (String key : params.keySet()) {
					if (DEBUG) {
						zlogD(TAG, "H05performRequest param: " + key + " | " + params.get(key));
					}
					// Each parameter value passes through processMakros before encoding, so the
					// timestamp placeholder is resolved per request.
					nameValuePairs.add(new BasicNameValuePair(key, processMakros(params.get(key))));
				}
			}

			// Without parameters no entity is set and the POST goes out with an empty body.
			if (nameValuePairs != null) {
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				}
				catch (UnsupportedEncodingException e) {
					zlogE(TAG, " UnsupportedEncodingException ", e);
					e.printStackTrace();
				}
			}
			execute(httpClient, httpPost);

		}
		else if (type == GET_TYPE) {
			String url;
			// A leading '%' is taken to mean the values are already encoded; otherwise they are
			// encoded with URLEncoder, e.g. "?id=7" becomes "%3Fid%3D7", while urlPara is never
			// encoded.
			if (headerValues.length() > 0 && headerValues.substring(0, 1).equals("%")) {
				// we assume the URL request parameter is already encoded
				url = hostApp + headerValues + urlPara;
			}
			else {
				url = hostApp + URLEncoder.encode(headerValues) + urlPara;
			}
			if (DEBUG) {
				zlogD(TAG, "H06performRequest GET: " + url);
			}

			try {
				// Macros are replaced after encoding; URLEncoder keeps letters and '_', so the
				// placeholder survives encoding unchanged.
				final HttpGet httpGet = new HttpGet(processMakros(url));
				execute(httpClient, httpGet);
			}
			catch (IllegalArgumentException e) {
				zlogE(TAG, "H07performRequest GET IllegalArgumentException:" + url, e);
			}
		}
	}

	private String processMakros(String url) {

		// Every occurrence of the placeholder gets the same timestamp value.
		url = url.replace(MAKRO_NOW, String.valueOf(System.currentTimeMillis()));

		return url;
	}

	private void execute(HttpClient httpClient, HttpRequestBase httpRequest) {

		if (DEBUG) {
			zlogD(TAG, "H08execute invoked");
		}

		try {

			// Blocks until the response is handled; the String returned by the handler is
			// discarded.
			httpClient.execute(httpRequest, responseHandler);

			if (DEBUG) {
				zlogD(TAG, "H10request completed");
			}

		}
		catch (Exception e) {
			if (DEBUG) {
				zlogE(TAG, "H11", e);
			}

			// Any failure, such as a timeout or unknown host, becomes a response with status 500
			// and no entity, so the handler takes its null-entity branch and reports "Error - "
			// plus the exception message.
			ProtocolVersion httpError = new ProtocolVersion("HTTP_ERROR", 1, 1);

			BasicHttpResponse httpResponse = new BasicHttpResponse(httpError, 500, "ERROR");

			httpResponse.setReasonPhrase(e.getMessage());

			try {
				// Exceptions thrown while reporting the failure are logged only in debug mode and
				// otherwise dropped.
				responseHandler.handleResponse(httpResponse);
			}
			catch (Exception e2) {

				if (DEBUG) {
					zlogE(TAG, "H12exception", e2);
				}
			}
		}

	}

	/**
	 * Each handler carries its own respId, so Core.parseResults can match a result to the request
	 * that produced it.
	 */
	protected static ResponseHandler<String> getResponseHandlerInstance(final Handler handler, final long respId) {

		ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			private long mResponseId = respId;

			@Override
			public final String handleResponse(HttpResponse response) {
				// The Message only carries the bundle; it is passed straight to handleMessage and
				// is not sent to any Handler.
				final Message msg = Message.obtain();
				Bundle bun = new Bundle();

				StatusLine statusLine = response.getStatusLine();

				if (DEBUG) {
					zlogD(TAG, "H13statusCode - " + statusLine.getStatusCode());
				}
				if (DEBUG) {
					zlogD(TAG, "H14statusReasonPhrase - " + statusLine.getReasonPhrase());
				}

				HttpEntity entity = response.getEntity();

				String responseString = null;
				if (entity != null) {
					try {
						responseString = inputStreamToString(entity.getContent());
						// The body is cut to its first 200 characters; lines read by
						// inputStreamToString each end in "\n".
						if (responseString.length() > 200) {
							responseString = responseString.substring(0, 200);
						}

						// Only 200 to 299 count as success; e.g. 204 with an entity succeeds,
						// while 302 fails and sets bGCommIoErr.
						if (statusLine.getStatusCode() < HttpStatus.SC_OK || statusLine.getStatusCode() > 299) {
							// http request has not been successful
							bun.putBoolean(RESPONSE_SUCCESS, false);
							// The global error flag is set here but never cleared in this class.
							bGCommIoErr = true;
						}
						else {
							bun.putBoolean(RESPONSE_SUCCESS, true);
						}

						bun.putString(RESPONSE, responseString);
						bun.putLong(RESPONSE_ID, mResponseId);
						msg.setData(bun);

						handleMessage(msg);

					}
					catch (IOException e) {
						if (DEBUG) {
							zlogE(TAG, "H15exception", e);
						}
						// A failure while reading the body is reported as unsuccessful with the
						// exception message in place of the body.
						bun.putBoolean(RESPONSE_SUCCESS, false);
						bGCommIoErr = true;
						bun.putString(RESPONSE, "Error - " + e.getMessage());
						bun.putLong(RESPONSE_ID, mResponseId);
						msg.setData(bun);

						handleMessage(msg);
					}
				}
				else {
					if (DEBUG) {
						zlogD(TAG, "H16empty response entity, HTTP error occurred");
					}
					// A response without an entity is reported as failed whatever its status code,
					// with the reason phrase as the text.
					bun.putBoolean(RESPONSE_SUCCESS, false);
					bGCommIoErr = true;
					bun.putString(RESPONSE, "Error - " + response.getStatusLine().getReasonPhrase());
					bun.putLong(RESPONSE_ID, mResponseId);
					msg.setData(bun);

					handleMessage(msg);
				}

				if (responseString != null) {
					if (DEBUG) {
						zlogD(TAG, "H17result:" + responseString);
					}
				}
				// Returns the truncated body, or null when there was no entity or reading it
				// failed.
				return responseString;
			}

		};

		if (DEBUG) {
			zlogD(TAG, "H19responseHandler:" + responseHandler);
		}

		return responseHandler;
	}

	protected static void handleMessage(final Message msg) {
		if (DEBUG) {
			zlogD(TAG, "H20handleMessage msg:" + msg.getData().toString());
		}
		// Every path of the handler above puts RESPONSE, so the else branch only fires for
		// messages built elsewhere.
		if (msg.getData().containsKey(RESPONSE)) {
			boolean bSent = msg.getData().getBoolean(RESPONSE_SUCCESS);
			Core.parseResults(msg.getData().getString(RESPONSE), msg.getData().getLong(RESPONSE_ID), bSent);
		}
		else {
			zlogE(TAG, "H21handleMessage no RESPONSE");
		}

	}

	/** logger methods inserting the thread id after the three-character message code */
	static void zlogD(String tag, String log) {
		// Inserts ".<thread id> " after the first three characters; e.g. "H08execute invoked" on
		// thread 12 logs "H08.12 execute invoked". Messages shorter than three characters make
		// substring throw.
		String mSegm = String.format(".%d ", Thread.currentThread().getId());
		Log.d(tag, log.substring(0, 3) + mSegm + log.substring(3));
	}

	private static void zlogE(String tag, String log) {
		// Same formatting as zlogD, written at error level without an exception.
		String mSegm = String.format(".%d ", Thread.currentThread().getId());
		Log.e(tag, log.substring(0, 3) + mSegm + log.substring(3));
	}

	static void zlogE(String tag, String log, Exception e) {
		String mSegm = String.format(".%d ", Thread.currentThread().getId());
		// Same formatting, with the exception's stack trace attached by Log.e.
		Log.e(tag, log.substring(0, 3) + mSegm + log.substring(3), e);
	}

	/**
	 * Reads with the platform default charset and ends every line, including the last, with "\n";
	 * an empty stream gives "". Closing the reader also closes the stream.
	 */
	static String inputStreamToString(InputStream is) throws IOException {
		String line = "";
		StringBuilder total = new StringBuilder();
		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		// Read response until the end
		while ((line = rd.readLine()) != null) {
			total.append(line + "\n");
		}
		// Return full string

		rd.close();

		return total.toString();
	}

	/**
	 * Secure socket factory
	 */
	public class EasySSLSocketFactory implements LayeredSocketFactory, SocketFactory {
		/**
		 * Built on first use by getSSLContext and then reused for every socket from this factory.
		 */
		private SSLContext sslContext = null;
		private KeyStore keyStore = null;

		public EasySSLSocketFactory() {
			// ensures we do not try to create an empty keyStore
			// to allow later createEasySSLContext to create defaultTrustManager
			this.keyStore = null;
		}

		public EasySSLSocketFactory(final KeyStore keyStore) {
			this.keyStore = keyStore;
		}

		/**
		 * Creates a TLS context whose only trust manager is built from keyStore; no key managers
		 * are given, so no client certificate is offered. Any failure is rethrown as IOException
		 * carrying just the message.
		 */
		private SSLContext createEasySSLContext() throws IOException {
			try {

				SSLContext context = SSLContext.getInstance("TLS");

				context.init(null, new TrustManager[] { new LocalX509TrustManager(keyStore) }, null);

				return context;

			}
			catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}

		private SSLContext getSSLContext() throws IOException {
			// Lazy creation: the first socket request builds the context and later calls reuse it.
			if (sslContext == null) {
				sslContext = createEasySSLContext();
			}
			return sslContext;
		}

		@Override
		public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params)
				throws IOException
		{
			// Timeouts come from the params supplied by the connection manager, i.e. the values
			// set from iCommTimeout.
			int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
			int soTimeout = HttpConnectionParams.getSoTimeout(params);

			InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
			// Reuses the socket handed in by the connection manager, otherwise creates an
			// unconnected one; either is cast to SSLSocket.
			SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket : createSocket());

			if ((localAddress != null) || (localPort > 0)) {
				// we need to bind explicitly
				if (localPort < 0) {
					// A negative local port is mapped to 0 so the system picks any free port.
					localPort = 0; // indicates "any"
				}
				InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
				sslsock.bind(isa);
			}

			sslsock.connect(remoteAddress, connTimeout);
			sslsock.setSoTimeout(soTimeout);
			// Verifying reads the SSL session, which completes the handshake, then checks the host
			// name strictly; a mismatch throws an SSLException that execute turns into a 500
			// response.
			SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sslsock);
			return sslsock;

		}

		@Override
		public Socket createSocket() throws IOException {
			return getSSLContext().getSocketFactory().createSocket();
		}

		@Override
		public boolean isSecure(Socket socket) {
			// Every socket from this factory is reported as secure.
			return true;
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			// Layers TLS over an existing connected socket and applies the same strict host name
			// check.
			SSLSocket sslsock = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
			SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sslsock);
			return sslsock;
		}

		// -------------------------------------------------------------------
		// javadoc in org.apache.http.conn.scheme.SocketFactory says :
		// Both Object.equals() and Object.hashCode() must be overridden
		// for the correct operation of some connection managers
		// -------------------------------------------------------------------

		@Override
		public boolean equals(Object obj) {
			// All instances compare equal regardless of key store, and hashCode below is the same
			// for all of them, as the connection manager requires.
			return ((obj != null) && obj.getClass().equals(EasySSLSocketFactory.class));
		}

		@Override
		public int hashCode() {
			return EasySSLSocketFactory.class.hashCode();
		}

	}
}
