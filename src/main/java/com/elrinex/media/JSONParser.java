package com.elrinex.media;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the studio server and reads its JSON reply. "GET" puts the params into the
 * query (after any query the url already holds); "POST" sends them form-encoded in the body.
 */
public class JSONParser {

	private static final String TAG = "JSONParser";

	public JSONParser() {
	}

	/**
	 * Returns the reply as a JSONObject. When the server can't be reached or the reply is no JSON, the
	 * object is empty, so the callers' JSONException takes their failure path.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			String query = encode(params);
			if (method.equals("GET") && query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while (in != null && (n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			if (in != null) {
				in.close();
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(TAG, "Error reaching " + url + ": " + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return new JSONObject();
	}

	private static String encode(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
