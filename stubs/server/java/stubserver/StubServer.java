// Stands in for the app's own server (and the outside hosts it calls): in memory, starting empty.
// Certificate (stub.jks beside this folder), made once with:
//   keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=api.qaplatform.example"
//     -ext "SAN=dns:api.qaplatform.example,dns:api.answersite.example,dns:api.qa-service.example,dns:api.appbrand.example,dns:autocomplete.wunderground.com,dns:www.youtube.com,dns:api.twitter.com,dns:oauth.vk.com,dns:m.facebook.com,dns:www.facebook.com,dns:graph.facebook.com,dns:dl.dropboxusercontent.com"
//     -keystore stubs/server/stub.jks -storetype JKS -storepass stubpass -keypass stubpass
// Run on its own (as root: ports 80, 443 and 6001), from the project folder:
//   mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/stub-cp.txt
//   javac -d target/stub-server -cp "$(cat target/stub-cp.txt)" stubs/server/java/stubserver/*.java
//   java -cp "target/stub-server:$(cat target/stub-cp.txt)" stubserver.StubServer
// Tests: StubServer.start() (once per JVM) returns the server; its public fields hold what was stored.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Keeps all state in memory in public maps and lists and serves HTTP on port 80 and HTTPS on port
 * 443 of one address through the same serve method; start builds it once per JVM. Each request is
 * parsed by read, then routed under the object's lock, so handlers never run at once. Paths under
 * /u/ need a live session and go in turn to Accounts, Content, People and Notes until one returns
 * non-null, else 404. Results become bytes: a {type, bytes} pair as is, a String as HTML or text,
 * anything else as JSON; Fail gives its status, Redirect a 302.
 */
public class StubServer {
	public static final String BASE = "http://api.qaplatform.example/";
	static final String IP = System.getProperty("stub.ip", "127.0.0.1"); // the address stubs/hosts names
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static StubServer instance;

	// ---- state, readable from tests ----
	public final Map<String, User> users = new LinkedHashMap<>();        // lower-case username -> user
	public final Map<String, User> sessions = new LinkedHashMap<>();     // session id -> user
	public final Map<String, Question> questions = new LinkedHashMap<>(); // questions and gallery photos
	public final Map<String, Inbox> inbox = new LinkedHashMap<>();
	public final Map<String, Response> responses = new LinkedHashMap<>(); // answers and profile photos
	public final Map<String, Comment> comments = new LinkedHashMap<>();
	public final Map<String, Photo> photos = new LinkedHashMap<>();
	public final Map<String, Poll> polls = new LinkedHashMap<>();
	public final List<Follow> follows = new ArrayList<>();
	public final List<Activity> activities = new ArrayList<>();
	public final List<Map<String, Object>> reports = new ArrayList<>();  // content ratings and reports
	public final List<String> mails = new ArrayList<>();                 // "to: text" of mails sent
	public final Set<String> present = new LinkedHashSet<>();            // usernames on the presence channel
	public final Map<String, byte[]> dropbox = new LinkedHashMap<>();    // path on Dropbox's download host -> file
	private int ids, serving;
	private long clock, servedAt;
	final byte[] defaultImage = Outside.defaultImage();

	public static class User {
		public String username, password, email, name = "", bio = "", website = "", location = "", birthday = "", gender = "";
		public String language = "en", contentGroup = "green", commentOpts = "0", blockAnonymous = "0", blockNonmember = "0";
		public boolean disabled, isProtected, alwaysFollowPrivately, blockBatchAsk, skipStreamNonfollow, blockDirectPhotos;
		public Photo photo, cover;
		public List<String> feedLangs = new ArrayList<>(Collections.singletonList("en"));
		public Map<String, String> services = new LinkedHashMap<>();     // facebook|twitter|vkontakte|googleplus -> NAME
		public Set<User> blocked = new LinkedHashSet<>();
		public Map<User, Long> smiles = new LinkedHashMap<>();           // who smiled at this profile
		public Map<String, String> emailSettings = new LinkedHashMap<>(), iosSettings = new LinkedHashMap<>();
		public List<String> channels = new ArrayList<>(), announced = new ArrayList<>();
		public long lastSeen, activitySeen, inboxSeen;
		public int icebreakerCursor;
	}

	public static class Follow {
		public User from, to;
		public boolean isPublic, pending;
	}

