// Plain stand-in (test side) for the app's backend HTTP API, which cannot be had here: the real backend is far
// larger than what its callers show, so this only lets the app run on loopback (127.0.0.1). It answers every POST
// under /gone/api/... and /imservice/... in the envelope GBaseRequest parses (GResult JSON: code "9999999" on
// success, msg, data as a STRING the caller parses, secret, time).
// - Sign-in is computed from the request: getValidateCode issues a 6-digit code (read by tests with verifyCode,
//   as the SMS would carry it), register checks it, login decrypts the RSA paramList with the private half of
//   public_key.key (an unknown phone answers UNKNOWN_ACCOUNT "该手机号未注册", a wrong password WRONG_PASSWORD
//   "账号或密码错误"), tokenInfo.userKey goes RSA-encrypted with that private key, refreshToken,
//   getLoginAssociateData (roles, rolesMembers with the friends), imservice/secu/user_init|refresh_at|get_auth_tk
//   (IM key "ak" and token "at" RSA-encrypted with the private half of im_rsa_public_key.pem, later tokens
//   AES-encrypted with "ak"), no-disturb settings, offline chat messages kept by PushServer.
// - An unknown accessToken header answers "0000091" (the client refreshes its token and resends).
// - paramList sent AES-encrypted with the user's key is decrypted; answers of the calls the client sends with
//   isDecode are AES-encrypted with that key (secret=1).
// - Records the app adds are kept in memory under their path's resource (path minus its last segment) and returned
//   by that resource's list calls (filtered by the id-like parameters, paged by id/pageNo/pageSize) and get calls,
//   changed by its update calls and removed by its delete calls; friend requests, crowds, the card exchange,
//   favourites (per user) and the encyclopedia (mybaike) have their own rules.
// - Every other call answers an empty result of the shape its caller parses ("[]" where the caller parses an
//   array, "{}" else; the table below was read from the callers, else a rule by the path's last segment).
// - Uploads: the wcs stand-in's multipart POST to /upload (token from other/getUploadToken) is stored in memory and
//   served by GET /files/<name>; the answer's "url" names it.
// - Money never moves: calls that would move money answer a zero balance; the pay password is checked against the
//   one the user set, never passed.
package com.zennorix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennorix.utils.StrUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class ApiServer {

    public static final String SUCCESS = "9999999";
    /** "token过期或无效" (GResult.TOKEN_TIME_OUT): the client refreshes its access token and resends. */
    public static final String TOKEN_TIME_OUT = "0000091";
    public static final String PARAMETER_ERROR = "0000030";
    public static final String CHECK_DATA_ERROR = "0001030";
    public static final String PAY_PASSWORD_UNSET = "0110103";
    /** IM token unknown or expired: the client calls imservice/secu/refresh_at. */
    public static final String IM_TOKEN_INVALID = "6666666";
    public static final String WRONG_PASSWORD = "0100002";
    public static final String PHONE_REGISTERED = "0100001";
    public static final String WRONG_VERIFY_CODE = "0100003";
    public static final String UNKNOWN_ACCOUNT = "0100004";
    public static final String NO_BALANCE = "0110200";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String[] ROLE_NAMES = {"私生活", "职场", "同学", "亲友"};
    /** The bank classes getCountAllBankClass offers (bankClassId = index + 1). */
    private static final String[] BANK_NAMES = {"中国银行", "农业银行", "建设银行", "招商银行", "交通银行", "邮政储蓄银行",
            "工商银行"};

    /** Paths whose callers parse data as a JSON array (read from the callers of GRequest). */
    private static final Set<String> ARRAY_PATHS = new HashSet<String>(Arrays.asList(
            "album/gallery/galleryList", "album/photo/upPhotos", "article/articleInfo/querybycate",
            "article/articleInfo/querycate", "article/articleInfo/querycircle", "article/articleInfo/queryper",
            "article/articleInfo/queryprvc", "article/articleInfo/queryprvone", "article/articleInfo/queryprvper",
            "article/articleInfo/queryrecommpage", "article/articleInfo/queryworld", "article/articleInfo/searchworld",
            "article/commentInfo/query", "article/commentInfo/queryp", "article/commentInfo/topCommList",
            "article/praiseInfo/query", "article/praiseInfo/queryp", "article/record/query", "backroom/backmsg/query",
            "backroom/circlemsg/query", "backroom/circleroom/querymedias", "favorite/fav/query",
            "favorite/fav/queryall", "mybaike/showMyInfo", "mybaike/showUserInfo", "news/news/getNewsList",
            "pay/userGcoin/gcoinList", "pay/visitingCard/visitingCardList", "service/user/address/getAddressList",
            "user/crowd/getCrowds", "user/emoji/getUserEmoji", "user/luck/getRadomLuckUser",
            "visitingCard/visitingCardComment/getCommentList", "comm/comment/query", "comm/praise/query",
            "user/group/getApplyList", "user/module/listFriends", "user/crowd/inviteList", "user/crowd/noticeList",
            "user/crowd/findCrowdByName", "user/user/findFriendList", "user/user/smartRecommend",
            "imservice/message/offlineList", "imservice/message/pageOfflineMsg", "luck/getVisitUsers"));
    /** Paths whose callers parse data as an object although the name reads like a list. */
    private static final Set<String> OBJECT_PATHS = new HashSet<String>(Arrays.asList(
            "pay/award/getAwardList", "pay/booking/getBookingList", "pay/redBag/queryRedBags",
            "pay/redOrder/queryRedOrder", "pay/userCard/queryUserCard", "favorite/collect/query",
            "user/educationExperience/getEducationList", "user/work/getWorkList", "user/crowd/list",
            "user/crowd/myCrowds", "user/module/listIsOpenedAndPendingModule",
            "user/module/listNotOpenAndNotAuditModule", "visitingCard/visitingCard/getVisitingCardList",
            "visitingCard/visitingCard/searchVisitingCard", "album/photo/getOtherPhotoList",
            "album/photo/photoCommentList", "user/user/search"));
    /** Requests sent with isDecode: the answer's data goes AES-encrypted with the user's key, secret=1. */
    private static final Set<String> ENCRYPTED_ANSWER_PATHS = new HashSet<String>(Arrays.asList(
            "pay/accountGlide/insertAccount", "pay/booking/getBookingList", "pay/award/getAwardList",
            "pay/redBag/getRedBag", "pay/redOrder/grabRedOrder", "pay/redOrder/queryRedOrder",
            "pay/redBag/queryRedBags", "pay/userAccount/getUserAccount", "pay/userCard/queryUserCard"));
    /** infoType of the article an add call publishes (the lists switch on it; mood sends its own "01"). */
    private static final Map<String, String> ARTICLE_INFO_TYPES = new java.util.HashMap<String, String>();

    static {
        ARTICLE_INFO_TYPES.put("article/articleInfo/addmood", "01");
        ARTICLE_INFO_TYPES.put("article/articleInfo/addart", "02");
        ARTICLE_INFO_TYPES.put("article/articleInfo/addvoice", "03");
        ARTICLE_INFO_TYPES.put("article/articleInfo/addvideo", "04");
        ARTICLE_INFO_TYPES.put("article/articleInfo/addforward", "05");
        ARTICLE_INFO_TYPES.put("article/articleInfo/addurl", "07");
    }

    /** Id field of a resource's records where the callers name it otherwise than "<last segment>Id". */
    private static final Map<String, String> RECORD_ID_KEYS = new java.util.HashMap<String, String>();

    static {
        RECORD_ID_KEYS.put("visitingCard/visitingCard", "cardId");
        RECORD_ID_KEYS.put("visitingCard/visitingCardComment", "commentId");
        RECORD_ID_KEYS.put("user/educationExperience", "experienceId");
        RECORD_ID_KEYS.put("backroom/backmsg", "msgId");
    }

    /** Calls that would move money: the stand-in's balance is always zero. */
    private static final Set<String> MONEY_PATHS = new HashSet<String>(Arrays.asList(
            "pay/accountGlide/cashier", "pay/award/insertAward", "pay/booking/transferAccounts",
            "pay/redBag/insertRedBag", "pay/redOrder/grabRedOrder", "pay/visitingCard/exchange",
            "article/article/luckRed", "article/article/normalRed", "pay/booking/getMyMoney"));

    /** One account of the stand-in. */
    public static class Account {
        public final String userId;
        public final String phone;
        public volatile String passwordMd5;
        public volatile String payPasswordMd5;
        public final String userKey = StubCrypto.randomText(16);
        public final List<String> roles = new ArrayList<String>();
        /** Fields of UserInfoData / GUser as the client reads them (nickName, headPhoto, sex...). */
        public final Map<String, Object> info = new ConcurrentHashMap<String, Object>();
        /** friendId -> role number ("01".."04") the friend sits in. */
        public final Map<String, String> friends = new ConcurrentHashMap<String, String>();
        public volatile String accessToken;
        volatile String refreshToken;

        Account(String userId, String phone, String passwordMd5, String nickName) {
            this.userId = userId;
            this.phone = phone;
            this.passwordMd5 = passwordMd5;
            info.put("nickName", nickName == null ? phone : nickName);
            info.put("headPhoto", "");
            info.put("sex", "1");
        }

        public String nickName() {
            return String.valueOf(info.get("nickName"));
        }
    }

    /** IM session of one user: AES key "ak", IM token "at", and the auth token the push register frame carries. */
    public static class ImSession {
        public final String userId;
        public final String aesKey = StubCrypto.randomText(16);
        public volatile String imToken = StubCrypto.randomText(32);
        public volatile String authToken;
        final JSONArray noDisturb = new JSONArray();

        ImSession(String userId) {
            this.userId = userId;
        }
    }

    private static class Reply {
        String code = SUCCESS;
        String msg = "成功";
        String data = "";

        static Reply ok(String data) {
            Reply r = new Reply();
            r.data = data;
            return r;
        }

        static Reply error(String code, String msg) {
            Reply r = new Reply();
            r.code = code;
            r.msg = msg;
            return r;
        }
    }

    /** A chat frame kept for a receiver who was not connected (OfflineData fields as the client reads them). */
    static class Offline {
        final String receiverId;
        /** null for a single chat */
        final String groupId;
        final String roleId;
        final JSONObject data;

        Offline(String receiverId, String groupId, String roleId, JSONObject data) {
            this.receiverId = receiverId;
            this.groupId = groupId;
            this.roleId = roleId;
            this.data = data;
        }
    }

    private final List<Offline> offline = new java.util.concurrent.CopyOnWriteArrayList<Offline>();

    /** Called by PushServer for a chat frame whose receiver is not connected. */
    void storeOffline(String receiverId, String groupId, PushServer.Frame f) {
        JSONObject d = new JSONObject(true);
        d.put("mId", f.msgId);
        d.put("uId", String.valueOf(f.senderId));
        d.put("type", (int) f.type);
        d.put("busCode", f.businessCode);
        d.put("sendTime", f.sendTime);
        String roleId = "01";
        if (f.hasJson()) {
            d.put("msg", f.json());
            d.put("tip", f.type == 2 ? StubCrypto.encodeBase64(f.file()) : f.text());
            JSONObject body = parseJson(f.json());
            if (body != null && body.getString("role") != null) {
                roleId = body.getString("role");
            }
        } else {
            d.put("msg", "");
            d.put("tip", new String(f.payload, UTF_8));
        }
        offline.add(new Offline(receiverId, groupId, roleId, d));
    }

    /** imservice/message/offlineList: [{mType 1 (single, per sender and role) | 2 (group), count, list}]. */
    private String offlineList(String userId) {
        Map<String, List<Offline>> singles = new LinkedHashMap<String, List<Offline>>();
        Map<String, List<Offline>> groups = new LinkedHashMap<String, List<Offline>>();
        for (Offline o : offline) {
            if (!o.receiverId.equals(userId)) {
                continue;
            }
            Map<String, List<Offline>> into = o.groupId == null ? singles : groups;
            String key = o.groupId == null ? o.data.getString("uId") : o.groupId;
            if (!into.containsKey(key)) {
                into.put(key, new ArrayList<Offline>());
            }
            into.get(key).add(o);
        }
        JSONArray out = new JSONArray();
        for (int mType = 1; mType <= 2; mType++) {
            Map<String, List<Offline>> by = mType == 1 ? singles : groups;
            if (by.isEmpty()) {
                continue;
            }
            JSONArray list = new JSONArray();
            int count = 0;
            for (Map.Entry<String, List<Offline>> e : by.entrySet()) {
                JSONObject person = new JSONObject(true);
                person.put("uId", mType == 1 ? e.getKey() : "");
                person.put("groupId", mType == 1 ? "" : e.getKey());
                person.put("mCount", e.getValue().size());
                JSONArray mList = new JSONArray();
                if (mType == 1) {
                    Map<String, JSONArray> roles = new LinkedHashMap<String, JSONArray>();
                    for (Offline o : e.getValue()) {
                        if (!roles.containsKey(o.roleId)) {
                            roles.put(o.roleId, new JSONArray());
                        }
                        roles.get(o.roleId).add(0, o.data);
                    }
                    for (Map.Entry<String, JSONArray> r : roles.entrySet()) {
                        JSONObject role = new JSONObject(true);
                        role.put("roleId", r.getKey());
                        role.put("mCount", r.getValue().size());
                        role.put("roleList", r.getValue());
                        mList.add(role);
                    }
                } else {
                    for (Offline o : e.getValue()) {
                        mList.add(0, o.data);
                    }
                }
                person.put("mList", mList.toJSONString());
                list.add(person);
                count += e.getValue().size();
            }
            JSONObject type = new JSONObject(true);
            type.put("mType", mType);
            type.put("count", count);
            type.put("list", list);
            out.add(type);
        }
        return out.toJSONString();
    }

    /** imservice/message/updateMsg: the client took these messages. */
    private void offlineTaken(String userId, Map<String, String> p) {
        Set<String> ids = new HashSet<String>();
        for (String k : new String[]{"p2pMIds", "p2gMIds", "pushIds", "pushGIds"}) {
            if (p.get(k) != null) {
                ids.addAll(Arrays.asList(p.get(k).split(",")));
            }
        }
        for (Offline o : offline) {
            if (o.receiverId.equals(userId) && ids.contains(o.data.getString("mId"))) {
                offline.remove(o);
            }
        }
    }

    private HttpServer server;
    volatile PushServer pushServer;
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 1000000L * 1000L);
    private final AtomicLong userIds = new AtomicLong(10000001L);
    private final Map<String, Account> accountsByPhone = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> accountsById = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<String, Account>();
    /** expired access tokens; a refresh of their account takes them back (see refreshToken) */
    private final Map<String, Account> expiredTokens = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, ImSession> imSessions = new ConcurrentHashMap<String, ImSession>();
    private final ConcurrentHashMap<String, List<JSONObject>> records = new ConcurrentHashMap<String, List<JSONObject>>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Set<String> uploadTokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** users with the card exchange screen open (visitingCard/online .. offline) */
    private final Set<String> cardOnline = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** "userId:cardId" of the cards a user took out of their box (deleteChangeDetail) */
    private final Set<String> cardBoxRemoved = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** encyclopedia arrays saved by mybaike/save, per userId */
    private final Map<String, JSONArray> baike = new ConcurrentHashMap<String, JSONArray>();
    /** secret rooms (status, updateby, background) per pair of users, see secretRoomKey */
    private final Map<String, JSONObject> secretRooms = new ConcurrentHashMap<String, JSONObject>();

    /**
     * Forgets every account, record and file: each test starts from an empty backend. Issued tokens stay valid, so
     * a request still in flight from the previous test is not answered "token unknown" (which would sign out the next).
     */
    public void reset() {
        offline.clear();
        accountsByPhone.clear();
        accountsById.clear();
        verifyCodes.clear();
        records.clear();
        files.clear();
        uploadTokens.clear();
        cardOnline.clear();
        cardBoxRemoved.clear();
        baike.clear();
        secretRooms.clear();
    }

    /** Starts on 127.0.0.1, port 0 = any free port. */
    public synchronized ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (Throwable t) {
                    t.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(t).getBytes(UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(StubCrypto.daemonThreads("stub-api")));
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Where the wcs stand-in posts uploads (Config.PUT_URL). */
    public String getUploadUrl() {
        return "http://" + getHost() + ":" + getPort() + "/upload";
    }

    // ------------------------------------------------------------------ test hooks

    /** Adds (or returns) an account, as if registered; the password is hashed as the client hashes it. */
    public Account addAccount(String phone, String password, String nickName) {
        Account acc = accountsByPhone.get(phone);
        if (acc == null) {
            acc = createAccount(phone, StrUtil.getMD5(password), nickName, "01,02");
        }
        return acc;
    }

    public Account account(String phone) {
        return accountsByPhone.get(phone);
    }

    public Account accountById(String userId) {
        return accountsById.get(userId);
    }

    /** The code the last getValidateCode call issued for tel (what the SMS would carry), or null. */
    public String verifyCode(String type, String tel) {
        return verifyCodes.get(type + ":" + tel);
    }

    /** Makes a and b friends, each in role "01", as an accepted friend request would. */
    public void makeFriends(Account a, Account b) {
        a.friends.put(b.userId, "01");
        b.friends.put(a.userId, "01");
    }

    /** Forgets every access token, so the next call answers TOKEN_TIME_OUT and the client refreshes. */
    public void expireAccessTokens() {
        expiredTokens.putAll(accessTokens);
        accessTokens.clear();
    }

    /** Changes every IM token, so the next IM call answers IM_TOKEN_INVALID and the client calls refresh_at. */
    public void expireImTokens() {
        for (ImSession s : imSessions.values()) {
            s.imToken = StubCrypto.randomText(32);
        }
    }

    public ImSession imSession(String userId) {
        return imSessions.get(userId);
    }

    /** The records kept under a resource (path minus its last segment), newest first. */
    public List<JSONObject> records(String resource) {
        List<JSONObject> list = records.get(resource);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    /**
     * Makes an API call as that user from another device (e.g. the other side of a card exchange) and answers its
     * data; an error answer throws IllegalStateException("code msg").
     */
    public String callAs(Account user, String api, Map<String, String> params) {
        Reply r = api(api, new LinkedHashMap<String, String>(params), user);
        if (!SUCCESS.equals(r.code)) {
            throw new IllegalStateException(r.code + " " + r.msg);
        }
        return r.data;
    }

    /** Adds a record under a resource as its add call would (newest first; id and createTime unless given). */
    public JSONObject addRecord(String resource, Map<String, ?> fields) {
        JSONObject r = new JSONObject(true);
        r.putAll(fields);
        if (!r.containsKey("id")) {
            r.put("id", String.valueOf(ids.incrementAndGet()));
        }
        if (!r.containsKey("createTime")) {
            r.put("createTime", System.currentTimeMillis());
        }
        recordList(resource).add(0, r);
        return r;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    // ------------------------------------------------------------------ http

    private void dispatch(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
        if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring("/files/".length()));
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        if (path.equals("/upload")) {
            upload(ex, body);
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || contentType.contains("x-www-form-urlencoded")) {
            parseForm(new String(body, UTF_8), params);
        }
        String api;
        if (path.startsWith("/gone/api/")) {
            api = path.substring("/gone/api/".length()).trim();
        } else {
            api = path.startsWith("/") ? path.substring(1) : path;
        }
        String token = ex.getRequestHeaders().getFirst("accessToken");
        Reply reply;
        boolean encrypt = false;
        Account user = null;
        if (api.startsWith("imservice/")) {
            reply = im(api, params, token);
        } else {
            if (token == null && !api.startsWith("account/")) {
                token = params.get("accessToken");
            }
            if (token != null && token.length() > 0) {
                user = accessTokens.get(token);
                if (user == null) {
                    writeReply(ex, Reply.error(TOKEN_TIME_OUT, "token过期或无效"), null);
                    return;
                }
            }
            reply = api(api, params, user);
            encrypt = ENCRYPTED_ANSWER_PATHS.contains(api) && user != null && SUCCESS.equals(reply.code);
        }
        writeReply(ex, reply, encrypt ? user.userKey : null);
    }

    private void writeReply(HttpExchange ex, Reply reply, String aesKey) throws IOException {
        JSONObject json = new JSONObject(true);
        json.put("code", reply.code);
        json.put("msg", reply.msg);
        if (aesKey != null && reply.data != null) {
            json.put("data", StubCrypto.aesEncrypt(reply.data, aesKey));
            json.put("secret", 1);
        } else {
            json.put("data", reply.data);
            json.put("secret", 0);
        }
        json.put("time", System.currentTimeMillis());
        send(ex, 200, "application/json;charset=UTF-8", json.toJSONString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    // ------------------------------------------------------------------ uploads (wcs stand-in)

    /** multipart/form-data: parts "token", "key", ..., "file". Answers {"url", "key", "hash"} or 401 on a bad token. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            send(ex, 400, "application/json", "{\"code\":400,\"message\":\"not multipart\"}".getBytes(UTF_8));
            return;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        Map<String, String> fields = new LinkedHashMap<String, String>();
        byte[] fileData = null;
        String fileName = null;
        byte[] sep = boundary.getBytes(UTF_8);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int headStart = pos + sep.length + 2;
            if (headStart > body.length || (body[pos + sep.length] == '-' && body[pos + sep.length + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), headStart);
            if (headEnd < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, UTF_8);
            int next = indexOf(body, ("\r\n" + boundary).getBytes(UTF_8), headEnd + 4);
            if (next < 0) {
                break;
            }
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attr(head, "name");
            if ("file".equals(name)) {
                fileData = value;
                fileName = attr(head, "filename");
            } else if (name != null) {
                fields.put(name, new String(value, UTF_8));
            }
            pos = next + 2;
        }
        if (!uploadTokens.contains(fields.get("token"))) {
            send(ex, 401, "application/json", "{\"code\":401,\"message\":\"token invalid\"}".getBytes(UTF_8));
            return;
        }
        if (fileData == null) {
            send(ex, 400, "application/json", "{\"code\":400,\"message\":\"no file\"}".getBytes(UTF_8));
            return;
        }
        String key = fields.get("key") != null ? fields.get("key") : (fileName != null ? fileName : "file" + ids.incrementAndGet());
        key = ids.incrementAndGet() + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, fileData);
        JSONObject json = new JSONObject(true);
        json.put("key", key);
        json.put("hash", Integer.toHexString(Arrays.hashCode(fileData)));
        json.put("url", "http://" + getHost() + ":" + getPort() + "/files/" + key);
        send(ex, 200, "application/json;charset=UTF-8", json.toJSONString().getBytes(UTF_8));
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ sign-in

    private Account createAccount(String phone, String passwordMd5, String nickName, String roles) {
        Account acc = new Account(String.valueOf(userIds.getAndIncrement()), phone, passwordMd5, nickName);
        for (String r : (roles == null || roles.isEmpty() ? "01" : roles).split(",")) {
            if (!r.trim().isEmpty()) {
                acc.roles.add(r.trim());
            }
        }
        accountsByPhone.put(phone, acc);
        accountsById.put(acc.userId, acc);
        return acc;
    }

    private void issueTokens(Account acc) {
        for (Map.Entry<String, Account> e : accessTokens.entrySet()) {
            if (e.getValue() == acc) {
                accessTokens.remove(e.getKey());
            }
        }
        if (acc.refreshToken != null) {
            refreshTokens.remove(acc.refreshToken);
        }
        acc.accessToken = StubCrypto.randomText(32);
        acc.refreshToken = StubCrypto.randomText(32);
        accessTokens.put(acc.accessToken, acc);
        refreshTokens.put(acc.refreshToken, acc);
    }

    /** TokenInfo as the client reads it; userKey RSA-encrypted with the private key unless plainKey. */
    private JSONObject tokenInfo(Account acc, boolean plainKey) {
        JSONObject t = new JSONObject(true);
        t.put("accessToken", acc.accessToken);
        t.put("refreshToken", acc.refreshToken);
        t.put("userKey", plainKey ? acc.userKey : StubCrypto.rsaEncryptPrivate(StubCrypto.API_KEY, acc.userKey));
        t.put("userId", acc.userId);
        t.put("userName", acc.phone);
        t.put("loginName", acc.phone);
        t.put("mobilePhone", acc.phone);
        t.put("nickName", acc.nickName());
        t.put("grantType", "password");
        t.put("createTime", String.valueOf(System.currentTimeMillis()));
        return t;
    }

    /** UserInfoData / GUser fields as the client reads them. */
    private JSONObject userInfo(Account acc) {
        JSONObject u = new JSONObject(true);
        u.putAll(acc.info);
        u.put("userId", acc.userId);
        u.put("loginName", acc.phone);
        u.put("mobilePhone", acc.phone);
        u.put("registerDate", 0L);
        return u;
    }

    private static String roleName(String number) {
        try {
            int i = Integer.parseInt(number) - 1;
            if (i >= 0 && i < ROLE_NAMES.length) {
                return ROLE_NAMES[i];
            }
        } catch (NumberFormatException e) {
            // fall through
        }
        return "角色" + number;
    }

    private JSONArray roles(Account acc) {
        JSONArray roles = new JSONArray();
        for (String number : acc.roles) {
            JSONObject r = new JSONObject(true);
            r.put("userModuleId", acc.userId + number);
            r.put("moduleNumber", number);
            r.put("moduleName", roleName(number));
            r.put("nickName", acc.nickName());
            r.put("headPhoto", acc.info.get("headPhoto"));
            r.put("isOpen", "1");
            r.put("status", "1");
            r.put("relation", 4);
            r.put("description", "");
            r.put("cover", "");
            r.put("openDate", "");
            roles.add(r);
        }
        return roles;
    }

    private static JSONObject sysParamConf() {
        JSONObject c = new JSONObject(true);
        c.put("gmall_shopStatPage", "");
        c.put("gmall_detailPage", "");
        c.put("gmall_addGoods", "");
        c.put("gmall_goodsPage", "");
        c.put("gmall_indexPage", "");
        c.put("gone_bizCode", "");
        return c;
    }

    private JSONObject loginBean(Account acc, boolean withAssociateData) {
        issueTokens(acc);
        JSONObject bean = new JSONObject(true);
        bean.put("tokenInfo", tokenInfo(acc, false));
        bean.put("userInfo", userInfo(acc));
        if (withAssociateData) {
            bean.put("roles", roles(acc));
            bean.put("sysParamConf", sysParamConf());
        }
        return bean;
    }

    /** roles, sysParamConf, custSysConf and rolesMembers (one group "我的好友" per role, holding the friends). */
    private JSONObject associateData(Account acc) {
        JSONObject bean = new JSONObject(true);
        bean.put("roles", roles(acc));
        bean.put("sysParamConf", sysParamConf());
        bean.put("custSysConf", new JSONObject());
        JSONArray rolesMembers = new JSONArray();
        for (String number : acc.roles) {
            JSONObject rm = new JSONObject(true);
            rm.put("moduleId", acc.userId + number);
            rm.put("moduleName", roleName(number));
            rm.put("moduleNumber", number);
            JSONObject group = new JSONObject(true);
            group.put("groupId", acc.userId + number + "1");
            group.put("groupNumber", "1");
            group.put("groupName", "我的好友");
            group.put("roleNumber", number);
            JSONArray members = new JSONArray();
            for (Map.Entry<String, String> f : acc.friends.entrySet()) {
                Account friend = accountsById.get(f.getKey());
                if (friend != null && number.equals(f.getValue())) {
                    JSONObject m = new JSONObject(true);
                    m.put("friendId", friend.userId);
                    m.put("nickName", friend.nickName());
                    m.put("remark", "");
                    m.put("headPhoto", friend.info.get("headPhoto"));
                    m.put("relation", 0);
                    members.add(m);
                }
            }
            group.put("members", members);
            JSONArray groups = new JSONArray();
            groups.add(group);
            rm.put("groups", groups);
            rolesMembers.add(rm);
        }
        bean.put("rolesMembers", rolesMembers);
        return bean;
    }

    private static JSONObject parseJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            Object o = JSON.parse(text);
            return o instanceof JSONObject ? (JSONObject) o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply account(String api, Map<String, String> p, Account user) {
        if (api.equals("account/message/getValidateCode")) {
            JSONObject tel = parseJson(StubCrypto.rsaDecrypt(StubCrypto.API_KEY, p.get("tel")));
            String type = p.get("type");
            if (tel == null || tel.getString("a") == null || type == null) {
                return Reply.error(PARAMETER_ERROR, "参数错误");
            }
            if (!"REGISTER".equals(type) && !"FINDPASSWORD".equals(type) && user == null) {
                return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
            }
            String code = StubCrypto.randomDigits(6);
            verifyCodes.put(type + ":" + tel.getString("a"), code);
            Reply r = Reply.ok("");
            r.msg = "验证码已发送";
            return r;
        }
        if (api.equals("account/user/register")) {
            JSONObject a = parseJson(StubCrypto.rsaDecrypt(StubCrypto.API_KEY, p.get("paramList")));
            if (a == null || a.getString("a") == null || a.getString("b") == null) {
                return Reply.error(PARAMETER_ERROR, "参数错误");
            }
            String phone = a.getString("a");
            String code = verifyCodes.get("REGISTER:" + phone);
            if (code == null || !code.equals(a.getString("d"))) {
                return Reply.error(WRONG_VERIFY_CODE, "验证码错误");
            }
            if (accountsByPhone.containsKey(phone)) {
                return Reply.error(PHONE_REGISTERED, "该手机号已注册");
            }
            verifyCodes.remove("REGISTER:" + phone);
            Account acc = createAccount(phone, a.getString("b"), a.getString("c"), p.get("ext"));
            return Reply.ok(loginBean(acc, false).toJSONString());
        }
        if (api.equals("account/user/login") || api.equals("account/user/gmallLogin")) {
            boolean gmall = api.endsWith("gmallLogin");
            JSONObject a = parseJson(StubCrypto.rsaDecrypt(StubCrypto.API_KEY, p.get("paramList")));
            if (a == null || a.getString("a") == null || a.getString("b") == null) {
                return Reply.error(PARAMETER_ERROR, "参数错误");
            }
            String md5 = gmall ? StrUtil.getMD5(a.getString("b")) : a.getString("b");
            Account acc = accountsByPhone.get(a.getString("a"));
            if (acc == null) {
                return Reply.error(UNKNOWN_ACCOUNT, "该手机号未注册");
            } else if (!acc.passwordMd5.equals(md5)) {
                return Reply.error(WRONG_PASSWORD, "账号或密码错误");
            }
            return Reply.ok(loginBean(acc, gmall).toJSONString());
        }
        if (api.equals("account/user/findPassword")) {
            JSONObject a = parseJson(StubCrypto.rsaDecrypt(StubCrypto.API_KEY, p.get("paramList")));
            if (a == null || a.getString("a") == null || a.getString("b") == null) {
                return Reply.error(PARAMETER_ERROR, "参数错误");
            }
            String code = verifyCodes.get("FINDPASSWORD:" + a.getString("a"));
            if (code == null || !code.equals(a.getString("d"))) {
                return Reply.error(WRONG_VERIFY_CODE, "验证码错误");
            }
            Account acc = accountsByPhone.get(a.getString("a"));
            if (acc == null) {
                return Reply.error(UNKNOWN_ACCOUNT, "该手机号未注册");
            }
            verifyCodes.remove("FINDPASSWORD:" + a.getString("a"));
            acc.passwordMd5 = a.getString("b");
            return Reply.ok("");
        }
        if (api.equals("account/token/refreshToken")) {
            Account acc = refreshTokens.get(String.valueOf(p.get("refreshToken")));
            if (acc == null) {
                return Reply.error(PARAMETER_ERROR, "refreshToken无效");
            }
            // The client re-sends the request that met "0000091" with the headers it was built with (the old token),
            // so after a refresh the account's earlier access tokens stay valid beside the new one.
            for (Map.Entry<String, Account> e : expiredTokens.entrySet()) {
                if (e.getValue() == acc) {
                    expiredTokens.remove(e.getKey());
                    accessTokens.put(e.getKey(), acc);
                }
            }
            String previous = acc.accessToken;
            issueTokens(acc);
            if (previous != null) {
                accessTokens.put(previous, acc);
            }
            // GCache.updateToken stores this TokenInfo as it comes, so the key travels as the client uses it
            return Reply.ok(tokenInfo(acc, true).toJSONString());
        }
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        if (api.equals("account/user/updateInfo")) {
            JSONObject a = parseJson(p.get("paramList"));
            if (a == null) {
                a = parseJson(StubCrypto.aesDecrypt(p.get("paramList"), user.userKey));
            }
            if (a == null || a.getString("field") == null) {
                return Reply.error(PARAMETER_ERROR, "参数错误");
            }
            user.info.put(a.getString("field"), a.getString("value") == null ? "" : a.getString("value"));
            return Reply.ok("");
        }
        if (api.equals("account/user/updatePassword")) {
            JSONObject a = parseJson(StubCrypto.aesDecrypt(p.get("paramList"), user.userKey));
            if (a == null || a.getString("password") == null) {
                return Reply.error(PARAMETER_ERROR, "参数错误");
            }
            String code = verifyCodes.get("UPDATEPASSWORD:" + user.phone);
            if (code == null || !code.equals(a.getString("authcode"))) {
                return Reply.error(WRONG_VERIFY_CODE, "验证码错误");
            }
            verifyCodes.remove("UPDATEPASSWORD:" + user.phone);
            user.passwordMd5 = a.getString("password");
            return Reply.ok("");
        }
        if (api.equals("account/user/myIdentityInfo")) {
            return Reply.ok(userInfo(user).toJSONString());
        }
        return null;
    }

    // ------------------------------------------------------------------ IM http (imservice/...)

    private Reply im(String api, Map<String, String> p, String headerToken) {
        if (api.equals("imservice/secu/user_init") || api.equals("imservice/secu/refresh_at")) {
            JSONObject auth = parseJson(StubCrypto.rsaDecrypt(StubCrypto.IM_KEY, p.get("auth")));
            String userId = auth == null ? null : auth.getString("userId");
            if (userId == null || !accountsById.containsKey(userId)) {
                return Reply.error(PARAMETER_ERROR, "auth无效");
            }
            ImSession s = imSessions.get(userId);
            JSONObject data = new JSONObject(true);
            if (api.endsWith("user_init") || s == null) {
                ImSession fresh = new ImSession(userId);
                if (s != null) {
                    fresh.noDisturb.addAll(s.noDisturb);
                }
                imSessions.put(userId, fresh);
                JSONObject aktk = new JSONObject(true);
                aktk.put("ak", fresh.aesKey);
                aktk.put("at", fresh.imToken);
                if (api.endsWith("user_init")) {
                    data.put("retval", StubCrypto.rsaEncryptPrivate(StubCrypto.IM_KEY, aktk.toJSONString()));
                    return Reply.ok(data.toJSONString());
                }
                s = fresh;
            }
            s.imToken = StubCrypto.randomText(32);
            data.put("retval", StubCrypto.aesEncrypt(s.imToken, s.aesKey));
            return Reply.ok(data.toJSONString());
        }
        String imToken = p.get("accessToken") != null ? p.get("accessToken") : headerToken;
        ImSession s = imSessionByToken(imToken);
        if (s == null) {
            return Reply.error(IM_TOKEN_INVALID, "IM token无效");
        }
        if (api.equals("imservice/secu/get_auth_tk") || api.equals("imservice/secu/gettk")) {
            s.authToken = StubCrypto.randomText(24);
            JSONObject data = new JSONObject(true);
            data.put("retval", StubCrypto.aesEncrypt(s.authToken, s.aesKey));
            return Reply.ok(data.toJSONString());
        }
        if (api.equals("imservice/settings/get_nodisturb")) {
            synchronized (s.noDisturb) {
                return Reply.ok(s.noDisturb.toJSONString());
            }
        }
        if (api.equals("imservice/settings/set_nodisturb") || api.equals("imservice/settings/unset_nodisturb")) {
            JSONObject a = parseJson(StubCrypto.aesDecrypt(p.get("auth"), s.aesKey));
            if (a == null || a.getString("dest") == null) {
                return Reply.error(PARAMETER_ERROR, "参数错误");
            }
            setNoDisturb(s, a.getString("dest"), a.getString("siteId"), api.endsWith("/set_nodisturb"));
            return Reply.ok("");
        }
        if (api.equals("imservice/temp_chat/init")) {
            JSONObject data = new JSONObject(true);
            String key = StubCrypto.randomText(16);
            data.put("key", key);
            data.put("link", "http://127.0.0.1:" + getPort() + "/imservice/temp_chat/" + key);
            return Reply.ok(data.toJSONString());
        }
        if (api.equals("imservice/message/offlineList")) {
            return Reply.ok(offlineList(s.userId));
        }
        if (api.equals("imservice/message/updateMsg")) {
            offlineTaken(s.userId, p);
            return Reply.ok("");
        }
        if (ARRAY_PATHS.contains(api)) {
            return Reply.ok("[]");
        }
        return Reply.ok("");
    }

    private ImSession imSessionByToken(String imToken) {
        if (imToken == null) {
            return null;
        }
        for (ImSession s : imSessions.values()) {
            if (imToken.equals(s.imToken)) {
                return s;
            }
        }
        return null;
    }

    /** No-disturb list as GCache reads it: [{dest, siteIdList:[...]}], one entry per dest. */
    private static void setNoDisturb(ImSession s, String dest, String siteId, boolean set) {
        synchronized (s.noDisturb) {
            JSONObject entry = null;
            for (int i = 0; i < s.noDisturb.size(); i++) {
                if (dest.equals(s.noDisturb.getJSONObject(i).getString("dest"))) {
                    entry = s.noDisturb.getJSONObject(i);
                }
            }
            if (entry == null) {
                entry = new JSONObject(true);
                entry.put("dest", dest);
                entry.put("siteIdList", new JSONArray());
                s.noDisturb.add(entry);
            }
            JSONArray sites = entry.getJSONArray("siteIdList");
            if (siteId == null || siteId.isEmpty()) {
                entry.put("nodisturb_all", set ? "1" : "0");
            } else if (set) {
                if (!sites.contains(siteId)) {
                    sites.add(siteId);
                }
            } else {
                sites.remove(siteId);
            }
        }
    }

    // ------------------------------------------------------------------ the rest of the API

    private Reply api(String api, Map<String, String> p, Account user) {
        if (api.startsWith("account/")) {
            Reply r = account(api, p, user);
            if (r != null) {
                return r;
            }
        }
        if (api.equals("user/user/getLoginAssociateData")) {
            if (user == null) {
                return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
            }
            return Reply.ok(associateData(user).toJSONString());
        }
        if (api.equals("other/getUploadToken")) {
            if (user == null) {
                return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
            }
            String token = StubCrypto.randomText(40);
            uploadTokens.add(token);
            return Reply.ok(token);
        }
        // requests sent as paramList = AES(JSON, userKey)
        if (user != null && p.containsKey("paramList")) {
            JSONObject plain = parseJson(StubCrypto.aesDecrypt(p.get("paramList"), user.userKey));
            if (plain == null) {
                plain = parseJson(p.get("paramList"));
            }
            if (plain != null) {
                p.remove("paramList");
                for (Map.Entry<String, Object> e : plain.entrySet()) {
                    p.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        }
        if (api.equals("user/module/listFriends")) {
            if (user == null) {
                return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> f : user.friends.entrySet()) {
                Account friend = accountsById.get(f.getKey());
                if (friend != null) {
                    JSONObject u = userInfo(friend);
                    u.put("role", f.getValue());
                    u.put("relation", 0);
                    list.add(u);
                }
            }
            return Reply.ok(list.toJSONString());
        }
        if (api.equals("user/user/getUserInfo")) {
            Account other = accountsById.get(String.valueOf(p.get("friendId")));
            if (other == null) {
                return Reply.ok("{}");
            }
            JSONObject info = new JSONObject(true);
            info.put("userInfo", userInfo(other));
            JSONArray otherRoles = roles(other);
            for (int i = 0; i < otherRoles.size(); i++) {
                JSONObject r = otherRoles.getJSONObject(i);
                // relation 0: the viewer has them as a friend in that role (the client reads 0 as friend)
                if (user != null && r.getString("moduleNumber").equals(user.friends.get(other.userId))) {
                    r.put("relation", 0);
                }
            }
            info.put("roles", otherRoles);
            return Reply.ok(info.toJSONString());
        }
        if (api.startsWith("user/group/") || api.startsWith("user/crowd/")) {
            Reply r = nexus(api, p, user);
            if (r != null) {
                return r;
            }
        }
        if (api.startsWith("pay/user/")) {
            return payPassword(api, p, user);
        }
        if (api.startsWith("visitingCard/visitingCard/")) {
            Reply r = cards(api, p, user);
            if (r != null) {
                return r;
            }
        }
        if (api.startsWith("favorite/fav/")) {
            Reply r = favorites(api, p, user);
            if (r != null) {
                return r;
            }
        }
        if (api.startsWith("mybaike/")) {
            return baike(api, p, user);
        }
        if (api.equals("news/news/getNewsList")) {
            // only what a test put in with addRecord("news/news", ...); the next page starts at lastCreateTime
            List<JSONObject> news = new ArrayList<JSONObject>();
            for (JSONObject n : records("news/news")) {
                if (isEmpty(p.get("lastCreateTime")) || n.getLongValue("ttCreateTime") <= Long.parseLong(p.get("lastCreateTime"))) {
                    news.add(n);
                }
            }
            return Reply.ok(page(news, p).toJSONString());
        }
        if (api.startsWith("backroom/room/") || api.startsWith("backroom/backmsg/")) {
            Reply r = secretRoom(api, p, user);
            if (r != null) {
                return r;
            }
        }
        Reply mine = ownLists(api, p, user);
        if (mine != null) {
            return mine;
        }
        Reply counted = counts(api, p, user);
        if (counted != null) {
            return counted;
        }
        if (MONEY_PATHS.contains(api)) {
            // a call carrying the pay password is checked first: none set, or a wrong one, is refused as such
            if (p.containsKey("payPassword") && user != null) {
                if (user.payPasswordMd5 == null) {
                    return Reply.error(PAY_PASSWORD_UNSET, "暂未有支付密码");
                }
                if (!user.payPasswordMd5.equals(p.get("payPassword"))) {
                    return Reply.error(CHECK_DATA_ERROR, "支付密码错误");
                }
            }
            return Reply.error(NO_BALANCE, "余额不足");
        }
        return records(api, p, user);
    }

    /**
     * Friends and crowds: a friend request (makeFriend) is kept and pushed to its receiver (business code 1), the
     * receiver's auditFriend with applyStatus 1 makes both friends and tells the applicant (code 2); removeFriend
     * ends it on both sides (code 4 to the other); getCrowds lists the crowds the caller created or was put in.
     */
    private Reply nexus(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        List<JSONObject> requests = recordList("user/group");
        if (api.equals("user/group/makeFriend")) {
            Account friend = accountsById.get(String.valueOf(p.get("friendId")));
            if (friend == null) {
                return Reply.error(UNKNOWN_ACCOUNT, "用户不存在");
            }
            JSONObject r = new JSONObject(true);
            String id = String.valueOf(ids.incrementAndGet());
            r.put("id", id);
            r.put("makeFriendId", id);
            r.put("applicantId", user.userId);
            r.put("receiverId", friend.userId);
            r.put("friendId", user.userId);
            r.put("nickName", user.nickName());
            r.put("headPhoto", user.info.get("headPhoto"));
            r.put("moduleNumber", p.get("friendModuleNumber"));
            r.put("groupId", p.get("userGroupId"));
            r.put("applyDesc", p.get("applyDesc"));
            r.put("message", p.get("applyDesc") == null || p.get("applyDesc").isEmpty()
                    ? user.nickName() + "请求添加你为好友" : p.get("applyDesc"));
            r.put("status", 0);
            r.put("createTime", System.currentTimeMillis());
            requests.add(0, r);
            pushBusiness(friend.userId, 1, r.toJSONString());
            return Reply.ok("");
        }
        if (api.equals("user/group/getApplyList")) {
            JSONArray out = new JSONArray();
            synchronized (requests) {
                for (JSONObject r : requests) {
                    if (user.userId.equals(r.getString("receiverId"))) {
                        out.add(r);
                    }
                }
            }
            return Reply.ok(out.toJSONString());
        }
        if (api.equals("user/group/auditFriend")) {
            JSONObject request = null;
            synchronized (requests) {
                for (JSONObject r : requests) {
                    if (String.valueOf(p.get("makeFriendId")).equals(r.getString("makeFriendId"))
                            && user.userId.equals(r.getString("receiverId"))) {
                        request = r;
                    }
                }
            }
            if (request == null) {
                return Reply.error(CHECK_DATA_ERROR, "好友请求不存在");
            }
            boolean agree = "1".equals(p.get("applyStatus"));
            request.put("status", agree ? 1 : 2);
            Account applicant = accountsById.get(request.getString("applicantId"));
            if (agree && applicant != null) {
                String role = request.getString("moduleNumber") == null ? "01" : request.getString("moduleNumber");
                user.friends.put(applicant.userId, role);
                applicant.friends.put(user.userId, role);
                JSONObject msg = new JSONObject(true);
                msg.put("friendId", user.userId);
                msg.put("nickName", user.nickName());
                msg.put("headPhoto", user.info.get("headPhoto"));
                msg.put("moduleNumber", role);
                msg.put("groupId", request.getString("groupId"));
                msg.put("message", user.nickName() + "同意了你的好友请求");
                pushBusiness(applicant.userId, 2, msg.toJSONString());
            }
            return Reply.ok("");
        }
        if (api.equals("user/group/removeFriend")) {
            String friendId = String.valueOf(p.get("friendId"));
            String role = user.friends.remove(friendId);
            Account friend = accountsById.get(friendId);
            if (friend != null) {
                friend.friends.remove(user.userId);
                JSONObject msg = new JSONObject(true);
                msg.put("friendId", user.userId);
                msg.put("moduleNumber", role == null ? p.get("moduleNumber") : role);
                pushBusiness(friendId, 4, msg.toJSONString());
            }
            return Reply.ok("");
        }
        if (api.equals("user/crowd/getCrowds")) {
            JSONArray out = new JSONArray();
            for (JSONObject crowd : records("user/crowd")) {
                if (crowd.getString("crowdId") == null || crowd.getString("name") == null) {
                    continue;
                }
                List<String> members = crowdMembers(crowd);
                if (members.contains(user.userId)) {
                    JSONObject c = new JSONObject(true);
                    c.putAll(crowd);
                    c.put("quantity", members.size());
                    if (!c.containsKey("headPic")) {
                        c.put("headPic", "");
                    }
                    out.add(c);
                }
            }
            return Reply.ok(out.toJSONString());
        }
        if (api.equals("user/crowd/invite") || api.equals("user/crowd/apply")) {
            JSONObject crowd = crowd(p.get("crowdId"));
            if (crowd == null) {
                return Reply.error(CHECK_DATA_ERROR, "群不存在");
            }
            JSONObject r = new JSONObject(true);
            String id = String.valueOf(ids.incrementAndGet());
            r.put("id", id);
            r.put(api.endsWith("invite") ? "inviteId" : "applyId", id);
            r.put("crowdId", crowd.getString("crowdId"));
            r.put("crowdName", crowd.getString("name"));
            r.put("userId", user.userId);
            r.put("nickName", user.nickName());
            r.put("headPhoto", user.info.get("headPhoto"));
            r.put("users", api.endsWith("invite") ? p.get("inviteeIds") : user.userId);
            r.put("remark", p.get("remark"));
            r.put("createTime", System.currentTimeMillis());
            recordList(api.endsWith("invite") ? "user/crowd/invite" : "user/crowd/apply").add(0, r);
            return Reply.ok("");
        }
        if (api.equals("user/crowd/inviteList")) {
            JSONArray out = new JSONArray();
            for (JSONObject r : records("user/crowd/invite")) {
                if (Arrays.asList(String.valueOf(r.getString("users")).split(",")).contains(user.userId)) {
                    out.add(r);
                }
            }
            for (JSONObject r : records("user/crowd/apply")) {
                JSONObject crowd = crowd(r.getString("crowdId"));
                if (crowd != null && user.userId.equals(crowd.getString("userId"))) {
                    out.add(r);
                }
            }
            return Reply.ok(out.toJSONString());
        }
        if (api.equals("user/crowd/agreeInvite") || api.equals("user/crowd/agreeApply")
                || api.equals("user/crowd/refuseInvite") || api.equals("user/crowd/refuseApply")) {
            boolean invite = api.endsWith("Invite");
            String id = p.get(invite ? "inviteId" : "applyId");
            List<JSONObject> list = recordList(invite ? "user/crowd/invite" : "user/crowd/apply");
            JSONObject found = null;
            synchronized (list) {
                for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                    JSONObject r = it.next();
                    if (r.getString("id").equals(id)) {
                        found = r;
                        it.remove();
                    }
                }
            }
            if (found == null) {
                return Reply.error(CHECK_DATA_ERROR, "请求不存在");
            }
            JSONObject crowd = crowd(found.getString("crowdId"));
            if (api.contains("agree") && crowd != null) {
                addCrowdMember(crowd, invite ? user.userId : found.getString("users"));
            }
            return Reply.ok("");
        }
        if (api.equals("user/crowd/exit") || api.equals("user/crowd/removeUser")) {
            JSONObject crowd = crowd(p.get("crowdId"));
            if (crowd != null) {
                String gone = api.endsWith("exit") ? user.userId : p.get("userId");
                List<String> rest = crowdMembers(crowd);
                rest.remove(crowd.getString("userId"));
                rest.remove(gone);
                StringBuilder sb = new StringBuilder();
                for (String m : rest) {
                    sb.append(sb.length() == 0 ? "" : ",").append(m);
                }
                crowd.put("userIds", sb.toString());
            }
            return Reply.ok("");
        }
        if (api.equals("user/crowd/getById") || api.equals("user/crowd/list")) {
            JSONObject crowd = crowd(p.get("crowdId"));
            if (crowd == null) {
                return Reply.error(CHECK_DATA_ERROR, "群不存在");
            }
            List<String> members = crowdMembers(crowd);
            JSONObject out = new JSONObject(true);
            if (api.endsWith("getById")) {
                JSONObject info = new JSONObject(true);
                info.putAll(crowd);
                info.put("quantity", members.size());
                info.put("numlimit", 500);
                out.put("crowdInfo", info);
                Account owner = accountsById.get(crowd.getString("userId"));
                JSONObject ownerInfo = new JSONObject(true);
                ownerInfo.put("userId", owner == null ? 0L : Long.parseLong(owner.userId));
                ownerInfo.put("userName", owner == null ? "" : owner.nickName());
                ownerInfo.put("userHeadPic", owner == null ? "" : owner.info.get("headPhoto"));
                out.put("userInfo", ownerInfo);
                out.put("isMember", members.contains(user.userId) ? "1" : "0");
            } else {
                JSONArray list = new JSONArray();
                for (String m : members) {
                    Account a = accountsById.get(m);
                    JSONObject u = new JSONObject(true);
                    u.put("crowdUserId", crowd.getString("crowdId") + "_" + m);
                    u.put("crowdId", crowd.getString("crowdId"));
                    u.put("userId", m);
                    u.put("crowdUserNickname", a == null ? "" : a.nickName());
                    u.put("crowdUserRemark", "");
                    u.put("crowdUserRole", m.equals(crowd.getString("userId")) ? 1 : 0);
                    u.put("status", 1);
                    u.put("headPhoto", a == null ? "" : a.info.get("headPhoto"));
                    u.put("mobilePhone", a == null ? "" : a.phone);
                    list.add(u);
                }
                out.put("userList", list);
            }
            return Reply.ok(out.toJSONString());
        }
        return null;
    }

    /** The crowd record (created by user/crowd/create) of that crowdId, or null. */
    private JSONObject crowd(String crowdId) {
        for (JSONObject c : recordList("user/crowd")) {
            if (c.getString("name") != null && String.valueOf(crowdId).equals(c.getString("crowdId"))) {
                return c;
            }
        }
        return null;
    }

    private static void addCrowdMember(JSONObject crowd, String userIds) {
        List<String> members = crowdMembers(crowd);
        String all = crowd.getString("userIds") == null ? "" : crowd.getString("userIds");
        for (String m : String.valueOf(userIds).split(",")) {
            if (!m.trim().isEmpty() && !members.contains(m.trim())) {
                all = all.isEmpty() ? m.trim() : all + "," + m.trim();
            }
        }
        crowd.put("userIds", all);
    }

    /** Creator (userId) and the invited userIds of a crowd record. */
    static List<String> crowdMembers(JSONObject crowd) {
        List<String> members = new ArrayList<String>();
        String all = crowd.getString("userId") + "," + (crowd.getString("userIds") == null ? "" : crowd.getString("userIds"));
        for (String m : all.split(",")) {
            if (!m.trim().isEmpty() && !"null".equals(m.trim()) && !members.contains(m.trim())) {
                members.add(m.trim());
            }
        }
        return members;
    }

    private List<JSONObject> recordList(String resource) {
        List<JSONObject> list = records.get(resource);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<JSONObject>());
            List<JSONObject> had = records.putIfAbsent(resource, list);
            if (had != null) {
                list = had;
            }
        }
        return list;
    }

    private void pushBusiness(String userId, int code, String message) {
        PushServer push = pushServer;
        if (push != null) {
            push.pushBusiness(userId, code, message);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The card record (visitingCard/visitingCard) of that cardId, or null. */
    private JSONObject card(String cardId) {
        for (JSONObject c : records("visitingCard/visitingCard")) {
            if (cardId != null && cardId.equals(c.getString("cardId"))) {
                return c;
            }
        }
        return null;
    }

    /** CardReceiveResult as the other side of an exchange reads it: the friend's card and my own card's id. */
    private static JSONObject cardResult(JSONObject friendCard, String friendId, String myCardId, String sendRecordId,
                                         String status) {
        JSONObject r = new JSONObject(true);
        r.put("friendId", friendId);
        r.put("friendName", friendCard == null ? "" : friendCard.getString("userName"));
        r.put("friendPhoto", friendCard == null ? "" : friendCard.getString("photo"));
        r.put("friendOrgName", friendCard == null ? "" : friendCard.getString("organization"));
        r.put("friendPosition", friendCard == null ? "" : friendCard.getString("position"));
        r.put("friendCardId", friendCard == null ? "" : friendCard.getString("cardId"));
        r.put("friendArgeeTime", String.valueOf(System.currentTimeMillis()));
        r.put("friendArgeeStatus", status);
        r.put("myCardId", myCardId);
        r.put("sendRecordId", sendRecordId);
        return r;
    }

    /**
     * Card exchange: online/offline keep who has the exchange screen open; sendVisitingCard pushes the sender's card
     * (CardReceive, code 801) to every other user online in it (distance is not modelled); the receiver's confirm with
     * status 1 pushes its card to the sender (CardReceiveResult, 802); the sender's reconfirm tells the receiver
     * (803 accepted, 804 refused). deleteChangeDetail takes a card out of the caller's box only.
     */
    private Reply cards(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        List<JSONObject> sends = recordList("visitingCard/sendRecord");
        if (api.endsWith("/online")) {
            cardOnline.add(user.userId);
            return Reply.ok("");
        }
        if (api.endsWith("/offline")) {
            cardOnline.remove(user.userId);
            return Reply.ok("");
        }
        if (api.endsWith("/deleteChangeDetail")) {
            cardBoxRemoved.add(user.userId + ":" + p.get("otherCardId"));
            return Reply.ok("");
        }
        if (api.endsWith("/sendVisitingCard")) {
            JSONObject card = card(p.get("cardId"));
            if (card == null || !user.userId.equals(card.getString("userId"))) {
                return Reply.error(CHECK_DATA_ERROR, "名片不存在");
            }
            JSONObject send = new JSONObject(true);
            String id = String.valueOf(ids.incrementAndGet());
            send.put("id", id);
            send.put("sendRecordId", id);
            send.put("senderId", user.userId);
            send.put("cardId", card.getString("cardId"));
            send.put("createTime", System.currentTimeMillis());
            sends.add(0, send);
            JSONObject receive = new JSONObject(true);
            receive.putAll(card);
            receive.put("sendRecordId", id);
            for (String other : cardOnline) {
                if (!other.equals(user.userId)) {
                    pushBusiness(other, 801, receive.toJSONString());
                }
            }
            return Reply.ok(send.toJSONString());
        }
        if (api.endsWith("/confirm") || api.endsWith("/reconfirm")) {
            JSONObject send = null;
            for (JSONObject s : records("visitingCard/sendRecord")) {
                if (s.getString("sendRecordId").equals(p.get("sendRecordId"))) {
                    send = s;
                }
            }
            if (send == null) {
                return Reply.error(CHECK_DATA_ERROR, "交换记录不存在");
            }
            if (api.endsWith("/confirm")) {
                send.put("receiverId", user.userId);
                send.put("receiverCardId", p.get("cardId"));
                send.put("receiverConfirmStatus", p.get("status"));
                if ("1".equals(p.get("status"))) {
                    pushBusiness(send.getString("senderId"), 802, cardResult(card(p.get("cardId")), user.userId,
                            send.getString("cardId"), send.getString("sendRecordId"), "1").toJSONString());
                }
            } else {
                if (!user.userId.equals(send.getString("senderId"))) {
                    return Reply.error(CHECK_DATA_ERROR, "交换记录不存在");
                }
                String status = p.get("senderConfrimStatus");
                send.put("senderConfirmStatus", status);
                pushBusiness(p.get("receiverId"), "1".equals(status) ? 803 : 804, cardResult(card(send.getString("cardId")),
                        user.userId, p.get("receiverCardId"), send.getString("sendRecordId"), status).toJSONString());
            }
            return Reply.ok("");
        }
        return null;
    }

    /**
     * Favourites (favorite/fav): each user lists, changes and removes only their own. addfavart keeps favType "01"
     * and what the list shows of the article (title as content, first picture, author; ext = the article id the page
     * opens); addurl keeps favType "02" with the news fields it sends; read and star set readFlag and starFlag.
     */
    private Reply favorites(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        String action = api.substring("favorite/fav/".length());
        if (action.equals("addfavart") || action.equals("addurl")) {
            p.put("favType", action.equals("addurl") ? "02" : "01");
            p.put("readFlag", "0");
            p.put("starFlag", "0");
            if (action.equals("addfavart")) {
                JSONObject article = null;
                for (JSONObject a : records("article/articleInfo")) {
                    if (String.valueOf(p.get("articleInfoId")).equals(a.getString("articleInfoId"))) {
                        article = a;
                    }
                }
                p.put("ext", p.get("articleInfoId"));
                if (article != null) {
                    String image = article.getString("coverImgUrl");
                    JSONArray images = null;
                    try {
                        images = JSON.parseArray(article.getString("imgsJson"));
                    } catch (RuntimeException e) {
                        // no pictures
                    }
                    if (images != null && !images.isEmpty() && images.get(0) instanceof JSONObject) {
                        image = images.getJSONObject(0).getString("url");
                    }
                    p.put("content", isEmpty(article.getString("title")) ? article.getString("content") : article.getString("title"));
                    p.put("imgUrl", image == null ? "" : image);
                    p.put("link", article.getString("htmlUrl") == null ? "" : article.getString("htmlUrl"));
                    p.put("modelType", article.getString("modelType"));
                    p.put("fromUserId", article.getString("userId"));
                    p.put("fromUsername", article.getString("nickName"));
                    p.put("fromHeadphoto", article.getString("headPhoto"));
                }
            }
            return null;
        }
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject f : records("favorite/fav")) {
            if (user.userId.equals(f.getString("userId"))) {
                mine.add(f);
            }
        }
        if (action.equals("query") || action.equals("queryall")) {
            List<JSONObject> picked = new ArrayList<JSONObject>();
            for (JSONObject f : mine) {
                String search = p.get("search");
                if ((isEmpty(p.get("favType")) || p.get("favType").equals(f.getString("favType")))
                        && (isEmpty(search) || String.valueOf(f.getString("content")).contains(search)
                        || String.valueOf(f.getString("fromUsername")).contains(search))) {
                    picked.add(f);
                }
            }
            return Reply.ok(page(picked, p).toJSONString());
        }
        if (action.equals("delete") || action.equals("deletebyartid")) {
            String key = action.equals("delete") ? "favId" : "articleInfoId";
            for (JSONObject f : mine) {
                if (f.getString(key) != null && f.getString(key).equals(p.get(key))) {
                    recordList("favorite/fav").remove(f);
                }
            }
            return Reply.ok("");
        }
        if (action.equals("read") || action.equals("star")) {
            for (JSONObject f : mine) {
                if (f.getString("favId").equals(p.get("favId"))) {
                    f.put(action.equals("read") ? "readFlag" : "starFlag", action.equals("read") ? "1" : p.get("flag"));
                }
            }
            return Reply.ok("");
        }
        return null;
    }

    /**
     * Encyclopedia (mybaike): save keeps the array the client sends (paramList: the 9 fixed sections, then custom
     * items); showMyInfo / showUserInfo answer it, or for a user who saved nothing the 9 empty fixed sections in the
     * client's order (0 settings, isSecret "3" = secret by default, 1 basic info, 2 photos, 3 product, 4 occupation,
     * 5 experience, 6 achievement, 7 media, 8 community); updateSecret sets section 0's isSecret.
     */
    private Reply baike(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        if (api.equals("mybaike/save")) {
            Object sent = null;
            try {
                sent = JSON.parse(p.get("paramList"));
            } catch (RuntimeException e) {
                // not JSON
            }
            if (!(sent instanceof JSONArray) || ((JSONArray) sent).size() < 9) {
                return Reply.error(PARAMETER_ERROR, "参数错误");
            }
            baike.put(user.userId, (JSONArray) sent);
            return Reply.ok("");
        }
        if (api.equals("mybaike/updateSecret")) {
            JSONArray mine = baikeOf(user);
            mine.getJSONObject(0).getJSONObject("value").put("isSecret", p.get("isSecret"));
            baike.put(user.userId, mine);
            return Reply.ok("");
        }
        if (api.equals("mybaike/showMyInfo")) {
            return Reply.ok(baikeOf(user).toJSONString());
        }
        if (api.equals("mybaike/showUserInfo")) {
            Account other = accountsById.get(String.valueOf(p.get("userId")));
            if (other == null) {
                return Reply.error(UNKNOWN_ACCOUNT, "用户不存在");
            }
            return Reply.ok(baikeOf(other).toJSONString());
        }
        return Reply.ok("");
    }

    private JSONArray baikeOf(Account acc) {
        JSONArray saved = baike.get(acc.userId);
        if (saved != null) {
            return saved;
        }
        JSONArray sections = new JSONArray();
        // type as the client reads it: 1 text, 2 photos, 4 media; 0 for the object sections
        int[] types = {0, 0, 2, 1, 0, 1, 1, 4, 1};
        for (int i = 0; i < types.length; i++) {
            JSONObject section = new JSONObject(true);
            section.put("title", "");
            section.put("type", types[i]);
            section.put("isBase", 1);
            JSONObject value = new JSONObject(true);
            if (i == 0) {
                value.put("isSecret", "3");
                value.put("isInit", "0");
                value.put("userId", acc.userId);
                section.put("value", value);
            } else if (i == 1) {
                for (String k : new String[]{"zhName", "enName", "sex", "country", "stature", "birthAddress", "work",
                        "horoscope", "bloodType", "birthDate", "coverPhoto", "profile"}) {
                    value.put(k, "");
                }
                value.put("userId", acc.userId);
                section.put("value", value);
            } else if (i == 4) {
                value.put("orgName", "");
                value.put("job", "");
                section.put("value", value);
            } else if (types[i] == 1) {
                section.put("value", "");
            } else {
                section.put("value", new JSONArray());
            }
            sections.add(section);
        }
        return sections;
    }

    private static String secretRoomKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
    }

    /**
     * Secret room with otherUid: a room nobody opened yet answers status "0"; updatestatus keeps the status and who
     * set it, updatebackground the background; count is the letters between the two. Letters (backmsg) are listed
     * only between the caller and otherUid; isOpen is 1 for the author's own, for a letter with no question and for
     * one opened (backmsg/open), else 0.
     */
    private Reply secretRoom(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        String other = String.valueOf(p.get("otherUid"));
        if (api.equals("backroom/room/getinfo") || api.equals("backroom/room/getstatus")) {
            JSONObject room = new JSONObject(true);
            room.put("status", "0");
            room.put("updateby", "");
            room.put("background", "");
            JSONObject kept = secretRooms.get(secretRoomKey(user.userId, other));
            if (kept != null) {
                room.putAll(kept);
            }
            int count = 0;
            for (JSONObject m : records("backroom/backmsg")) {
                if (betweenUs(m, user.userId, other)) {
                    count++;
                }
            }
            room.put("count", count);
            return Reply.ok(room.toJSONString());
        }
        if (api.equals("backroom/room/updatestatus") || api.equals("backroom/room/updatebackground")) {
            String key = secretRoomKey(user.userId, other);
            secretRooms.putIfAbsent(key, new JSONObject(true));
            JSONObject room = secretRooms.get(key);
            if (api.endsWith("updatestatus")) {
                room.put("status", p.get("status"));
                room.put("updateby", user.userId);
            } else {
                room.put("background", p.get("background"));
            }
            return Reply.ok("");
        }
        if (api.equals("backroom/backmsg/add")) {
            p.put("isOpen", isEmpty(p.get("ques")) ? "1" : "0");
            return null;
        }
        if (api.equals("backroom/backmsg/open")) {
            for (JSONObject m : recordList("backroom/backmsg")) {
                if (String.valueOf(p.get("msgId")).equals(m.getString("msgId"))) {
                    m.put("isOpen", "1");
                }
            }
            return null;
        }
        if (api.equals("backroom/backmsg/query")) {
            List<JSONObject> ours = new ArrayList<JSONObject>();
            for (JSONObject m : records("backroom/backmsg")) {
                if (betweenUs(m, user.userId, other)) {
                    JSONObject copy = new JSONObject(true);
                    copy.putAll(m);
                    if (user.userId.equals(m.getString("userId"))) {
                        copy.put("isOpen", "1");
                    }
                    ours.add(copy);
                }
            }
            return Reply.ok(page(ours, p).toJSONString());
        }
        return null;
    }

    private static boolean betweenUs(JSONObject letter, String me, String other) {
        String from = letter.getString("userId");
        String to = letter.getString("toId");
        return me.equals(from) && other.equals(to) || other.equals(from) && me.equals(to);
    }

    /** The caller's own records in the wrapper its caller parses (education, work, roles, bank cards, signs). */
    private Reply ownLists(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return null;
        }
        JSONObject o = new JSONObject(true);
        if (api.equals("user/educationExperience/getEducationList") || api.equals("user/work/getWorkList")
                || api.equals("pay/userCard/queryUserCard") || api.equals("pay/sign/query")) {
            String resource = api.substring(0, api.lastIndexOf('/'));
            JSONArray own = new JSONArray();
            for (JSONObject r : records(resource)) {
                if (user.userId.equals(r.getString("userId"))) {
                    own.add(r);
                }
            }
            if (api.equals("pay/sign/query")) {
                int size = 10;
                int pageNo = Math.max(1, intParam(p, 1, "pageNo"));
                JSONArray one = new JSONArray();
                for (int i = (pageNo - 1) * size; i < own.size() && one.size() < size; i++) {
                    one.add(own.get(i));
                }
                o.put("listData", one);
                o.put("nextPage", own.size() > pageNo * size);
            } else if (api.startsWith("pay/")) {
                for (int i = 0; i < own.size(); i++) {
                    JSONObject card = own.getJSONObject(i);
                    if (isEmpty(card.getString("bankName"))) {
                        card.put("bankName", bankName(card.getString("bankClassId")));
                    }
                }
                o.put("listData", own);
            } else {
                o.put(api.endsWith("getWorkList") ? "works" : "educations", own);
            }
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("pay/bankClass/getCountAllBankClass")) {
            JSONArray banks = new JSONArray();
            for (int i = 0; i < BANK_NAMES.length; i++) {
                JSONObject b = new JSONObject(true);
                b.put("bankClassId", String.valueOf(i + 1));
                b.put("bankName", BANK_NAMES[i]);
                b.put("bankIcon", "");
                banks.add(b);
            }
            o.put("listData", banks);
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("user/module/listIsOpenedAndPendingModule") || api.equals("user/module/getUserRoleInfo")) {
            JSONArray roles = roles(user);
            for (int i = 0; i < roles.size(); i++) {
                JSONObject r = roles.getJSONObject(i);
                r.put("openDate", 0L);
                if (r.getString("moduleNumber").equals(p.get("moduleNumber"))) {
                    return Reply.ok(r.toJSONString());
                }
            }
            if (api.endsWith("getUserRoleInfo")) {
                return Reply.error(CHECK_DATA_ERROR, "角色未开通");
            }
            o.put("roles", roles);
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("user/module/listNotOpenAndNotAuditModule")) {
            JSONArray roles = new JSONArray();
            for (int i = 1; i <= ROLE_NAMES.length; i++) {
                String number = "0" + i;
                if (!user.roles.contains(number)) {
                    JSONObject r = new JSONObject(true);
                    r.put("moduleId", i);
                    r.put("moduleName", roleName(number));
                    r.put("moduleNumber", number);
                    roles.add(r);
                }
            }
            o.put("roles", roles);
            return Reply.ok(o.toJSONString());
        }
        return null;
    }

    private static String bankName(String bankClassId) {
        try {
            return BANK_NAMES[Integer.parseInt(bankClassId) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Counters and summaries the main screen reads as numbers (a missing one would unbox null). */
    private Reply counts(String api, Map<String, String> p, Account user) {
        int online = pushServer == null ? 0 : pushServer.connectedCount();
        JSONObject o = new JSONObject(true);
        if (api.equals("user/online/getCount") || api.equals("luck/onlineCount")) {
            o.put("registerCount", accountsById.size());
            o.put("onlineCount", online);
            o.put("count", online);
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("user/luck/onlineCount")) {
            o.put("count", online);
            o.put("coverPhoto", "");
            o.put("time", System.currentTimeMillis());
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("article/record/count")) {
            o.put("total", 0);
            o.put("today", 0);
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("pay/userAccount/getUserAccount")) {
            o.put("userId", user == null ? "" : user.userId);
            for (String k : new String[]{"useMoney", "useGcoin", "inMoney", "outMoney", "iceMoney", "revenueMoney",
                    "countMoney", "goneMoney"}) {
                o.put(k, 0);
            }
            o.put("cardNum", 0);
            o.put("gone", 0);
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("visitingCard/visitingCard/getVisitingCardList")
                || api.equals("visitingCard/visitingCard/myBoxOfCard")
                || api.equals("visitingCard/visitingCard/searchVisitingCard")) {
            JSONArray cards = new JSONArray();
            for (JSONObject card : records("visitingCard/visitingCard")) {
                boolean mine = user != null && user.userId.equals(card.getString("userId"));
                if (api.endsWith("getVisitingCardList") == mine
                        && (user == null || !cardBoxRemoved.contains(user.userId + ":" + card.getString("cardId")))) {
                    cards.add(card);
                }
            }
            o.put("totalCount", cards.size());
            o.put("cards", cards);
            return Reply.ok(o.toJSONString());
        }
        return null;
    }

    /** Pay password: set once, then checked (MD5 as the client sends it); a reset needs the SMS code. */
    private Reply payPassword(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        if (api.equals("pay/user/setUserPayPassword")) {
            if (user.payPasswordMd5 != null) {
                return Reply.error(CHECK_DATA_ERROR, "支付密码已设置");
            }
            user.payPasswordMd5 = p.get("payPassword");
            return Reply.ok("");
        }
        if (user.payPasswordMd5 == null) {
            return Reply.error(PAY_PASSWORD_UNSET, "暂未有支付密码");
        }
        if (api.equals("pay/user/updateUserPayPassword")) {
            if (!user.payPasswordMd5.equals(p.get("password"))) {
                return Reply.error(CHECK_DATA_ERROR, "支付密码错误");
            }
            user.payPasswordMd5 = p.get("newPassword");
            return Reply.ok("");
        }
        if (api.equals("pay/user/getUserPayPassword")) {
            return user.payPasswordMd5.equals(p.get("newPassword")) ? Reply.ok("")
                    : Reply.error(CHECK_DATA_ERROR, "支付密码错误");
        }
        if (api.equals("pay/user/forgetPayPassword")) {
            verifyCodes.put("PAYPASSWORD:" + user.phone, StubCrypto.randomDigits(6));
            return Reply.ok("");
        }
        if (api.equals("pay/user/resetPassword")) {
            String code = verifyCodes.get("PAYPASSWORD:" + user.phone);
            if (code == null || !code.equals(p.get("checkNo"))) {
                return Reply.error(WRONG_VERIFY_CODE, "验证码错误");
            }
            user.payPasswordMd5 = p.get("newPassword");
            return Reply.ok("");
        }
        return Reply.ok("{}");
    }

    /** Generic rule by the path's last segment: add/del/update/list/get on the records of the path's resource. */
    private Reply records(String api, Map<String, String> p, Account user) {
        int slash = api.lastIndexOf('/');
        String resource = slash < 0 ? "" : api.substring(0, slash);
        String action = slash < 0 ? api : api.substring(slash + 1);
        String a = action.toLowerCase();
        boolean array = ARRAY_PATHS.contains(api) || (!OBJECT_PATHS.contains(api)
                && (a.contains("list") || a.startsWith("query") || a.startsWith("search") || a.startsWith("find")));
        String idKey = RECORD_ID_KEYS.containsKey(resource) ? RECORD_ID_KEYS.get(resource)
                : (resource.indexOf('/') >= 0 ? resource.substring(resource.lastIndexOf('/') + 1) : resource) + "Id";
        List<JSONObject> list = recordList(resource);
        if (a.startsWith("add") || a.startsWith("insert") || a.startsWith("create") || a.startsWith("save")
                || a.startsWith("up") && a.endsWith("s") && !a.startsWith("upd") || a.equals("publish") || a.equals("apply")
                || a.equals("invite") || a.equals("makefriend") || a.equals("sign")) {
            JSONObject r = new JSONObject(true);
            r.putAll(p);
            r.remove("accessToken");
            String id = String.valueOf(ids.incrementAndGet());
            r.put("id", id);
            if (!r.containsKey(idKey)) {
                r.put(idKey, id);
            }
            r.put("createTime", System.currentTimeMillis());
            String infoType = ARTICLE_INFO_TYPES.get(api);
            if (infoType != null && !r.containsKey("infoType")) {
                r.put("infoType", infoType);
            }
            if (api.equals("article/articleInfo/addmood") && !r.containsKey("roleType")) {
                r.put("roleType", "01"); // a mood goes out without roleType: the default role
            }
            if (user != null) {
                r.put("userId", user.userId);
                r.put("nickName", user.nickName());
                r.put("headPhoto", user.info.get("headPhoto"));
            }
            list.add(0, r);
            countOnArticle(api, r, 1);
            if (array) {
                JSONArray one = new JSONArray();
                one.add(r);
                return Reply.ok(one.toJSONString());
            }
            return Reply.ok(r.toJSONString());
        }
        if (a.startsWith("del") || a.startsWith("remove") || a.startsWith("cancel") || a.equals("dissolve")
                || a.equals("exit")) {
            List<JSONObject> removed = new ArrayList<JSONObject>();
            synchronized (list) {
                for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                    JSONObject r = it.next();
                    // a praise is taken back only by its author, and only of the kind named (praise / pity)
                    if (matches(r, p, idKey) && (!resource.endsWith("/praise") && !resource.endsWith("/praiseInfo")
                            || (user == null || user.userId.equals(r.getString("userId")))
                            && (p.get("praiseType") == null || p.get("praiseType").equals(r.getString("praiseType"))))) {
                        it.remove();
                        removed.add(r);
                    }
                }
            }
            for (JSONObject r : removed) {
                countOnArticle(api, r, -1);
            }
            return Reply.ok("");
        }
        if (a.startsWith("update") || a.startsWith("upd") || a.startsWith("edit") || a.startsWith("set")) {
            synchronized (list) {
                for (JSONObject r : list) {
                    if (matches(r, p, idKey)) {
                        for (Map.Entry<String, String> e : p.entrySet()) {
                            if (!e.getKey().equals("accessToken")) {
                                r.put(e.getKey(), e.getValue());
                            }
                        }
                    }
                }
            }
            return Reply.ok("");
        }
        if (array) {
            return Reply.ok(page(list, p).toJSONString());
        }
        if (a.startsWith("get") || a.equals("open") || a.endsWith("info") || a.endsWith("detail")) {
            synchronized (list) {
                for (JSONObject r : list) {
                    if (hasIdParam(p) && matches(r, p, idKey)) {
                        return Reply.ok(r.toJSONString());
                    }
                }
            }
        }
        return Reply.ok("{}");
    }

    /** Comments and praises (praiseType 1 praise, 2 pity) keep the article's commentNum/praiseNum/pityNum. */
    private void countOnArticle(String api, JSONObject r, int delta) {
        String field;
        if (api.startsWith("article/commentInfo/")) {
            field = "commentNum";
        } else if (api.startsWith("article/praiseInfo/")) {
            field = "2".equals(r.getString("praiseType")) ? "pityNum" : "praiseNum";
        } else {
            return;
        }
        String infoId = r.getString("infoId");
        for (JSONObject article : recordList("article/articleInfo")) {
            if (infoId != null && infoId.equals(article.getString("articleInfoId"))) {
                article.put(field, Math.max(0, article.getIntValue(field) + delta));
            }
        }
    }

    /**
     * A list answer: the records whose fields agree with the request's id-like parameters (infoId, crowdId, userId...),
     * then one page: after the record named by "id" (the client's paging cursor) or by pageNo/pageIndex, at most
     * pageSize (or rows/length) of them.
     */
    private static JSONArray page(List<JSONObject> list, Map<String, String> p) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        synchronized (list) {
            all.addAll(list);
        }
        List<JSONObject> picked = new ArrayList<JSONObject>();
        for (JSONObject r : all) {
            boolean keep = true;
            for (Map.Entry<String, String> e : p.entrySet()) {
                String k = e.getKey();
                if (!k.equals("id") && isIdParam(k) && e.getValue() != null && !e.getValue().isEmpty()
                        && r.containsKey(k) && !e.getValue().equals(r.getString(k))) {
                    keep = false;
                }
            }
            if (keep) {
                picked.add(r);
            }
        }
        int from = 0;
        String cursor = p.get("id");
        if (cursor != null && !cursor.isEmpty()) {
            for (int i = 0; i < picked.size(); i++) {
                if (cursor.equals(picked.get(i).getString("id"))) {
                    from = i + 1;
                }
            }
        }
        int size = intParam(p, 0, "pageSize", "rows", "length", "n");
        int pageNo = intParam(p, 0, "pageNo", "pageIndex", "page");
        if (size > 0 && pageNo > 1) {
            from += (pageNo - 1) * size;
        }
        JSONArray out = new JSONArray();
        for (int i = from; i < picked.size() && (size <= 0 || out.size() < size); i++) {
            out.add(picked.get(i));
        }
        return out;
    }

    private static int intParam(Map<String, String> p, int fallback, String... keys) {
        for (String k : keys) {
            try {
                if (p.get(k) != null) {
                    return Integer.parseInt(p.get(k).trim());
                }
            } catch (NumberFormatException e) {
                // next
            }
        }
        return fallback;
    }

    private static boolean isIdParam(String key) {
        return key.equals("id") || key.endsWith("Id") || key.endsWith("Ids");
    }

    private static boolean hasIdParam(Map<String, String> p) {
        for (String k : p.keySet()) {
            if (isIdParam(k) && !k.equals("userId")) {
                return true;
            }
        }
        return false;
    }

    /** A record matches when an id-like parameter (other than userId) names its id, its resource id or that field. */
    private static boolean matches(JSONObject r, Map<String, String> p, String idKey) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (!isIdParam(k) || k.equals("userId") || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            for (String v : e.getValue().split(",")) {
                if (v.equals(r.getString(k)) || v.equals(r.getString("id")) || v.equals(r.getString(idKey))) {
                    return true;
                }
            }
        }
        return false;
    }
}
