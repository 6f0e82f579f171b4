// Stub server, outside hosts: city autocomplete, YouTube watch pages and streams, Twitter, VK and Facebook sign-in, Dropbox downloads, Pusher presence.
package stubserver;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Redirect;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

class Outside {
	static final String[] CITIES = {"Amsterdam, Netherlands", "Athens, Greece", "Barcelona, Spain", "Belgrade, Serbia", "Berlin, Germany",
			"Boston, Massachusetts", "Brussels, Belgium", "Budapest, Hungary", "Buenos Aires, Argentina", "Cairo, Egypt", "Chicago, Illinois",
			"Copenhagen, Denmark", "Dublin, Ireland", "Helsinki, Finland", "Istanbul, Turkey", "Jakarta, Indonesia", "Kyiv, Ukraine",
			"Lisbon, Portugal", "Ljubljana, Slovenia", "London, United Kingdom", "Los Angeles, California", "Madrid, Spain",
			"Melbourne, Australia", "Mexico City, Mexico", "Milan, Italy", "Mumbai, India", "New York, New York", "Oslo, Norway",
			"Paris, France", "Prague, Czech Republic", "Riga, Latvia", "Rome, Italy", "San Francisco, California", "Sao Paulo, Brazil",
			"Seoul, South Korea", "Stockholm, Sweden", "Sydney, Australia", "Tallinn, Estonia", "Tokyo, Japan", "Toronto, Canada",
			"Vienna, Austria", "Vilnius, Lithuania", "Warsaw, Poland", "Zagreb, Croatia", "Zurich, Switzerland"};
	static final Pattern YOUTUBE = Pattern.compile("^https?://(?:www\\.)?youtube\\.com/watch\\?(?:.*&)?v=([\\w-]+)");
	static final Map<String, String> callbacks = new HashMap<>(); // Twitter request token -> callback URL

	static Object handle(StubServer s, Req r) throws Exception {
		String p = r.path;
		if (r.host.startsWith("dl.dropboxusercontent.com")) { // Dropbox's direct downloads: the files put there
			byte[] file = s.dropbox.get(p);
			if (file == null) throw new Fail(404, "Not found: " + p);
			String type = java.net.URLConnection.guessContentTypeFromName(p);
			return new byte[][] {(type == null ? "application/octet-stream" : type).getBytes(), file};
		}
		if (p.equals("/aq")) {
			String q = r.p("query", "").trim().toLowerCase();
			List<Object> l = new ArrayList<>();
			for (String c : CITIES)
				if (!q.isEmpty() && c.toLowerCase().startsWith(q)) l.add(map("name", c, "type", "city", "c", c.substring(c.indexOf(", ") + 2)));
			return map("RESULTS", l);
		}
		if (p.equals("/watch")) return watchPage(r.p("v", ""));
		if (p.startsWith("/vi/")) return new byte[][] {"image/png".getBytes(), s.defaultImage};
		if (p.startsWith("/stream/")) // an MP4 header only: the stand-in has no videos
			return new byte[][] {"video/mp4".getBytes(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}};
		if (p.equals("/pusher/auth")) {
			User u = s.sessions.get(r.p("session_id", ""));
			if (u == null) throw new Fail(403, "401 Unauthorized: please sign in again");
			String data = GSON.toJson(map("user_id", u.username, "user_info", map("username", u.username, "profile", s.photos(u.photo).get("medium"))));
			// The auth string here is the Java hash of socket id, channel name and channel data
			// run together, in hex, where Pusher expects an HMAC-SHA256 of them, colon-joined,
			// under the app secret.
			return map("auth", "stub-key:" + Integer.toHexString((r.p("socket_id", "") + r.p("channel_name", "") + data).hashCode()), "channel_data", data);
		}
		if (r.host.startsWith("graph.facebook.com")) return graph(r);
		if (r.host.matches("(m|www)\\.facebook\\.com(:\\d+)?")) {
			if (p.matches("(/v[\\d.]+)?/dialog/oauth")) return form("Log in to Facebook", "/dialog/oauth/done", "redirect_uri", r.p("redirect_uri", ""));
			if (p.equals("/dialog/oauth/done"))
				throw new Redirect(r.p("redirect_uri", "") + "#access_token=" + enc("fb:" + r.p("name", "")) + "&expires_in=5183999");
		}
		Map<String, String> oauth = oauthHeader(r);
		switch (p) {
		case "/oauth/request_token": {
			String token = "twreq:" + s.id("");
			callbacks.put(token, oauth.getOrDefault("oauth_callback", r.p("oauth_callback", "oob")));
			// The request is accepted without checking its OAuth signature and the token secret is
			// fixed, unlike Twitter, which rejects unsigned or badly signed requests.
			return "oauth_token=" + token + "&oauth_token_secret=twreqsecret&oauth_callback_confirmed=true";
		}
		case "/oauth/authorize":
			return form("Sign in to Twitter", "/oauth/authorize/done", "oauth_token", r.p("oauth_token", ""));
		case "/oauth/authorize/done": {
			String callback = callbacks.getOrDefault(r.p("oauth_token", ""), "oob");
			if (callback.equals("oob")) return "<html><body>PIN: " + r.p("name", "") + "</body></html>";
			throw new Redirect(callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + enc(r.p("oauth_token", "")) + "&oauth_verifier=" + enc(r.p("name", "")));
		}
		case "/oauth/access_token": {
			String name = oauth.getOrDefault("oauth_verifier", r.p("oauth_verifier", ""));
			if (name.isEmpty()) throw new Fail(401, "No verifier");
			// The verifier is taken as the user's name and never matched against a request token,
			// unlike Twitter, which only exchanges a verifier issued for that token.
			return "oauth_token=tw:" + name + "&oauth_token_secret=twsecret:" + name + "&user_id=" + Math.abs(name.hashCode()) + "&screen_name=" + name;
		}
		case "/authorize":
			return form("Sign in to VK", "/authorize/done", "redirect_uri", r.p("redirect_uri", ""));
		case "/authorize/done": {
			String to = r.p("redirect_uri", "");
			throw new Redirect(to + (to.contains("?") ? "&" : "?") + "code=" + enc("vk:" + r.p("name", "")));
		}
		default:
			return null;
		}
	}

