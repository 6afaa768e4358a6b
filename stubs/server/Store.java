/*
 * STAND-IN, NOT THE REAL SERVICE. Part of the local stand-in for the app's servers (see
 * StandInServer): the in-memory store behind every reply. It is filled from seed.json at start and
 * on reset(), and changed by every write the app makes. Nothing is persisted.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {
    /** Base of every URL the stand-in hands out (images, uploads); any mapped host would do. */
    static final String BASE = "http://bbsapi.community.example";
    static final String PLAY_BASE = "http://playapi.appvendor.example";

    static final class User {
        String id, username = "", password = "", nickname = "", sex = "1", birthday = "0", logo = "",
                city = "", province = "", tag = "", leave = "1", integral = "0", type = "0",
                status = "1", endTime = "0", near = "1", j = "0", w = "0", snsId = "", snsType = "",
                logintime = "0", regtime = "0", accredit = "";
        long followsReadAt;
        final Set<String> following = new LinkedHashSet<>();
        final Map<String, Long> blacklist = new LinkedHashMap<>();
        final Set<String> favTopics = new LinkedHashSet<>();
    }

    static final class Section {
        String id, name = "", image = "", owner = "", label = "", aSwitch = "0", fSwitch = "0";
        long addtime;
        final Set<String> members = new LinkedHashSet<>(), admins = new LinkedHashSet<>(),
                followers = new LinkedHashSet<>();
    }

    static final class Topic {
        String id, fid, uid, title = "", content = "", image = "", mp3 = "", mp3Duration = "0",
                label = "", tag = "0", sort = "0", type = "0", mp4 = "", course = "", quotePostsID = "0";
        int w, h;
        long addtime, replytime;
        boolean deleted;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Reply {
        String id, pid, uid, content = "", image = "", mp3 = "", mp3Duration = "0", quoteId = "0";
        int no, w, h;
        long addtime;
        boolean deleted;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class JoinRequest { String id, fid, uid, status = "0"; long addtime; }

    static final class Message { String id, from, to, content = "", image = "", type = "0"; int w, h; long addtime; boolean read; }

    /** A system notice; extra holds the keys MessageListAdapter reads for every type. */
    static final class Notice { String id, uid, type, title; long addtime; boolean read; final JSONObject extra = new JSONObject(); }

    static final class Report { String id, uid, pid, rid; long addtime; }

    static final class Course { String id, pid = "0", group = "", name = "", description = "", image = "", price = "0"; }

    static final class Video { String id, tid, title = "", price = "0", file = ""; int size = 65536; byte[] data; }

    static final class Version { String version, content = "", file = ""; int size = 32768; byte[] data; }

    static final class Upload { String type, url; byte[] bytes; int w, h; }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Section> sections = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Reply> replies = new LinkedHashMap<>();
    final List<JoinRequest> joins = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> errorLogs = new ArrayList<>();
    final Map<String, String> groups = new LinkedHashMap<>();
    final Map<String, Course> courses = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Set<String>> bought = new TreeMap<>();
    final List<Version> versions = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Keys handed out by getkey, by the timestamp issued with them. */
    final Map<String, String> keys = new LinkedHashMap<>();
    String help = "", reasons = "";
    private long nextId = 10000;

    String newId() { return String.valueOf(nextId++); }

    static long now() { return System.currentTimeMillis() / 1000; }

    /** A seed image name becomes a placeholder URL; full URLs and "" stay as they are. */
    static String img(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http")) return v == null ? "" : v;
        return BASE + "/images/" + v + ".png";
    }

    // ---- queries used by several replies --------------------------------------------------

    User user(String id) { return id == null ? null : users.get(id); }

    List<User> fans(String uid) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if (u.following.contains(uid)) out.add(u);
        return out;
    }

    List<Topic> topicsWhere(java.util.function.Predicate<Topic> p) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : topics.values()) if (!t.deleted && p.test(t)) out.add(t);
        return out;
    }

    List<Reply> repliesOf(String pid) {
        List<Reply> out = new ArrayList<>();
        for (Reply r : replies.values()) if (!r.deleted && r.pid.equals(pid)) out.add(r);
        return out;
    }

    int replyCountOfSection(String fid) {
        int n = 0;
        for (Topic t : topicsWhere(t -> t.fid.equals(fid))) n += repliesOf(t.id).size();
        return n;
    }

    boolean isSectionAdmin(String uid, Section s) {
        User u = user(uid);
        return u != null && (s.owner.equals(uid) || s.admins.contains(uid) || "1".equals(u.type));
    }

    String adminForumList(String uid) {
        StringBuilder b = new StringBuilder();
        for (Section s : sections.values())
            if (s.owner.equals(uid) || s.admins.contains(uid)) b.append(b.length() > 0 ? "," : "").append(s.id);
        return b.toString();
    }

    /** A user may post while not banned: status "1", or a timed ban ("0") whose end has passed. */
    boolean maySpeak(User u) {
        if (u == null) return false;
        long end;
        try { end = Long.parseLong(u.endTime.trim()); } catch (NumberFormatException e) { end = 0; }
        if ("0".equals(u.status) && end <= now()) u.status = "1";
        return "1".equals(u.status);
    }

    Notice notice(String uid, int type, String title) throws org.json.JSONException {
        Notice n = new Notice();
        n.id = newId(); n.uid = uid; n.type = String.valueOf(type); n.title = title; n.addtime = now();
        for (String k : new String[]{"pid", "nickname", "logo", "no", "uid", "push_type", "description", "url"})
            n.extra.put(k, k.equals("no") || k.equals("push_type") ? "0" : "");
        notices.add(n);
        return n;
    }

    // ---- seed -------------------------------------------------------------------------------

    static Store load(String path) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        Store s = new Store();
        long now = now(), clock = now - 30L * 24 * 3600; // seeded events happen over the last 30 days, in file order
        JSONArray a = seed.optJSONArray("users");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getString("id"); u.username = o.optString("username"); u.password = o.optString("password");
            u.nickname = o.optString("nickname", u.username); u.sex = o.optString("sex", "1");
            u.birthday = o.optString("birthday", "631152000"); u.logo = img(o.optString("logo"));
            u.city = o.optString("city"); u.province = o.optString("province"); u.tag = o.optString("tag");
            u.leave = o.optString("leave", "1"); u.integral = o.optString("integral", "0");
            u.type = o.optString("type", "0"); u.status = o.optString("status", "1");
            u.endTime = o.optString("endTime", "0"); u.near = o.optString("near", "1");
            u.j = o.optString("j", "0"); u.w = o.optString("w", "0");
            u.snsId = o.optString("SNS_id"); u.snsType = o.optString("SNS_type");
            u.regtime = String.valueOf(clock); u.logintime = u.regtime;
            s.users.put(u.id, u);
        }
        for (String[] p : pairs(seed.optJSONArray("follows"))) s.users.get(p[0]).following.add(p[1]);
        for (String[] p : pairs(seed.optJSONArray("blacklist"))) s.users.get(p[0]).blacklist.put(p[1], clock);
        a = seed.optJSONArray("sections");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Section x = new Section();
            x.id = o.getString("id"); x.name = o.getString("name"); x.image = img(o.optString("image"));
            x.owner = o.getString("owner"); x.label = o.optString("label"); x.aSwitch = o.optString("a_switch", "0");
            x.fSwitch = o.optString("f_switch", "0"); x.addtime = clock += 600;
            x.members.add(x.owner);
            x.members.addAll(strings(o.optJSONArray("members")));
            x.admins.addAll(strings(o.optJSONArray("admins")));
            x.followers.addAll(strings(o.optJSONArray("followers")));
            s.sections.put(x.id, x);
        }
        a = seed.optJSONArray("joinRequests");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            JoinRequest j = new JoinRequest();
            j.id = s.newId(); j.fid = o.getString("fid"); j.uid = o.getString("uid"); j.addtime = clock += 600;
            s.joins.add(j);
        }
        a = seed.optJSONArray("topics");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Topic t = new Topic();
            t.id = o.getString("id"); t.fid = o.getString("fid"); t.uid = o.getString("uid");
            t.title = o.getString("title"); t.content = o.optString("content"); t.image = img(o.optString("image"));
            if (!t.image.isEmpty()) { t.w = 120; t.h = 120; }
            t.label = o.optString("label"); t.tag = o.optString("tag", "0"); t.sort = o.optString("sort", "0");
            t.course = o.optString("course"); t.mp4 = o.optString("mp4");
            t.type = t.mp4.isEmpty() ? "0" : "1";
            t.addtime = t.replytime = clock += 3600;
            t.likes.addAll(strings(o.optJSONArray("likes")));
            for (String uid : strings(o.optJSONArray("favoriteBy"))) s.users.get(uid).favTopics.add(t.id);
            s.topics.put(t.id, t);
        }
        a = seed.optJSONArray("replies");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Reply r = new Reply();
            r.id = o.getString("id"); r.pid = o.getString("pid"); r.uid = o.getString("uid");
            r.content = o.optString("content"); r.quoteId = o.optString("quote", "0");
            r.image = img(o.optString("image"));
            if (!r.image.isEmpty()) { r.w = 120; r.h = 120; }
            Topic t = s.topics.get(r.pid);
            r.no = s.nextFloor(r.pid);
            r.addtime = Math.max(clock += 60, t.addtime + 60);
            t.replytime = r.addtime;
            r.likes.addAll(strings(o.optJSONArray("likes")));
            s.replies.put(r.id, r);
        }
        a = seed.optJSONArray("messages");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Message m = new Message();
            m.id = s.newId(); m.from = o.getString("from"); m.to = o.getString("to");
            m.content = o.optString("content"); m.addtime = clock += 60; m.read = o.optBoolean("read", false);
            s.messages.add(m);
        }
        a = seed.optJSONArray("notices");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Notice n = s.notice(o.getString("uid"), o.optInt("type", 0), o.getString("title"));
            n.addtime = clock += 60;
            for (String k : new String[]{"pid", "nickname", "logo", "no", "push_type", "description", "url"})
                if (o.has(k)) n.extra.put(k, o.getString(k));
            User from = s.user(o.optString("from")); // the user a notice is about, if any
            if (from != null) n.extra.put("uid", from.id).put("nickname", from.nickname).put("logo", from.logo);
        }
        a = seed.optJSONArray("banners");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            s.banners.add(new JSONObject().put("image", img(o.getString("image")))
                    .put("url", o.getString("url")).put("type", o.getString("type")));
        }
        a = seed.optJSONArray("groups");
        for (int i = 0; a != null && i < a.length(); i++)
            s.groups.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i).getString("name"));
        a = seed.optJSONArray("courses");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Course c = new Course();
            c.id = o.getString("id"); c.pid = o.optString("pid", "0"); c.group = o.optString("group");
            c.name = o.getString("name"); c.description = o.optString("description");
            c.image = img(o.optString("image")); c.price = o.optString("price", "0");
            s.courses.put(c.id, c);
        }
        a = seed.optJSONArray("videos");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Video v = new Video();
            v.id = o.getString("id"); v.tid = o.getString("tid"); v.title = o.getString("title");
            v.price = o.optString("price", "0"); v.file = o.getString("file"); v.size = o.optInt("size", 65536);
            s.videos.put(v.id, v);
        }
        a = seed.optJSONArray("versions");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Version v = new Version();
            v.version = o.getString("version"); v.content = o.optString("content");
            v.file = o.getString("file"); v.size = o.optInt("size", 32768);
            s.versions.add(v);
        }
        s.help = seed.optString("help");
        s.reasons = String.join(",", strings(seed.optJSONArray("reasons")));
        return s;
    }

    int nextFloor(String pid) {
        int no = 0;
        for (Reply r : replies.values()) if (r.pid.equals(pid)) no = Math.max(no, r.no);
        return no + 1;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    private static List<String[]> pairs(JSONArray a) throws org.json.JSONException {
        List<String[]> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++)
            out.add(new String[]{a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(1)});
        return out;
    }
}
