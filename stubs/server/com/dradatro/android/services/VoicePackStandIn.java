// Stands in for the app's voice pack host, part of ServiceStandIn: serves each voice it has as a
// zip of clips at /voices/android/<voice>/<voice><version>.zip. The clips are missing sound: each
// is one silent MP3 frame, under every name the voice feedback service and its TTS engines ask for.
package com.dradatro.android.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VoicePackStandIn implements HttpHandler
{
	public static final String PROPERTY = "dradatro.assets.url";
	private static final Pattern PATH = Pattern.compile("/voices/android/([^/]+)/([^/]+)\\.zip");
	// MPEG-1 layer III, 32 kbit/s, 32 kHz, mono, all side information zero: 36 ms of silence
	private static final byte[] SILENCE = new byte[144];
	private static final List<String> PHRASES = Arrays.asList("hundred", "thousand", "point", "ein", "eine", "cien",
			"ciento", "500", "900", "mille", "et", "21e", "31e", "41e", "51e", "61e", "81e", "getReady", "record", "rest",
			"toGo0", "toGo1", "toBeatRecord", "firstCrack", "secondCrack", "thirdCrack", "fourthCrack", "finalBurst",
			"theAward", "trainingCompleted", "pushUps");

	static
	{
		SILENCE[0] = (byte) 0xFF;
		SILENCE[1] = (byte) 0xFB;
		SILENCE[2] = (byte) 0x18;
		SILENCE[3] = (byte) 0xC0;
	}

	// voice (language and gender, as the voices' system names) to the version of its clips
	private final Map<String, String> voices = new ConcurrentHashMap<String, String>();
	private volatile boolean lengthSent = true;

	public VoicePackStandIn()
	{
		for (String language : new String[] { "en", "de", "es", "it", "fr" })
		{
			voices.put(language + "1", "2");
		}
	}

	/**
	 * The voices the host has, with the version of their clips; a test may change them.
	 */
	public Map<String, String> getVoices()
	{
		return voices;
	}

	/**
	 * Whether a zip goes out with its length or chunked, without one; a test may change it.
	 */
	public void setLengthSent(boolean lengthSent)
	{
		this.lengthSent = lengthSent;
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
		String voice = matcher.matches() ? matcher.group(1) : null;
		if (voice == null || !voices.containsKey(voice) || !matcher.group(2).equals(voice + voices.get(voice)))
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		List<String> clips = new ArrayList<String>(PHRASES);
		for (int i = 0; i < 100; i++)
		{
			clips.add(String.valueOf(i));
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		for (String clip : clips)
		{
			out.putNextEntry(new ZipEntry(clip + ".mp3"));
			out.write(SILENCE);
			out.closeEntry();
		}
		out.close();
		exchange.getResponseHeaders().set("Content-Type", "application/zip");
		exchange.sendResponseHeaders(200, lengthSent ? zip.size() : 0);
		OutputStream body = exchange.getResponseBody();
		body.write(zip.toByteArray());
		body.close();
	}
}
