// Stands in for the app's social web service, part of ServiceStandIn: friendships between users,
// kept in memory, answered as JSON:API documents at the paths of SocialEndpoint.
package com.dradatro.android.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves friendship requests under /social/v1/users/<user>/friendships. GET lists the user's
 * friendships changed after filter[updatedSince], with the other party's profile under included.
 * POST creates one only when the path's user is the initiator, and PATCH sets a status and DELETE
 * sets status 16, each only for a party to that friendship. Tests seed state through addProfile
 * and addFriendship and read it back with getStatus, while handle runs each request under the
 * object's lock, which the synchronized methods share. tick gives every change a distinct,
 * increasing updatedAt, so passing one page's lastUpdatedAt as filter[updatedSince] skips exactly
 * the friendships that page returned.
 */
public class SocialStandIn implements HttpHandler
{
	private static final Pattern PATH = Pattern.compile("/social/v1/users/([^/]+)/friendships(?:/([^/]+))?");
	private static final int DELETED = 16;

	private static class Friendship
	{
		String id;
		int status;
		String initiatorId;
		String receiverId;
		long createdAt;
		long updatedAt;
	}

	private final List<Friendship> friendships = new ArrayList<Friendship>();
	private final Map<String, JsonObject> profiles = new ConcurrentHashMap<String, JsonObject>();
	private long clock;

	/**
	 * The public profile of a user, as the friendships include it.
	 */
	public void addProfile(String userId, String firstName, String lastName)
	{
		JsonObject profile = new JsonObject();
		profile.addProperty("firstName", firstName);
		profile.addProperty("lastName", lastName);
		profiles.put(userId, profile);
	}

	/**
	 * A friendship as the server has it; returns its id.
	 */
	public synchronized String addFriendship(String initiatorId, String receiverId, int status)
	{
		Friendship friendship = new Friendship();
		friendship.id = "fs" + (friendships.size() + 1);
		friendship.initiatorId = initiatorId;
		friendship.receiverId = receiverId;
		friendship.status = status;
		friendship.createdAt = tick();
		friendship.updatedAt = friendship.createdAt;
		friendships.add(friendship);
		return friendship.id;
	}

	/**
	 * The status of a friendship, 0 for none.
	 */
	public synchronized int getStatus(String friendshipId)
	{
		Friendship friendship = find(friendshipId);
		return friendship == null ? 0 : friendship.status;
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		String method = exchange.getRequestMethod();
		Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
		int status = 200;
		JsonObject out = new JsonObject();
		synchronized (this)
		{
			if (!matcher.matches())
			{
				status = 404;
			}
			else if (method.equals("GET") && matcher.group(2) == null)
			{
				list(matcher.group(1), exchange.getRequestURI().getRawQuery(), out);
			}
			else if (method.equals("POST") && matcher.group(2) == null)
			{
				JsonObject attributes = attributesOf(exchange);
				if (!matcher.group(1).equals(attributes.get("initiatorId").getAsString()))
				{
					status = 403;
				}
				else
				{
					status = 201;
					String id = addFriendship(matcher.group(1), attributes.get("receiverId").getAsString(), attributes.get("status").getAsInt());
					out.add("data", data(find(id), matcher.group(1)));
				}
			}
			else if ((method.equals("PATCH") || method.equals("DELETE")) && matcher.group(2) != null)
			{
				Friendship friendship = find(matcher.group(2));
				if (friendship == null)
				{
					status = 404;
				}
				else if (!matcher.group(1).equals(friendship.initiatorId) && !matcher.group(1).equals(friendship.receiverId))
				{
					status = 403;
				}
				else
				{
					friendship.status = method.equals("DELETE") ? DELETED : attributesOf(exchange).get("status").getAsInt();
					friendship.updatedAt = tick();
					out.add("data", data(friendship, matcher.group(1)));
				}
			}
			else
			{
				status = 405;
			}
		}
		byte[] answer = out.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.api+json; charset=UTF-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream os = exchange.getResponseBody();
		os.write(answer);
		os.close();
	}

	// the user's friendships changed after filter[updatedSince], oldest first, page[size] at a time
	private void list(String userId, String query, JsonObject out) throws IOException
	{
		long updatedSince = 0;
		int size = 50;
		if (query != null)
		{
			for (String pair : query.split("&"))
			{
				String[] parts = pair.split("=", 2);
				String name = URLDecoder.decode(parts[0], "UTF-8");
				if (name.equals("filter[updatedSince]"))
				{
					updatedSince = Long.parseLong(parts[1]);
				}
				else if (name.equals("page[size]"))
				{
					size = Integer.parseInt(parts[1]);
				}
			}
		}
		List<Friendship> changed = new ArrayList<Friendship>();
		for (Friendship friendship : friendships)
		{
			if ((userId.equals(friendship.initiatorId) || userId.equals(friendship.receiverId)) && friendship.updatedAt > updatedSince)
			{
				changed.add(friendship);
			}
		}
		Collections.sort(changed, new Comparator<Friendship>() {
			public int compare(Friendship a, Friendship b)
			{
				return Long.compare(a.updatedAt, b.updatedAt);
			}
		});
		List<Friendship> page = changed.subList(0, Math.min(size, changed.size()));
		JsonArray data = new JsonArray();
		JsonArray included = new JsonArray();
		for (Friendship friendship : page)
		{
			data.addAll(data(friendship, userId));
			String friendId = userId.equals(friendship.initiatorId) ? friendship.receiverId : friendship.initiatorId;
			JsonObject user = new JsonObject();
			user.addProperty("id", friendId);
			user.addProperty("type", "user");
			user.add("attributes", profiles.containsKey(friendId) ? profiles.get(friendId) : new JsonObject());
			included.add(user);
		}
		JsonObject meta = new JsonObject();
		if (!page.isEmpty())
		{
			meta.addProperty("lastUpdatedAt", page.get(page.size() - 1).updatedAt);
		}
		meta.addProperty("moreDataAvailable", changed.size() > page.size());
		out.add("data", data);
		out.add("included", included);
		out.add("meta", meta);
	}

	private static JsonArray data(Friendship friendship, String userId)
	{
		JsonObject attributes = new JsonObject();
		attributes.addProperty("status", friendship.status);
		attributes.addProperty("initiatorId", friendship.initiatorId);
		attributes.addProperty("receiverId", friendship.receiverId);
		attributes.addProperty("createdAt", friendship.createdAt);
		attributes.addProperty("updatedAt", friendship.updatedAt);
		JsonObject resource = new JsonObject();
		resource.addProperty("id", friendship.id);
		resource.addProperty("type", "friendship");
		resource.add("attributes", attributes);
		JsonArray data = new JsonArray();
		data.add(resource);
		return data;
	}

	private static JsonObject attributesOf(HttpExchange exchange) throws IOException
	{
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("attributes");
	}

	private Friendship find(String id)
	{
		for (Friendship friendship : friendships)
		{
			if (friendship.id.equals(id))
			{
				return friendship;
			}
		}
		return null;
	}

	// strictly increasing, so that no two changes share an updatedAt
	private long tick()
	{
		clock = Math.max(System.currentTimeMillis(), clock + 1);
		return clock;
	}
}
