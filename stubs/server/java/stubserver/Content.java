// Stub server, content: questions, answers, gallery photos, comments, smiles, polls, ratings, uploads, link previews.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.newestFirst;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Comment;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Inbox;
import stubserver.StubServer.Option;
import stubserver.StubServer.Photo;
import stubserver.StubServer.Poll;
import stubserver.StubServer.Question;
import stubserver.StubServer.Req;
import stubserver.StubServer.Response;
import stubserver.StubServer.User;

class Content {

	static Object handle(StubServer s, Req r, User me, String cap, String arg) {
		switch (cap) {
		case "ask":
			return ask(s, r, me);
		case "photo-ask":
		case "photo-response": {
			Photo p = s.store(me, r.files.get("photo"));
			return map("status", "success", "photo-id", p.id, "photo-path", p.url());
		}
		case "inbox-respond":
		case "inbox-public-respond":
			return respond(s, r, me);
		case "responses-view":
			return thread(s, r, me, arg);
		case "responses-index": {
			Response x = s.responses.get(arg);
			if (x == null) throw new Fail(404, "This answer was removed");
			return map("total-matches", 1, "matches", Collections.singletonList(
					map("type", x.question == null ? "profile-photo" : "response", "item", map("response", s.response(me, x)))));
		}
		case "feed-questions":
			return page(r, questionFeed(s, me, arg), 10);
		case "feed-responses":
			return page(r, answerFeed(s, me, arg), 10);
		case "feed-photos":
		case "photo-stream-profile":
			return page(r, gallery(s, me, cap.equals("feed-photos") ? arg : null, cap.equals("photo-stream-profile") ? arg : null), 12);
		case "photostream-upload":
		case "photofeed-upload": {
			Photo photo = s.store(me, r.files.get("photo"));
			Question q = newQuestion(s, me, r.p("text", ""), "g");
			q.gallery = true;
			q.isPublic = true;
			q.featured = cap.equals("photofeed-upload");
			q.photo = photo;
			return map("status", "success", "id", q.id);
		}
		case "profiledesign-update": {
			Photo p = s.photo(r.p("photo_id"));
			if (p == null) throw new Fail(404, "Photo not found");
			if ("AVATAR".equalsIgnoreCase(r.p("use"))) {
				me.photo = p;
				Response x = new Response();
				x.id = s.id("r");
				x.user = me;
				x.photo = p;
				x.created = s.now();
				s.responses.put(x.id, x);
			} else me.cover = p;
			return ok();
		}
		case "photo-remove":
			delete(s, own(me, s.questions.get(r.p("photostream_id", ""))));
			return ok();
		case "delete-public-question":
			delete(s, own(me, find(s, r.p("question-id", ""))));
			return ok();
		case "profile-remove-response": {
			Response x = s.responses.get(r.p("id", ""));
			if (x == null || x.user != me) throw new Fail(403, "You can only remove your own answers");
			delete(s, x);
			return ok();
		}
		case "comments":
			return comments(s, r, me, arg);
		case "comments-add":
			return addComment(s, r, me);
		case "comments-remove": {
			Comment c = s.comments.get(r.p("comment_id", ""));
			if (c == null) return ok();
			if (c.user != me && owner(s, c.targetId) != me) throw new Fail(403, "You can only remove your own comments");
			s.comments.remove(c.id);
			return ok();
		}
		case "question-smile-add":
		case "question-smile-remove": {
			Question q = find(s, arg.isEmpty() ? r.p("object_id", "") : arg); // the inbox sends the id as object_id
			if (q == null) throw new Fail(404, "This question was removed");
			return smile(s, me, q.smiles, cap.endsWith("add"), "smile_question", q.user, q, null, null);
		}
		case "smile-add":
		case "smile-remove": {
			Response x = s.responses.get(arg);
			if (x == null) throw new Fail(404, "This answer was removed");
			return smile(s, me, x.smiles, cap.endsWith("add"), "smile", x.user, x.question, x, null);
		}
		case "comments-smile-add":
		case "comments-smile-remove": {
			Comment c = s.comments.get(arg);
			if (c == null) throw new Fail(404, "This comment was removed");
			Response x = s.responses.get(c.targetId);
			return smile(s, me, c.smiles, cap.endsWith("add"), "smile_comment", c.user, x == null ? null : x.question, x, c);
		}
		case "poll-stream": {
			List<Object> l = new ArrayList<>();
			for (Poll p : newestFirst(s.polls.values()))
				if (!r.on("unvoted") || !voted(me, p)) l.add(map("type", "poll", "item", poll(s, me, p)));
			if (!r.on("unvoted")) {
				if (l.isEmpty()) throw new Fail(404, "There are no polls yet");
				int limit = Integer.parseInt(r.p("limit", "10"));
				l = l.subList(0, Math.min(limit, l.size()));
			}
			return map("total-matches", l.size(), "matches", l);
		}
		case "poll-view":
		case "poll-add-vote": {
			Poll p = s.polls.get(cap.equals("poll-view") ? arg : r.p("id", ""));
			if (p == null) throw new Fail(404, "This poll was removed");
			if (cap.equals("poll-add-vote")) {
				List<String> chosen = r.all("option-ids[]");
				if (chosen.isEmpty()) throw new Fail(400, "Please choose an answer");
				for (Option o : p.options)
					if (chosen.contains(o.id)) o.votes.add(me);
					else o.votes.remove(me);
				me.announced.addAll(r.all("services[]"));
			}
			return map("total-matches", 1, "matches", Collections.singletonList(map("type", "poll", "item", poll(s, me, p))));
		}
		case "set-content-rating":
		case "report-360":
			return rate(s, r, me, cap);
		case "valet-url-fetch":
			return preview(s, r.p("url", ""));
		case "icebreaker-suggestion":
			return icebreakers(s, me, arg);
		case "ask-icebreakers": {
			for (JsonElement e : jsonList(r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("icebreaker-ids") : null)) {
				Question q = s.questions.get(e.getAsString());
				if (q != null && s.entry(me, q) == null) deliver(s, me, q, true).icebreaker = true;
			}
			return ok();
		}
		default:
			return null;
		}
	}

