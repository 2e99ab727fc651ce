/*
 * Sends form bodies by POST and returns the reply as UTF-8 text, turning any exception into "".
 * getJson and split reduce the push server's JSON reply to "url,title,change" and then to its
 * three parts, which DataControl stores.
 */
package com.bratetor.data;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Form POSTs to the push server. A failed request answers "".
 */
public class HttpUtil
{
	public static String postHttpUrl(String url, String type)
	{
		return post(url, "type=" + type);
	}

	public static String postUpdateHttpUrl(String url, String type, String title, String httpUrl)
	{
		try
		{
			// Title and url are percent-encoded in UTF-8, so an '&' or '=' inside them stays
			// within its own field.
			return post(url, "type=" + type + "&title=" + URLEncoder.encode(title, "UTF-8") + "&url="
					+ URLEncoder.encode(httpUrl, "UTF-8"));
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** The push JSON as "url,title,change"; "" when it can't be read. */
	public static String getJson(String json)
	{
		try
		{
			JSONObject o = new JSONObject(json);
			// A body that is not a JSON object, or a missing key, throws and ends in the "" below.
			return o.getString("url") + "," + o.getString("title") + "," + o.getInt("change");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** getJson's "url,title,change" in three parts: the title is all between the first and last comma. */
	public static String[] split(String json)
	{
		int first = json.indexOf(','), last = json.lastIndexOf(',');
		// Needs at least one comma; for example "u,a,b,3" gives "u", "a,b" and "3".
		return new String[] { json.substring(0, first), json.substring(first + 1, last),
				json.substring(last + 1) };
	}

	private static String post(String url, String form)
	{
		try
		{
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Each connect and each read gives up after 3 seconds, and the catch then answers "".
			c.setConnectTimeout(3000);
			c.setReadTimeout(3000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// An error status (400 and up) makes getInputStream throw, so such replies also come
			// back as "".
			InputStream in = c.getInputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;)
			{
				b.write(buf, 0, n);
			}
			in.close();
			return b.toString("UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
