// Stands in for the app's assets web service, part of ServiceStandIn: the React Native archives
// published for the content bundle, answered at the paths of AssetsEndpoint, and their downloads.
package com.dradatro.android.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BundlesStandIn implements HttpHandler
{
	private static final String ARCHIVES = "/assets/archives/";

	private static class Archive
	{
		String version;
		byte[] zip;
		String md5;
	}

	private final List<Archive> archives = new CopyOnWriteArrayList<Archive>();

	/**
	 * Publishes the archive of a bundle script: content.bundle and content.bundle.meta, which
	 * begins with the script's SHA-1. A damaged one is listed with an MD5 that its download lacks.
	 */
	public void publish(String version, String script, boolean intact) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("content.bundle"));
		zip.write(script.getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("content.bundle.meta"));
		zip.write((hex("SHA-1", script.getBytes("UTF-8")) + "\n").getBytes("UTF-8"));
		zip.close();
		Archive archive = new Archive();
		archive.version = version;
		archive.zip = bytes.toByteArray();
		archive.md5 = hex("MD5", intact ? archive.zip : new byte[0]);
		archives.add(archive);
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		int status = 404;
		byte[] answer = new byte[0];
		String type = "application/json; charset=UTF-8";
		if (path.equals("/assets/v4/bundles/react_native_bundle.json"))
		{
			status = 200;
			answer = bundle(exchange).toString().getBytes("UTF-8");
		}
		else if (path.startsWith(ARCHIVES))
		{
			for (Archive archive : archives)
			{
				if (path.equals(ARCHIVES + fileName(archive)))
				{
					status = 200;
					answer = archive.zip;
					type = "application/zip";
				}
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream os = exchange.getResponseBody();
		os.write(answer);
		os.close();
	}

	// the newest android content archive of the major version that filter[react_native_archives.version] ("~>N.0") names
	private JsonObject bundle(HttpExchange exchange) throws IOException
	{
		String scope = null;
		String platform = null;
		String major = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query != null ? query : "").split("&"))
		{
			String[] parts = pair.split("=", 2);
			String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
			String name = URLDecoder.decode(parts[0], "UTF-8");
			if (name.equals("filter[react_native_archives.scope]"))
			{
				scope = value;
			}
			else if (name.equals("filter[react_native_archives.platform]"))
			{
				platform = value;
			}
			else if (name.equals("filter[react_native_archives.version]") && value.startsWith("~>"))
			{
				major = value.substring(2).split("\\.")[0];
			}
		}
		JsonArray included = new JsonArray();
		Archive newest = null;
		for (Archive archive : archives)
		{
			if ("content".equals(scope) && "android".equals(platform) && archive.version.split("\\.")[0].equals(major))
			{
				newest = archive;
			}
		}
		if (newest != null)
		{
			JsonObject attributes = new JsonObject();
			attributes.addProperty("version", newest.version);
			attributes.addProperty("platform", "android");
			attributes.addProperty("downloadUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + ARCHIVES + fileName(newest));
			attributes.addProperty("md5Checksum", newest.md5);
			JsonObject archive = new JsonObject();
			archive.addProperty("id", "content.android." + newest.version);
			archive.addProperty("type", "react_native_archive");
			archive.add("attributes", attributes);
			included.add(archive);
		}
		JsonObject resource = new JsonObject();
		resource.addProperty("id", "react_native_bundle");
		resource.addProperty("type", "bundle");
		JsonArray data = new JsonArray();
		data.add(resource);
		JsonObject out = new JsonObject();
		out.add("data", data);
		out.add("included", included);
		return out;
	}

	private static String fileName(Archive archive)
	{
		return "content.android." + archive.version + ".zip";
	}

	private static String hex(String algorithm, byte[] bytes)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(bytes))
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