	/** A question by any of its ids: question, gallery photo, inbox entry or one of its answers. */
	static Question find(StubServer s, String id) {
		if (s.questions.containsKey(id)) return s.questions.get(id);
		if (s.inbox.containsKey(id)) return s.inbox.get(id).question;
		Response x = s.responses.get(id);
		return x == null ? null : x.question;
	}

	static Question own(User me, Question q) {
		if (q == null || q.user != me) throw new Fail(403, "You can only remove your own posts");
		return q;
	}

	static Question newQuestion(StubServer s, User me, String text, String prefix) {
		Question q = new Question();
		q.id = s.id(prefix);
		q.user = me;
		q.text = text;
		q.created = s.now();
		s.questions.put(q.id, q);
		return q;
	}

	static Inbox deliver(StubServer s, User to, Question q, boolean direct) {
		Inbox e = new Inbox();
		e.id = s.id("i");
		e.owner = to;
		e.question = q;
		e.direct = direct;
		e.created = s.now();
		s.inbox.put(e.id, e);
		return e;
	}

	static List<JsonElement> jsonList(JsonElement e) {
		List<JsonElement> l = new ArrayList<>();
		if (e != null && e.isJsonPrimitive()) {
			try {
				e = JsonParser.parseString(e.getAsString());
			} catch (Exception x) {
				// a plain string
			}
		}
		if (e != null && e.isJsonArray())
			for (JsonElement x : (JsonArray) e) l.add(x);
		else if (e != null && e.isJsonPrimitive()) l.add(e);
		return l;
	}

