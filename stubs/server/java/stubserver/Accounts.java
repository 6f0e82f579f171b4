// Stub server, accounts: sign-up, sign-in, social sign-in, push channels, settings and linked services.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Follow;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

class Accounts {

	/** Calls made before sign-in (no session in the URL); null when the path is not one of them. */
	static Object open(StubServer s, Req r) {
		String p = r.path.replaceAll("/+$", "");
		switch (p) {
		case "/login": {
			User u = byName(s, r.p("username", ""));
			if (u == null || u.password == null || !u.password.equals(r.p("password")))
				throw new Fail(400, "Wrong username or password");
			if (u.disabled) {
				if (!r.on("enable")) throw new Fail(403, "Your account has been disabled. Sign in again to restore it.");
				u.disabled = false;
			}
			return s.loginAnswer(u, false);
		}
		case "/register": {
			String username = r.p("username", "").trim(), email = r.p("email", "").trim(), dob = r.p("date-of-birth", "");
			checkUsername(s, username, null);
			if (r.p("password", "").length() < 6) throw new Fail(400, "Passwords need at least 6 characters", "password");
			checkEmail(s, email, null);
			checkBirthday(dob);
			User u = newUser(s, username);
			u.password = r.p("password");
			u.email = email;
			u.birthday = dob;
			u.gender = r.p("gender", "").toLowerCase();
			u.location = r.p("location", "");
			return s.loginAnswer(u, false);
		}
		case "/register/checkusername":
			checkUsername(s, r.p("username", "").trim(), null);
			return map("status", "success", "message", "This username is available");
		case "/register/facebook":
			return social(s, "facebook", "fb:", r.p("token"));
		case "/register/twitter":
			return social(s, "twitter", "tw:", r.p("oauth_token"));
		case "/register/vk":
			return social(s, "vkontakte", "vk:", r.p("code"));
		case "/register/googleplus":
			return social(s, "googleplus", "gplus:", r.p("code"));
		case "/forgot/username": {
			User u = byName(s, r.p("email", ""));
			if (u == null || u.email == null) throw new Fail(404, "No account uses this e-mail address");
			// No mail is sent: the text is only appended to s.mails, where a real service would
			// e-mail the user.
			s.mails.add(u.email + ": Your username is " + u.username);
			return ok();
		}
		case "/forgot/password": {
			User u = byName(s, r.p("username", ""));
			if (u == null || u.email == null) throw new Fail(404, "No account has this username");
			// Likewise only recorded: the password is neither reset nor mailed.
			s.mails.add(u.email + ": A new password was asked for " + u.username);
			return ok();
		}
		case "/api/broadcast/register": {
			User u = s.sessions.get(r.p("account_token", ""));
			if (u == null) throw new Fail(403, "401 Unauthorized: please sign in again");
			String token = r.p("notification_token", "");
			if (!token.isEmpty() && !u.channels.contains(token)) u.channels.add(token);
			return ok();
		}
		default:
			return null;
		}
	}

