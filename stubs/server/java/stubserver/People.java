// Stub server, people: people feeds, follows and requests, blocks, profile smiles, profiles and search.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.newestFirst;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.google.gson.JsonElement;

import java.util.*;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Follow;
import stubserver.StubServer.Question;
import stubserver.StubServer.Req;
import stubserver.StubServer.Response;
import stubserver.StubServer.User;

/**
 * Answers the people-related capability calls for a signed-in user, returning a map for JSON, or
 * null for a name it does not handle so the router can try its next handler. Feed and profile
 * lists drop users that fail the server's visibility check and are cut into pages of ten, except
 * popular-people, which gives at most twenty unpaged. Follows are kept in the server's shared
 * follows list: one to a protected user stays pending until approved, and only a follow that is
 * not pending raises a notification. Searches match the lower-cased, trimmed query as a substring.
 */
class People {

	static Object handle(StubServer s, Req r, User me, String cap, String arg) {
		switch (cap) {
		case "feed-people":
			return page(r, people(s, me, arg.equals("featured") ? popular(s, me) : online(s, me)), 10);
		case "popular-people": {
			List<Object> l = people(s, me, popular(s, me));
			l = l.subList(0, Math.min(20, l.size()));
			return map("status", "success", "total-matches", l.size(), "matches", l);
		}
		case "follow-user":
			follow(s, me, s.need(r.p("to", "")), r.p("public") == null || "1".equals(r.p("public"))); // no "public" (a follow back) is public; "" is a private follow
			return ok();
		case "unfollow-user": {
			User u = s.need(r.p("to", ""));
			s.follows.removeIf(f -> f.from == me && f.to == u);
			return ok();
		}
		case "set-autofollowings":
			for (JsonElement e : Content.jsonList(r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("autofollow-usernames") : null)) {
				User u = s.user(e.getAsString());
				if (u != null && u != me && !u.disabled && !u.blocked.contains(me)) follow(s, me, u, true);
			}
			return ok();
		case "follow-requests": {
			List<User> l = new ArrayList<>();
			for (Follow f : s.follows)
				if (f.to == me && f.pending && !f.from.disabled) l.add(f.from);
			Map<String, Object> m = page(r, people(s, me, newestFirst(l)), 10);
			m.put("total_matches", m.get("total-matches"));
			m.put("isSelf", true);
			return m;
		}
		case "follow-approve":
		case "follow-deny": {
			Follow f = s.follow(s.need(r.p("username", "")), me);
			if (f != null && f.pending) {
				if (cap.equals("follow-approve")) Accounts.approve(s, f);
				else s.follows.remove(f);
			}
			return ok();
		}
		case "block-profile": {
			User u = s.need(r.p("to", ""));
			if (u != me) me.blocked.add(u);
			s.follows.removeIf(f -> f.from == me && f.to == u || f.from == u && f.to == me);
			return ok();
		}
		case "unblock-profile":
			me.blocked.remove(s.need(r.p("to", "")));
			return ok();
		case "get-users-to-mention": {
			Set<User> l = new LinkedHashSet<>(s.followings(me));
			l.addAll(s.followers(me));
			List<Object> out = new ArrayList<>();
			for (User u : l)
				out.add(map("username", u.username, "profile", s.photos(u.photo).get("medium")));
			return map("status", "success", "matches", out);
		}
		case "get-user-info": {
			Map<String, Object> m = s.full(me, s.need(arg));
			m.put("status", "success");
			return m;
		}
		case "get-user-questions": {
			User u = s.need(arg);
			List<Object> l = new ArrayList<>();
			for (Question q : newestFirst(s.questions.values()))
				if (q.user == u && !q.gallery && (u == me || !q.anonymous && (q.isPublic || q.recipients.contains(me))) && s.visible(me, u, q.rating))
					l.add(map("type", "question", "item", s.question(me, q)));
			return page(r, l, 10);
		}
		case "get-user-responses": {
			User u = s.need(arg);
			List<Object> l = new ArrayList<>();
			for (Response x : newestFirst(s.responses.values()))
				if (x.user == u && s.visible(me, u, x.rating)) l.add(Content.answer(s, me, x, x.question == null ? "profile-photo" : "answered"));
			return page(r, l, 10);
		}
		case "get-user-followers":
		case "get-user-following": {
			User u = s.need(arg);
			Map<String, Object> full = s.full(me, u);
			Map<String, Object> m = page(r, people(s, me, newestFirst(cap.endsWith("followers") ? s.followers(u) : s.followings(u))), 10);
			m.putAll(map("countFollowers", "" + full.get("followersCount"), "countFollowing", "" + full.get("followingsCount"),
					"countPrivateFollowers", full.get("countPrivateFollowers"), "isSelf", u == me));
			return m;
		}
		case "profile-smile-add":
		case "profile-smile-remove": {
			User u = s.need(arg.isEmpty() ? r.p("username", "") : arg); // a notification's smile back sends only the username
			// a first smile invites a smile back ("auto"); one that answers the other's smile invites a question
			Content.smile(s, me, u.smiles, cap.endsWith("add"), me.smiles.containsKey(u) ? "smile_profile" : "smile_profile_auto", u, null, null, null);
			return map("status", "success", "success", "true", "smileCount", u.smiles.size());
		}
		case "account-search":
		case "question-search":
		case "response-search":
			return search(s, r, me, cap, r.p("query", "").trim().toLowerCase());
		default:
			return null;
		}
	}

