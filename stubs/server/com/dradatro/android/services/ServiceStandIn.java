// Stands in for the app's web services, which can't be had here: a JDK HttpServer on 127.0.0.1
// that does their work in memory for the calls the app makes (users, registration and login, app
// settings, app events, session uploads, password resets), at the paths and with the JSON that
// NetworkClient uses.
package com.dradatro.android.services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceStandIn
{
	public static final String PROPERTY = "dradatro.services.url";
	private static final String CONTEXT = "/webapps/services";

	private static class User
	{
		long id;
		String email;
		String password;
		long fbUserId;
		String fbAccessToken;
		// the profile given at registration
		JsonObject userData = new JsonObject();
		// the MyFitnessPal access token of the user's partner connection, null without one
		String mfpAccessToken;
	}

	private HttpServer server;
	// the social service: friendships
	public final SocialStandIn social = new SocialStandIn();
	// the assets service: React Native archives
	public final BundlesStandIn bundles = new BundlesStandIn();
	// the voice pack host: the voices' clips as zips
	public final VoicePackStandIn voices = new VoicePackStandIn();
	private final List<User> users = new CopyOnWriteArrayList<User>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final List<String> appEvents = new CopyOnWriteArrayList<String>();
	private final List<JsonObject> sessions = new CopyOnWriteArrayList<JsonObject>();
	private final JsonObject appSettings = new JsonObject();
	// the user last logged in or registered on each device (X-Device-Id), whom user id 0 means
	private final Map<String, User> deviceUsers = new ConcurrentHashMap<String, User>();

	/**
	 * Starts the server on a free port and points the app at it; returns the base URL.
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
		server.createContext("/social/", social);
		server.createContext("/assets/", bundles);
		server.createContext("/voices/", voices);
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
		System.setProperty(PROPERTY, url);
		System.setProperty(VoicePackStandIn.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		return url;
	}

	public void stop()
	{
		System.clearProperty(PROPERTY);
		System.clearProperty(VoicePackStandIn.PROPERTY);
		server.stop(0);
	}

	/**
	 * Registers a user; fbUserId -1 and a null token for one without Facebook. Returns the user's id.
	 */
	public long addUser(String email, String password, long fbUserId, String fbAccessToken)
	{
		User user = new User();
		user.id = 1000 + users.size();
		user.email = email;
		user.password = password;
		user.fbUserId = fbUserId;
		user.fbAccessToken = fbAccessToken;
		users.add(user);
		return user.id;
	}

	/**
	 * The settings that GET /settings/app answers; a test fills them.
	 */
	public JsonObject getAppSettings()
	{
		return appSettings;
	}

	/**
	 * The actions of the app events received, in order.
	 */
	public List<String> getAppEvents()
	{
		return new ArrayList<String>(appEvents);
	}

	/**
	 * "METHOD path" of every request answered, in order.
	 */
	public List<String> getRequests()
	{
		return new ArrayList<String>(requests);
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		String body = read(exchange.getRequestBody());
		String device = String.valueOf(exchange.getRequestHeaders().getFirst("X-Device-Id"));
		JsonObject in = body.length() > 0 ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
		JsonObject out = new JsonObject();
		int status = 200;

		if (method.equals("GET") && path.equals("/settings/app"))
		{
			synchronized (appSettings)
			{
				out = appSettings.deepCopy();
			}
		}
		else if (method.equals("POST") && path.equals("/appevents"))
		{
			appEvents.add(string(in, "action"));
		}
		else if (method.equals("POST") && path.equals("/auth/login"))
		{
			User user = null;
			for (User u : users)
			{
				if (u.email != null && u.email.equalsIgnoreCase(string(in, "email")) && u.password != null && u.password.equals(string(in, "password")))
				{
					user = u;
				}
			}
			status = login(user, out, device);
		}
		else if (method.equals("POST") && path.equals("/auth/login/facebook"))
		{
			User user = null;
			for (User u : users)
			{
				if (u.fbAccessToken != null && u.fbAccessToken.equals(string(in, "accessToken")))
				{
					user = u;
				}
			}
			status = login(user, out, device);
		}
		else if (method.equals("POST") && path.equals("/auth/register"))
		{
			// 460 is the app's "email in use"
			boolean exists = false;
			for (User u : users)
			{
				if (u.email != null && u.email.equalsIgnoreCase(string(in, "email")))
				{
					exists = true;
				}
			}
			if (exists)
			{
				status = 460;
				out.addProperty("error", "email in use");
			}
			else
			{
				// Facebook tells the service whose token it is: the Facebook stand-in makes the
				// token "facebook-<account>" and the user's id from the account's name
				String token = string(in, "accessToken");
				long id = addUser(string(in, "email"), string(in, "password"), token == null ? -1 : token.substring("facebook-".length()).hashCode() & 0xffffffffL, token);
				User user = users.get(users.size() - 1);
				if (in.has("userData"))
				{
					user.userData = in.getAsJsonObject("userData");
				}
				login(user, out, device);
			}
		}
		else if (method.equals("GET") && path.startsWith("/users/"))
		{
			status = 404;
			User user = path.equals("/users/0") ? deviceUsers.get(device) : null;
			for (User u : users)
			{
				if (path.equals("/users/" + u.id))
				{
					user = u;
				}
			}
			if (user != null)
			{
				status = 200;
				out = user.userData.deepCopy();
			}
		}
		else if (method.equals("POST") && path.equals("/auth/checkUserExist"))
		{
			boolean exists = false;
			for (User u : users)
			{
				if ((u.email != null && u.email.equalsIgnoreCase(string(in, "email")))
						|| (u.fbUserId > 0 && in.has("fbUserId") && u.fbUserId == in.get("fbUserId").getAsLong()))
				{
					exists = true;
				}
			}
			out.addProperty("exists", exists);
		}
		else if (method.equals("POST") && path.equals("/auth/resetPassword"))
		{
			// only a registered email has a password to reset
			status = 404;
			out.addProperty("error", "unknown email");
			for (User u : users)
			{
				if (u.email != null && u.email.equalsIgnoreCase(string(in, "email")))
				{
					status = 200;
					out = new JsonObject();
				}
			}
		}
		else if (method.equals("POST") && path.startsWith("/partners/mfp/"))
		{
			// the device's logged-in user connects or disconnects; 402 asks for a new login, 400
			// refuses a connection without a token or a disconnection without a connection
			User user = deviceUsers.get(device);
			boolean connect = path.endsWith("/connect");
			String token = connect ? string(in, "accessToken") : null;
			if (user == null)
			{
				status = 402;
			}
			else if (connect ? token == null : user.mfpAccessToken == null)
			{
				status = 400;
			}
			else
			{
				user.mfpAccessToken = token;
			}
		}
		else if (method.equals("POST") && path.equals("/sessions"))
		{
			// an uploaded session is kept under the next id
			sessions.add(in);
			out.addProperty("runSessionId", sessions.size());
		}
		else
		{
			status = 404;
			out.addProperty("error", "no such service: " + method + " " + path);
		}

		requests.add(method + " " + path);
		byte[] answer = out.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream os = exchange.getResponseBody();
		os.write(answer);
		os.close();
	}

	// 402 is the app's "invalid credentials"
	private int login(User user, JsonObject out, String device)
	{
		if (user == null)
		{
			out.addProperty("error", "invalid credentials");
			return 402;
		}
		deviceUsers.put(device, user);
		out.addProperty("userId", user.id);
		return 200;
	}

	private static String string(JsonObject json, String name)
	{
		JsonElement value = json.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1)
		{
			bytes.write(buffer, 0, count);
		}
		return bytes.toString("UTF-8");
	}
}