	public static class Question {
		public String id, text = "", rating = "green";
		public User user;
		public boolean anonymous, isPublic, isDirect, gallery, featured;
		public long created;
		public Photo photo;
		public Map<String, String> link;
		public List<User> recipients = new ArrayList<>();
		public Map<User, Long> smiles = new LinkedHashMap<>();
	}

	public static class Inbox {
		public String id;
		public User owner;
		public Question question;
		public boolean direct, icebreaker, removed, responded;
		public long created;
	}

	public static class Response {
		public String id, text = "", rating = "green";
		public Question question; // null for a profile photo
		public User user;
		public Photo photo;
		public Map<String, String> link;
		public long created;
		public Map<User, Long> smiles = new LinkedHashMap<>();
	}

	public static class Comment {
		public String id, targetId, text, vote = "", rating = "green";
		public User user;
		public long created;
		public Map<User, Long> smiles = new LinkedHashMap<>();
	}

	public static class Photo {
		public String id, contentType;
		public User user;
		public byte[] bytes;

		public String url() {
			return BASE + "photos/" + id + ".jpg";
		}
	}

	public static class Poll {
		public String id, text;
		public User user;
		public Photo photo;
		public long created;
		public List<Option> options = new ArrayList<>();
	}

	public static class Option {
		public String id, text;
		public Set<User> votes = new LinkedHashSet<>();
	}

	public static class Activity {
		public String id, action;
		public User sender, recipient;
		public Question question;
		public Response response;
		public Comment comment;
		public long time;
	}

	static class Fail extends RuntimeException {
		final int status;
		final String field;

		Fail(int status, String error) {
			this(status, error, null);
		}

		Fail(int status, String error, String field) {
			super(error);
			this.status = status;
			this.field = field;
		}
	}

	/** One request: path, query and form/multipart/JSON body. */
	static class Req {
		String method, host, path, query, scheme, sid;
		Map<String, String> headers = new HashMap<>();
		Map<String, List<String>> params = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		JsonElement json;

		String p(String name) {
			List<String> v = params.get(name);
			if (v != null && !v.isEmpty()) return v.get(0);
			if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
				JsonElement e = json.getAsJsonObject().get(name);
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			return null;
		}

		String p(String name, String def) {
			String v = p(name);
			return v == null ? def : v;
		}

		List<String> all(String name) {
			return params.getOrDefault(name, Collections.emptyList());
		}

		boolean on(String name) {
			String v = p(name);
			return v != null && !v.isEmpty() && !v.equals("0") && !v.equalsIgnoreCase("false");
		}

		/** This request's URL with page=n, for `next`. */
		String pageUrl(int n) {
			StringBuilder q = new StringBuilder();
			if (query != null)
				for (String kv : query.split("&"))
					if (!kv.isEmpty() && !kv.startsWith("page=")) q.append(kv).append('&');
			return scheme + "://" + host + path + "?" + q + "page=" + n;
		}
	}