	static void follow(StubServer s, User me, User u, boolean isPublic) {
		if (u == me) throw new Fail(400, "You cannot follow yourself");
		if (u.blocked.contains(me)) throw new Fail(403, "You cannot follow " + u.username);
		if (s.follow(me, u) != null) return;
		Follow f = new Follow();
		f.from = me;
		f.to = u;
		f.isPublic = isPublic && !me.alwaysFollowPrivately;
		f.pending = u.isProtected;
		s.follows.add(f);
		if (!f.pending) s.notify("follow", me, u, null, null, null);
	}

	static List<User> online(StubServer s, User me) {
		List<User> l = new ArrayList<>();
		for (User u : newestFirst(s.users.values()))
			if (u != me && s.online(u)) l.add(u);
		return l;
	}

	/** Everyone else, the most followed and smiled first. */
	static List<User> popular(StubServer s, User me) {
		List<User> l = new ArrayList<>();
		for (User u : newestFirst(s.users.values()))
			if (u != me) l.add(u);
		l.sort(Comparator.comparingInt(u -> -(s.followers(u).size() + u.smiles.size())));
		return l;
	}

	static List<Object> people(StubServer s, User me, List<User> users) {
		List<Object> l = new ArrayList<>();
		for (User u : users)
			if (s.visible(me, u, "green")) l.add(map("type", "user", "isAddMe", false, "item", s.full(me, u)));
		return l;
	}

	static Object search(StubServer s, Req r, User me, String cap, String query) {
		List<Object> l = new ArrayList<>();
		if (cap.equals("account-search")) {
			for (User u : s.users.values())
				if (s.visible(me, u, "green") && (u.username.toLowerCase().contains(query) || u.name.toLowerCase().contains(query))) l.add(s.full(me, u));
			return page(r, l, 10);
		}
		if (cap.equals("question-search")) {
			for (Question q : newestFirst(s.questions.values()))
				if (!q.gallery && q.isPublic && s.visible(me, q.user, q.rating) && q.text.toLowerCase().contains(query))
					l.add(message(s, me, q.id, q.text, q.anonymous ? null : q.user, q.created, q.photo, q.link, "question",
							map("responses_count", s.responsesTo(q).size(), "is_direct", q.isDirect)));
			return page(r, l, 10);
		}
		for (Response x : newestFirst(s.responses.values()))
			if (x.question != null && s.visible(me, x.user, x.rating) && x.text.toLowerCase().contains(query))
				l.add(message(s, me, x.id, x.text, x.user, x.created, x.photo, x.link, "response",
						map("parent_message_id", x.question.id, "smiles_count", "" + x.smiles.size())));
		Map<String, Object> m = page(r, l, 10);
		m.put("pip", new ArrayList<>());
		return m;
	}

	static Map<String, Object> message(StubServer s, User me, String id, String text, User by, long created, StubServer.Photo photo,
			Map<String, String> link, String type, Map<String, Object> more) {
		// created: ISO 8601 in UTC, as the search rows read it
		Map<String, Object> m = map("message_id", id, "message_text", text, "message_type", type, "created", StubServer.stamp(created).replace(' ', 'T') + "Z",
				"user", by == null ? null : s.full(me, by), "attachments", StubServer.attachments(s, photo, link), "is_public", true,
				"is_anonymous", by == null, "sent_by_username", by == null ? "" : by.username, "sent_by_name", by == null ? "" : by.name,
				"photo", photo == null ? "" : photo.url(), "lang", "en", "score", 1);
		m.putAll(more);
		return m;
	}
}