	static Object handle(StubServer s, Req r, User me, String cap, String arg) {
		switch (cap) {
		case "logout":
			s.sessions.remove(r.sid);
			me.channels.remove(r.p("notification-token", r.p("notification_token", "")));
			return ok();
		case "account-get-settings": {
			List<Object> blocked = new ArrayList<>();
			for (User b : me.blocked)
				blocked.add(s.full(me, b));
			return map("status", "success", "always_follow_privately", me.alwaysFollowPrivately, "block_batch_ask", me.blockBatchAsk,
					"block_direct_photos", me.blockDirectPhotos, "block_anonymous", me.blockAnonymous, "block_nonmember", me.blockNonmember,
					"comment_opts", me.commentOpts, "protected", me.isProtected, "skip_stream_nonfollow", me.skipStreamNonfollow,
					"rating_group", me.contentGroup, "blocked_users", blocked);
		}
		case "account-save-settings":
			me.isProtected = r.on("protected");
			me.blockBatchAsk = r.on("block_batch_ask");
			me.skipStreamNonfollow = r.on("skip_stream_nonfollow");
			me.alwaysFollowPrivately = r.on("always_follow_privately");
			me.blockDirectPhotos = r.on("block_direct_photos");
			me.contentGroup = r.p("rating_group", me.contentGroup);
			me.commentOpts = r.p("comment_opts", me.commentOpts);
			me.blockAnonymous = r.p("block_anonymous", me.blockAnonymous);
			me.blockNonmember = r.p("block_nonmember", me.blockNonmember);
			if (!me.isProtected)
				for (Follow f : s.follows)
					if (f.to == me && f.pending) approve(s, f);
			return map("status", "success", "user", s.full(me, me));
		case "account-get-email-settings":
			emailDefaults(me);
			return map("status", "success", "email_settings", me.emailSettings, "ios_notifications", me.iosSettings);
		case "account-save-email-settings":
			emailDefaults(me);
			for (String k : new String[] {"general", "answersmile", "mention", "topic_notification", "follow_notification"})
				me.emailSettings.put(k, "false");
			for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
				String k = e.getKey();
				if (k.startsWith("notification[ios_settings][")) me.iosSettings.put(k.substring(27, k.length() - 1), e.getValue().get(0));
				else if (k.startsWith("notification[")) me.emailSettings.put(k.substring(13, k.length() - 1), e.getValue().get(0));
			}
			return ok();
		case "account-save-feed-settings":
			me.feedLangs = new ArrayList<>(r.all("feed_langs[]"));
			return map("status", "success", "user", s.full(me, me));
		case "account-save-page-lang":
			me.language = r.p("pref_lang", me.language);
			return map("status", "success", "user", s.full(me, me));
		case "account-update":
			update(s, r, me);
			return ok();
		case "account-disable":
			me.disabled = true;
			s.sessions.values().removeIf(u -> u == me);
			return ok();
		case "connect-services":
			return link(s, me, "facebook", "fb:", r.p("facebook[access_token]"), r.p("override"));
		case "twitterfs2":
			return link(s, me, "twitter", "tw:", r.p("oauth_token"), r.p("override"));
		case "connect-vkontakte":
			return link(s, me, "vkontakte", "vk:", r.p("code"), r.p("override"));
		case "connect-googleplus":
			return link(s, me, "googleplus", "gplus:", r.p("code"), r.p("override"));
		case "unlink-facebook-connect":
		case "unlink-connect": {
			String service = cap.equals("unlink-facebook-connect") ? "facebook" : r.p("service", "");
			String pw = r.p("password", "");
			if (!pw.isEmpty() || me.password == null) {
				if (pw.length() < 6) throw new Fail(400, "Passwords need at least 6 characters");
				if (!pw.equals(r.p("password2"))) throw new Fail(400, "Passwords do not match");
				me.password = pw;
			}
			me.services.remove(service);
			return ok();
		}
		case "announce":
			me.announced.add(r.p("service", ""));
			return ok();
		default:
			return null;
		}
	}

	static User byName(StubServer s, String name) {
		User u = s.user(name);
		if (u == null)
			for (User x : s.users.values())
				if (x.email != null && x.email.equalsIgnoreCase(name.trim())) return x;
		return u;
	}

	static User newUser(StubServer s, String username) {
		User u = new User();
		u.username = username;
		u.name = username;
		s.users.put(username.toLowerCase(), u);
		return u;
	}

	static void checkUsername(StubServer s, String username, User self) {
		if (!username.matches("[A-Za-z0-9_.]{3,20}"))
			throw new Fail(400, "A username has 3 to 20 letters, digits, dots or underscores", "username");
		User u = s.user(username);
		if (u != null && u != self) throw new Fail(409, "This username is already taken", "username");
	}

	static void checkEmail(StubServer s, String email, User self) {
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Please enter a valid e-mail address");
		for (User u : s.users.values())
			if (u != self && email.equalsIgnoreCase(u.email)) throw new Fail(409, "This e-mail address is already registered");
	}

	static void checkBirthday(String ymd) {
		if (StubServer.birthday(ymd).isEmpty()) throw new Fail(400, "Please enter your date of birth", "date-of-birth");
		if (Integer.parseInt(StubServer.age(ymd)) < 13) throw new Fail(400, "You are not eligible to join before the age of 13", "date-of-birth");
	}

	/** register/<service>: the user who linked NAME signs in, else a new user NAME is made. */
	static Object social(StubServer s, String service, String prefix, String token) {
		// A token here is just the prefix plus the user's name at the provider, for example
		// "fb:Ann", and nothing is checked with the provider, which a real social sign-in asks to
		// confirm the token.
		if (token == null || !token.startsWith(prefix) || token.length() == prefix.length())
			throw new Fail(400, "Signing in with " + service + " failed");
		String name = token.substring(prefix.length());
		for (User u : s.users.values())
			if (name.equals(u.services.get(service))) {
				if (u.disabled) throw new Fail(403, "Your account has been disabled");
				return s.loginAnswer(u, true);
			}
		String base = name.replaceAll("[^A-Za-z0-9_.]", "");
		if (base.length() < 3) base = base + "user";
		if (base.length() > 17) base = base.substring(0, 17);
		String username = base;
		for (int i = 2; s.user(username) != null; i++) username = base + i;
		User u = newUser(s, username);
		u.name = name;
		String mail = name.replaceAll("\\s", "") + "@example.com";
		boolean taken = false;
		for (User x : s.users.values())
			taken |= mail.equalsIgnoreCase(x.email);
		u.email = taken ? null : mail;
		u.services.put(service, name);
		return s.loginAnswer(u, false);
	}

	static Object link(StubServer s, User me, String service, String prefix, String token, String override) {
		// As in social, the token is read as prefix plus name and is not confirmed with the
		// service.
		if (token == null || !token.startsWith(prefix)) throw new Fail(400, "Connecting " + service + " failed");
		String name = token.substring(prefix.length());
		for (User u : s.users.values())
			if (u != me && name.equals(u.services.get(service))) {
				if (!"1".equals(override))
					throw new Fail(409, "Another account is already connected to this " + service + " account. Move it to this one?");
				u.services.remove(service);
			}
		me.services.put(service, name);
		return ok();
	}

	static void approve(StubServer s, Follow f) {
		f.pending = false;
		s.notify("follow", f.from, f.to, null, null, null);
	}

	static void emailDefaults(User me) {
		if (!me.emailSettings.isEmpty()) return;
		for (String k : new String[] {"general", "answersmile", "mention", "topic_notification", "follow_notification"})
			me.emailSettings.put(k, "true");
		for (String k : new String[] {"direct-inbox-notification", "bulk-inbox-notification", "response", "comment"})
			me.emailSettings.put(k, "1");
		for (String k : new String[] {"questions", "friend-join", "smiles", "responses", "comment"})
			me.iosSettings.put(k, "1");
	}

	static void update(StubServer s, Req r, User me) {
		String username = r.p("username", me.username).trim(), email = r.p("email", "").trim(), dob = r.p("date-of-birth", "--");
		String pw = r.p("password", "");
		if (!username.equals(me.username)) checkUsername(s, username, me);
		if (!email.isEmpty()) checkEmail(s, email, me);
		if (!dob.equals("--")) checkBirthday(dob);
		if (!pw.isEmpty()) {
			if (pw.length() < 6) throw new Fail(400, "Passwords need at least 6 characters");
			if (!pw.equals(r.p("password2"))) throw new Fail(400, "Passwords do not match");
			me.password = pw;
		}
		if (!username.equals(me.username)) {
			for (Iterator<User> i = s.users.values().iterator(); i.hasNext();)
				if (i.next() == me) i.remove();
			me.username = username;
			s.users.put(username.toLowerCase(), me);
		}
		if (!email.isEmpty()) me.email = email;
		if (!dob.equals("--")) me.birthday = dob;
		String gender = r.p("gender");
		if (gender != null && !gender.equals("null") && !gender.isEmpty()) me.gender = gender.toLowerCase();
		me.name = r.p("name", me.name);
		me.location = r.p("location", me.location);
		me.bio = r.p("bio", me.bio).replace('+', ' ');
		me.website = r.p("website", me.website);
	}
}