	public static synchronized StubServer start() {
		if (instance != null) return instance;
		try {
			StubServer s = new StubServer();
			HttpServer http = HttpServer.create(new InetSocketAddress(IP, 80), 50);
			http.createContext("/", ex -> s.serve(ex, "http"));
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress(IP, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", ex -> s.serve(ex, "https"));
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
			Outside.startPusher(s);
			instance = s;
			return s;
		} catch (Exception e) {
			throw new RuntimeException("stub server did not start", e);
		}
	}

	/** For tests: polls come from the service itself, not from the app. */
	public synchronized Poll addPoll(String username, String text, String... options) {
		return Content.addPoll(this, need(username), text, options);
	}

	/** For tests: a file put on Dropbox, downloaded from https://dl.dropboxusercontent.com + path. */
	public synchronized void addDropboxFile(String path, byte[] bytes) {
		dropbox.put(path, bytes);
	}

	public static void main(String[] args) {
		start();
		System.out.println("stub server on 127.0.0.1:80, :443 and :6001 (Pusher)");
	}

	static SSLContext sslContext() throws Exception {
		File f = new File("stubs/server/stub.jks");
		if (!f.exists()) f = new File(System.getProperty("javax.net.ssl.trustStore", "stub.jks"));
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(f)) {
			ks.load(in, "stubpass".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "stubpass".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	// ---- HTTP plumbing ----

	void serve(HttpExchange ex, String scheme) {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		synchronized (this) {
			serving++;
		}
		try {
			Req r = read(ex, scheme);
			Object out;
			synchronized (this) {
				out = route(r);
			}
			if (out instanceof byte[][]) { // {content type, bytes}
				type = new String(((byte[][]) out)[0], StandardCharsets.UTF_8);
				body = ((byte[][]) out)[1];
			} else if (out instanceof String) {
				type = ((String) out).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
				body = ((String) out).getBytes(StandardCharsets.UTF_8);
			} else body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
		} catch (Redirect e) {
			ex.getResponseHeaders().set("Location", e.getMessage());
			status = 302;
			body = new byte[0];
		} catch (Fail e) {
			status = e.status;
			body = GSON.toJson(map("status", "error", "error", e.getMessage(), "field", e.field)).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = GSON.toJson(map("status", "error", "error", "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			ex.close();
			synchronized (this) {
				serving--;
				servedAt = System.currentTimeMillis();
			}
		}
	}

	/** For tests: waits (up to two seconds) until no request is being served and none has been for the given time. */
	public void awaitQuiet(long millis) {
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end;) {
			synchronized (this) {
				if (serving == 0 && System.currentTimeMillis() - servedAt >= millis) return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static class Redirect extends RuntimeException {
		Redirect(String url) {
			super(url);
		}
	}

	Req read(HttpExchange ex, String scheme) throws Exception {
		Req r = new Req();
		r.scheme = scheme;
		r.method = ex.getRequestMethod();
		r.host = ex.getRequestHeaders().getFirst("Host");
		if (r.host == null) r.host = "api.qaplatform.example";
		r.path = ex.getRequestURI().getPath();
		r.query = ex.getRequestURI().getRawQuery();
		for (String h : ex.getRequestHeaders().keySet())
			r.headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
		parseForm(r.query, StandardCharsets.UTF_8.name(), r.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = r.headers.getOrDefault("content-type", "");
		String charset = ct.toLowerCase().contains("charset=") ? ct.substring(ct.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim() : "UTF-8";
		if (ct.startsWith("multipart/")) parseMultipart(body, ct, r);
		else if (ct.contains("json") || (body.length > 0 && body[0] == '{')) r.json = JsonParser.parseString(new String(body, charset));
		else parseForm(new String(body, charset), charset, r.params);
		return r;
	}

	static void parseForm(String s, String charset, Map<String, List<String>> into) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), charset);
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), charset);
			into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
	}

	static void parseMultipart(byte[] body, String ct, Req r) {
		String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
		int at = all.indexOf(boundary);
		while (at >= 0) {
			int start = at + boundary.length();
			if (all.startsWith("--", start)) break;
			int headEnd = all.indexOf("\r\n\r\n", start);
			int next = all.indexOf("\r\n" + boundary, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = all.substring(start, headEnd);
			String name = attr(head, "name"), file = attr(head, "filename");
			byte[] part = Arrays.copyOfRange(body, headEnd + 4, next);
			if (file != null) r.files.put(name, part);
			else r.params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(part, StandardCharsets.UTF_8));
			at = next + 2;
		}
	}

	static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	Object route(Req r) throws Exception {
		String p = r.path;
		if (r.host.startsWith("dl.dropboxusercontent.com")) return Outside.handle(this, r); // its paths are all files
		if (p.startsWith("/u/")) {
			String[] parts = p.split("/", 5); // "", "u", sid, cap, rest
			r.sid = parts[2];
			User me = sessions.get(r.sid);
			if (me == null || me.disabled) throw new Fail(403, "401 Unauthorized: please sign in again");
			me.lastSeen = now();
			String cap = parts.length > 3 ? parts[3] : "";
			String arg = parts.length > 4 ? parts[4].replaceAll("/+$", "") : "";
			Object out = Accounts.handle(this, r, me, cap, arg);
			if (out == null) out = Content.handle(this, r, me, cap, arg);
			if (out == null) out = People.handle(this, r, me, cap, arg);
			if (out == null) out = Notes.handle(this, r, me, cap, arg);
			if (out == null) throw new Fail(404, "Unknown call " + cap);
			return out;
		}
		if (p.startsWith("/photos/")) {
			String id = photoId(p);
			Photo ph = photos.get(id);
			if (ph == null && !id.equals("default")) throw new Fail(404, "No such photo");
			return new byte[][] {(ph == null ? "image/png" : ph.contentType).getBytes(StandardCharsets.UTF_8), ph == null ? defaultImage : ph.bytes};
		}
		Object out = Accounts.open(this, r);
		if (out == null) out = Outside.handle(this, r);
		if (out == null) throw new Fail(404, "Not found: " + p);
		return out;
	}

	// ---- ids, time, users, sessions ----

	String id(String prefix) {
		return prefix + (++ids);
	}

	long now() {
		clock = Math.max(System.currentTimeMillis(), clock + 1);
		return clock;
	}

	public User user(String username) {
		return username == null ? null : users.get(username.trim().toLowerCase());
	}

	User need(String username) {
		User u = user(username);
		if (u == null || u.disabled) throw new Fail(404, "User " + username + " not found");
		return u;
	}

	String newSession(User u) {
		String sid;
		do sid = Long.toHexString(new Random().nextLong() & Long.MAX_VALUE); while (sessions.containsKey(sid));
		sessions.put(sid, u);
		u.lastSeen = now();
		return sid;
	}

	/** The login/register answer: session_id, user-info and capabilities. */
	Map<String, Object> loginAnswer(User u, boolean alreadyRegistered) {
		String sid = newSession(u);
		Map<String, Object> caps = new LinkedHashMap<>();
		for (String c : CAPS) caps.put(c, BASE + "u/" + sid + "/" + c + "/");
		Map<String, Object> m = map("status", "success", "session_id", sid, "user-info", full(u, u), "capabilities", caps);
		if (alreadyRegistered) m.put("already_registered", "true");
		return m;
	}

	static final String[] CAPS = ("account-get-settings invite-external-services account-save-settings account-get-email-settings "
			+ "account-save-email-settings twitterfs2 connect-vkontakte follow-user unfollow-user search-services account-search logout "
			+ "photostream-upload inbox-stream inbox-respond feed-responses inbox-remove ask-icebreakers photo-stream-profile photo-remove "
			+ "photofeed-upload photo-response photo-ask popular-people feed-questions feed-photos connect-googleplus feed-people "
			+ "get-user-info get-user-followers get-user-following get-user-questions get-user-responses set-autofollowings block-profile "
			+ "unblock-profile comments smile-add smile-remove comments-smile-add comments-smile-remove report-360 profile-smile-add "
			+ "profile-smile-remove account-update account-disable profiledesign-update account-save-feed-settings account-save-page-lang "
			+ "connect-services poll-view poll-add-vote poll-stream follow-requests follow-approve follow-deny inbox-public-respond "
			+ "comments-add comments-remove set-content-rating inbox-block responses-index responses-view profile-remove-response "
			+ "get-users-to-mention activity-new activity-index icebreaker-suggestion unlink-connect unlink-facebook-connect announce "
			+ "question-smile-add question-smile-remove ask response-search question-search valet-url-fetch delete-public-question").split(" ");

	// ---- relations ----

	Follow follow(User a, User b) {
		for (Follow f : follows)
			if (f.from == a && f.to == b) return f;
		return null;
	}

	boolean following(User a, User b) {
		Follow f = follow(a, b);
		return f != null && !f.pending;
	}

	List<User> followers(User u) {
		List<User> l = new ArrayList<>();
		for (Follow f : follows)
			if (f.to == u && !f.pending && !f.from.disabled) l.add(f.from);
		return l;
	}

	List<User> followings(User u) {
		List<User> l = new ArrayList<>();
		for (Follow f : follows)
			if (f.from == u && !f.pending && !f.to.disabled) l.add(f.to);
		return l;
	}

	/** Whether viewer may see something by author rated so. */
	boolean visible(User viewer, User author, String rating) {
		if (author == viewer) return true;
		if (author != null && (author.disabled || viewer.blocked.contains(author) || author.blocked.contains(viewer))) return false;
		return !"black".equals(rating) && !("red".equals(rating) && "green".equals(viewer.contentGroup));
	}

	boolean hidden(User viewer, User author) {
		return author != null && author != viewer && author.isProtected && !following(viewer, author);
	}

	boolean online(User u) {
		return present.contains(u.username) || (sessions.containsValue(u) && System.currentTimeMillis() - u.lastSeen < 10 * 60 * 1000);
	}

	void notify(String action, User sender, User recipient, Question q, Response r, Comment c) {
		if (recipient == null || recipient == sender || recipient.blocked.contains(sender)) return;
		Activity a = new Activity();
		a.id = id("a");
		a.action = action;
		a.sender = sender;
		a.recipient = recipient;
		a.question = q;
		a.response = r;
		a.comment = c;
		a.time = now();
		activities.add(a);
	}

	void mentions(String text, User sender, String action, Question q, Response r, Comment c) {
		if (text == null) return;
		Set<User> done = new HashSet<>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("@([A-Za-z0-9_.]+)").matcher(text);
		while (m.find()) {
			User u = user(m.group(1));
			if (u != null && done.add(u)) notify(action, sender, u, q, r, c);
		}
	}

	Photo photo(String idOrUrl) {
		return idOrUrl == null || idOrUrl.isEmpty() ? null : photos.get(photoId(idOrUrl));
	}

	static String photoId(String s) {
		int i = s.lastIndexOf("photos/");
		if (i >= 0) s = s.substring(i + 7);
		return s.replaceAll("\\.[a-z]+$", "");
	}

	Photo store(User u, byte[] bytes) {
		if (bytes == null || bytes.length == 0) throw new Fail(400, "Please choose a photo");
		Photo p = new Photo();
		p.id = id("p");
		p.user = u;
		p.bytes = bytes;
		p.contentType = bytes.length > 3 && bytes[0] == (byte) 0x89 ? "image/png" : bytes.length > 3 && bytes[0] == 'G' ? "image/gif" : "image/jpeg";
		photos.put(p.id, p);
		return p;
	}

	// ---- JSON helpers ----

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok() {
		return map("status", "success");
	}

	static String date(long t) {
		SimpleDateFormat f = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(t));
	}

	static String stamp(long t) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(t));
	}

	/** {matches, total-matches, next}: one page (query `page`) of a list, newest first as given. */
	static Map<String, Object> page(Req r, List<?> all, int size) {
		int n = 1;
		try {
			n = Math.max(1, Integer.parseInt(r.p("page", "1")));
		} catch (NumberFormatException e) {
			// first page
		}
		int from = Math.min(all.size(), (n - 1) * size), to = Math.min(all.size(), from + size);
		return map("matches", new ArrayList<>(all.subList(from, to)), "total-matches", all.size(), "next", to < all.size() ? r.pageUrl(n + 1) : "");
	}

	static <T> List<T> newestFirst(Collection<T> c) {
		List<T> l = new ArrayList<>(c);
		Collections.reverse(l);
		return l;
	}

	Map<String, Object> photos(Photo p) {
		String u = p == null ? BASE + "photos/default.png" : p.url();
		return map("small", u, "medium", u, "large", u, "full", u);
	}

	static String age(String birthday) {
		try {
			String[] d = birthday.split("-");
			Calendar c = Calendar.getInstance();
			int a = c.get(Calendar.YEAR) - Integer.parseInt(d[0]);
			if (c.get(Calendar.MONTH) + 1 < Integer.parseInt(d[1]) || (c.get(Calendar.MONTH) + 1 == Integer.parseInt(d[1]) && c.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(d[2]))) a--;
			return "" + a;
		} catch (Exception e) {
			return "0";
		}
	}

	static String birthday(String ymd) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US), out = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
			in.setTimeZone(TimeZone.getTimeZone("GMT"));
			out.setTimeZone(TimeZone.getTimeZone("GMT"));
			return out.format(in.parse(ymd));
		} catch (Exception e) {
			return "";
		}
	}

	/** A user as embedded in items (no cover: one parser reads cover as a string). */
	Map<String, Object> mini(User viewer, User u) {
		return map("username", u.username, "name", u.name, "gender", u.gender, "age", Integer.parseInt(age(u.birthday)),
				"birthday", birthday(u.birthday), "contentGroup", u.contentGroup, "isProtected", u.isProtected,
				"isFollowing", following(viewer, u), "hasRequested", follow(viewer, u) != null && follow(viewer, u).pending,
				"photos", photos(u.photo));
	}

	/** A whole profile as user-info, get-user-info and the people lists give it. */
	Map<String, Object> full(User viewer, User u) {
		Map<String, Object> m = mini(viewer, u);
		int asked = 0, answered = 0, gallery = 0;
		for (Question q : questions.values())
			if (q.user == u && q.gallery) gallery++;
			else if (q.user == u && !q.anonymous) asked++;
		for (Response r : responses.values())
			if (r.user == u && r.question != null) answered++;
		int priv = 0;
		for (Follow f : follows)
			if (f.to == u && !f.pending && !f.isPublic) priv++;
		m.putAll(map("email", viewer == u ? u.email : "", "bio", u.bio, "website", u.website, "location", u.location, "language", u.language,
				"feedLangs", u.feedLangs, "services", new ArrayList<>(u.services.keySet()), "isPublic", false, // no public pages here: lists offer no follow for one
				"blockPhotos", u.blockDirectPhotos, "isEnabled", "" + !u.disabled, "verified", true, "isSelf", viewer == u,
				"isFollower", following(u, viewer), "hasSmiled", u.smiles.containsKey(viewer), "smileCount", u.smiles.size(),
				"smiledCount", "" + u.smiles.size(), "isBlocked", viewer.blocked.contains(u), "isOnline", online(u),
				"alwaysFollowPrivately", u.alwaysFollowPrivately, "followersCount", followers(u).size(),
				"followingsCount", followings(u).size(), "countPrivateFollowers", priv, "askedCount", asked,
				"answeredCount", answered, "galleryCount", gallery, "cover", photos(u.cover), "jsonFollowingUrl", false,
				"isMoreClicked", false, "background", "", "backgroundRepeat", 0, "facebookId", "", "ambassador", "0",
				"canDisableUsers", false));
		return m;
	}

	/** Attachments, or null: text items carry none, link items no photos list. */
	static Map<String, Object> attachments(StubServer s, Photo p, Map<String, String> link) {
		if (p != null) return map("photos", Collections.singletonList(s.photos(p)));
		if (link != null) return map("links", Collections.singletonList(link));
		return null;
	}

	List<Response> responsesTo(Question q) {
		List<Response> l = new ArrayList<>();
		for (Response r : responses.values())
			if (r.question == q) l.add(r);
		return l;
	}

	Inbox entry(User owner, Question q) {
		for (Inbox i : inbox.values())
			if (i.owner == owner && i.question == q) return i;
		return null;
	}

	Map<String, Object> question(User viewer, Question q) {
		Inbox e = entry(viewer, q);
		boolean responded = false;
		for (Response r : responses.values())
			if (r.question == q && r.user == viewer) responded = true;
		Map<String, Object> m = map("id", q.id, "socratesId", q.id, "inboxId", e == null ? q.id : e.id, "slug", "q" + q.id,
				"text", q.text, "created", date(q.created), "rating", q.rating, "hidden", !q.anonymous && hidden(viewer, q.user) && !q.recipients.contains(viewer),
				"hasSmiled", q.smiles.containsKey(viewer), "smileCount", q.smiles.size(), "responseCount", responsesTo(q).size(),
				"hasResponded", responded, "isPublic", q.isPublic, "isDirect", q.isDirect, "isIcebreaker", e != null && e.icebreaker,
				"isPhotoQuestion", q.photo != null, "user", q.anonymous ? null : mini(viewer, q.user));
		if (q.gallery) m.put("commentCount", responsesTo(q).size());
		m.put("attachments", attachments(this, q.photo, q.link));
		return m;
	}

	Map<String, Object> response(User viewer, Response r) {
		int cc = 0;
		for (Comment c : comments.values())
			if (r.id.equals(c.targetId)) cc++;
		return map("id", r.id, "text", r.text, "created", date(r.created), "rating", r.rating, "hidden", hidden(viewer, r.user),
				"commentCount", cc, "hasSmiled", r.smiles.containsKey(viewer), "smileCount", r.smiles.size(),
				"user", mini(viewer, r.user), "attachments", attachments(this, r.photo, r.link));
	}

	Map<String, Object> comment(User viewer, Comment c) {
		Response r = responses.get(c.targetId);
		boolean canRemove = c.user == viewer || (r != null && r.user == viewer);
		return map("id", c.id, "comment", c.text, "created", date(c.created), "timestamp", stamp(c.created),
				"timestamp_literal", stamp(c.created), "rating", c.rating, "canRemove", canRemove, "canFlag", c.user != viewer,
				"hasSmiled", c.smiles.containsKey(viewer), "smileCount", c.smiles.size(), "vote", c.vote.isEmpty() ? null : c.vote,
				"smile_data", map("count", c.smiles.size(), "user_smiler_id", c.smiles.containsKey(viewer), "user_smile_id", c.smiles.containsKey(viewer)),
				"user", mini(viewer, c.user));
	}

	static Map<String, Object> threadUser(StubServer s, User u) {
		return map("username", u.username, "name", u.name, "profile", s.photos(u.photo).get("medium"));
	}
}