	static Object ask(StubServer s, Req r, User me) {
		JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
		String text = r.p("question-text", "").trim();
		boolean anonymous = r.on("anonymous");
		Photo photo = s.photo(r.p("attachment-id"));
		Map<String, String> link = link(body.get("link"));
		if (text.isEmpty() && photo == null && link == null) throw new Fail(400, "Please write your question");
		List<User> to = new ArrayList<>();
		List<JsonElement> names = jsonList(body.get("recipients"));
		for (JsonElement e : names) {
			if (e.getAsString().trim().isEmpty()) continue;
			User u = s.need(e.getAsString());
			if (u == me || to.contains(u)) continue;
			if (u.blocked.contains(me)) throw new Fail(403, u.username + " does not take questions from you");
			if (anonymous && "1".equals(u.blockAnonymous)) throw new Fail(403, u.username + " does not take anonymous questions");
			if (photo != null && u.blockDirectPhotos) throw new Fail(403, u.username + " does not take photo questions");
			if (names.size() > 1 && u.blockBatchAsk) continue;
			to.add(u);
		}
		Question q = newQuestion(s, me, text, "q");
		q.anonymous = anonymous;
		q.photo = photo;
		q.link = link;
		q.recipients = to;
		q.isDirect = !to.isEmpty();
		q.isPublic = r.on("force-latest-feeds") || names.stream().allMatch(e -> e.getAsString().trim().isEmpty());
		for (User u : to)
			deliver(s, u, q, true);
		if (r.on("to-followers"))
			for (User u : s.followers(me))
				if (!to.contains(u)) deliver(s, u, q, false);
		for (JsonElement e : jsonList(body.get("services")))
			me.announced.add(e.getAsString());
		s.mentions(text, me, "question_mention", q, null, null);
		return map("status", "success", "total-matches", "1", "matches", Collections.singletonList(map("type", "question", "item", s.question(me, q))));
	}

	/** The link of a question, from the preview the app fetched; null when it names no URL. */
	static Map<String, String> link(JsonElement e) {
		if (e == null || !e.isJsonObject()) return null;
		JsonObject o = e.getAsJsonObject();
		String url = str(o, "bitly");
		if (url.isEmpty()) url = str(o, "url");
		if (url.isEmpty()) return null;
		Map<String, String> m = new LinkedHashMap<>();
		m.put("url", url);
		m.put("title", str(o, "title"));
		m.put("description", str(o, "description"));
		m.put("domain", str(o, "domain").isEmpty() ? url.replaceAll("^\\w+://([^/]+).*$", "$1") : str(o, "domain"));
		m.put("image", str(o, "image"));
		m.put("icon", str(o, "favicon"));
		Matcher y = Pattern.compile("youtube\\.com/watch\\?(?:.*&)?v=([\\w-]+)|youtu\\.be/([\\w-]+)").matcher(url);
		if (y.find()) m.put("youtube_id", y.group(1) != null ? y.group(1) : y.group(2));
		return m;
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
	}

	static Object respond(StubServer s, Req r, User me) {
		String id = r.p("question_id", r.p("question-id", r.p("id", "")));
		Question q = find(s, id);
		if (q == null) throw new Fail(404, "This question was removed");
		if (q.user != null && q.user.blocked.contains(me)) throw new Fail(403, "You cannot answer this question");
		Response x = new Response();
		x.text = r.p("answer", "").trim();
		x.photo = s.photo(r.p("photo_path"));
		if (x.text.isEmpty() && x.photo == null) throw new Fail(400, "Please write your answer");
		x.id = s.id("r");
		x.question = q;
		x.user = me;
		x.created = s.now();
		s.responses.put(x.id, x);
		for (Inbox e : s.inbox.values())
			if (e.owner == me && e.question == q) e.responded = true;
		s.notify("response", me, q.user, q, x, null);
		s.mentions(x.text, me, "response_mention", q, x, null);
		return map("status", "success", "id", x.id);
	}

	static Object thread(StubServer s, Req r, User me, String id) {
		Question q = find(s, id);
		if (q == null) throw new Fail(404, "This question was removed");
		List<Object> l = new ArrayList<>();
		Set<User> people = new LinkedHashSet<>();
		if (!q.anonymous) people.add(q.user);
		for (Response x : newestFirst(s.responsesTo(q)))
			if (s.visible(me, x.user, x.rating)) {
				people.add(x.user);
				l.add(map("type", "response", "item", map("question", s.question(me, q), "response", s.response(me, x))));
			}
		Map<String, Object> m = page(r, l, 10);
		if (l.isEmpty()) // no replies yet: one match holds the question, with "response": []
			m.put("matches", Collections.singletonList(map("type", "question", "item", map("question", s.question(me, q), "response", Collections.emptyList()))));
		List<Object> users = new ArrayList<>();
		for (User u : people)
			users.add(StubServer.threadUser(s, u));
		m.put("threadUsers", users);
		return m;
	}