	/** Graph API calls, answered from the token "fb:" + NAME. */
	static Object graph(Req r) {
		String token = r.p("access_token", ""), name = token.startsWith("fb:") ? token.substring(3) : "";
		if (name.isEmpty()) throw new Fail(400, "Invalid OAuth access token");
		// Only the /me path answers, and every field is built from the name inside the token,
		// unlike the Graph API, which looks the account up and serves many other paths.
		if (!r.path.matches("(/v[\\d.]+)?/+me")) throw new Fail(404, "Unknown Graph path " + r.path);
		int space = name.indexOf(' ');
		return map("id", "" + Math.abs(name.hashCode()), "name", name, "first_name", space < 0 ? name : name.substring(0, space),
				"last_name", space < 0 ? "" : name.substring(space + 1), "email", name.replaceAll("\\s", "") + "@example.com");
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	static Map<String, String> oauthHeader(Req r) throws Exception {
		Map<String, String> m = new HashMap<>();
		Matcher x = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(r.headers.getOrDefault("authorization", ""));
		while (x.find()) m.put(x.group(1), URLDecoder.decode(x.group(2), "UTF-8"));
		return m;
	}

	/** A sign-in page: the user types a NAME, the stand-in tokens are built from it. The form posts, as the services' own do
	 *  (the sign-in WebViews' clients hand a GET navigation to the browser). */
	static String form(String title, String action, String key, String value) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><form method=\"post\" action=\"" + action + "\">"
				+ "<input type=\"hidden\" name=\"" + key + "\" value=\"" + value.replace("\"", "&quot;") + "\">"
				+ "<input name=\"name\" placeholder=\"Name\"><button type=\"submit\">Sign in</button></form></body></html>";
	}

	static String watchPage(String id) {
		String stream = "https://www.youtube.com/stream/" + id + ".mp4";
		return "<html><head><title>Video " + id + "</title><meta property=\"og:title\" content=\"Video " + id + "\">"
				+ "<meta property=\"og:description\" content=\"A video on YouTube\">"
				+ "<meta property=\"og:image\" content=\"https://www.youtube.com/vi/" + id + "/hqdefault.jpg\"></head>"
				+ "<body><video src=\"" + stream + "\"></video><script>var ytplayer = {\"args\":{\"url_encoded_fmt_stream_map\":\"url="
				+ enc(stream) + "&itag=18&type=video%2Fmp4\"}};</script></body></html>";
	}

