// Stub server, notifications: the question inbox, the activity list by type and the badge counts.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.newestFirst;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import java.util.*;

import stubserver.StubServer.Activity;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Inbox;
import stubserver.StubServer.Question;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

class Notes {

	static Object handle(StubServer s, Req r, User me, String cap, String arg) {
		switch (cap) {
		case "inbox-stream": {
			List<Object> l = new ArrayList<>();
			for (Inbox e : waiting(s, me)) {
				Map<String, Object> item = s.question(me, e.question);
				item.put("inboxId", e.id);
				item.put("isDirect", e.direct);
				l.add(map("type", "question", "item", item));
			}
			me.inboxSeen = s.now();
			return page(r, l, 10);
		}
		case "inbox-remove": {
			String id = r.p("question-id", "");
			Inbox e = s.inbox.get(id);
			Question q = Content.find(s, id);
			if (e == null && q != null) e = s.entry(me, q);
			if (e == null && q != null) e = Content.deliver(s, me, q, false);
			if (e == null || e.owner != me) throw new Fail(404, "This question was removed");
			e.removed = true;
			return ok();
		}
		case "inbox-block": {
			String id = r.p("to", r.p("id", ""));
			Question q = Content.find(s, id);
			if (q == null) throw new Fail(404, "This question was removed");
			me.blocked.add(q.user);
			Inbox e = s.entry(me, q);
			if (e != null) e.removed = true;
			return ok();
		}
		case "activity-index": {
			String type = r.p("type", "all");
			List<Object> l = new ArrayList<>();
			for (Activity a : activities(s, me))
				if (type.equals("all") || type.equals("responses") && a.action.equals("response") || type.equals("comments") && a.action.equals("comment")
						|| type.equals("smiles") && a.action.startsWith("smile") || type.equals("follows") && a.action.equals("follow")
						|| type.equals("mentions") && a.action.endsWith("_mention"))
					l.add(activity(s, me, a));
			me.activitySeen = s.now();
			return map("total-matches", l.size(), "matches", l.subList(0, Math.min(100, l.size())));
		}
		case "activity-new": {
			int act = 0, direct = 0, open = 0;
			for (Activity a : activities(s, me))
				if (a.time > me.activitySeen) act++;
			for (Inbox e : waiting(s, me))
				if (e.created > me.inboxSeen) {
					if (e.direct) direct++;
					else open++;
				}
			return map("activity_count", "" + act, "direct_inbox_count", "" + direct, "public_inbox_count", "" + open);
		}
		default:
			return null;
		}
	}

	/** Inbox entries still to answer, newest first. */
	static List<Inbox> waiting(StubServer s, User me) {
		List<Inbox> l = new ArrayList<>();
		for (Inbox e : newestFirst(s.inbox.values()))
			if (e.owner == me && !e.removed && !e.responded && s.visible(me, e.question.user, e.question.rating)) l.add(e);
		return l;
	}

	/** My activities whose objects still exist, newest first. */
	static List<Activity> activities(StubServer s, User me) {
		List<Activity> l = new ArrayList<>();
		for (Activity a : newestFirst(s.activities))
			if (a.recipient == me && s.visible(me, a.sender, "green") && (a.question == null || s.questions.containsKey(a.question.id))
					&& (a.response == null || s.responses.containsKey(a.response.id))
					&& (a.comment == null || a.response != null && s.comments.containsKey(a.comment.id)))
				l.add(a);
		return l;
	}

	static Map<String, Object> activity(StubServer s, User me, Activity a) {
		User from = a.sender;
		Map<String, Object> sender = map("username", from.username, "gender", from.gender, "isFollowing", s.following(me, from), "photos", s.photos(from.photo));
		Map<String, Object> inner, item;
		String type, table, objectId;
		if (a.comment != null) {
			inner = map("question", a.question == null ? null : s.question(me, a.question), "response", s.response(me, a.response),
					"comment", map("id", a.comment.id, "text", a.comment.text, "user", s.mini(me, a.comment.user)));
			inner.put("text", a.comment.text);
			type = "comment";
			table = a.action.equals("comment") ? "comment_answered" : "comment";
			objectId = a.comment.id;
		} else if (a.response != null) {
			inner = map("question", a.question == null ? null : s.question(me, a.question), "response", s.response(me, a.response));
			inner.put("text", a.response.text);
			type = a.question == null ? "profile-photo" : "response";
			table = "answered";
			objectId = a.response.id;
		} else if (a.question != null) {
			inner = s.question(me, a.question);
			type = "question";
			table = "question";
			objectId = a.question.id;
		} else {
			inner = map("username", from.username, "gender", from.gender, "photos", s.photos(from.photo), "isFollowing", s.following(me, from),
					"isFollowback", s.following(me, from));
			type = "user";
			table = "user";
			objectId = from.username;
		}
		inner.put("isFollowback", !a.action.equals("smile_profile_auto") && s.following(me, from)); // that row offers no follow back
		item = map("id", objectId, "type", type, "__table", table, "object_id", objectId, "object_type", type, "deleted", "0",
				"author_id", from.username, "timestamp", StubServer.stamp(a.time), "text", inner.get("text"), "item", inner);
		// isSmiled: this smile was smiled back (the rows relabel only this kind)
		return map("id", a.id, "owner", from.username, "recipient", me.username, "unix_timestamp", a.time / 1000,
				"timestamp", StubServer.stamp(a.time), "action", a.action,
				"isSmiled", a.action.equals("smile_profile_auto") && from.smiles.containsKey(me), "sender", sender, "item", item);
	}
}