	static List<Object> questionFeed(StubServer s, User me, String tab) {
		List<Question> l = new ArrayList<>();
		for (Question q : newestFirst(s.questions.values())) {
			if (q.gallery || !q.isPublic || !s.visible(me, q.user, q.rating)) continue;
			Inbox e = s.entry(me, q);
			if (tab.equals("following") && (e != null && e.removed || q.anonymous && q.user != me || q.user != me && !s.following(me, q.user)))
				continue;
			if (tab.equals("featured") && q.smiles.isEmpty() && s.responsesTo(q).isEmpty()) continue;
			l.add(q);
		}
		if (tab.equals("featured")) l.sort(Comparator.comparingInt(q -> -(q.smiles.size() + s.responsesTo(q).size())));
		List<Object> out = new ArrayList<>();
		for (Question q : l)
			out.add(map("type", "question", "item", s.question(me, q)));
		return out;
	}

	static List<Object> answerFeed(StubServer s, User me, String tab) {
		List<Object[]> rows = new ArrayList<>(); // {time, score, row}
		for (Response x : s.responses.values()) {
			if (!s.visible(me, x.user, x.rating) || x.question != null && !s.visible(me, x.question.user, x.question.rating)) continue;
			boolean mine = x.user == me || s.following(me, x.user);
			if (tab.equals("following")) {
				for (Map.Entry<User, Long> sm : x.smiles.entrySet())
					if (x.question != null && sm.getKey() != x.user && s.following(me, sm.getKey())) {
						Map<String, Object> response = s.response(me, x);
						response.put("smileUser", s.mini(me, sm.getKey()));
						rows.add(new Object[] {sm.getValue(), 0, map("type", "response-smile", "item", map("question", s.question(me, x.question), "response", response))});
					}
				if (!mine) continue;
			}
			if (tab.equals("featured") && x.smiles.isEmpty()) continue;
			rows.add(new Object[] {x.created, x.smiles.size(), answer(s, me, x, x.question == null ? "profile-photo" : "answered")});
		}
		rows.sort(Comparator.comparingLong(o -> -(Long) o[0]));
		if (tab.equals("featured")) rows.sort(Comparator.comparingInt(o -> -(Integer) o[1]));
		List<Object> out = new ArrayList<>();
		for (Object[] o : rows)
			out.add(o[2]);
		return out;
	}

	static Map<String, Object> answer(StubServer s, User me, Response x, String type) {
		return map("type", type, "item", map("question", x.question == null ? null : s.question(me, x.question), "response", s.response(me, x)));
	}

	/** Gallery photos: a feed tab (latest, following, featured) or one user's stream (or the popular ones). */
	static List<Object> gallery(StubServer s, User me, String tab, String username) {
		boolean popular = username != null && username.toLowerCase().endsWith("popularphotos");
		User of = username == null || popular ? null : s.need(username);
		List<Question> l = new ArrayList<>();
		for (Question q : newestFirst(s.questions.values())) {
			if (!q.gallery || !s.visible(me, q.user, q.rating) || of != null && q.user != of) continue;
			if ("following".equals(tab) && q.user != me && !s.following(me, q.user) || "featured".equals(tab) && !q.featured) continue;
			l.add(q);
		}
		if (popular) l.sort(Comparator.comparingInt(q -> -q.smiles.size()));
		List<Object> out = new ArrayList<>();
		for (Question q : l) {
			Map<String, Object> item = s.question(me, q);
			item.put("attachments", s.photos(q.photo));
			out.add(map("type", "photo", "item", item));
		}
		return out;
	}

	static void delete(StubServer s, Question q) {
		s.questions.remove(q.id);
		s.inbox.values().removeIf(e -> e.question == q);
		for (Response x : s.responsesTo(q))
			delete(s, x);
	}

	static void delete(StubServer s, Response x) {
		s.responses.remove(x.id);
		s.comments.values().removeIf(c -> x.id.equals(c.targetId));
	}

	static User owner(StubServer s, String targetId) {
		Response x = s.responses.get(targetId);
		Poll p = s.polls.get(targetId);
		return x != null ? x.user : p != null ? p.user : null;
	}

