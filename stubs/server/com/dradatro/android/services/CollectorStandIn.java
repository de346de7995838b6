// Stands in for the collector of the bundled monitoring agent (com.elnetec), which can't be had
// here: a JDK HttpServer on 127.0.0.1 that answers the agent's status poll with capture on (or off,
// when a test says so) and keeps the beacons it receives, by GET (info=) or by POST (a form with
// info=), and the crash uploads (a form with the crash event oa=, its segments ocvb= and the
// Base64 of the zipped stack trace zip=).
package com.dradatro.android.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectorStandIn
{
	public static final String PROPERTY = "elnetec.collector.url";
	private static final String CONTEXT = "/uem";
	private static final String MONITOR = CONTEXT + "/dynaTraceMonitor";
	// format 1, capture on, send events within 60 s
	private static final String SIGNAL = "dynaTrace.c4(1,1,60)";
	private static final String SIGNAL_OFF = "dynaTrace.c4(1,0,60)";
	private static final Pattern RECORD = Pattern.compile("\\{[^}]*\\}");

	private HttpServer server;
	private final List<String> records = new ArrayList<String>();
	private final List<byte[]> crashUploads = new ArrayList<byte[]>();
	private int polls;
	private boolean captureOff;

	/**
	 * Starts the server on a free port and sets the collector setting; returns the collector URL.
	 */
	public String start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext(CONTEXT, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException
			{
				serve(exchange);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
		System.setProperty(PROPERTY, url);
		return url;
	}

	public void stop()
	{
		System.clearProperty(PROPERTY);
		server.stop(0);
	}

	/**
	 * The status polls answered.
	 */
	public synchronized int getPolls()
	{
		return polls;
	}

	/**
	 * Every record ("{o:c|...}", "{o:a|...}"...) of the beacons received, in order.
	 */
	public synchronized List<String> getRecords()
	{
		return new ArrayList<String>(records);
	}

	/**
	 * The zip files of the crash uploads received, in order.
	 */
	public synchronized List<byte[]> getCrashUploads()
	{
		return new ArrayList<byte[]>(crashUploads);
	}

	/**
	 * From now on the status answer turns capture off.
	 */
	public synchronized void turnCaptureOff()
	{
		captureOff = true;
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		String form = exchange.getRequestMethod().equals("POST") ? ServiceStandIn.read(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
		int status = 404;
		String answer = "no such service";
		if (exchange.getRequestURI().getPath().equals(MONITOR) && form != null)
		{
			for (String pair : form.split("&"))
			{
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				synchronized (this)
				{
					if (name.equals("status"))
					{
						polls++;
						status = 200;
					}
					else if (name.equals("info") || name.equals("ocvb") || name.equals("oa"))
					{
						Matcher m = RECORD.matcher(value);
						while (m.find())
						{
							records.add(m.group());
						}
						status = 200;
					}
					else if (name.equals("zip"))
					{
						crashUploads.add(Base64.getDecoder().decode(value));
					}
				}
			}
			if (status == 200)
			{
				answer = captureOff ? SIGNAL_OFF : SIGNAL;
			}
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