	/** The HTML this server serves at url, or null when it serves no page there. */
	static String page(StubServer s, String url) {
		Matcher m = YOUTUBE.matcher(url);
		return m.find() ? watchPage(m.group(1)) : null;
	}

	static byte[] defaultImage() {
		try {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xB0BEC5));
			g.fillRect(0, 0, 64, 64);
			g.setColor(Color.WHITE);
			g.fillOval(20, 10, 24, 24);
			g.fillOval(10, 38, 44, 40);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Pusher protocol (v7) on ws://127.0.0.1:6001: connection, presence channels, ping. */
	static void startPusher(StubServer s) {
		Map<String, Map<WebSocket, JsonObject>> channels = new HashMap<>(); // channel -> socket -> member {user_id, user_info}
		WebSocketServer ws = new WebSocketServer(new InetSocketAddress(StubServer.IP, 6001)) {
			int sockets;

			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				synchronized (s) {
					conn.setAttachment((++sockets) + "." + (int) (Math.random() * 1000000));
				}
				send(conn, "pusher:connection_established", null, map("socket_id", conn.getAttachment(), "activity_timeout", 120));
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				JsonObject m = JsonParser.parseString(message).getAsJsonObject();
				String event = m.get("event").getAsString();
				JsonObject data = m.has("data") && m.get("data").isJsonPrimitive() ? JsonParser.parseString(m.get("data").getAsString()).getAsJsonObject()
						: m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : new JsonObject();
				synchronized (s) {
					if (event.equals("pusher:ping")) send(conn, "pusher:pong", null, map());
					else if (event.equals("pusher:subscribe")) subscribe(conn, data);
					else if (event.equals("pusher:unsubscribe")) leave(conn, data.get("channel").getAsString());
				}
			}

			void subscribe(WebSocket conn, JsonObject data) {
				String channel = data.get("channel").getAsString();
				Map<WebSocket, JsonObject> members = channels.computeIfAbsent(channel, k -> new LinkedHashMap<>());
				// No auth is checked for any channel, unlike Pusher, which refuses private and
				// presence subscriptions whose auth signature does not verify.
				if (!channel.startsWith("presence-")) {
					members.put(conn, new JsonObject());
					send(conn, "pusher_internal:subscription_succeeded", channel, map());
					return;
				}
				JsonObject member = JsonParser.parseString(data.get("channel_data").getAsString()).getAsJsonObject();
				boolean isNew = !ids(members).containsKey(member.get("user_id").getAsString());
				members.put(conn, member);
				Map<String, Object> hash = ids(members);
				send(conn, "pusher_internal:subscription_succeeded", channel,
						map("presence", map("ids", new ArrayList<>(hash.keySet()), "hash", hash, "count", hash.size())));
				if (isNew) others(conn, members, "pusher_internal:member_added", channel, member);
				s.present.add(member.get("user_id").getAsString());
			}

			void leave(WebSocket conn, String channel) {
				Map<WebSocket, JsonObject> members = channels.getOrDefault(channel, new HashMap<>());
				JsonObject member = members.remove(conn);
				if (member == null || !member.has("user_id")) return;
				String id = member.get("user_id").getAsString();
				if (!ids(members).containsKey(id)) {
					others(conn, members, "pusher_internal:member_removed", channel, map("user_id", id));
					s.present.remove(id);
				}
			}

			Map<String, Object> ids(Map<WebSocket, JsonObject> members) {
				Map<String, Object> hash = new LinkedHashMap<>();
				for (JsonObject mem : members.values())
					if (mem.has("user_id")) hash.put(mem.get("user_id").getAsString(), mem.get("user_info"));
				return hash;
			}

			void others(WebSocket conn, Map<WebSocket, JsonObject> members, String event, String channel, Object data) {
				for (WebSocket o : members.keySet())
					if (o != conn) send(o, event, channel, data);
			}

			void send(WebSocket conn, String event, String channel, Object data) {
				if (conn.isOpen()) conn.send(GSON.toJson(map("event", event, "channel", channel, "data", GSON.toJson(data))));
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
				synchronized (s) {
					for (String channel : new ArrayList<>(channels.keySet()))
						leave(conn, channel);
				}
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
				if (conn == null) ex.printStackTrace();
			}

			@Override
			public void onStart() {
			}
		};
		ws.setReuseAddr(true);
		ws.setDaemon(true);
		ws.start();
	}
}
