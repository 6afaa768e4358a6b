/*
 * STAND-IN, NOT THE REAL SERVICE. Part of the local stand-in for the app's servers (see
 * StandInServer): the routing table and one handler per endpoint the app calls. Every reply is
 * computed from the Store and the request, and every write changes the Store. Replies use the
 * keys, nesting and types the app's parsers read: all values are strings, "ret" is "1" on
 * success, "msg" is always there. Signatures ("sign", "verification") are not checked.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Store.Course;
import server.Store.JoinRequest;
import server.Store.Message;
import server.Store.Notice;
import server.Store.Reply;
import server.Store.Section;
import server.Store.Topic;
import server.Store.Upload;
import server.Store.User;
import server.Store.Video;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Api {
    interface Handler { Object handle(StandInServer.Req r) throws Exception; }

    final Store st;
    /** The routing table: lower-case path (or path prefix ending in "/") to handler. */
    final Map<String, Handler> routes = new LinkedHashMap<>();

    Api(Store st) {
        this.st = st;
        // keys and logins
        api("getkey", this::getkey);                       // community (YOUR_DEV_KEY) and course (YOUR_API_KEY) alike
        api("login_android", this::login);
        api("login_sns_android", this::loginSns);
        api("reg", r -> register(r, false));
        api("reg_sns", r -> register(r, true));
        api("setUserPass", this::setUserPass);
        api("setUserPass2", this::setUserPass2);
        api("setUserInfo", this::setUserInfo);
        api("setUserNear", this::setUserNear);
        api("setUserState", this::setUserState);
        api("getTxt", r -> ok().put("txt1", st.reasons));
        api("setAppErrLog", this::setAppErrLog);
        // users
        api("getUserInfo", this::getUserInfo);
        api("searchUsers", r -> list(r, users(u -> contains(u.nickname, r.s("nickname")) || contains(u.username, r.s("nickname")))));
        api("getUserAttentionList", r -> list(r, users(u -> isIn(r.s("uid"), uu -> uu.following.contains(u.id)))));
        api("getUserAttentionList2", r -> list(r, users(u -> u.following.contains(r.s("uid")))));
        api("nearbyUser", this::nearbyUser);
        api("setUserAttention", this::setUserAttention);
        api("getUserBlacklist", this::getUserBlacklist);
        api("setUserBlacklist", this::setUserBlacklist);
        // sections
        api("getForumList", r -> list(r, sections(s -> true, r.s("uid"))));
        api("getUsersAttentionForumList", r -> list(r, sections(s -> s.followers.contains(r.s("uid")), r.s("uid"))));
        api("getUsersFavoriteForumList", r -> list(r, sections(s -> s.members.contains(r.s("uid")), r.s("uid"))));
        api("getUserForumList", r -> list(r, sections(s -> s.owner.equals(r.s("uid")), r.s("uid"))));
        api("searchForum", r -> list(r, sections(s -> contains(s.name, r.s("name")), r.s("uid"))));
        api("getForumLabel", this::getForumLabel);
        api("getForumToUsersList", this::getForumToUsersList);
        api("setForumUsersAttention", this::setForumUsersAttention);
        api("setForumUsersFavorite", this::setForumUsersFavorite);
        api("getUserForumAuditingList", this::getUserForumAuditingList);
        api("setUserAuditingStatus", this::setUserAuditingStatus);
        api("setUserAuditingStatus2", this::setUserAuditingStatus2);
        api("setUserForumUpdate2", this::setUserForumUpdate2);
        api("setUserForum", this::setUserForum);
        api("setUserForumUpdate", this::setUserForumUpdate);
        // topics and replies
        api("getIndexImage", r -> ok().put("list", new JSONArray(st.banners)));
        api("getForumPostsList", this::getForumPostsList);
        api("getForumPostsInfo", this::getForumPostsInfo);
        api("searchPosts", this::searchPosts);
        api("getUserPostsList", r -> list(r, topicItems(st.topicsWhere(t -> t.uid.equals(r.s("uid"))))));
        api("getUserPostsReplyList", this::getUserPostsReplyList);
        api("getUserFavoritePostsList", this::getUserFavoritePostsList);
        api("getForumPostsRecommendList", this::getForumPostsRecommendList);
        api("getUserPostsMsg", this::getUserPostsMsg);
        api("setForumPosts", this::setForumPosts);
        api("setForumPostsReply", this::setForumPostsReply);
        api("setForumPosts2", this::setForumPosts2);
        api("setForumPostsFavorite", this::setForumPostsFavorite);
        api("setForumPostsReplyGood", this::setForumPostsReplyGood);
        api("delForumPosts", this::delForumPosts);
        api("delForumPostsReply", this::delForumPostsReply);
        api("setReport", this::setReport);
        // messages and notices
        api("getUserMessageList", this::getUserMessageList);
        api("getUserMessageInfo", this::getUserMessageInfo);
        api("sendUserMessage", this::sendUserMessage);
        api("getUserSysMsg", this::getUserSysMsg);
        api("getUserMsgNum", this::getUserMsgNum);
        // courses, purchases, updates
        api("getvideogrouplist", r -> { List<JSONObject> g = new ArrayList<>();
            for (Map.Entry<String, String> e : st.groups.entrySet()) g.add(obj("id", e.getKey(), "name", e.getValue()));
            return ok().put("list", new JSONArray(g)); });
        api("getaccredit", this::getAccredit);
        api("getvideotypelist", this::getVideoTypeList);
        api("gethelp", r -> ok().put("content", st.help));
        api("getvideolist", this::getVideoList);
        api("searchvideolist", this::searchVideoList);
        api("getbuy", this::getBuy);
        api("getPlayPosts", this::getPlayPosts);
        api("getversion_android", this::getVersion);
        // web pages (HTML)
        routes.put("/api/page/login_android.aspx", this::shopPage);
        routes.put("/api/apppage/bottle.aspx", this::bottlePage);
        routes.put("/api/apppage/postsinfo.aspx", this::postsInfoPage);
        routes.put("/api/apppage/play/", this::playPage);
        // files
        routes.put("/images/", r -> StandInServer.Raw.of("image/png", Blobs.png(r.path)));
        routes.put("/upload/", this::upload);
        routes.put("/video/", this::video);
        routes.put("/apk/", this::apk);
    }

    private void api(String name, Handler h) { routes.put(("/api/http/" + name + ".aspx").toLowerCase(Locale.ROOT), h); }

    Handler route(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        Handler h = routes.get(p);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : routes.entrySet())
            if (e.getKey().endsWith("/") && (p.startsWith(e.getKey()) || (p + "/").equals(e.getKey()))) return e.getValue();
        return null;
    }

    // ---- reply helpers -------------------------------------------------------------------------

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                Object v = kv[i + 1];
                o.put((String) kv[i], v instanceof JSONObject || v instanceof JSONArray ? v : String.valueOf(v == null ? "" : v));
            }
        } catch (Exception e) { throw new IllegalStateException(e); }
        return o;
    }

    static JSONObject ok() { return obj("ret", "1", "msg", "成功"); }

    static JSONObject fail(String ret, String msg) { return obj("ret", ret, "msg", msg); }

    static JSONObject notLoggedIn() { return fail("100001", "请先登录"); }

    /** One page of items (pageindex from 0, pagesize default 20) in a success reply. */
    static JSONObject list(StandInServer.Req r, List<JSONObject> all) throws Exception {
        return ok().put("list", new JSONArray(page(r, all)));
    }

    static <T> List<T> page(StandInServer.Req r, List<T> all) {
        int size = Math.max(1, r.i("pagesize", 20)), from = Math.max(0, r.i("pageindex", 0)) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean contains(String hay, String needle) {
        return needle != null && hay != null && hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    private boolean isIn(String uid, java.util.function.Predicate<User> p) { User u = st.user(uid); return u != null && p.test(u); }

    private String nick(String uid) { User u = st.user(uid); return u == null ? "" : u.nickname; }

    private String logo(String uid) { User u = st.user(uid); return u == null ? "" : u.logo; }

    private static <T> List<T> newestFirst(List<T> l) { Collections.reverse(l); return l; }

    // ---- views ---------------------------------------------------------------------------------

    /** The user fields of lists (searchUsers, fans, following, members, nearby). */
    JSONObject userCard(User u) {
        return obj("uid", u.id, "nickname", u.nickname, "logo", u.logo, "forumCount", forumCount(u),
                "attentionCount", u.following.size(), "attentionCount2", st.fans(u.id).size(),
                "favoriteCount", favorites(u).size(), "sex", u.sex, "tag", u.tag, "birthday", u.birthday,
                "integral", u.integral, "j", u.j, "w", u.w);
    }

    /** The fields saved after login and registration. */
    JSONObject profile(User u) throws Exception {
        return ok().put("msg", "登录成功").put("username", u.username).put("id", u.id).put("sex", u.sex)
                .put("birthday", u.birthday).put("nickname", u.nickname).put("logo", u.logo).put("city", u.city)
                .put("province", u.province).put("tag", u.tag).put("logintime", u.logintime).put("leave", u.leave)
                .put("integral", u.integral).put("type", u.type).put("adminForumList", st.adminForumList(u.id));
    }

    private int forumCount(User u) { int n = 0; for (Section s : st.sections.values()) if (s.members.contains(u.id)) n++; return n; }

    private List<Topic> favorites(User u) {
        List<Topic> out = new ArrayList<>();
        for (String id : u.favTopics) { Topic t = st.topics.get(id); if (t != null && !t.deleted) out.add(t); }
        return out;
    }

    private List<JSONObject> users(java.util.function.Predicate<User> p) {
        List<JSONObject> out = new ArrayList<>();
        for (User u : st.users.values()) if (p.test(u)) out.add(userCard(u));
        return out;
    }

    JSONObject sectionItem(Section s, String me) {
        List<Topic> ts = st.topicsWhere(t -> t.fid.equals(s.id));
        return obj("id", s.id, "name", s.name, "status", "1", "addtime", s.addtime, "image", s.image,
                "postsCount", ts.size(), "userCount", s.members.size(), "replyCount", st.replyCountOfSection(s.id),
                "isFavorite", s.members.contains(me) ? "1" : "0", "isAttention", s.followers.contains(me) ? "1" : "0",
                "postsTitle", ts.isEmpty() ? "" : ts.get(ts.size() - 1).title, "label", s.label,
                "a_switch", s.aSwitch, "f_switch", s.fSwitch, "uid", s.owner);
    }

    private List<JSONObject> sections(java.util.function.Predicate<Section> p, String me) {
        List<JSONObject> out = new ArrayList<>();
        for (Section s : st.sections.values()) if (p.test(s)) out.add(sectionItem(s, me));
        return out;
    }

    /** The topic fields of every topic list (section page, search, favourites, own topics). */
    JSONObject topicItem(Topic t) {
        Section s = st.sections.get(t.fid);
        return obj("id", t.id, "title", t.title, "addtime", t.addtime, "replytime", t.replytime,
                "num", st.repliesOf(t.id).size(), "tag", t.tag, "sort", t.sort, "type", t.type, "label", t.label,
                "uid", t.uid, "nickname", nick(t.uid), "logo", logo(t.uid), "isImg", t.image.isEmpty() ? "0" : "1",
                "favorite", favoriteCount(t.id), "fid", t.fid, "fname", s == null ? "" : s.name,
                "fimage", s == null ? "" : s.image);
    }

    private int favoriteCount(String pid) { int n = 0; for (User u : st.users.values()) if (u.favTopics.contains(pid)) n++; return n; }

    private List<JSONObject> topicItems(List<Topic> ts) {
        List<JSONObject> out = new ArrayList<>();
        for (Topic t : newestFirst(new ArrayList<>(ts))) out.add(topicItem(t));
        return out;
    }

    JSONObject quoteOf(Reply q) {
        return obj("id", q.id, "uid", q.uid, "nickname", nick(q.uid), "logo", logo(q.uid), "no", q.no,
                "content", q.content, "addtime", q.addtime);
    }

    // ---- keys, login, account -----------------------------------------------------------------

    private static final SecureRandom RANDOM = new SecureRandom();

    Object getkey(StandInServer.Req r) throws Exception {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(String.format("%02X", RANDOM.nextInt(256)));
        String ts = String.valueOf(Store.now());
        st.keys.put(ts, key.toString());
        return ok().put("key", key.toString()).put("TimeStamp", ts);
    }

    private User byUsername(String name) {
        for (User u : st.users.values()) if (!name.isEmpty() && u.username.equals(name)) return u;
        return null;
    }

    private void noteLogin(User u, StandInServer.Req r) {
        u.logintime = String.valueOf(Store.now());
        if (!r.s("city").isEmpty()) u.city = r.s("city");
        if (!r.s("province").isEmpty()) u.province = r.s("province");
        if (!r.s("j").isEmpty()) u.j = r.s("j");
        if (!r.s("w").isEmpty()) u.w = r.s("w");
    }

    Object login(StandInServer.Req r) throws Exception {
        User u = byUsername(r.s("username"));
        if (u == null || !u.password.equals(r.s("password"))) return fail("0", "用户名或密码错误");
        noteLogin(u, r);
        return profile(u);
    }

    Object loginSns(StandInServer.Req r) throws Exception {
        for (User u : st.users.values())
            if (!r.s("SNS_id").isEmpty() && u.snsId.equals(r.s("SNS_id")) && u.snsType.equals(r.s("SNS_type"))) {
                noteLogin(u, r);
                if (u.logo.isEmpty()) u.logo = r.s("logo");
                return profile(u);
            }
        return fail("-2", "该账号尚未注册");
    }

    Object register(StandInServer.Req r, boolean sns) throws Exception {
        String name = r.s("username");
        if (sns) {
            if (r.s("SNS_id").isEmpty()) return fail("0", "缺少第三方账号");
            for (User u : st.users.values())
                if (u.snsId.equals(r.s("SNS_id")) && u.snsType.equals(r.s("SNS_type"))) return fail("0", "该账号已注册");
        } else {
            if (name.isEmpty() || r.s("password").isEmpty()) return fail("0", "用户名和密码不能为空");
            if (byUsername(name) != null) return fail("0", "用户名已存在");
        }
        User u = new User();
        u.id = st.newId();
        u.username = sns ? "" : name;
        u.password = r.s("password");
        u.nickname = r.s("nickname").isEmpty() ? (sns ? "用户" + u.id : name) : r.s("nickname");
        u.sex = r.s("sex").isEmpty() ? "1" : r.s("sex");
        u.birthday = r.s("birthday").isEmpty() ? "0" : r.s("birthday");
        u.logo = r.s("logo");
        u.snsId = r.s("SNS_id"); u.snsType = r.s("SNS_type");
        u.regtime = String.valueOf(Store.now());
        noteLogin(u, r);
        st.users.put(u.id, u);
        return profile(u).put("msg", "注册成功");
    }

    Object setUserPass(StandInServer.Req r) throws Exception {
        User u = st.user(r.s("uid"));
        if (u == null) return notLoggedIn();
        if (!u.password.equals(r.s("oldpass"))) return fail("0", "原密码错误");
        if (r.s("pass").isEmpty()) return fail("0", "新密码不能为空");
        u.password = r.s("pass");
        return ok().put("msg", "修改密码成功");
    }

    /** Forgotten password: no mail goes out; the request is kept as a notice to the user. */
    Object setUserPass2(StandInServer.Req r) throws Exception {
        User u = byUsername(r.s("username"));
        if (u == null) return fail("0", "用户不存在");
        st.notice(u.id, 0, "密码找回申请").extra.put("description", "已收到找回密码的申请");
        return ok().put("msg", "已提交找回密码申请");
    }

    Object setUserInfo(StandInServer.Req r) throws Exception {
        User u = st.user(r.s("uid"));
        if (u == null) return notLoggedIn();
        for (String k : new String[]{"nickname", "tag", "sex", "province", "city", "birthday"}) {
            if (!r.p.containsKey(k) || (r.s(k).isEmpty() && !k.equals("tag"))) continue;
            switch (k) {
                case "nickname": u.nickname = r.s(k); break;
                case "tag": u.tag = r.s(k); break;
                case "sex": u.sex = r.s(k); break;
                case "province": u.province = r.s(k); break;
                case "city": u.city = r.s(k); break;
                default: u.birthday = r.s(k);
            }
        }
        Upload up = saveUpload(r.files.get("image"));
        if (up != null) u.logo = up.url;
        return ok().put("msg", "修改成功").put("logo", u.logo);
    }

    Object setUserNear(StandInServer.Req r) throws Exception {
        User u = st.user(r.s("uid"));
        if (u == null) return notLoggedIn();
        u.near = "1".equals(r.s("near")) ? "1" : "0";
        return ok();
    }

    /** Ban ("0" until endTime, "-1" for good) or unban ("1"); site admins and section admins only. */
    Object setUserState(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid")), target = st.user(r.s("uuid"));
        if (me == null) return notLoggedIn();
        if (target == null) return fail("0", "用户不存在");
        if (!"1".equals(me.type) && st.adminForumList(me.id).isEmpty()) return fail("0", "没有权限");
        String status = r.s("status");
        if (!status.equals("1") && !status.equals("0") && !status.equals("-1")) return fail("0", "状态错误");
        target.status = status;
        target.endTime = status.equals("1") ? "0" : r.s("endTime");
        if (!status.equals("1")) st.notice(target.id, 9, "你已被禁言").extra.put("uid", me.id)
                .put("nickname", me.nickname).put("logo", me.logo).put("description", r.s("txt"));
        return ok().put("msg", status.equals("1") ? "解封成功" : "操作成功");
    }

    Object setAppErrLog(StandInServer.Req r) throws Exception {
        st.errorLogs.add(new JSONObject(r.p));
        return ok();
    }

    // ---- users ---------------------------------------------------------------------------------

    Object getUserInfo(StandInServer.Req r) throws Exception {
        User u = st.user(r.s("uid"));
        String me = r.s("uuid");
        if (u == null) return fail("0", "用户不存在");
        User viewer = st.user(me);
        JSONArray lastposts = new JSONArray(), lastreply = new JSONArray();
        for (Topic t : page(pageOf(3), newestFirst(st.topicsWhere(t -> t.uid.equals(u.id))))) lastposts.put(topicItem(t));
        for (Reply x : page(pageOf(3), newestFirst(ownReplies(u.id)))) lastreply.put(replyListItem(x));
        st.maySpeak(u);
        return ok().put("username", u.username).put("nickname", u.nickname).put("sex", u.sex)
                .put("birthday", u.birthday).put("logo", u.logo).put("province", u.province).put("city", u.city)
                .put("tag", u.tag).put("leave", u.leave).put("integral", u.integral).put("type", u.type)
                .put("status", u.status).put("attention", viewer != null && viewer.following.contains(u.id) ? "1" : "0")
                .put("forumCount", String.valueOf(forumCount(u))).put("attentionCount", String.valueOf(u.following.size()))
                .put("attentionCount2", String.valueOf(st.fans(u.id).size()))
                .put("postsCount", String.valueOf(lastpostsCount(u))).put("favoriteCount", String.valueOf(favorites(u).size()))
                .put("isBlacklist", viewer != null && viewer.blacklist.containsKey(u.id) ? "1" : "0")
                .put("lastposts", lastposts).put("lastreply", lastreply);
    }

    private static StandInServer.Req pageOf(int n) { StandInServer.Req q = new StandInServer.Req(); q.p.put("pagesize", "" + n); return q; }

    private int lastpostsCount(User u) { return st.topicsWhere(t -> t.uid.equals(u.id)).size(); }

    private List<Reply> ownReplies(String uid) {
        List<Reply> out = new ArrayList<>();
        for (Reply x : st.replies.values()) {
            Topic t = st.topics.get(x.pid);
            if (!x.deleted && x.uid.equals(uid) && t != null && !t.deleted) out.add(x);
        }
        return out;
    }

    private JSONObject replyListItem(Reply x) {
        Topic t = st.topics.get(x.pid);
        Section s = st.sections.get(t.fid);
        return obj("id", x.id, "pid", x.pid, "addtime", x.addtime, "content", x.content, "no", x.no,
                "fid", t.fid, "fname", s == null ? "" : s.name, "title", t.title);
    }

    Object getUserPostsReplyList(StandInServer.Req r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (Reply x : newestFirst(ownReplies(r.s("uid")))) out.add(replyListItem(x));
        return list(r, out);
    }

    Object nearbyUser(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        if (me == null) return notLoggedIn();
        if (!r.s("j").isEmpty()) me.j = r.s("j");
        if (!r.s("w").isEmpty()) me.w = r.s("w");
        List<User> near = new ArrayList<>();
        for (User u : st.users.values()) if (!u.id.equals(me.id) && "1".equals(u.near)) near.add(u);
        near.sort(Comparator.comparingDouble(u -> dist(me, u)));
        List<JSONObject> out = new ArrayList<>();
        for (User u : near) out.add(userCard(u));
        return list(r, out);
    }

    private static double dist(User a, User b) {
        try {
            double dx = Double.parseDouble(a.j) - Double.parseDouble(b.j), dy = Double.parseDouble(a.w) - Double.parseDouble(b.w);
            return dx * dx + dy * dy;
        } catch (NumberFormatException e) { return Double.MAX_VALUE; }
    }

    Object setUserAttention(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid")), other = st.user(r.s("a_uid"));
        if (me == null) return notLoggedIn();
        if (other == null || other == me) return fail("0", "不能关注该用户");
        if ("1".equals(r.s("type"))) {
            if (other.blacklist.containsKey(me.id)) return fail("0", "对方已将你加入黑名单");
            if (me.following.add(other.id))
                st.notice(other.id, 6, me.nickname + " 关注了你").extra.put("uid", me.id).put("nickname", me.nickname).put("logo", me.logo);
            return ok().put("msg", "关注成功");
        }
        me.following.remove(other.id);
        return ok().put("msg", "取消关注成功");
    }

    Object getUserBlacklist(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        if (me == null) return notLoggedIn();
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : me.blacklist.entrySet())
            out.add(obj("uid", e.getKey(), "nickname", nick(e.getKey()), "logo", logo(e.getKey()), "addtime", e.getValue()));
        return list(r, newestFirst(out));
    }

    Object setUserBlacklist(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid")), other = st.user(r.s("blackUid"));
        if (me == null) return notLoggedIn();
        if (other == null || other == me) return fail("0", "用户不存在");
        if ("1".equals(r.s("type"))) {
            me.blacklist.put(other.id, Store.now());
            me.following.remove(other.id);
            return ok().put("msg", "已加入黑名单");
        }
        me.blacklist.remove(other.id);
        return ok().put("msg", "已移出黑名单");
    }

    // ---- sections ------------------------------------------------------------------------------

    Object getForumLabel(StandInServer.Req r) throws Exception {
        Section s = st.sections.get(r.s("fid"));
        if (s == null) return fail("0", "版块不存在");
        return ok().put("label", s.label);
    }

    Object getForumToUsersList(StandInServer.Req r) throws Exception {
        Section s = st.sections.get(r.s("fid"));
        if (s == null) return fail("0", "版块不存在");
        Set<String> admins = new TreeSet<>(s.admins);
        admins.add(s.owner);
        List<JSONObject> out = new ArrayList<>();
        for (String uid : s.members) if (st.user(uid) != null) out.add(userCard(st.user(uid)));
        return list(r, out).put("adminList", String.join(",", admins));
    }

    Object setForumUsersAttention(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Section s = st.sections.get(r.s("fid"));
        if (me == null) return notLoggedIn();
        if (s == null) return fail("0", "版块不存在");
        if ("1".equals(r.s("type"))) s.followers.add(me.id); else s.followers.remove(me.id);
        return ok();
    }

    /** Join ("1") or leave ("0"); a section with a_switch "1" takes a join request instead. */
    Object setForumUsersFavorite(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Section s = st.sections.get(r.s("fid"));
        if (me == null) return notLoggedIn();
        if (s == null) return fail("0", "版块不存在");
        if (!"1".equals(r.s("type"))) {
            if (s.owner.equals(me.id)) return fail("0", "版主不能退出自己的版块");
            s.members.remove(me.id);
            s.admins.remove(me.id);
            return ok().put("msg", "已退出版块");
        }
        if (s.members.contains(me.id)) return ok().put("msg", "已加入");
        if ("1".equals(s.aSwitch)) {
            for (JoinRequest j : st.joins)
                if (j.fid.equals(s.id) && j.uid.equals(me.id) && "0".equals(j.status)) return fail("0", "已提交申请，请等待审核");
            JoinRequest j = new JoinRequest();
            j.id = st.newId(); j.fid = s.id; j.uid = me.id; j.addtime = Store.now();
            st.joins.add(j);
            st.notice(s.owner, 8, me.nickname + " 申请加入 " + s.name).extra.put("uid", me.id).put("nickname", me.nickname).put("logo", me.logo);
            return fail("0", "已提交申请，请等待审核");
        }
        s.members.add(me.id);
        return ok().put("msg", "加入成功");
    }

    Object getUserForumAuditingList(StandInServer.Req r) throws Exception {
        String me = r.s("uid");
        if (st.user(me) == null) return notLoggedIn();
        List<JSONObject> out = new ArrayList<>();
        for (JoinRequest j : st.joins) {
            Section s = st.sections.get(j.fid);
            if (s != null && st.isSectionAdmin(me, s))
                out.add(obj("id", j.id, "fid", j.fid, "fname", s.name, "userID", j.uid, "addtime", j.addtime,
                        "status", j.status, "logo", logo(j.uid), "nickname", nick(j.uid)));
        }
        return list(r, newestFirst(out));
    }

    Object setUserAuditingStatus(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        if (me == null) return notLoggedIn();
        for (JoinRequest j : st.joins) {
            if (!j.id.equals(r.s("id"))) continue;
            Section s = st.sections.get(j.fid);
            if (s == null || !st.isSectionAdmin(me.id, s)) return fail("0", "没有权限");
            if (!"0".equals(j.status)) return fail("0", "该申请已处理");
            boolean yes = "1".equals(r.s("status"));
            j.status = yes ? "1" : "-1";
            if (yes) s.members.add(j.uid);
            st.notice(j.uid, 7, (yes ? "已通过你加入 " : "已拒绝你加入 ") + s.name).extra.put("uid", me.id)
                    .put("nickname", me.nickname).put("logo", me.logo);
            return ok();
        }
        return fail("0", "申请不存在");
    }

    /** Removes member uuid from section fid. */
    Object setUserAuditingStatus2(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Section s = st.sections.get(r.s("fid"));
        if (me == null) return notLoggedIn();
        if (s == null || !st.isSectionAdmin(me.id, s) || s.owner.equals(r.s("uuid"))) return fail("0", "没有权限");
        if (!s.members.remove(r.s("uuid"))) return fail("0", "该用户不是成员");
        s.admins.remove(r.s("uuid"));
        return ok();
    }

    /** Makes member uuid an admin of section fid (type "1") or takes it back (type "0"); owner only. */
    Object setUserForumUpdate2(StandInServer.Req r) throws Exception {
        Section s = st.sections.get(r.s("fid"));
        if (st.user(r.s("uid")) == null) return notLoggedIn();
        if (s == null || !s.owner.equals(r.s("uid"))) return fail("0", "没有权限");
        if (!s.members.contains(r.s("uuid"))) return fail("0", "该用户不是成员");
        if ("1".equals(r.s("type"))) s.admins.add(r.s("uuid")); else s.admins.remove(r.s("uuid"));
        return ok();
    }

    Object setUserForum(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        if (me == null) return notLoggedIn();
        String name = r.s("fname").trim();
        if (name.isEmpty()) return fail("0", "版块名称不能为空");
        for (Section s : st.sections.values()) if (s.name.equals(name)) return fail("0", "版块名称已存在");
        Section s = new Section();
        s.id = st.newId(); s.name = name; s.owner = me.id; s.label = r.s("label"); s.addtime = Store.now();
        Upload up = saveUpload(r.files.get("image"));
        s.image = up == null ? Store.img("section_" + s.id) : up.url;
        s.members.add(me.id);
        st.sections.put(s.id, s);
        return ok().put("msg", "创建成功").put("id", s.id);
    }

    Object setUserForumUpdate(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Section s = st.sections.get(r.s("fid"));
        if (me == null) return notLoggedIn();
        if (s == null || !st.isSectionAdmin(me.id, s)) return fail("0", "没有权限");
        if (!r.s("fname").trim().isEmpty()) s.name = r.s("fname").trim();
        if (r.p.containsKey("label")) s.label = r.s("label");
        if (!r.s("a_switch").isEmpty()) s.aSwitch = r.s("a_switch");
        if (!r.s("f_switch").isEmpty()) s.fSwitch = r.s("f_switch");
        Upload up = saveUpload(r.files.get("image"));
        if (up != null) s.image = up.url;
        return ok().put("msg", "修改成功");
    }

    // ---- topics and replies --------------------------------------------------------------------

    private boolean mayBrowse(Section s, String uid) {
        return !"1".equals(s.fSwitch) || s.members.contains(uid) || s.followers.contains(uid) || st.isSectionAdmin(uid, s);
    }

    private boolean mayPost(Section s, User u) {
        return st.maySpeak(u) && (!"1".equals(s.fSwitch) || s.members.contains(u.id) || st.isSectionAdmin(u.id, s));
    }

    Object getForumPostsList(StandInServer.Req r) throws Exception {
        Section s = st.sections.get(r.s("forumID"));
        String me = r.s("uid");
        if (s == null) return fail("0", "版块不存在");
        JSONObject head = sectionItem(s, me);
        boolean open = mayBrowse(s, me);
        List<Topic> ts = st.topicsWhere(t -> t.fid.equals(s.id)
                && (!r.p.containsKey("label") || t.label.equals(r.s("label")))
                && (!r.p.containsKey("tag") || t.tag.equals(r.s("tag"))));
        boolean byAddtime = "1".equals(r.s("sort"));
        ts.sort(Comparator.comparing((Topic t) -> !"-1".equals(t.sort))
                .thenComparing(t -> -(byAddtime ? t.addtime : t.replytime)));
        List<JSONObject> items = new ArrayList<>();
        for (Topic t : page(r, ts)) items.add(topicItem(t));
        JSONObject out = !open ? fail("-2", "请先加入或关注该版块")
                : items.isEmpty() && r.i("pageindex", 0) > 0 ? fail("-2", "没有更多话题了") : ok();
        out.put("list", new JSONArray(open ? items : new ArrayList<JSONObject>()));
        for (String k : new String[]{"name", "image", "postsCount", "userCount", "replyCount", "isFavorite", "isAttention", "a_switch", "label"})
            out.put(k, head.getString(k));
        return out.put("isUid", "1".equals(s.fSwitch) ? s.owner : "0");
    }

    Object getForumPostsInfo(StandInServer.Req r) throws Exception {
        Topic t = st.topics.get(r.s("id"));
        if (t == null || t.deleted) return fail("0", "帖子不存在").put("pagecount", "0");
        String me = r.s("uid");
        User viewer = st.user(me);
        Section s = st.sections.get(t.fid);
        boolean onlyAuthor = "1".equals(r.s("only"));
        List<JSONObject> all = new ArrayList<>();
        all.add(postItem(t.id, t.uid, t.content, t.image, t.w, t.h, t.mp3, t.mp3Duration, t.addtime, t.likes, me, t.fid)
                .put("posts", obj("tag", t.tag, "num", st.repliesOf(t.id).size(), "title", t.title,
                        "quotePostsID", t.quotePostsID, "isFavorite", isFav(viewer, t), "sort", t.sort)));
        for (Reply x : st.repliesOf(t.id)) {
            if (onlyAuthor && !x.uid.equals(t.uid)) continue;
            JSONObject reply = obj("no", x.no);
            Reply q = st.replies.get(x.quoteId);
            if (q != null) reply.put("quote", quoteOf(q));
            all.add(postItem(x.id, x.uid, x.content, x.image, x.w, x.h, x.mp3, x.mp3Duration, x.addtime, x.likes, me, t.fid)
                    .put("reply", reply));
        }
        int size = Math.max(1, r.i("pagesize", 20));
        List<JSONObject> items = page(r, all);
        JSONObject info = obj("title", t.title, "isFavorite", isFav(viewer, t),
                "is", viewer != null && s != null && mayPost(s, viewer) ? "1" : "0",
                "type", t.type, "fid", t.fid, "mp4", t.mp4, "image", t.image, "content", t.content);
        Course c = st.courses.get(t.course);
        if (c != null) info.put("video", obj("tid", c.id, "name", c.name, "image", c.image, "desc", c.description, "price", c.price));
        return (items.isEmpty() ? fail("-2", "没有更多回复了") : ok())
                .put("pagecount", String.valueOf(Math.max(1, (all.size() + size - 1) / size)))
                .put("topic_info", info).put("list", new JSONArray(items));
    }

    private static String isFav(User viewer, Topic t) { return viewer != null && viewer.favTopics.contains(t.id) ? "1" : "0"; }

    private JSONObject postItem(String id, String uid, String content, String image, int w, int h, String mp3,
                                String mp3Duration, long addtime, Set<String> likes, String me, String fid) {
        return obj("id", id, "uid", uid, "nickname", nick(uid), "logo", logo(uid), "mp3url", mp3,
                "mp3_duration", mp3Duration, "fid", fid, "content", content, "image", image, "addtime", addtime,
                "good", likes.size(), "isGood", likes.contains(me) ? "1" : "0", "imageWidth", w, "imageHeight", h);
    }

    Object searchPosts(StandInServer.Req r) throws Exception {
        String type = r.s("type"), title = r.s("title");
        return list(r, topicItems(st.topicsWhere(t -> !type.isEmpty() ? t.tag.equals(type)
                : contains(t.title, title) || contains(t.content, title))));
    }

    Object getUserFavoritePostsList(StandInServer.Req r) throws Exception {
        User u = st.user(r.s("uid"));
        if (u == null) return fail("0", "用户不存在");
        return list(r, topicItems(favorites(u)));
    }

    /** Recommended: essence ("1") and highlighted ("2") topics, latest activity first; begintime as the date the app shows. */
    Object getForumPostsRecommendList(StandInServer.Req r) throws Exception {
        List<Topic> ts = st.topicsWhere(t -> !"0".equals(t.tag));
        ts.sort(Comparator.comparingLong((Topic t) -> -t.replytime));
        List<JSONObject> out = new ArrayList<>();
        for (Topic t : ts)
            out.add(obj("postsID", t.id, "image", t.image.isEmpty() ? Store.img("topic_" + t.id) : t.image,
                    "title", t.title, "description", t.content.length() > 60 ? t.content.substring(0, 60) : t.content,
                    "begintime", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(t.addtime * 1000)));
        return list(r, out);
    }

    /** Replies to my topics and quotes of my replies, oldest first. */
    private List<Reply> followsOf(String me) {
        List<Reply> out = new ArrayList<>();
        for (Reply x : st.replies.values()) {
            Topic t = st.topics.get(x.pid);
            Reply q = st.replies.get(x.quoteId);
            if (!x.deleted && t != null && !t.deleted && !x.uid.equals(me) && (t.uid.equals(me) || (q != null && q.uid.equals(me))))
                out.add(x);
        }
        return out;
    }

    /** The follow list ("type" 1 reply to my topic, 2 quote of my reply), newest first; reading it marks it read. */
    Object getUserPostsMsg(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        if (me == null) return notLoggedIn();
        List<JSONObject> out = new ArrayList<>();
        for (Reply x : newestFirst(followsOf(me.id))) {
            Topic t = st.topics.get(x.pid);
            Reply q = st.replies.get(x.quoteId);
            Section s = st.sections.get(t.fid);
            JSONObject o = obj("fid", t.fid, "fname", s == null ? "" : s.name, "pid", t.id, "uid", x.uid,
                    "nickname", nick(x.uid), "logo", logo(x.uid), "content", x.content, "image", x.image,
                    "imageWidth", x.w, "imageHeight", x.h, "no", x.no,
                    "type", q != null && q.uid.equals(me.id) ? "2" : "1", "addtime", x.addtime);
            if (q != null) o.put("quote", quoteOf(q));
            out.add(o);
        }
        me.followsReadAt = Store.now();
        return list(r, out);
    }

    Object setForumPosts(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Section s = st.sections.get(r.s("forumID"));
        if (me == null) return notLoggedIn();
        if (s == null) return fail("0", "版块不存在");
        if (!mayPost(s, me)) return fail("0", st.maySpeak(me) ? "请先加入该版块" : "你已被禁言");
        if (r.s("title").trim().isEmpty()) return fail("0", "标题不能为空");
        Topic t = new Topic();
        t.id = st.newId(); t.fid = s.id; t.uid = me.id; t.title = r.s("title").trim(); t.content = r.s("content");
        t.label = r.s("label"); t.quotePostsID = r.s("quotePostsID").isEmpty() ? "0" : r.s("quotePostsID");
        t.addtime = t.replytime = Store.now();
        Upload img = saveUpload(r.files.get("image")), mp3 = saveUpload(r.files.get("mp3"));
        if (img != null) { t.image = img.url; t.w = img.w; t.h = img.h; }
        if (mp3 != null) { t.mp3 = mp3.url; t.mp3Duration = r.s("mp3_duration").isEmpty() ? "0" : r.s("mp3_duration"); }
        st.topics.put(t.id, t);
        return ok().put("msg", "发表成功").put("id", t.id);
    }

    Object setForumPostsReply(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Topic t = st.topics.get(r.s("pid"));
        if (me == null) return notLoggedIn();
        if (t == null || t.deleted) return fail("0", "帖子不存在");
        Section s = st.sections.get(t.fid);
        if (s == null || !mayPost(s, me)) return fail("0", st.maySpeak(me) ? "请先加入该版块" : "你已被禁言");
        Upload img = saveUpload(r.files.get("image")), mp3 = saveUpload(r.files.get("mp3"));
        if (r.s("content").trim().isEmpty() && img == null && mp3 == null) return fail("0", "回复内容不能为空");
        Reply x = new Reply();
        x.id = st.newId(); x.pid = t.id; x.uid = me.id; x.content = r.s("content"); x.no = st.nextFloor(t.id);
        x.quoteId = st.replies.containsKey(r.s("quoteID")) ? r.s("quoteID") : "0";
        x.addtime = t.replytime = Store.now();
        if (img != null) { x.image = img.url; x.w = img.w; x.h = img.h; }
        if (mp3 != null) { x.mp3 = mp3.url; x.mp3Duration = r.s("mp3_duration").isEmpty() ? "0" : r.s("mp3_duration"); }
        st.replies.put(x.id, x);
        if (!t.uid.equals(me.id)) notify(t.uid, 2, me.nickname + " 回复了你的话题", me, t.id, x.no);
        Reply q = st.replies.get(x.quoteId);
        if (q != null && !q.uid.equals(me.id) && !q.uid.equals(t.uid)) notify(q.uid, 3, me.nickname + " 引用了你的回复", me, t.id, x.no);
        return ok().put("msg", "回复成功").put("id", x.id).put("no", String.valueOf(x.no));
    }

    private void notify(String uid, int type, String title, User from, String pid, int no) throws Exception {
        st.notice(uid, type, title).extra.put("pid", pid).put("no", String.valueOf(no)).put("uid", from.id)
                .put("nickname", from.nickname).put("logo", from.logo);
    }

    /** Pin/unpin ("sort") or essence/highlight ("tag") of topic pid; section admins only. */
    Object setForumPosts2(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Topic t = st.topics.get(r.s("pid"));
        if (me == null) return notLoggedIn();
        if (t == null || t.deleted) return fail("0", "帖子不存在");
        if (!st.isSectionAdmin(me.id, st.sections.get(t.fid))) return fail("0", "没有权限");
        if (r.p.containsKey("sort")) t.sort = r.s("sort");
        if (r.p.containsKey("tag")) t.tag = r.s("tag");
        if (!t.uid.equals(me.id)) notify(t.uid, 4, "你的话题 " + t.title + " 已被管理员设置", me, t.id, 0);
        return ok().put("sort", t.sort).put("tag", t.tag);
    }

    Object setForumPostsFavorite(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Topic t = st.topics.get(r.s("pid"));
        if (me == null) return notLoggedIn();
        if (t == null || t.deleted) return fail("0", "帖子不存在");
        if ("1".equals(r.s("type"))) me.favTopics.add(t.id); else me.favTopics.remove(t.id);
        return ok();
    }

    /** Like: rid is a reply of topic pid, or the topic itself (rid == pid). */
    Object setForumPostsReplyGood(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        // the thread: pid = topic, rid = "0"; a reply: pid = "0", rid = reply
        Reply x = st.replies.get(r.s("rid"));
        Topic t = st.topics.get(x != null ? x.pid : r.s("pid"));
        if (me == null) return notLoggedIn();
        if (t == null || t.deleted) return fail("0", "帖子不存在");
        Set<String> likes = x == null ? t.likes : !x.deleted ? x.likes : null;
        if (likes == null) return fail("0", "回复不存在");
        if (!likes.add(me.id)) return fail("0", "你已经赞过了");
        String owner = likes == t.likes ? t.uid : x.uid;
        if (!owner.equals(me.id)) notify(owner, 1, me.nickname + " 赞了你的帖子", me, t.id, likes == t.likes ? 0 : x.no);
        return ok().put("good", String.valueOf(likes.size()));
    }

    Object delForumPosts(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Topic t = st.topics.get(r.s("pid"));
        if (me == null) return notLoggedIn();
        if (t == null || t.deleted) return fail("0", "帖子不存在");
        if (!t.uid.equals(me.id) && !st.isSectionAdmin(me.id, st.sections.get(t.fid))) return fail("0", "没有权限");
        t.deleted = true;
        if (!t.uid.equals(me.id)) {
            notify(t.uid, 5, "你的话题 " + t.title + " 已被删除", me, t.id, 0);
            st.notices.get(st.notices.size() - 1).extra.put("description", r.s("txt"));
        }
        return ok().put("msg", "删除成功");
    }

    Object delForumPostsReply(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        Reply x = st.replies.get(r.s("rid"));
        if (me == null) return notLoggedIn();
        if (x == null || x.deleted) return fail("0", "回复不存在");
        Topic t = st.topics.get(x.pid);
        if (!x.uid.equals(me.id) && !st.isSectionAdmin(me.id, st.sections.get(t.fid))) return fail("0", "没有权限");
        x.deleted = true;
        if (!x.uid.equals(me.id)) {
            notify(x.uid, 5, "你的回复已被删除", me, t.id, x.no);
            st.notices.get(st.notices.size() - 1).extra.put("description", r.s("txt"));
        }
        return ok().put("msg", "删除成功");
    }

    Object setReport(StandInServer.Req r) throws Exception {
        if (st.user(r.s("uid")) == null) return notLoggedIn();
        if (!st.topics.containsKey(r.s("pid"))) return fail("0", "帖子不存在");
        for (Store.Report p : st.reports)
            if (p.uid.equals(r.s("uid")) && p.pid.equals(r.s("pid")) && p.rid.equals(r.s("rid"))) return fail("0", "你已经举报过了");
        Store.Report p = new Store.Report();
        p.id = st.newId(); p.uid = r.s("uid"); p.pid = r.s("pid"); p.rid = r.s("rid"); p.addtime = Store.now();
        st.reports.add(p);
        return ok().put("msg", "举报成功");
    }

    // ---- messages and notices ------------------------------------------------------------------

    /** Conversations of uid: one row per other user, latest first; num counts unread ones. */
    Object getUserMessageList(StandInServer.Req r) throws Exception {
        String me = r.s("uid");
        if (st.user(me) == null) return notLoggedIn();
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (Message m : newestFirst(new ArrayList<>(st.messages))) {
            if (!m.from.equals(me) && !m.to.equals(me)) continue;
            String other = m.from.equals(me) ? m.to : m.from;
            if (!rows.containsKey(other))
                rows.put(other, obj("f_uid", other, "f_logo", logo(other), "f_nickname", nick(other), "addtime", m.addtime,
                        "lastMsgContent", m.content.isEmpty() && !m.image.isEmpty() ? "[图片]" : m.content));
            if (m.to.equals(me) && !m.read) unread.merge(other, 1, Integer::sum);
        }
        for (Map.Entry<String, JSONObject> e : rows.entrySet()) e.getValue().put("num", String.valueOf(unread.getOrDefault(e.getKey(), 0)));
        return list(r, new ArrayList<>(rows.values()));
    }

    /** The conversation of f_uid (me) with t_uid, newest first; reading marks it read. */
    Object getUserMessageInfo(StandInServer.Req r) throws Exception {
        String me = r.s("f_uid"), other = r.s("t_uid");
        if (st.user(me) == null) return notLoggedIn();
        if (st.user(other) == null) return fail("0", "用户不存在");
        List<JSONObject> out = new ArrayList<>();
        for (Message m : newestFirst(new ArrayList<>(st.messages))) {
            boolean mine = m.from.equals(me) && m.to.equals(other), theirs = m.from.equals(other) && m.to.equals(me);
            if (!mine && !theirs) continue;
            if (theirs) m.read = true;
            out.add(obj("id", m.id, "content", m.content, "f_uid", m.from, "t_uid", m.to, "image", m.image,
                    "imageWidth", m.w, "imageHeight", m.h, "addtime", m.addtime, "type", m.type));
        }
        return list(r, out).put("f_nickname", nick(me)).put("f_logo", logo(me)).put("t_nickname", nick(other)).put("t_logo", logo(other));
    }

    Object sendUserMessage(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("f_uid")), other = st.user(r.s("t_uid"));
        if (me == null) return notLoggedIn();
        if (other == null || other == me) return fail("0", "用户不存在");
        if (other.blacklist.containsKey(me.id)) return fail("0", "对方已将你加入黑名单");
        Upload img = saveUpload(r.files.get("image"));
        if (r.s("content").isEmpty() && img == null) return fail("0", "消息不能为空");
        Message m = new Message();
        m.id = st.newId(); m.from = me.id; m.to = other.id; m.content = r.s("content");
        m.type = r.s("type").isEmpty() ? "0" : r.s("type"); m.addtime = Store.now();
        if (img != null) { m.image = img.url; m.w = img.w; m.h = img.h; }
        st.messages.add(m);
        return ok().put("msg", "发送成功").put("id", m.id);
    }

    Object getUserSysMsg(StandInServer.Req r) throws Exception {
        String me = r.s("uid");
        if (st.user(me) == null) return notLoggedIn();
        List<JSONObject> out = new ArrayList<>();
        for (Notice n : st.notices) {
            if (!n.uid.equals(me)) continue;
            JSONObject o = new JSONObject(n.extra.toString());
            out.add(o.put("id", n.id).put("type", n.type).put("title", n.title).put("addtime", String.valueOf(n.addtime)));
            n.read = true;
        }
        return list(r, newestFirst(out));
    }

    /** Unread counts (private messages, notices, follows) plus a fresh key, as MainTab reads them. */
    Object getUserMsgNum(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        if (me == null) return notLoggedIn();
        int messages = 0, notices = 0, follows = 0;
        for (Message m : st.messages) if (m.to.equals(me.id) && !m.read) messages++;
        for (Notice n : st.notices) if (n.uid.equals(me.id) && !n.read) notices++;
        for (Reply x : followsOf(me.id)) if (x.addtime > me.followsReadAt) follows++;
        JSONObject key = (JSONObject) getkey(r);
        return ok().put("key", key.getString("key")).put("TimeStamp", key.getString("TimeStamp"))
                .put("msgNum1", String.valueOf(messages)).put("msgNum2", String.valueOf(notices))
                .put("msgNum3", String.valueOf(follows));
    }

    // ---- courses, purchases, updates -----------------------------------------------------------

    private JSONObject courseItem(Course c) {
        return obj("id", c.id, "pid", c.pid, "group", c.group, "name", c.name, "description", c.description,
                "image", c.image, "Price", c.price, "price", c.price);
    }

    /** pid "-1" (course app) or "0" are the top level; group narrows to one video group. */
    Object getVideoTypeList(StandInServer.Req r) throws Exception {
        String pid = r.s("pid").isEmpty() || "-1".equals(r.s("pid")) ? "0" : r.s("pid"), group = r.s("group");
        List<JSONObject> out = new ArrayList<>();
        for (Course c : st.courses.values())
            if (c.pid.equals(pid) && (group.isEmpty() || c.group.equals(group))) out.add(courseItem(c));
        JSONObject reply = ok().put("list", new JSONArray(out));
        if (!group.isEmpty()) reply.put("groupname", st.groups.getOrDefault(group, ""));
        return reply;
    }

    JSONObject videoItem(Video v) {
        Course c = st.courses.get(v.tid);
        return obj("id", v.id, "tid", v.tid, "title", v.title, "price", v.price,
                "download", Store.PLAY_BASE + "/video/" + v.id + "/" + v.file, "saveFileName", v.file,
                "buy", Store.PLAY_BASE + "/api/Page/login_android.aspx?tid=" + v.tid,
                "tname", c == null ? "" : c.name, "tprice", c == null ? "0" : c.price);
    }

    Object getVideoList(StandInServer.Req r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (Video v : st.videos.values()) if (v.tid.equals(r.s("tid"))) out.add(videoItem(v));
        return list(r, out);
    }

    Object searchVideoList(StandInServer.Req r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (Video v : st.videos.values()) {
            Course c = st.courses.get(v.tid);
            if (contains(v.title, r.s("name")) || (c != null && contains(c.name, r.s("name")))) out.add(videoItem(v));
        }
        return list(r, out);
    }

    /** A per-user token for the video groups (Home_page): the one sent back if it is the user's, else a new one. */
    Object getAccredit(StandInServer.Req r) throws Exception {
        User me = st.user(r.s("uid"));
        if (me == null) return notLoggedIn();
        if (me.accredit.isEmpty() || !me.accredit.equals(r.s("accredit")))
            me.accredit = ((JSONObject) getkey(r)).getString("key");
        return ok().put("accredit", me.accredit);
    }

    /** Billing stand-in: nothing is bought unless a test called StandInServer.markBought. */
    Object getBuy(StandInServer.Req r) throws Exception {
        if (st.user(r.s("userid")) == null) return notLoggedIn();
        return ok().put("str", String.join(",", st.bought.getOrDefault(r.s("userid"), Collections.emptySet())));
    }

    /** Topics about the video being played (vname = its file name): those linked to its course. */
    Object getPlayPosts(StandInServer.Req r) throws Exception {
        Video v = null;
        for (Video x : st.videos.values()) if (x.file.equals(r.s("vname"))) v = x;
        String tid = v == null ? "\u0000" : v.tid;
        return list(r, topicItems(st.topicsWhere(t -> t.course.equals(tid))));
    }

    Object getVersion(StandInServer.Req r) throws Exception {
        if (st.versions.isEmpty()) return fail("0", "没有版本信息");
        Store.Version v = st.versions.get(st.versions.size() - 1);
        byte[] apk = Blobs.apk(v);
        return ok().put("version", v.version).put("size", String.format(Locale.ROOT, "%.1fKB", apk.length / 1024.0))
                .put("content", v.content).put("download", "http://bbsapi.appservice.example/apk/" + v.file);
    }

    // ---- pages (plain HTML; nothing is sold here) ----------------------------------------------

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private String courseOffer(Course c, String uid) {
        StringBuilder b = new StringBuilder("<p>" + esc(c.description) + "</p><p>课程价格：" + esc(c.price) + " 元</p><ul>");
        Set<String> mine = st.bought.getOrDefault(uid, Collections.emptySet());
        for (Video v : st.videos.values()) {
            if (!v.tid.equals(c.id)) continue;
            String state = mine.contains(v.id) ? "已购买" : "0".equals(v.price) ? "免费" : "未购买";
            b.append("<li data-video=\"").append(esc(v.id)).append("\">").append(esc(v.title)).append(" — ")
                    .append(esc(v.price)).append(" 元 — ").append(state).append("</li>");
        }
        return b.append("</ul><p>本页为本地替身，不收款，也不能在此完成购买。</p>").toString();
    }

    Object shopPage(StandInServer.Req r) throws Exception {
        Course c = st.courses.get(r.s("tid"));
        return c == null ? html("课程不存在", "") : html(c.name, courseOffer(c, r.s("uid")));
    }

    Object bottlePage(StandInServer.Req r) throws Exception {
        Topic t = st.topics.get(r.s("pid"));
        Course c = t == null ? null : st.courses.get(t.course);
        return c == null ? html("没有可购买的课程", "<p>该话题没有关联的课程。</p>") : html(c.name, courseOffer(c, r.s("uid")));
    }

    Object postsInfoPage(StandInServer.Req r) throws Exception {
        Topic t = st.topics.get(r.s("pid"));
        if (t == null || t.deleted) return html("帖子不存在", "");
        StringBuilder b = new StringBuilder("<p>" + esc(nick(t.uid)) + "</p><p>" + esc(t.content) + "</p>");
        if (!t.image.isEmpty()) b.append("<img src=\"").append(esc(t.image)).append("\">");
        for (Reply x : st.repliesOf(t.id))
            b.append("<p>#").append(x.no).append(' ').append(esc(nick(x.uid))).append("：").append(esc(x.content)).append("</p>");
        return html(t.title, b.toString());
    }

    Object playPage(StandInServer.Req r) throws Exception {
        return html("播放", "<video controls src=\"" + esc(r.s("mp4")) + "\" poster=\"" + esc(r.s("image")) + "\"></video>");
    }

    // ---- files ---------------------------------------------------------------------------------

    Upload saveUpload(StandInServer.Part p) {
        if (p == null || p.bytes.length == 0) return null;
        Upload u = new Upload();
        u.bytes = p.bytes;
        String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
        u.type = p.type.isEmpty() || p.type.equals("application/octet-stream") ? Blobs.typeOf(ext) : p.type;
        int[] wh = Blobs.imageSize(p.bytes);
        u.w = wh[0]; u.h = wh[1];
        String name = st.newId() + ext;
        u.url = Store.BASE + "/upload/" + name;
        st.uploads.put(name, u);
        return u;
    }

    Object upload(StandInServer.Req r) throws Exception {
        Upload u = st.uploads.get(r.path.substring(r.path.lastIndexOf('/') + 1));
        return u == null ? null : StandInServer.Raw.of(u.type, u.bytes).ranged();
    }

    Object video(StandInServer.Req r) throws Exception {
        String[] parts = r.path.split("/"); // "", "video", id, file
        Video v = parts.length > 2 ? st.videos.get(parts[2]) : null;
        return v == null ? null : StandInServer.Raw.of("video/mp4", Blobs.video(v)).ranged().paced();
    }

    Object apk(StandInServer.Req r) throws Exception {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (Store.Version v : st.versions)
            if (v.file.equals(file)) return StandInServer.Raw.of("application/vnd.android.package-archive", Blobs.apk(v)).ranged();
        return null;
    }
}
