// The studio server's replacement, for runs and tests on this machine: a small HTTP server (the
// JDK's com.sun.net.httpserver) that answers the calls in shared/protocol.md under /admin/. Its
// content comes from studio.json beside it; what the app sends (logins, registrations, comments,
// album flags, live telecasts) it keeps in memory for the run.
package studioserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudioServer {

	private final HttpServer http;
	private final JSONObject data;
	private final JSONArray members;
	/** Every login that get_all_details_fetch1.php recorded. */
	public final List<Map<String, String>> logins = new ArrayList<>();
	private final List<JSONObject> telecasts = new ArrayList<>();
	private final List<ByteArrayOutputStream> telecastBytes = new ArrayList<>();
	private final Random random = new Random();
	/** A call (such as "get_all_contact.php") that answers only after three seconds, as on a slow network. */
	public volatile String slowCall;
	/** Calls that answer with a server error, as when the studio's server fails. */
	public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** Starts the server on 127.0.0.1 at a free port. */
	public StudioServer() throws IOException, JSONException {
		data = new JSONObject(new String(read(StudioServer.class.getResourceAsStream("studio.json")),
				StandardCharsets.UTF_8));
		members = data.getJSONArray("members");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/admin/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
	}

	/** The address the app's GlobalVal.Url is set to. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/admin/";
	}

	/** The studio adds an empty folder to the member's albums. */
	public synchronized void addFolder(String uname, String folderName) throws JSONException {
		JSONArray folders = member(uname).getJSONArray("folders");
		folders.put(new JSONObject().put("folder_id", uname + folders.length()).put("folder_name", folderName)
				.put("images", new JSONArray()));
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/admin/".length());
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/admin/";
			if (name.startsWith("images/")) {
				InputStream in = StudioServer.class.getResourceAsStream(name);
				if (in == null) {
					reply(ex, 404, "text/plain", "no such image".getBytes());
				} else {
					reply(ex, 200, "image/png", read(in));
				}
				return;
			}
			if (name.startsWith("live/")) {
				int n = Integer.parseInt(name.substring(5, name.indexOf('.')));
				byte[] bytes;
				synchronized (this) {
					bytes = n < telecastBytes.size() ? telecastBytes.get(n).toByteArray() : null;
				}
				reply(ex, bytes == null ? 404 : 200, "video/mp2t", bytes == null ? new byte[0] : bytes);
				return;
			}
			Map<String, String> p = new HashMap<>();
			params(ex.getRequestURI().getRawQuery(), p);
			if (name.equals("live_upload.php")) {
				liveUpload(ex, p.get("password"), base);
				return;
			}
			params(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			if (name.equals(slowCall)) {
				Thread.sleep(3000);
			}
			if (failing.contains(name)) {
				reply(ex, 500, "text/plain", "server error".getBytes());
				return;
			}
			JSONObject answer;
			synchronized (this) {
				answer = answer(name, p, base);
			}
			if (answer == null) {
				reply(ex, 404, "text/plain", ("no such call: " + name).getBytes());
			} else {
				reply(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", e.toString().getBytes());
		}
	}

	private JSONObject answer(String name, Map<String, String> p, String base) throws JSONException {
		JSONObject member = member(p.get("password"));
		switch (name) {
		case "get_all_add.php": {
			JSONObject s = data.getJSONObject("studio");
			return list(new JSONArray().put(absolute(new JSONObject(s.toString()), base, "path", "b_path")));
		}
		case "get_all_notification.php": {
			JSONArray out = new JSONArray();
			JSONArray news = data.getJSONArray("news");
			for (int i = 0; i < news.length(); i++) {
				out.put(new JSONObject().put("message", news.getString(i)));
			}
			return list(out);
		}
		case "pass.php": {
			JSONObject m = member(p.get("name"));
			return m == null ? list(new JSONArray()) : list(new JSONArray().put(new JSONObject()
					.put("id", m.getInt("id")).put("uname", m.getString("uname")).put("flage", m.getInt("flage"))));
		}
		case "get_all_details_fetch1.php": {
			Map<String, String> login = new HashMap<>(p);
			logins.add(login);
			return new JSONObject().put("success", 1);
		}
		case "forget_pass.php": {
			for (int i = 0; i < members.length(); i++) {
				JSONObject m = members.getJSONObject(i);
				if (m.getString("mobile").equals(p.get("mobile"))) {
					System.out.println("[studio] password for " + m.getString("mobile") + " sent by SMS and mail: "
							+ m.getString("uname"));
					return list(new JSONArray().put(new JSONObject().put("msg",
							"Your password has been sent to your mobile and email")));
				}
			}
			return list(new JSONArray());
		}
		case "user_registration.php":
			return register(p);
		case "get_all_flage_user.php":
			return member == null ? list(new JSONArray()) : list(new JSONArray().put(member.getJSONObject("tabs")));
		case "get_all_member_add.php":
			return member == null || !member.has("ads") ? list(new JSONArray())
					: list(new JSONArray().put(absolute(new JSONObject(member.getJSONObject("ads").toString()), base,
							"path", "b_path")));
		case "folder.php":
			return folders(member, base);
		case "get_all_images.php":
			return images(member, p.get("foldernameget"), base);
		case "set_image_flage.php": {
			JSONObject image = image(p.get("id"));
			if (image == null) {
				return new JSONObject().put("success", 0).put("message", "No such image");
			}
			image.put("flage", Integer.parseInt(p.get("flage")));
			return new JSONObject().put("success", 1);
		}
		case "select_count.php": {
			JSONObject m = member(p.get("adminid"));
			return m == null ? list(new JSONArray())
					: list(new JSONArray().put(new JSONObject().put("id", String.valueOf(selected(m, base).length()))
							.put("content", "Selected Photo")));
		}
		case "get_all_image_comment_count.php": {
			if (member == null) {
				return list(new JSONArray());
			}
			JSONArray out = new JSONArray();
			for (JSONObject image : images(member)) {
				JSONArray c = member.getJSONObject("comments").optJSONArray(String.valueOf(image.getInt("id")));
				out.put(new JSONObject().put("id", image.getInt("id")).put("count", c == null ? 0 : c.length()));
			}
			return new JSONObject().put("success", 1).put("data", out);
		}
		case "get_all_user_comment.php": {
			JSONObject owner = owner(p.get("img_id"));
			JSONArray c = owner == null ? null : owner.getJSONObject("comments").optJSONArray(p.get("img_id"));
			return list(c == null ? new JSONArray() : c);
		}
		case "get_all_user_comment_select.php": {
			JSONObject owner = owner(p.get("img_id"));
			if (owner == null) {
				return new JSONObject().put("success", 0).put("message", "No such image");
			}
			JSONObject comments = owner.getJSONObject("comments");
			if (!comments.has(p.get("img_id"))) {
				comments.put(p.get("img_id"), new JSONArray());
			}
			comments.getJSONArray(p.get("img_id")).put(new JSONObject().put("comment", p.get("comment"))
					.put("comment_name", p.get("comment_name")).put("comment_email", p.get("comment_email"))
					.put("comment_ime", p.get("comment_ime")));
			return new JSONObject().put("success", 1);
		}
		case "get_all_contact.php":
			return member == null ? list(new JSONArray()) : list(new JSONArray().put(data.getJSONObject("contact")));
		case "get_all_stream.php": {
			if (member == null) {
				return list(new JSONArray());
			}
			JSONArray out = streams(data.getJSONArray("streams"), base);
			for (JSONObject t : telecasts) {
				out.put(absolute(new JSONObject(t.toString()), base, "stream_link", "imagepath"));
			}
			return list(out);
		}
		case "get_all_video.php":
			return member == null ? list(new JSONArray()) : list(streams(member.getJSONArray("videos"), base));
		default:
			return null;
		}
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		for (String key : new String[] { "name", "mobile", "email", "address" }) {
			if (p.get(key) == null || p.get(key).trim().isEmpty()) {
				return new JSONObject().put("success", 0).put("message", "Please fill in your " + key);
			}
		}
		for (int i = 0; i < members.length(); i++) {
			if (members.getJSONObject(i).getString("mobile").equals(p.get("mobile"))) {
				return new JSONObject().put("success", 0).put("message", "This mobile number is already registered");
			}
		}
		String password;
		do {
			password = String.valueOf(100000 + random.nextInt(900000));
		} while (member(password) != null);
		members.put(new JSONObject().put("uname", password).put("id", members.length() + 1).put("flage", 2)
				.put("name", p.get("name")).put("mobile", p.get("mobile")).put("email", p.get("email"))
				.put("address", p.get("address")));
		System.out.println("[studio] new member " + p.get("name") + " waits for approval; password sent by SMS: "
				+ password);
		return new JSONObject().put("success", 1).put("message", "Thank you, your registration waits for approval");
	}

	/** The member's folders, then "Selected Photo" with the images whose flage is 1. */
	private JSONObject folders(JSONObject member, String base) throws JSONException {
		if (member == null || !member.has("folders")) {
			return list(new JSONArray());
		}
		JSONArray out = new JSONArray();
		JSONArray folders = member.getJSONArray("folders");
		for (int i = 0; i < folders.length(); i++) {
			JSONObject f = folders.getJSONObject(i);
			JSONArray images = f.getJSONArray("images");
			out.put(new JSONObject().put("folder_id", f.getString("folder_id"))
					.put("folder_name", f.getString("folder_name"))
					.put("path", images.length() == 0 ? JSONObject.NULL
							: base + images.getJSONObject(0).getString("path")));
		}
		JSONArray selected = selected(member, base);
		if (out.length() > 0) {
			out.put(new JSONObject().put("folder_id", "0").put("folder_name", "Selected Photo").put("path",
					selected.length() == 0 ? JSONObject.NULL : selected.getJSONObject(0).getString("path")));
		}
		return list(out);
	}

	private JSONObject images(JSONObject member, String folder, String base) throws JSONException {
		if (member == null || folder == null) {
			return list(new JSONArray());
		}
		if (folder.equals("Selected Photo")) {
			return list(selected(member, base));
		}
		JSONArray out = new JSONArray();
		JSONArray folders = member.optJSONArray("folders");
		for (int i = 0; folders != null && i < folders.length(); i++) {
			if (folders.getJSONObject(i).getString("folder_name").equals(folder)) {
				JSONArray images = folders.getJSONObject(i).getJSONArray("images");
				for (int j = 0; j < images.length(); j++) {
					out.put(absolute(new JSONObject(images.getJSONObject(j).toString()), base, "path"));
				}
			}
		}
		return list(out);
	}

	private JSONArray selected(JSONObject member, String base) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject image : images(member)) {
			if (image.getInt("flage") == 1) {
				out.put(absolute(new JSONObject(image.toString()), base, "path"));
			}
		}
		return out;
	}

	private List<JSONObject> images(JSONObject member) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray folders = member.optJSONArray("folders");
		for (int i = 0; folders != null && i < folders.length(); i++) {
			JSONArray images = folders.getJSONObject(i).getJSONArray("images");
			for (int j = 0; j < images.length(); j++) {
				out.add(images.getJSONObject(j));
			}
		}
		return out;
	}

	private JSONObject image(String id) throws JSONException {
		JSONObject owner = owner(id);
		if (owner != null) {
			for (JSONObject image : images(owner)) {
				if (String.valueOf(image.getInt("id")).equals(id)) {
					return image;
				}
			}
		}
		return null;
	}

	/** The member one of whose folders holds the image. */
	private JSONObject owner(String id) throws JSONException {
		for (int i = 0; i < members.length(); i++) {
			for (JSONObject image : images(members.getJSONObject(i))) {
				if (String.valueOf(image.getInt("id")).equals(id)) {
					return members.getJSONObject(i);
				}
			}
		}
		return null;
	}

	private JSONObject member(String password) throws JSONException {
		for (int i = 0; password != null && i < members.length(); i++) {
			if (members.getJSONObject(i).getString("uname").equals(password)) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONArray streams(JSONArray streams, String base) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < streams.length(); i++) {
			out.put(absolute(new JSONObject(streams.getJSONObject(i).toString()), base, "stream_link", "imagepath"));
		}
		return out;
	}

	/**
	 * A member's live telecast: listed from the moment the upload starts, its link serving the
	 * bytes received so far; it stays listed after the upload ends.
	 */
	private void liveUpload(HttpExchange ex, String password, String base) throws IOException, JSONException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		synchronized (this) {
			JSONObject m = member(password);
			if (m == null) {
				reply(ex, 200, "application/json", new JSONObject().put("success", 0).put("message", "Unknown member")
						.toString().getBytes());
				return;
			}
			telecasts.add(new JSONObject().put("stream_title", m.getString("name") + " live")
					.put("stream_desc", "Live telecast").put("flage", "1")
					.put("stream_link", "live/" + telecastBytes.size() + ".ts").put("imagepath", "images/stream.png"));
			telecastBytes.add(bytes);
		}
		InputStream in = ex.getRequestBody();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			synchronized (this) {
				bytes.write(buffer, 0, n);
			}
		}
		System.out.println("[studio] a live telecast ended after " + bytes.size() + " bytes");
		reply(ex, 200, "application/json", new JSONObject().put("success", 1).toString().getBytes());
	}

	private static JSONObject absolute(JSONObject o, String base, String... keys) throws JSONException {
		for (String key : keys) {
			String v = o.optString(key, "");
			if (!v.isEmpty() && !v.contains("://")) {
				o.put(key, base + v);
			}
		}
		return o;
	}

	private static JSONObject list(JSONArray products) throws JSONException {
		return products.length() == 0 ? new JSONObject().put("success", 0).put("message", "No data found")
				: new JSONObject().put("success", 1).put("products", products);
	}

	private static void params(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