	/** Whether me may comment under owner's answer: null if so, else the reason ("403 " + text). */
	static String noComment(StubServer s, User me, User owner) {
		if (owner == null || owner == me) return null;
		if (owner.blocked.contains(me)) return "403 does not take your comments";
		switch (owner.commentOpts) {
		case "1":
			return s.following(owner, me) ? null : "403 only takes comments from friends";
		case "3":
			return s.following(owner, me) || s.following(me, owner) ? null : "403 only takes comments from friends and fans";
		case "2":
			return "403 does not take comments";
		default:
			return null;
		}
	}

	static Map<String, Object> threadStatus(StubServer s, User me, String targetId) {
		User owner = owner(s, targetId);
		String reason = s.polls.containsKey(targetId) ? null : noComment(s, me, owner);
		Set<User> people = new LinkedHashSet<>();
		if (owner != null) people.add(owner);
		for (Comment c : s.comments.values())
			if (targetId.equals(c.targetId)) people.add(c.user);
		List<Object> users = new ArrayList<>();
		for (User u : people)
			users.add(StubServer.threadUser(s, u));
		return map("closed", false, "subscribed", false, "canComment", reason == null, "canClose", owner == me, "isOwner", owner == me,
				"commentReason", reason == null ? "" : reason, "threadUsers", users);
	}

	static Object comments(StubServer s, Req r, User me, String targetId) {
		if (owner(s, targetId) == null) throw new Fail(404, "This answer was removed");
		List<Object> l = new ArrayList<>();
		for (Comment c : newestFirst(s.comments.values()))
			if (targetId.equals(c.targetId) && s.visible(me, c.user, c.rating)) l.add(map("type", "comment", "item", s.comment(me, c)));
		Map<String, Object> m = page(r, l, 10);
		m.put("hasMore", !"".equals(m.get("next")));
		m.put("thread_status", threadStatus(s, me, targetId));
		return m;
	}

	static Object addComment(StubServer s, Req r, User me) {
		String target = r.p("object_id", "");
		User owner = owner(s, target);
		if (owner == null) throw new Fail(404, "This answer was removed");
		String reason = s.polls.containsKey(target) ? null : noComment(s, me, owner);
		if (reason != null) throw new Fail(403, owner.username + " " + reason.substring(4));
		String text = r.p("comment", "").trim();
		if (text.isEmpty()) throw new Fail(400, "Please write a comment");
		Comment c = new Comment();
		c.id = s.id("c");
		c.targetId = target;
		c.user = me;
		c.text = text;
		c.created = s.now();
		Poll p = s.polls.get(target);
		if (p != null && !r.on("hide_vote"))
			for (Option o : p.options)
				if (o.votes.contains(me)) c.vote = o.text;
		s.comments.put(c.id, c);
		Response x = s.responses.get(target);
		if (x != null) s.notify("comment", me, x.user, x.question, x, c);
		if (x != null) s.mentions(text, me, "responsecomment_mention", x.question, x, c);
		return map("status", "success", "total-matches", 1, "thread_status", threadStatus(s, me, target),
				"matches", Collections.singletonList(map("type", "comment", "item", s.comment(me, c))));
	}

	static Object smile(StubServer s, User me, Map<User, Long> smiles, boolean add, String action, User to, Question q, Response x, Comment c) {
		if (add && !smiles.containsKey(me)) {
			smiles.put(me, s.now());
			s.notify(action, me, to, q, x, c);
		} else if (!add) smiles.remove(me);
		return map("status", "success", "smileCount", smiles.size());
	}

	static boolean voted(User me, Poll p) {
		for (Option o : p.options)
			if (o.votes.contains(me)) return true;
		return false;
	}

	static Map<String, Object> poll(StubServer s, User me, Poll p) {
		List<Poll> all = newestFirst(s.polls.values());
		int i = all.indexOf(p), total = 0, comments = 0;
		for (Option o : p.options)
			total += o.votes.size();
		for (Comment c : s.comments.values())
			if (p.id.equals(c.targetId)) comments++;
		List<Object> options = new ArrayList<>();
		for (Option o : p.options)
			options.add(map("optionId", o.id, "text", o.text, "photo", "", "type", "text", "position", options.size(),
					"hasVoted", o.votes.contains(me), "votingResults", total == 0 ? 0 : Math.round(100f * o.votes.size() / total)));
		Poll next = i + 1 < all.size() ? all.get(i + 1) : null, prev = i > 0 ? all.get(i - 1) : null;
		return map("id", p.id, "slug", "poll-" + p.id, "type", "poll", "text", p.text, "created", StubServer.date(p.created),
				"ogPhoto", p.photo == null ? "" : p.photo.url(), "commentCount", comments, "hasVoted", voted(me, p),
				"nextId", next == null ? "" : next.id, "nextPollText", next == null ? "" : next.text,
				"prevId", prev == null ? "" : prev.id, "prevPollText", prev == null ? "" : prev.text,
				"user", map("username", p.user.username, "isFollowing", s.following(me, p.user), "photos", s.photos(p.user.photo)),
				"attachments", StubServer.attachments(s, p.photo, null), "options", options);
	}

	static Object rate(StubServer s, Req r, User me, String cap) {
		String id = r.p(cap.equals("report-360") ? "question_id" : "object_id", ""), type = r.p("object_type", "question");
		String rate = r.p("rate_option", "");
		Object target;
		if (type.contains("comment")) target = s.comments.get(id);
		else if (type.equals("response")) target = s.responses.get(id);
		else target = find(s, id);
		if (target == null) throw new Fail(404, "This post was removed");
		if (!rate.isEmpty()) {
			if (target instanceof Comment) ((Comment) target).rating = rate;
			else if (target instanceof Response) ((Response) target).rating = rate;
			else ((Question) target).rating = rate;
		}
		s.reports.add(map("by", me.username, "object_id", id, "object_type", type, "rate_option", rate, "block_option", r.p("block_option"),
				"abuse_option", r.all("abuse_option[]"), "abuse_comments", r.p("abuse_comments")));
		return map("status", "success", "data", "Thank you for your report");
	}

	/** A preview of a page this server serves (title, description, image); success false for any other. */
	static Object preview(StubServer s, String url) {
		String html = Outside.page(s, url);
		if (html == null) return map("success", false);
		String domain = url.replaceAll("^\\w+://([^/:]+).*$", "$1");
		return map("success", true, "title", meta(html, "og:title", "<title>([^<]*)</title>"), "description", meta(html, "og:description", null),
				"image", meta(html, "og:image", null), "favicon", url.replaceAll("^(\\w+://[^/]+).*$", "$1") + "/favicon.ico",
				"domain", domain, "bitly", url);
	}

	static String meta(String html, String property, String fallback) {
		Matcher m = Pattern.compile("<meta property=\"" + property + "\" content=\"([^\"]*)\"").matcher(html);
		if (m.find()) return m.group(1);
		if (fallback != null && (m = Pattern.compile(fallback).matcher(html)).find()) return m.group(1);
		return "";
	}

	/** n questions that others asked in public, the most smiled and answered first; none when fewer than n (n > 1). */
	static Object icebreakers(StubServer s, User me, String n) {
		int count = 5;
		try {
			count = Integer.parseInt(n);
		} catch (NumberFormatException e) {
			// five
		}
		List<Question> pool = new ArrayList<>();
		for (Question q : newestFirst(s.questions.values()))
			if (!q.gallery && q.isPublic && q.user != me && !q.text.isEmpty() && s.visible(me, q.user, q.rating)) pool.add(q);
		pool.sort(Comparator.comparingInt(q -> -(q.smiles.size() + s.responsesTo(q).size())));
		List<Object> l = new ArrayList<>();
		if (pool.size() >= count || count == 1 && !pool.isEmpty())
			for (int i = 0; i < count; i++)
				l.add(map("type", "question", "item", s.question(me, pool.get((me.icebreakerCursor++) % pool.size()))));
		return map("status", "success", "total-matches", l.size(), "total_matches", l.size(), "matches", l);
	}

	/** For tests: polls are made by the service itself, not in the app. */
	static Poll addPoll(StubServer s, User by, String text, String... options) {
		Poll p = new Poll();
		p.id = s.id("o");
		p.user = by;
		p.text = text;
		p.created = s.now();
		for (String t : options) {
			Option o = new Option();
			o.id = s.id("op");
			o.text = t;
			p.options.add(o);
		}
		s.polls.put(p.id, p);
		return p;
	}
}
