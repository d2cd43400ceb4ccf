// Plain stand-in (test side) for the app's backend HTTP API, which cannot be had here: the real backend is far
// larger than what its callers show, so this only lets the app run on loopback (127.0.0.1). It answers every POST
// under /gone/api/... and /imservice/... in the envelope GBaseRequest parses (GResult JSON: code "9999999" on
// success, msg, data as a STRING the caller parses, secret, time).
// - Sign-in is computed from the request: getValidateCode issues a 6-digit code (read by tests with verifyCode,
//   as the SMS would carry it), register checks it, login decrypts the RSA paramList with the private half of
//   public_key.key (an unknown phone answers UNKNOWN_ACCOUNT "该手机号未注册", a wrong password WRONG_PASSWORD
//   "账号或密码错误"), tokenInfo.userKey goes RSA-encrypted with that private key, refreshToken,
//   getLoginAssociateData (roles, rolesMembers with the friends and the remark names the user gave them),
//   imservice/secu/user_init|refresh_at|get_auth_tk (IM key "ak" and token "at" RSA-encrypted with the private
//   half of im_rsa_public_key.pem, later tokens AES-encrypted with "ak"), no-disturb settings, offline chat
//   messages (offlineList) and business pushes (pageOfflineMsg: type 3, mId, msg, busCode) kept by PushServer for
//   a user who was not connected, until updateMsg acknowledges them. User info always carries profile ("" when unset)
//   and the address updateAddress set; the visibility setauth sets for a user's posts, album or favourites is
//   answered by getsimp, the album's with its pictures.
// - An unknown accessToken header answers "0000091" (the client refreshes its token and resends); refreshToken
//   issues a new access token beside the live ones and keeps the refresh token, so requests that met "0000091" at
//   once all refresh. An expired token stays expired.
// - paramList sent AES-encrypted with the user's key is decrypted; answers of the calls the client sends with
//   isDecode are AES-encrypted with that key (secret=1).
// - Records the app adds are kept in memory under their path's resource (path minus its last segment) and returned
//   by that resource's list calls (filtered by the id-like parameters and roleType / moduleNumber / praiseType, paged by
//   id/pageNo/pageSize) and get calls, changed by its update calls and removed by its delete calls; the world
//   lists filter on what they send (searchworld's search word, querycate / querybycate's category and type,
//   queryworld's day), the card search on name or organisation; a forward (addforward) gets its own id and keeps the
//   original's as forwardArticleInfoId, with the original's title and pictures; a voice (addvoice) has its cover as
//   its picture list; an article's title or content its publisher left out (a talk's title) is kept as ""; a comment
//   (commentInfo/add) also carries the names CommentData reads (fromUser*, targetId, pcommentId, level 2 for a reply
//   with the parent comment's author as toUser*); articles are answered with their
//   praises, pities and comments and the caller's flags; friend requests, crowds (with their
//   code, notices, each member's nickname, the assistant cancelAssistant takes off, an invite answered once by each
//   invitee) and each user's folders of crowds (addGroup / updateGroup / deleteGroup, add2Group / removeFromGroup;
//   myCrowds answers them with their crowds beside the crowds in none),
//   the card exchange, favourites (per user; the reading mode's sets per month), the encyclopedia (mybaike), the secret room's letters, status and
//   questions, a crowd's secret circle, the private album's password and viewing mode (an upload, upPhotos, answered
//   with an album entry for each picture), the award slogan, one sign a day, the SMS code a card binding with a phone
//   needs and the luck card (cover, items, photo bag and its votes, visitors) have their own rules; user, condition,
//   nearby and group searches look through the accounts, the positions searched from and the crowds.
// - Every other call answers an empty result of the shape its caller parses ("[]" where the caller parses an
//   array, "{}" else; the table below was read from the callers, else a rule by the path's last segment).
// - Uploads: the wcs stand-in's multipart POST to /upload (token from other/getUploadToken) is stored in memory and
//   served by GET /files/<name>; the answer's "url" names it.
// - Money: each user's balances (money, G币) are the sums of their own ledger rows (pay/booking). Money comes in only
//   as a recharge order the app made (pay/accountGlide/insertAccount) that a test's confirmRecharge, standing for the
//   payment service's notice of the paid order, credits; the Alipay stand-in answers unpaid. A money call is checked
//   against the pay password the user set, never passed (also for taking off a bank card), then against the balance:
//   "余额不足" only when short, else the money moves and the ledger rows both sides see are written (transfer, award,
//   withdrawal to the bound card, envelope and chat red packet, the card case's package in G币); a grab takes one
//   share of an envelope's remainder per user ("红包不存在" for a missing one). The wallet's ledger, award and
//   red-envelope lists page those records (and any put in with addRecord) with their totals; transfers, awards,
//   withdrawals and confirmed recharges push their notices (305/306, 309-312), and so do the pay password's reset,
//   setting, change and code (301, 302, 307, 308) and a card bound or taken off (303, 304); a chat red packet
//   (orderType "3" to a friend, "2" into a crowd) reaches the friend or the crowd's members (333), a grab of one is
//   told to its sender or the crowd (334).
// - Pushes (PushServer business frames, dest 3) go out when the request that causes them is taken, to the user it
//   concerns, with the fields event/PushBroadcast's handler reads: friends (1, 2, 4, 8, 9 / 10 on user/attention
//   add / delete), crowds (201-220, see nexus), another user's comment, praise or forward of an article to its
//   author (501-503, a notify-centre entry), the secret room and circle (701-717, see secretRoom and pushAdded),
//   payments and red packets (above), the card exchange (801-804, see cards).
package com.zennorix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.zennorix.utils.StrUtil;

import java.io.IOException;
import java.math.BigDecimal;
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
import java.util.concurrent.atomic.AtomicLong;

public class ApiServer extends LoopbackHttpServer {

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
    /** pay/sign/sign a second time on one day (GResult.SIGN_EXIST) */
    public static final String SIGN_EXIST = "0110528";
    /** getOtherPhotoList of another user's private album: only its owner may see it / wrong password / the question */
    public static final String ALBUM_OWNER_ONLY = "0070106";
    public static final String ALBUM_WRONG_PASSWORD = "0070107";
    public static final String ALBUM_QUESTION = "0070108";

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
        RECORD_ID_KEYS.put("backroom/circlemsg", "msgId");
    }

    /** Calls that move money, after the pay password check (see money()). */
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
        /** friendId -> the remark name set with user/module/updateFriendRemark */
        final Map<String, String> remarks = new ConcurrentHashMap<String, String>();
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

    /** Business pushes kept for users who were not connected (OfflineData: type 3 single push, mId, msg, busCode). */
    private final List<Offline> offlinePushes = new java.util.concurrent.CopyOnWriteArrayList<Offline>();

    /** Called by PushServer for a business push whose user is not connected: kept for pageOfflineMsg. */
    void storeOfflinePush(String userId, String msgId, int businessCode, String body) {
        JSONObject d = new JSONObject(true);
        d.put("mId", msgId);
        d.put("uId", "0");
        d.put("type", 3);
        d.put("busCode", businessCode);
        d.put("msg", body);
        d.put("sendTime", System.currentTimeMillis());
        offlinePushes.add(new Offline(userId, null, null, d));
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
        for (List<Offline> kept : Arrays.asList(offline, offlinePushes)) {
            for (Offline o : kept) {
                if (o.receiverId.equals(userId) && ids.contains(o.data.getString("mId"))) {
                    kept.remove(o);
                }
            }
        }
    }

    volatile PushServer pushServer;
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 1000000L * 1000L);
    /** how far the stand-in's clock (the createTime of the records it keeps) is set off the real one (setClock) */
    private volatile long clockOffset;
    private final AtomicLong userIds = new AtomicLong(10000001L);
    private final Map<String, Account> accountsByPhone = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> accountsById = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<String, Account>();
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
    /** secret circles (status, updateby, background, intro, info1, info2) per crowdId, see circleRoom */
    private final Map<String, JSONObject> circleRooms = new ConcurrentHashMap<String, JSONObject>();
    /** "userId:msgId" of the question letters a user answered right (backroom/ques/check) */
    private final Set<String> secretAnswered = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** luck card per userId: coverPhoto and the items set with luck/updateItem (mark, sign, topic, voice, album) */
    private final Map<String, JSONObject> lucks = new ConcurrentHashMap<String, JSONObject>();
    /** private album settings per userId: photoPsw (album/gallery/setPsw), mode, question, questionPsw (updMode) */
    private final Map<String, JSONObject> albumLocks = new ConcurrentHashMap<String, JSONObject>();
    /** the visibility set with setauth per "resource:userId" (article/articleInfo, album/photo, favorite/fav) */
    private final Map<String, String> auths = new ConcurrentHashMap<String, String>();
    /** the award slogan (pay/sentence/updateSentence) per userId */
    private final Map<String, String> sentences = new ConcurrentHashMap<String, String>();
    /** "remover:removed" -> role of the friendships ended by one side only (user/group/removeFriend) */
    private final Map<String, String> droppedFriends = new ConcurrentHashMap<String, String>();
    /** a member's nickname in a crowd (user/crowd/updateUser) per "crowdId:userId" */
    private final Map<String, String> crowdNicknames = new ConcurrentHashMap<String, String>();
    /** "albumId:item:userId" of the good / cry marks on luck photo bag photos (luck/addComment) */
    private final Set<String> luckComments = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** a role's own description, nickName, headPhoto and cover (user/module/updateUserRole) per "userId:moduleNumber" */
    private final Map<String, JSONObject> roleInfos = new ConcurrentHashMap<String, JSONObject>();

    /**
     * Forgets every account, record and file: each test starts from an empty backend. Issued tokens stay valid, so
     * a request still in flight from the previous test is not answered "token unknown" (which would sign out the next).
     */
    public void reset() {
        offline.clear();
        offlinePushes.clear();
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
        circleRooms.clear();
        secretAnswered.clear();
        lucks.clear();
        luckComments.clear();
        roleInfos.clear();
        crowdNicknames.clear();
        droppedFriends.clear();
        albumLocks.clear();
        sentences.clear();
        auths.clear();
        positions.clear();
        clockOffset = 0;
    }

    /** Starts on 127.0.0.1, port 0 = any free port. */
    public synchronized ApiServer start(int port) throws IOException {
        listen(port, "stub-api");
        return this;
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

    /** The account an access token was issued to, or null (StoreServer's supplier calls carry it too). */
    Account byAccessToken(String token) {
        return token == null ? null : accessTokens.get(token);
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

    /**
     * Sets the stand-in's clock to millis, running on from there: the records it keeps from now on are stamped with
     * its time (createTime), as a backend whose clock reads that day would (e.g. a year the app's year wheel offers).
     */
    public void setClock(long millis) {
        clockOffset = millis - System.currentTimeMillis();
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Adds a record under a resource as its add call would (newest first; id and createTime unless given). */
    public JSONObject addRecord(String resource, Map<String, ?> fields) {
        JSONObject r = new JSONObject(true);
        r.putAll(fields);
        if (!r.containsKey("id")) {
            r.put("id", String.valueOf(ids.incrementAndGet()));
        }
        if (!r.containsKey("createTime")) {
            r.put("createTime", now());
        }
        recordList(resource).add(0, r);
        return r;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    // ------------------------------------------------------------------ http

    @Override
    protected void dispatch(HttpExchange ex) throws IOException {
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
        u.put("profile", "");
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
        bean.getJSONObject("userInfo").put("id", acc.userId); // the signed-in user's own id (RedEnvelope reads it)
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
                    m.put("remark", acc.remarks.containsKey(friend.userId) ? acc.remarks.get(friend.userId) : "");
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
            // a new access token beside the live ones; the refresh token stays, so two requests that met
            // "0000091" at once both refresh
            acc.accessToken = StubCrypto.randomText(32);
            accessTokens.put(acc.accessToken, acc);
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
        if (api.equals("account/user/updateAddress")) {
            // where the caller lives (IdentityActivity's address row): on their own user info, not a record
            for (String field : new String[]{"province", "city", "district"}) {
                user.info.put(field, p.get(field) == null ? "" : p.get(field));
            }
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
            setNoDisturb(s, a.getString("dest"), a.getString("siteId"), a.getString("roleId"), api.endsWith("/set_nodisturb"));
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
        if (api.equals("imservice/message/pageOfflineMsg")) {
            // the kept business pushes, oldest first, one page; the client acknowledges them (pushIds) and asks again
            JSONArray page = new JSONArray();
            for (Offline o : offlinePushes) {
                if (o.receiverId.equals(s.userId) && page.size() < intParam(p, 20, "pageSize")) {
                    page.add(o.data);
                }
            }
            return Reply.ok(page.toJSONString());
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

    /** No-disturb list as GCache reads it: [{dest, siteIdList:[...]}], one entry per dest; a single chat's (dest "1")
     * items are {siteUserId, siteRoleId:[roles]}, a group's plain ids. */
    private static void setNoDisturb(ImSession s, String dest, String siteId, String roleId, boolean set) {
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
            } else if ("1".equals(dest)) {
                JSONObject friend = null;
                for (int i = 0; i < sites.size(); i++) {
                    if (siteId.equals(sites.getJSONObject(i).getString("siteUserId"))) {
                        friend = sites.getJSONObject(i);
                    }
                }
                if (friend == null) {
                    friend = new JSONObject(true);
                    friend.put("siteUserId", siteId);
                    friend.put("siteRoleId", new JSONArray());
                    sites.add(friend);
                }
                JSONArray friendRoles = friend.getJSONArray("siteRoleId");
                friendRoles.remove(roleId);
                if (set) {
                    friendRoles.add(roleId);
                } else if (friendRoles.isEmpty()) {
                    sites.remove(friend);
                }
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
        if (api.equals("user/module/updateFriendRemark") && user != null && user.friends.containsKey(p.get("friendId"))) {
            user.remarks.put(p.get("friendId"), p.get("reMark") == null ? "" : p.get("reMark"));
            return Reply.ok("");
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
        Account followed = accountsById.get(String.valueOf(p.get("attentionUserId")));
        if ((api.equals("user/attention/add") || api.equals("user/attention/delete")) && user != null && followed != null) {
            // the followed user is told (9 followed, 10 no longer); the generic rule keeps the record
            boolean add = api.endsWith("add");
            JSONObject msg = asFriend(user, p.get("moduleNumber"));
            msg.put("message", user.nickName() + (add ? "关注了你" : "取消了对你的关注"));
            msg.put("display", 1);
            pushBusiness(followed.userId, add ? 9 : 10, msg.toJSONString());
        }
        if (api.startsWith("map/") || api.equals("user/user/search") || api.equals("user/emoji/getUserEmoji")) {
            Reply r = nexusSearch(api, p, user);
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
        if (user != null && api.matches("(article/articleInfo|album/photo|favorite/fav)/(setauth|getsimp)")) {
            // who may see a user's posts, album or favourites (authValue 2 friends, 3 secret): a setting per user
            String key = api.substring(0, api.lastIndexOf('/')) + ":" + (api.endsWith("setauth") ? user.userId : p.get("userId"));
            if (api.endsWith("setauth")) {
                auths.put(key, p.get("value"));
            }
            JSONObject simple = new JSONObject(true);
            simple.put("authValue", auths.get(key));
            if (api.equals("album/photo/getsimp")) {
                // and the user's album pictures, newest first, the encrypted album ("00") left out
                JSONArray urls = new JSONArray();
                for (JSONObject r : records("album/photo")) {
                    JSONArray imgs = JSON.parseArray(r.getString("imgsJson"));
                    for (int i = 0; p.get("userId").equals(r.getString("userId")) && !"00".equals(r.getString("roleType"))
                            && imgs != null && i < imgs.size(); i++) {
                        if (!r.containsKey("deleted") || !r.getJSONArray("deleted").contains(i)) {
                            urls.add(imgs.getJSONObject(i).getString("url"));
                        }
                    }
                }
                simple.put("imgs", urls);
            }
            return Reply.ok(api.endsWith("setauth") ? "" : simple.toJSONString());
        }
        if (api.startsWith("favorite/fav/") || api.equals("favorite/collect/query")) {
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
        if (api.startsWith("backroom/room/") || api.startsWith("backroom/backmsg/") || api.startsWith("backroom/ques/")
                || api.startsWith("backroom/circleroom/") || api.equals("backroom/circlemsg/add") || api.startsWith("backroom/apply/")) {
            Reply r = secretRoom(api, p, user);
            if (r != null) {
                return r;
            }
        }
        if (api.startsWith("luck/")) {
            Reply r = luck(api, p, user);
            if (r != null) {
                return r;
            }
        }
        if (api.startsWith("article/articleInfo/")) {
            Reply r = articleLists(api, p, user);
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
            if (user == null) {
                return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
            }
            // a call carrying the pay password is checked first: none set, or a wrong one, is refused as such
            if (p.containsKey("payPassword")) {
                if (user.payPasswordMd5 == null) {
                    return Reply.error(PAY_PASSWORD_UNSET, "暂未有支付密码");
                }
                if (!user.payPasswordMd5.equals(p.get("payPassword"))) {
                    return Reply.error(CHECK_DATA_ERROR, "支付密码错误");
                }
            }
            return money(api, p, user);
        }
        if (api.equals("pay/userCard/deleteUserCard") && user != null) {
            // a bound card is taken off only with the right pay password
            if (user.payPasswordMd5 == null || !user.payPasswordMd5.equals(p.get("payPassword"))) {
                return user.payPasswordMd5 == null ? Reply.error(PAY_PASSWORD_UNSET, "暂未有支付密码")
                        : Reply.error(CHECK_DATA_ERROR, "支付密码错误");
            }
            notice(user.userId, 304, "银行卡", "银行卡已解除绑定");
        }
        return records(api, p, user);
    }

    /**
     * Friends and crowds: a friend request (makeFriend) is kept and pushed to its receiver (business code 1), the
     * receiver's auditFriend with applyStatus 1 makes both friends and tells the applicant (code 2); removeFriend
     * ends it on both sides (code 4 to the other, whose phone keeps the caller until told 8: the caller's makeFriend
     * then makes them friends again at once); getCrowds lists the crowds the caller created or was put in, myCrowds
     * the same as the caller's folders, each with its crowds (groupList), and the crowds in none (crowdList).
     * create gives a crowd its code; updateUser keeps a member's nickname in the crowd (answered by list);
     * addNotice / updateNotice keep a crowd's notices (crowdNoticeId, creatorType 1 from its owner), noticeList
     * lists them; cancelAssistant takes the assistant off the crowd; an invite is answered once by each invitee; the
     * folders of crowds (addGroup...removeFromGroup) are each user's own records. The crowd's events are pushed as
     * GNotify (data = the JSON the handler reads): apply to the owner (201), agreeApply / refuseApply to the
     * applicant (202 / 203), invite to each invitee (204), agreeInvite to the other members (205), refuseInvite to
     * the inviter (206), (cancel)banChat / banExpression (207-210), update of the name or picture (213), addNotice /
     * updateNotice (215 / 216), dissolve (217), exit (218), removeUser (219, the removed one among them) and
     * updateUser (220) to the other members.
     */
    private Reply nexus(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        List<JSONObject> requests = recordList("user/group");
        if (api.equals("user/crowd/create")) {
            p.put("code", String.valueOf(ids.incrementAndGet())); // the crowd's number, shown beside its name
            return null;
        }
        if (api.equals("user/crowd/updateUser")) {
            // a member's nickname in that crowd (kept per member, the crowd record stays as it is)
            crowdNicknames.put(p.get("crowdId") + ":" + p.get("userId"), p.get("nickName"));
            JSONObject crowd = crowd(p.get("crowdId"));
            if (crowd != null) {
                JSONObject data = new JSONObject(true);
                data.put("crowdId", crowd.getString("crowdId"));
                data.put("userId", p.get("userId"));
                data.put("nickName", p.get("nickName"));
                data.put("remark", p.get("remark"));
                pushMembers(crowd, user.userId, 220, notice(data.toJSONString(), "修改了群昵称"));
            }
            return Reply.ok("");
        }
        if (api.equals("user/crowd/update") || api.equals("user/crowd/dissolve")) {
            // a new name (0) or picture (1), or the end of the crowd, told to the other members; the generic rule keeps it
            JSONObject crowd = crowd(p.get("crowdId"));
            if (crowd != null && api.endsWith("dissolve")) {
                pushMembers(crowd, user.userId, 217, notice(crowdData(crowd).toJSONString(),
                        "群(" + crowd.getString("name") + ")已被群主解散"));
            } else if (crowd != null && (p.containsKey("name") || p.containsKey("headPic"))) {
                JSONObject changed = new JSONObject(true);
                changed.put("crowdId", crowd.getString("crowdId"));
                changed.put("name", p.containsKey("name") ? p.get("name") : crowd.getString("name"));
                changed.put("headPic", p.containsKey("headPic") ? p.get("headPic") : crowd.getString("headPic"));
                JSONObject data = new JSONObject(true);
                data.put("updField", p.containsKey("name") ? 0 : 1);
                data.put("crowd", changed);
                pushMembers(crowd, user.userId, 213, notice(data.toJSONString(), "群资料已更新"));
            }
            return null;
        }
        if (api.matches("user/crowd/(cancelB|b)an(Chat|Expression)")) {
            // no talking (207/208) or no faces (209/210) in the crowd, on or off, told to the other members
            JSONObject crowd = crowd(p.get("crowdId"));
            boolean on = !api.contains("cancel");
            boolean chat = api.endsWith("Chat");
            if (crowd != null) {
                JSONObject data = new JSONObject(true);
                data.put("crowdId", crowd.getString("crowdId"));
                data.put(chat ? "isBanToPost" : "isBanToExpression", on ? 1 : 0);
                data.put("message", "群主" + (on ? "开启了" : "关闭了") + (chat ? "全员禁言" : "禁用表情"));
                pushMembers(crowd, user.userId, chat ? (on ? 207 : 208) : (on ? 209 : 210),
                        notice(data.toJSONString(), data.getString("message")));
            }
            return Reply.ok("");
        }
        if (api.equals("user/crowd/cancelAssistant")) {
            // the crowd has no assistant any more (setAssistant kept assistantId and powerList on it); crowd and members stay
            JSONObject crowd = crowd(p.get("crowdId"));
            if (crowd != null) {
                crowd.remove("assistantId");
                crowd.remove("powerList");
            }
            return Reply.ok("");
        }
        if (api.matches("user/crowd/((add|add2|update|delete)Group|removeFromGroup)")) {
            // the caller's folders of crowds (GroupsInfo: groupId, name; crowdIds), kept apart from the crowds themselves
            JSONObject folder = recordOf("user/crowd/group", "groupId", p.get("groupId"));
            if (api.endsWith("addGroup")) {
                folder = new JSONObject(true);
                folder.put("groupId", String.valueOf(ids.incrementAndGet()));
                folder.put("userId", user.userId);
                folder.put("createTime", System.currentTimeMillis());
                folder.put("crowdIds", "");
                recordList("user/crowd/group").add(0, folder);
            } else if (folder == null || !user.userId.equals(folder.getString("userId"))) {
                return Reply.error(CHECK_DATA_ERROR, "分组不存在");
            }
            Set<String> crowdIds = new java.util.LinkedHashSet<String>(Arrays.asList(folder.getString("crowdIds").split(",")));
            crowdIds.addAll(Arrays.asList(String.valueOf(p.get("crowdIds")).split(","))); // addGroup, add2Group
            crowdIds.removeAll(Arrays.asList("", "null", p.get("crowdId"))); // removeFromGroup takes one crowd out
            folder.put("crowdIds", String.join(",", crowdIds));
            if (p.containsKey("name")) {
                folder.put("name", p.get("name")); // addGroup, updateGroup
            }
            if (api.endsWith("deleteGroup")) {
                recordList("user/crowd/group").remove(folder);
                return Reply.ok("true"); // the settings screen reads a Boolean
            }
            JSONObject out = new JSONObject(true);
            out.put("crowdGroup", folder); // GroupsInfoResult, read by the folder's creation
            return Reply.ok(api.endsWith("addGroup") ? out.toJSONString() : "");
        }
        if (api.equals("user/crowd/addNotice") || api.equals("user/crowd/updateNotice")) {
            JSONObject crowd = crowd(p.get("crowdId"));
            JSONObject notice = api.endsWith("updateNotice")
                    ? recordOf("user/crowd/notice", "crowdNoticeId", p.get("crowdNoticeId")) : null;
            if (api.endsWith("addNotice")) {
                if (crowd == null) {
                    return Reply.error(CHECK_DATA_ERROR, "群不存在");
                }
                notice = new JSONObject(true);
                String id = String.valueOf(ids.incrementAndGet());
                notice.put("id", id);
                notice.put("crowdNoticeId", id);
                notice.put("crowdId", crowd.getString("crowdId"));
                notice.put("userId", user.userId);
                notice.put("creatorType", user.userId.equals(crowd.getString("userId")) ? 1 : 0);
                notice.put("createTime", System.currentTimeMillis());
                recordList("user/crowd/notice").add(0, notice);
            } else if (notice == null) {
                return Reply.error(CHECK_DATA_ERROR, "话题不存在");
            }
            notice.put("title", p.get("title"));
            notice.put("content", p.get("content"));
            notice.put("crowdNoticeContent", p.get("content"));
            JSONObject noticed = crowd(notice.getString("crowdId"));
            if (noticed != null) {
                pushMembers(noticed, user.userId, api.endsWith("addNotice") ? 215 : 216,
                        notice(notice.toJSONString(), "群话题"));
            }
            return Reply.ok(notice.toJSONString());
        }
        if (api.equals("user/crowd/noticeList")) {
            List<JSONObject> notices = new ArrayList<JSONObject>();
            for (JSONObject n : records("user/crowd/notice")) {
                if (n.getString("crowdId").equals(p.get("crowdId"))) {
                    notices.add(n);
                }
            }
            return Reply.ok(pageOf(notices, intParam(p, 1, "begin"), intParam(p, 20, "length"), "listData", null)
                    .getJSONArray("listData").toJSONString());
        }
        if (api.equals("user/group/makeFriend")) {
            Account friend = accountsById.get(String.valueOf(p.get("friendId")));
            if (friend == null) {
                return Reply.error(UNKNOWN_ACCOUNT, "用户不存在");
            }
            String dropped = droppedFriends.remove(user.userId + ":" + friend.userId);
            if (dropped != null) {
                // the caller had removed the friend on his side only: added again at once, the friend is told (8)
                user.friends.put(friend.userId, dropped);
                friend.friends.put(user.userId, dropped);
                pushBusiness(friend.userId, 8, asFriend(user, dropped).toJSONString());
                return Reply.ok("");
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
            r.put("display", 1);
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
                JSONObject msg = asFriend(user, role);
                msg.put("groupId", request.getString("groupId"));
                msg.put("message", user.nickName() + "同意了你的好友请求");
                msg.put("display", 1);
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
                if (droppedFriends.remove(friendId + ":" + user.userId) == null && role != null) {
                    droppedFriends.put(user.userId + ":" + friendId, role); // the friend's phone keeps the caller
                }
                pushBusiness(friendId, 4, msg.toJSONString());
            }
            return Reply.ok("");
        }
        if (api.equals("user/crowd/getCrowds") || api.equals("user/crowd/myCrowds")) {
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
            if (api.endsWith("getCrowds")) {
                return Reply.ok(out.toJSONString());
            }
            // myCrowds (GroupListWithGroups): the caller's folders, each with its crowds, and the crowds in none
            JSONArray folders = new JSONArray();
            for (JSONObject folder : records("user/crowd/group")) {
                if (user.userId.equals(folder.getString("userId"))) {
                    List<String> inFolder = Arrays.asList(folder.getString("crowdIds").split(","));
                    JSONObject f = new JSONObject(true);
                    f.putAll(folder);
                    f.put("crowdList", new JSONArray());
                    for (Iterator<Object> it = out.iterator(); it.hasNext(); ) {
                        JSONObject c = (JSONObject) it.next();
                        if (inFolder.contains(c.getString("crowdId"))) {
                            f.getJSONArray("crowdList").add(c);
                            it.remove();
                        }
                    }
                    folders.add(f);
                }
            }
            JSONObject mine = new JSONObject(true);
            mine.put("groupList", folders);
            mine.put("crowdList", out);
            return Reply.ok(mine.toJSONString());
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
            JSONObject data = crowdData(crowd);
            if (api.endsWith("invite")) {
                // InviteJoinGroupNotify, to each invitee (204)
                data.put("inviteId", id);
                data.put("inviterId", user.userId);
                data.put("inviterNickName", user.nickName());
                data.put("inviterHeadPic", user.info.get("headPhoto"));
                for (String invitee : String.valueOf(p.get("inviteeIds")).split(",")) {
                    if (accountsById.containsKey(invitee.trim())) {
                        notice(invitee.trim(), 204, data.toJSONString(),
                                user.nickName() + "邀请你加入群(" + crowd.getString("name") + ")");
                    }
                }
            } else {
                // ApplyJoinGroupNotify, to the owner (201); the handler takes the message as the applicant's name
                data.put("applyId", id);
                data.put("userId", user.userId);
                data.put("userHeadPic", user.info.get("headPhoto"));
                data.put("sex", user.info.get("sex"));
                data.put("profile", user.info.get("profile"));
                data.put("remark", p.get("remark"));
                notice(crowd.getString("userId"), 201, data.toJSONString(), user.nickName());
            }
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
                    // an invite stays for its other invitees: each of them answers it once
                    List<String> left = new ArrayList<String>(Arrays.asList(String.valueOf(r.getString("users")).split(",")));
                    if (r.getString("id").equals(id) && (!invite || left.remove(user.userId))) {
                        found = r;
                        r.put("users", String.join(",", left));
                        if (!invite || left.isEmpty()) {
                            it.remove();
                        }
                    }
                }
            }
            if (found == null) {
                return Reply.error(CHECK_DATA_ERROR, "请求不存在");
            }
            JSONObject crowd = crowd(found.getString("crowdId"));
            boolean agree = api.contains("agree");
            if (agree && crowd != null) {
                addCrowdMember(crowd, invite ? user.userId : found.getString("users"));
            }
            Account other = accountsById.get(found.getString("userId")); // the inviter, or the applicant
            if (crowd != null && other != null) {
                JSONObject data = crowdData(crowd);
                String name = "群(" + crowd.getString("name") + ")";
                if (!invite) {
                    // the applicant (202 joined, 203 refused)
                    data.put("userId", other.userId);
                    data.put("userName", other.nickName());
                    data.put("userHeadPic", other.info.get("headPhoto"));
                    notice(other.userId, agree ? 202 : 203, data.toJSONString(),
                            user.nickName() + (agree ? "同意你加入" : "拒绝你加入") + name);
                } else if (agree) {
                    // the members (the inviter among them) learn of the new one (205)
                    JSONObject joined = new JSONObject(true);
                    joined.put("crowdId", crowd.getString("crowdId"));
                    joined.put("inviteeId", user.userId);
                    joined.put("inviteeName", user.nickName());
                    joined.put("headPic", user.info.get("headPhoto"));
                    pushMembers(crowd, user.userId, 205, notice(joined.toJSONString(), user.nickName() + "已经加入群聊"));
                } else {
                    data.put("inviteeId", user.userId);
                    data.put("inviteeName", user.nickName());
                    notice(other.userId, 206, data.toJSONString(), user.nickName() + "拒绝加入" + name);
                }
            }
            return Reply.ok("");
        }
        if (api.equals("user/crowd/exit") || api.equals("user/crowd/removeUser")) {
            JSONObject crowd = crowd(p.get("crowdId"));
            if (crowd != null) {
                String gone = api.endsWith("exit") ? user.userId : p.get("userId");
                Account left = accountsById.get(String.valueOf(gone));
                JSONObject data = crowdData(crowd);
                data.put("userId", gone);
                data.put("nickName", left == null ? "" : left.nickName());
                // the other members (the one removed among them) are told: 218 quit, 219 removed
                pushMembers(crowd, user.userId, api.endsWith("exit") ? 218 : 219, notice(data.toJSONString(),
                        data.getString("nickName") + (api.endsWith("exit") ? "已经退出群聊" : "已被移出群聊")));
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
        if (api.equals("user/crowd/findCrowdByName")) {
            // SearchGroupListReasultBean: the crowds whose name holds the (trimmed) keyword, page "begin" (1-based)
            String key = p.get("name") == null ? "" : p.get("name").trim();
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject crowd : records("user/crowd")) {
                if (crowd.getString("crowdId") != null && crowd.getString("name") != null
                        && crowd.getString("name").contains(key)) {
                    JSONObject c = new JSONObject(true);
                    c.put("crowdId", Long.parseLong(crowd.getString("crowdId")));
                    c.put("name", crowd.getString("name"));
                    c.put("code", crowd.getString("code"));
                    c.put("description", crowd.getString("description") == null ? "" : crowd.getString("description"));
                    c.put("headPic", crowd.getString("headPic") == null ? "" : crowd.getString("headPic"));
                    c.put("userId", Long.parseLong(crowd.getString("userId")));
                    c.put("quantity", crowdMembers(crowd).size());
                    c.put("numlimit", 500);
                    c.put("isJoin", crowdMembers(crowd).contains(user.userId) ? "1" : "0");
                    found.add(c);
                }
            }
            return Reply.ok(pageOf(found, intParam(p, 1, "begin"), intParam(p, 20, "length"), "listData",
                    "totalCount").toJSONString());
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
                // the assistant (crowd field assistantId), userId 0 when the crowd has none
                Account assistant = accountsById.get(String.valueOf(crowd.getString("assistantId")));
                JSONObject assistantInfo = new JSONObject(true);
                assistantInfo.put("userId", assistant == null ? 0L : Long.parseLong(assistant.userId));
                assistantInfo.put("userName", assistant == null ? "" : assistant.nickName());
                assistantInfo.put("userHeadPic", assistant == null ? "" : assistant.info.get("headPhoto"));
                out.put("assistantInfo", assistantInfo);
                out.put("isMember", members.contains(user.userId) ? "1" : "0");
            } else {
                JSONArray list = new JSONArray();
                for (String m : members) {
                    Account a = accountsById.get(m);
                    JSONObject u = new JSONObject(true);
                    u.put("crowdUserId", crowd.getString("crowdId") + "_" + m);
                    u.put("crowdId", crowd.getString("crowdId"));
                    u.put("userId", m);
                    String nick = crowdNicknames.get(crowd.getString("crowdId") + ":" + m);
                    u.put("crowdUserNickname", nick != null ? nick : a == null ? "" : a.nickName());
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

    /** Last position each user searched nearby from (map/poi/findNearPersonsWithES), until clearLocationInfo. */
    private final Map<String, JSONObject> positions = new ConcurrentHashMap<String, JSONObject>();

    /**
     * Searches of the nexus screens over the stand-in's accounts: user/user/search (nickname or phone holding the
     * keyword; SearchContactList), map/findUser/findUserByCondition (sex, age from the birthday, "province city",
     * hometown, industry; SearchConditionList), map/poi/findNearPersonsWithES (keeps the caller's position and answers
     * the users whose kept position lies within the radius in metres, nearest first, by sex "1"/"2" or all;
     * SearchNearbyList) and map/poi/clearLocationInfo (forgets the caller's position); user/emoji/getUserEmoji lists
     * the caller's own custom GIFs (added by user/emoji/add, removed by user/emoji/delete).
     */
    private Reply nexusSearch(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        if (api.equals("user/emoji/getUserEmoji")) {
            JSONArray mine = new JSONArray();
            for (JSONObject e : records("user/emoji")) {
                if (user.userId.equals(e.getString("userId"))) {
                    mine.add(e);
                }
            }
            return Reply.ok(mine.toJSONString());
        }
        if (api.equals("user/user/search")) {
            String key = p.get("keyword") == null ? "" : p.get("keyword").trim();
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Account a : accountsById.values()) {
                if (!a.userId.equals(user.userId) && (a.nickName().contains(key) || a.phone.equals(key))) {
                    found.add(userInfo(a));
                }
            }
            sortByUserId(found);
            JSONObject page = pageOf(found, intParam(p, 1, "pageNo"), intParam(p, 20, "pageSize"), "listData", null);
            return Reply.ok(page.toJSONString());
        }
        if (api.equals("map/findUser/findUserByCondition")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Account a : accountsById.values()) {
                if (a.userId.equals(user.userId) || !isEmpty(p.get("sex")) && !p.get("sex").equals(String.valueOf(a.info.get("sex")))) {
                    continue;
                }
                if (!isEmpty(p.get("ageFrom")) || !isEmpty(p.get("ageTo"))) {
                    Object birthday = a.info.get("birthday");
                    if (birthday == null) {
                        continue;
                    }
                    java.util.Calendar born = java.util.Calendar.getInstance();
                    born.setTimeInMillis(Long.parseLong(String.valueOf(birthday)));
                    java.util.Calendar now = java.util.Calendar.getInstance();
                    int age = now.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
                    if (now.get(java.util.Calendar.DAY_OF_YEAR) < born.get(java.util.Calendar.DAY_OF_YEAR)) {
                        age--;
                    }
                    if (age < intParam(p, 0, "ageFrom") || age > intParam(p, Integer.MAX_VALUE, "ageTo")) {
                        continue;
                    }
                }
                if (!isEmpty(p.get("address")) && !p.get("address").equals(a.info.get("province") + " " + a.info.get("city"))
                        || !isEmpty(p.get("homeTown")) && !p.get("homeTown").equals(String.valueOf(a.info.get("nativeProvince")))
                        || !isEmpty(p.get("industry")) && !"不限".equals(p.get("industry"))
                        && !p.get("industry").equals(String.valueOf(a.info.get("industry")))) {
                    continue;
                }
                found.add(userInfo(a));
            }
            sortByUserId(found);
            JSONObject page = pageOf(found, intParam(p, 1, "pageIndex"), intParam(p, 30, "pageSize"), "users", "usersCount");
            return Reply.ok(page.toJSONString());
        }
        if (api.equals("map/poi/clearLocationInfo")) {
            positions.remove(user.userId);
            return Reply.ok("");
        }
        if (api.equals("map/poi/findNearPersonsWithES")) {
            double lat = Double.parseDouble(p.get("latitude"));
            double lng = Double.parseDouble(p.get("longitude"));
            JSONObject me = new JSONObject(true);
            me.put("userId", user.userId);
            me.put("nickName", p.get("nickName"));
            me.put("headPhoto", p.get("headPhoto"));
            me.put("profile", p.get("profile"));
            me.put("sex", p.get("sex"));
            me.put("latitude", p.get("latitude"));
            me.put("longitude", p.get("longitude"));
            positions.put(user.userId, me);
            double radius = isEmpty(p.get("radius")) ? Double.MAX_VALUE : Double.parseDouble(p.get("radius"));
            String mode = p.get("dispalyMode");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject at : positions.values()) {
                double d = distanceMetres(lat, lng, at.getDoubleValue("latitude"), at.getDoubleValue("longitude"));
                if (d <= radius && ("1".equals(mode) || "2".equals(mode) ? mode.equals(at.getString("sex")) : true)) {
                    JSONObject u = new JSONObject(true);
                    u.putAll(at);
                    u.put("distance", Math.round(d));
                    found.add(u);
                }
            }
            nearestFirst(found);
            return Reply.ok(pageOf(found, intParam(p, 1, "pageIndex"), intParam(p, 10, "pageSize"), "nearUsers", null)
                    .toJSONString());
        }
        return null;
    }

    /** Newest accounts first (user ids are handed out in order). */
    private static void sortByUserId(List<JSONObject> users) {
        Collections.sort(users, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return Long.compare(Long.parseLong(y.getString("userId")), Long.parseLong(x.getString("userId")));
            }
        });
    }

    /** Sorts records by their "distance", nearest first (also StoreServer's suppliers). */
    static void nearestFirst(List<JSONObject> records) {
        Collections.sort(records, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return Double.compare(x.getDoubleValue("distance"), y.getDoubleValue("distance"));
            }
        });
    }

    /** Great-circle distance in metres (also StoreServer's supplier distances). */
    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** One page (1-based) of all under listKey, with the count under countKey (if named), nextPage and pageCount. */
    private static JSONObject pageOf(List<JSONObject> all, int pageNo, int size, String listKey, String countKey) {
        pageNo = Math.max(1, pageNo);
        size = Math.max(1, size);
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * size; i < all.size() && list.size() < size; i++) {
            list.add(all.get(i));
        }
        JSONObject page = new JSONObject(true);
        if (countKey != null) {
            page.put(countKey, all.size());
        }
        page.put(listKey, list);
        page.put("nextPage", pageNo * size < all.size());
        page.put("pageCount", Math.max(1, (all.size() + size - 1) / size));
        return page;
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

    /** A business push to one of the accounts (kept while the user is not connected). */
    private void pushBusiness(String userId, int code, String message) {
        PushServer push = pushServer;
        if (push != null && accountsById.containsKey(String.valueOf(userId))) {
            push.pushBusiness(userId, code, message);
        }
    }

    /** The caller as the friend pushes name him: friendId, nickName, headPhoto and the role (moduleNumber). */
    private static JSONObject asFriend(Account user, String role) {
        JSONObject msg = new JSONObject(true);
        msg.put("friendId", user.userId);
        msg.put("nickName", user.nickName());
        msg.put("headPhoto", user.info.get("headPhoto"));
        msg.put("moduleNumber", role);
        return msg;
    }

    /** A business push to each member of the crowd but except. */
    private void pushMembers(JSONObject crowd, String except, int code, String message) {
        for (String m : crowdMembers(crowd)) {
            if (!m.equals(except)) {
                pushBusiness(m, code, message);
            }
        }
    }

    /** The crowd as the group pushes name it (crowdId, crowdName, crowdHeadPic, description). */
    private static JSONObject crowdData(JSONObject crowd) {
        JSONObject d = new JSONObject(true);
        d.put("crowdId", crowd.getString("crowdId"));
        d.put("crowdName", crowd.getString("name"));
        d.put("crowdHeadPic", crowd.getString("headPic") == null ? "" : crowd.getString("headPic"));
        d.put("description", crowd.getString("description") == null ? "" : crowd.getString("description"));
        return d;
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
     * (803 accepted, 804 refused). deleteChangeDetail takes a card out of the caller's box only. myBoxOfCard lists the
     * other users' cards left in the caller's box, of one industry when one is given, one page (pageIndex, pageSize).
     */
    private Reply cards(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        if (api.endsWith("/myBoxOfCard")) {
            List<JSONObject> box = new ArrayList<JSONObject>();
            for (JSONObject card : records("visitingCard/visitingCard")) {
                if (!user.userId.equals(card.getString("userId"))
                        && !cardBoxRemoved.contains(user.userId + ":" + card.getString("cardId"))
                        && (isEmpty(p.get("industry")) || p.get("industry").equals(card.getString("industry")))) {
                    box.add(card);
                }
            }
            int size = intParam(p, 50, "pageSize");
            JSONArray one = new JSONArray();
            for (int i = (Math.max(1, intParam(p, 1, "pageIndex")) - 1) * size; i < box.size() && one.size() < size; i++) {
                one.add(box.get(i));
            }
            JSONObject o = new JSONObject(true);
            o.put("totalCount", box.size());
            o.put("cards", one);
            return Reply.ok(o.toJSONString());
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
     * query keeps those of the year and month it is sent (when sent). The reading mode (favorite/collect/query)
     * answers a set per month of the year sent that has some (name, total, read ones, the newest one's picture) and
     * the starred ones of that year (starNum).
     */
    private Reply favorites(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        String action = api.substring(api.lastIndexOf('/') + 1);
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
                    String image = articleImage(article);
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
        if (api.equals("favorite/collect/query")) {
            Map<Integer, JSONObject> sets = new java.util.TreeMap<Integer, JSONObject>(); // in month order
            int starNum = 0;
            for (JSONObject f : mine) { // newest first: a month's first gives the set its picture
                String[] yearMonth = yearMonth(f);
                if (!yearMonth[0].equals(p.get("year"))) {
                    continue;
                }
                JSONObject set = sets.get(Integer.valueOf(yearMonth[1]));
                if (set == null) {
                    set = new JSONObject(true);
                    set.put("collectId", yearMonth[0] + "-" + yearMonth[1]);
                    set.put("imgUrl", f.getString("imgUrl"));
                    set.put("name", yearMonth[1] + "月");
                    set.put("year", yearMonth[0]);
                    set.put("month", yearMonth[1]);
                    sets.put(Integer.valueOf(yearMonth[1]), set);
                }
                set.put("total", set.getIntValue("total") + 1);
                set.put("readNum", set.getIntValue("readNum") + ("1".equals(f.getString("readFlag")) ? 1 : 0));
                starNum += "1".equals(f.getString("starFlag")) ? 1 : 0;
            }
            JSONObject reading = new JSONObject(true);
            reading.put("starNum", String.valueOf(starNum));
            reading.put("collectList", new ArrayList<JSONObject>(sets.values()));
            return Reply.ok(reading.toJSONString());
        }
        if (action.equals("query") || action.equals("queryall")) {
            List<JSONObject> picked = new ArrayList<JSONObject>();
            for (JSONObject f : mine) {
                String search = p.get("search");
                String[] yearMonth = yearMonth(f);
                if ((isEmpty(p.get("year")) || p.get("year").equals(yearMonth[0]))
                        && (isEmpty(p.get("month")) || p.get("month").equals(yearMonth[1]))
                        && (isEmpty(p.get("favType")) || p.get("favType").equals(f.getString("favType")))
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

    /** The year and month (1-12) of a record's createTime. */
    private static String[] yearMonth(JSONObject record) {
        java.util.Calendar time = java.util.Calendar.getInstance();
        time.setTimeInMillis(record.getLongValue("createTime"));
        return new String[]{String.valueOf(time.get(java.util.Calendar.YEAR)), String.valueOf(time.get(java.util.Calendar.MONTH) + 1)};
    }

    /** An article's first picture, else its cover. */
    private static String articleImage(JSONObject article) {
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
        return image;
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
     * set it (the other side is told: 707 "1" restored, 708 "2" apart, 709 "3" broken off), updatebackground the
     * background; count is the letters between the two. Letters (backmsg) are listed only between the caller and
     * otherUid; isOpen is 1 for the author's own, for a letter with no question and for one opened (backmsg/open),
     * else 0. apply/open and apply/recovery (toUserId) are kept with an applyId and pushed to toUserId (701 / 702);
     * its pass opens the room, pass or reject is pushed to the asker (703 / 704, 705 / 706), as SecretData.
     */
    private Reply secretRoom(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        String other = String.valueOf(p.get("otherUid"));
        if (api.startsWith("backroom/circleroom/")) {
            return circleRoom(api.substring("backroom/circleroom/".length()), p, user);
        }
        if (api.equals("backroom/apply/open") || api.equals("backroom/apply/recovery")) {
            // asking toUserId to open (701) or restore (702) the room: kept until answered, told to toUserId
            Account to = accountsById.get(String.valueOf(p.get("toUserId")));
            if (to == null) {
                return Reply.error(UNKNOWN_ACCOUNT, "用户不存在");
            }
            JSONObject apply = secretData(user, to.userId, String.valueOf(ids.incrementAndGet()),
                    user.nickName() + (api.endsWith("open") ? "申请开启密室" : "申请恢复密室"));
            apply.put("code", api.endsWith("open") ? 701 : 702);
            recordList("backroom/apply").add(0, apply);
            pushBusiness(to.userId, apply.getIntValue("code"), apply.toJSONString());
            JSONObject answer = new JSONObject(true);
            answer.put("applyId", apply.getString("applyId"));
            return Reply.ok(answer.toJSONString());
        }
        if (api.equals("backroom/apply/pass") || api.equals("backroom/apply/reject")) {
            // the one asked answers: agreed (703 / 704) the room opens, refused (705 / 706); the asker is told
            JSONObject apply = recordOf("backroom/apply", "applyId", p.get("applyId"));
            if (apply == null || !user.userId.equals(apply.getString("toUserId"))) {
                return Reply.error(CHECK_DATA_ERROR, "申请不存在");
            }
            recordList("backroom/apply").remove(apply);
            boolean pass = api.endsWith("pass");
            String asker = apply.getString("fromUserId");
            if (pass) {
                secretRooms.putIfAbsent(secretRoomKey(user.userId, asker), new JSONObject(true));
                secretRooms.get(secretRoomKey(user.userId, asker)).put("status", "1");
                secretRooms.get(secretRoomKey(user.userId, asker)).put("updateby", user.userId);
            }
            pushBusiness(asker, apply.getIntValue("code") + (pass ? 2 : 4), secretData(user, asker, apply.getString("applyId"),
                    user.nickName() + (pass ? "同意了" : "拒绝了") + "你的申请").toJSONString());
            return Reply.ok("");
        }
        if (api.equals("backroom/room/getinfo") || api.equals("backroom/room/getstatus")) {
            int count = 0;
            for (JSONObject m : records("backroom/backmsg")) {
                if (betweenUs(m, user.userId, other)) {
                    count++;
                }
            }
            JSONObject room = new JSONObject(true);
            room.put("status", count > 0 ? "1" : "0"); // letters written: an open room
            room.put("updateby", "");
            room.put("background", "");
            JSONObject kept = secretRooms.get(secretRoomKey(user.userId, other));
            if (kept != null) {
                room.putAll(kept);
            }
            room.put("count", count);
            return Reply.ok(room.toJSONString());
        }
        if (api.equals("backroom/room/updatestatus") || api.equals("backroom/room/updatebackground")) {
            String key = secretRoomKey(user.userId, other);
            int status = api.endsWith("updatestatus") ? intParam(p, 0, "status") : 0;
            if (status >= 1 && status <= 3 && accountsById.containsKey(other)) {
                // the other side is told: 707 restored, 708 apart for now, 709 broken off
                pushBusiness(other, 706 + status, secretData(user, other, null,
                        user.nickName() + new String[]{"恢复了密室", "暂时分离", "彻底决裂"}[status - 1]).toJSONString());
            }
            if ("3".equals(p.get("status"))) {
                // breaking off takes the letters and the room away
                for (JSONObject m : records("backroom/backmsg")) {
                    if (betweenUs(m, user.userId, other)) {
                        recordList("backroom/backmsg").remove(m);
                    }
                }
                secretRooms.remove(key);
                return Reply.ok("");
            }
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
        if (api.equals("backroom/backmsg/add") || api.equals("backroom/circlemsg/add")) {
            p.put("isOpen", isEmpty(p.get("ques")) ? "1" : "0");
            return null;
        }
        if (api.equals("backroom/ques/get") || api.equals("backroom/ques/check")) {
            String msgId = String.valueOf(api.endsWith("get") ? p.get("msgId") : p.get("quesId"));
            for (JSONObject m : records("backroom/backmsg")) {
                if (msgId.equals(m.getString("msgId")) && !isEmpty(m.getString("ques"))) {
                    if (api.endsWith("get")) {
                        JSONObject q = new JSONObject(true);
                        q.put("quesId", msgId);
                        q.put("ques", m.getString("ques"));
                        return Reply.ok(q.toJSONString());
                    }
                    if (!String.valueOf(m.getString("answ")).equals(p.get("answ"))) {
                        return Reply.error(CHECK_DATA_ERROR, "答案错误");
                    }
                    secretAnswered.add(user.userId + ":" + msgId);
                    return Reply.ok("");
                }
            }
            return null; // not a secret-room letter (e.g. a circle message): the generic answer
        }
        if (api.equals("backroom/backmsg/open")) {
            for (JSONObject m : recordList("backroom/backmsg")) {
                if (String.valueOf(p.get("msgId")).equals(m.getString("msgId"))) {
                    // a letter with a question opens for its reader only after the right answer
                    if (!isEmpty(m.getString("ques")) && !user.userId.equals(m.getString("userId"))
                            && !secretAnswered.contains(user.userId + ":" + m.getString("msgId"))) {
                        return Reply.error(CHECK_DATA_ERROR, "请先回答问题");
                    }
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
                    } else {
                        copy.remove("answ");
                    }
                    ours.add(copy);
                }
            }
            return Reply.ok(page(ours, p).toJSONString());
        }
        return null;
    }

    /**
     * The caller's luck card: setCoverPhoto keeps the cover, updateItem one item by its name (item: mark, sign, topic,
     * voice, album) with its place on the card (location) and value, deleteItem takes it off, isShowLuckNick /
     * setLuckNick / updateSecret the luck nickname, whether it shows and the card's secrecy; addAlbumBag keeps the
     * photo bag (attachs, each photo given an albumId), deleteAlubmBag empties it, addComment / cancelComment a
     * "good" or "cry" of the caller on a photo (id = albumId). onlineCount answers the counts with the kept cover and
     * the card (luckInfo, with the user's sex, province, city, birthday and the photo bag with its counts) the luck
     * screen fills itself from; getRadomOnlineUser the cards of other users who set a cover (of sex 1 / 2, or all), at
     * most count; visit (friendId) keeps that the caller looked at a card; getVisitUsers and myLuckInfo the cards of
     * those who looked at the caller's, latest first.
     */
    private Reply luck(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return null;
        }
        lucks.putIfAbsent(user.userId, new JSONObject(true));
        JSONObject card = lucks.get(user.userId);
        if (api.equals("luck/setCoverPhoto")) {
            card.put("coverPhoto", p.get("coverPhoto"));
            return Reply.ok("");
        }
        if (api.equals("luck/isShowLuckNick") || api.equals("luck/setLuckNick") || api.equals("luck/updateSecret")) {
            String field = api.endsWith("isShowLuckNick") ? "isShow" : api.endsWith("setLuckNick") ? "luckNick" : "isSecret";
            card.put(field, p.get(field));
            return Reply.ok("");
        }
        if (api.equals("luck/deleteItem") && !isEmpty(p.get("item"))) {
            card.remove(p.get("item"));
            return Reply.ok("");
        }
        if (api.equals("luck/updateItem") && !isEmpty(p.get("item"))) {
            JSONObject item = new JSONObject(true);
            item.put("location", p.get("location"));
            item.put("flag", p.get("item"));
            item.put("value", p.get("value"));
            card.put(p.get("item"), item);
            return Reply.ok("");
        }
        if (api.equals("luck/addAlbumBag") || api.equals("luck/deleteAlubmBag")) {
            JSONArray bag = api.endsWith("addAlbumBag") ? JSON.parseArray(p.get("attachs")) : new JSONArray();
            for (int i = 0; i < bag.size(); i++) {
                bag.getJSONObject(i).put("albumId", String.valueOf(ids.incrementAndGet()));
            }
            card.put("albums", bag);
            return Reply.ok("");
        }
        if (api.equals("luck/addComment") || api.equals("luck/cancelComment")) {
            String mark = p.get("id") + ":" + p.get("item") + ":" + user.userId;
            if (api.endsWith("addComment")) {
                luckComments.add(mark);
            } else {
                luckComments.remove(mark);
            }
            return Reply.ok("");
        }
        if (api.equals("luck/visit")) {
            JSONObject visit = new JSONObject(true);
            visit.put("userId", user.userId);
            visit.put("friendId", p.get("friendId"));
            visit.put("createTime", System.currentTimeMillis());
            recordList("luck/visit").add(0, visit);
            return Reply.ok("");
        }
        JSONObject o = new JSONObject(true);
        o.put("registerCount", accountsById.size());
        o.put("onlineCount", pushServer == null ? 0 : pushServer.connectedCount());
        if (api.equals("luck/getRadomOnlineUser")) {
            JSONArray users = new JSONArray();
            for (Map.Entry<String, JSONObject> e : lucks.entrySet()) {
                Account other = accountsById.get(e.getKey());
                if (other != null && other != user && !isEmpty(e.getValue().getString("coverPhoto"))
                        && users.size() < intParam(p, 10, "count")
                        && ("all".equals(p.get("sex")) || isEmpty(p.get("sex")) || p.get("sex").equals(String.valueOf(other.info.get("sex"))))) {
                    users.add(luckInfo(other, user));
                }
            }
            o.put("users", users);
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("luck/getVisitUsers") || api.equals("luck/myLuckInfo")) {
            List<JSONObject> visitors = new ArrayList<JSONObject>();
            Set<String> seen = new HashSet<String>();
            for (JSONObject v : records("luck/visit")) {
                Account visitor = accountsById.get(v.getString("userId"));
                if (user.userId.equals(v.getString("friendId")) && visitor != null && seen.add(visitor.userId)) {
                    visitors.add(luckInfo(visitor, user));
                }
            }
            if (api.endsWith("getVisitUsers")) {
                return Reply.ok(pageOf(visitors, intParam(p, 1, "pageIndex"), intParam(p, 10, "pageSize"), "listData", null)
                        .getJSONArray("listData").toJSONString());
            }
            o.put("luckInfo", luckInfo(user, user));
            o.put("visitUsers", pageOf(visitors, 1, intParam(p, 10, "pageSize"), "listData", null).getJSONArray("listData"));
            o.put("visitCnt", String.valueOf(visitors.size()));
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("luck/onlineCount")) {
            o.put("count", o.get("onlineCount"));
            o.put("coverPhoto", card.containsKey("coverPhoto") ? card.getString("coverPhoto") : "");
            o.put("luckInfo", luckInfo(user, user));
            return Reply.ok(o.toJSONString());
        }
        return null;
    }

    /** One's luck card as the viewer sees it (its photo bag with the good / cry counts and the viewer's own marks). */
    private JSONObject luckInfo(Account acc, Account viewer) {
        JSONObject card = lucks.containsKey(acc.userId) ? lucks.get(acc.userId) : new JSONObject();
        JSONObject info = new JSONObject(true);
        info.put("userId", acc.userId);
        info.put("nickName", acc.nickName());
        info.put("headPhoto", acc.info.get("headPhoto"));
        info.put("coverPhoto", card.containsKey("coverPhoto") ? card.getString("coverPhoto") : "");
        info.put("isShow", card.containsKey("isShow") ? card.getString("isShow") : "1");
        info.put("isSecret", card.containsKey("isSecret") ? card.getString("isSecret") : "1");
        info.put("luckNick", card.containsKey("luckNick") ? card.getString("luckNick") : "");
        for (String field : new String[]{"sex", "province", "city", "birthday"}) {
            info.put(field, acc.info.containsKey(field) ? String.valueOf(acc.info.get(field)) : "");
        }
        for (String item : new String[]{"mark", "sign", "topic", "voice", "album"}) {
            if (card.containsKey(item)) {
                info.put(item, card.get(item));
            }
        }
        JSONArray albums = new JSONArray();
        JSONArray bag = card.containsKey("albums") ? card.getJSONArray("albums") : new JSONArray();
        for (int i = 0; i < bag.size(); i++) {
            JSONObject album = new JSONObject(true);
            album.putAll(bag.getJSONObject(i));
            JSONObject counts = new JSONObject(true);
            for (String item : new String[]{"good", "cry"}) {
                int n = 0;
                for (String mark : luckComments) {
                    n += mark.startsWith(album.getString("albumId") + ":" + item + ":") ? 1 : 0;
                }
                counts.put(item, n);
                counts.put(item + "_flag", luckComments.contains(album.getString("albumId") + ":" + item + ":" + viewer.userId) ? 1 : 0);
            }
            album.put("comments", counts);
            albums.add(album);
        }
        info.put("albums", albums);
        return info;
    }

    /**
     * A crowd's secret circle (per crowdId): open (status "1") until updatestatus sets another ("2" closed: getinfo
     * answers "0190012 小圈子已关闭", "4" no talking; "1" / "2" pushed to the other members as 713 / 714); update*
     * keep background, intro and the linked media / store (updatecirinfo infoType 1 / 2 as info1 / info2); getinfo answers them with the crowd's name and the count of
     * its letters (backroom/circlemsg, listed by crowdId). querymedias lists the we-media (role "02") users among
     * the caller and their friends whose nickname holds str.
     */
    private Reply circleRoom(String action, Map<String, String> p, Account user) {
        if (action.equals("querymedias")) {
            String key = p.get("str") == null ? "" : p.get("str");
            List<JSONObject> media = new ArrayList<JSONObject>();
            for (Account a : accountsById.values()) {
                if ((a == user || user.friends.containsKey(a.userId)) && a.roles.contains("02") && a.nickName().contains(key)) {
                    media.add(userInfo(a));
                }
            }
            sortByUserId(media);
            return Reply.ok(JSON.toJSONString(media));
        }
        JSONObject crowd = crowd(p.get("crowdId"));
        if (crowd == null) {
            return Reply.error(CHECK_DATA_ERROR, "群不存在");
        }
        circleRooms.putIfAbsent(crowd.getString("crowdId"), new JSONObject(true));
        JSONObject room = circleRooms.get(crowd.getString("crowdId"));
        if (action.equals("updatestatus")) {
            room.put("status", p.get("status"));
            room.put("updateby", user.userId);
            if ("1".equals(p.get("status")) || "2".equals(p.get("status"))) {
                // the members are told: 713 open again, 714 closed
                JSONObject n = secretData(user, null, null, "1".equals(p.get("status")) ? "小圈子恢复正常" : "小圈子已关闭");
                n.put("crowdId", crowd.getString("crowdId"));
                pushMembers(crowd, user.userId, 712 + intParam(p, 0, "status"), n.toJSONString());
            }
        } else if (action.equals("updatebackground") || action.equals("updateintro")) {
            String field = action.substring("update".length());
            room.put(field, p.get(field));
        } else if (action.equals("updatecirinfo")) {
            room.put("info" + p.get("infoType"), p.get("info"));
        } else if (action.equals("getinfo")) {
            if ("2".equals(room.getString("status"))) {
                return Reply.error("0190012", "小圈子已关闭");
            }
            JSONObject info = new JSONObject(true);
            info.put("status", "1");
            info.put("updateby", "");
            info.put("title", crowd.getString("name"));
            for (String field : new String[]{"intro", "background", "info1", "info2"}) {
                info.put(field, "");
            }
            info.putAll(room);
            int count = 0;
            for (JSONObject m : records("backroom/circlemsg")) {
                count += crowd.getString("crowdId").equals(m.getString("crowdId")) ? 1 : 0;
            }
            info.put("count", count);
            return Reply.ok(info.toJSONString());
        } else {
            return null;
        }
        return Reply.ok("");
    }

    private static boolean betweenUs(JSONObject letter, String me, String other) {
        String from = letter.getString("userId");
        String to = letter.getString("toId");
        return me.equals(from) && other.equals(to) || other.equals(from) && me.equals(to);
    }

    /**
     * World lists computed from what the caller sends, then paged as any list: searchworld the posts whose title or
     * content holds search; querycate / querybycate by category (1 read: articles, infoType "02"; 2 listen: voices,
     * "03"), querybycate of one tag (type = tagIds) when one is chosen, querycate one row per tag posts carry;
     * queryworld the posts of the day of ttCreateTime or before (none or 0: all).
     */
    private Reply articleLists(String api, Map<String, String> p, Account user) {
        String action = api.substring("article/articleInfo/".length());
        if (!Arrays.asList("searchworld", "querycate", "querybycate", "queryworld").contains(action)) {
            return null;
        }
        long before = Long.MAX_VALUE;
        if (action.equals("queryworld") && !isEmpty(p.get("ttCreateTime")) && Long.parseLong(p.get("ttCreateTime")) > 0) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(Long.parseLong(p.get("ttCreateTime")));
            day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
            day.set(java.util.Calendar.MILLISECOND, 0);
            before = day.getTimeInMillis();
        }
        String search = p.get("search") == null ? "" : p.get("search");
        String infoType = "1".equals(p.get("category")) ? "02" : "2".equals(p.get("category")) ? "03" : null;
        Set<String> tags = new HashSet<String>();
        List<JSONObject> picked = new ArrayList<JSONObject>();
        for (JSONObject a : records("article/articleInfo")) {
            boolean keep;
            if (action.equals("searchworld")) {
                keep = String.valueOf(a.getString("title")).contains(search) || String.valueOf(a.getString("content")).contains(search);
            } else if (action.equals("queryworld")) {
                keep = a.getLongValue("createTime") < before;
            } else {
                keep = infoType != null && infoType.equals(a.getString("infoType")) && (action.equals("querycate")
                        ? !isEmpty(a.getString("tagIds")) && tags.add(a.getString("tagIds"))
                        : isEmpty(p.get("type")) || p.get("type").equals(a.getString("tagIds")));
            }
            if (keep) {
                picked.add(a);
            }
        }
        return Reply.ok(marked(page(picked, p), user).toJSONString());
    }

    /** The caller's own records in the wrapper its caller parses (education, work, roles, bank cards, signs). */
    private Reply ownLists(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return null;
        }
        JSONObject o = new JSONObject(true);
        if (api.equals("album/gallery/setPsw") || api.equals("album/gallery/updMode")) {
            albumLocks.putIfAbsent(user.userId, new JSONObject(true));
            for (String field : api.endsWith("setPsw") ? new String[]{"photoPsw"} : new String[]{"mode", "question", "questionPsw"}) {
                albumLocks.get(user.userId).put(field, p.get(field));
            }
            return Reply.ok("");
        }
        if (api.equals("pay/sentence/getSentence") || api.equals("pay/sentence/updateSentence")) {
            if (api.endsWith("updateSentence")) {
                sentences.put(user.userId, p.get("sentence") == null ? "" : p.get("sentence"));
                return Reply.ok("");
            }
            o.put("sentenceId", Long.parseLong(user.userId));
            o.put("sentenceOther", sentences.containsKey(user.userId) ? sentences.get(user.userId) : "");
            o.put("userId", Long.parseLong(user.userId));
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("pay/sign/sign")) {
            // one sign a day: a second one is refused with the code the sign screen knows
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
            String today = day.format(new java.util.Date());
            for (JSONObject r : records("pay/sign")) {
                if (user.userId.equals(r.getString("userId")) && today.equals(day.format(new java.util.Date(r.getLongValue("createTime"))))) {
                    return Reply.error(SIGN_EXIST, "今天已经签到过了");
                }
            }
            return null;
        }
        if (api.equals("pay/userCard/sendMessage")) {
            // the SMS code a card binding needs (read by tests with verifyCode("USERCARD", mobile))
            verifyCodes.put("USERCARD:" + p.get("mobilePhone"), StubCrypto.randomDigits(6));
            return Reply.ok("");
        }
        if (api.equals("pay/userCard/insertUserCard") && p.get("mobile") != null && !p.get("mobile").isEmpty()) {
            // a card bound with a phone needs the SMS code sendMessage sent to it
            String code = verifyCodes.get("USERCARD:" + p.get("mobile"));
            if (code == null || !code.equals(p.get("checkNo"))) {
                return Reply.error(WRONG_VERIFY_CODE, "验证码错误");
            }
            verifyCodes.remove("USERCARD:" + p.get("mobile"));
            return null;
        }
        if (api.equals("album/gallery/galleryList")) {
            // the encrypted album ("00") and one per role; count and newest photo from the caller's upPhotos
            List<String> codes = new ArrayList<String>();
            codes.add("00");
            codes.addAll(user.roles);
            JSONArray galleries = new JSONArray();
            for (String code : codes) {
                int num = 0;
                String mainPic = "";
                for (JSONObject r : records("album/photo")) {
                    if (user.userId.equals(r.getString("userId")) && code.equals(r.getString("roleType"))) {
                        JSONArray imgs = JSON.parseArray(r.getString("imgsJson"));
                        for (int i = 0; imgs != null && i < imgs.size(); i++) {
                            if (!r.containsKey("deleted") || !r.getJSONArray("deleted").contains(i)) {
                                if (num == 0) {
                                    mainPic = imgs.getJSONObject(i).getString("url");
                                }
                                num++;
                            }
                        }
                    }
                }
                JSONObject g = new JSONObject(true);
                g.put("galleryId", user.userId + code);
                g.put("galleryCode", code);
                g.put("galleryName", code.equals("00") ? "加密相册" : roleName(code));
                g.put("galleryNum", num);
                g.put("galleryMainpic", mainPic);
                // the private album ("00") follows the owner's mode and password
                JSONObject lock = code.equals("00") ? albumLocks.get(user.userId) : null;
                g.put("galleryMode", lock != null && lock.getString("mode") != null ? lock.getString("mode") : "0");
                g.put("galleryIslock", lock != null && !isEmpty(lock.getString("photoPsw")));
                g.put("userId", user.userId);
                galleries.add(g);
            }
            return Reply.ok(galleries.toJSONString());
        }
        if (api.equals("album/photo/getOtherPhotoList")) {
            // the photos of userId's album roleType, one entry per uploaded image, newest first; a page starts after
            // the photo named by id (orientation "0"), at most pageSize
            // another user's private album: mode "2" its owner only, "1" after the answer to its question, else
            // after its password (none sent: isLock "1", the screen asks for it)
            JSONObject lock = albumLocks.get(String.valueOf(p.get("userId")));
            String given = p.get("photoPsw") == null ? "" : p.get("photoPsw");
            if (lock != null && "00".equals(p.get("roleType")) && !user.userId.equals(p.get("userId"))) {
                if ("2".equals(lock.getString("mode"))) {
                    return Reply.error(ALBUM_OWNER_ONLY, "该相册仅主人可见");
                }
                if ("1".equals(lock.getString("mode")) && !given.equals(lock.getString("questionPsw"))) {
                    Reply r = Reply.error(ALBUM_QUESTION, given.isEmpty() ? "请回答相册问题" : "答案错误");
                    JSONObject q = new JSONObject(true);
                    q.put("question", lock.getString("question"));
                    r.data = q.toJSONString();
                    return r;
                }
                if (!"1".equals(lock.getString("mode")) && !isEmpty(lock.getString("photoPsw")) && !given.equals(lock.getString("photoPsw"))) {
                    return given.isEmpty() ? Reply.ok("{\"isLock\":\"1\"}") : Reply.error(ALBUM_WRONG_PASSWORD, "相册密码错误");
                }
            }
            JSONArray photos = new JSONArray();
            boolean started = !"0".equals(p.get("orientation")) || isEmpty(p.get("id")) || "0".equals(p.get("id"));
            int size = Math.max(1, intParam(p, 20, "pageSize"));
            for (JSONObject r : records("album/photo")) {
                if (!String.valueOf(p.get("userId")).equals(r.getString("userId"))
                        || !String.valueOf(p.get("roleType")).equals(r.getString("roleType"))) {
                    continue;
                }
                JSONArray imgs = JSON.parseArray(r.getString("imgsJson"));
                for (int i = 0; imgs != null && i < imgs.size() && photos.size() < size; i++) {
                    String photoId = r.getString("id") + "-" + i;
                    if (r.containsKey("deleted") && r.getJSONArray("deleted").contains(i)) {
                        continue;
                    }
                    if (!started) {
                        started = photoId.equals(p.get("id"));
                        continue;
                    }
                    photos.add(albumPhoto(r, i));
                }
            }
            return Reply.ok(photos.toJSONString());
        }
        if (api.equals("album/photo/photoCommentList") || api.equals("album/photo/delPhotos")) {
            // one photo ("<upPhotos record id>-<index>"): its details with the praises (targetType "02") and comments
            // on it; delPhotos marks the caller's photos named in photoIds (comma separated) deleted
            String ids = "," + (api.endsWith("delPhotos") ? p.get("photoIds") : p.get("photoId")) + ",";
            for (JSONObject r : records("album/photo")) {
                JSONArray imgs = JSON.parseArray(r.getString("imgsJson"));
                for (int i = 0; imgs != null && i < imgs.size(); i++) {
                    String photoId = r.getString("id") + "-" + i;
                    if (!ids.contains("," + photoId + ",") || r.containsKey("deleted") && r.getJSONArray("deleted").contains(i)) {
                        continue;
                    }
                    if (api.endsWith("delPhotos")) {
                        if (user.userId.equals(r.getString("userId"))) {
                            if (!r.containsKey("deleted")) {
                                r.put("deleted", new JSONArray());
                            }
                            r.getJSONArray("deleted").add(i);
                        }
                        continue;
                    }
                    JSONObject img = imgs.getJSONObject(i);
                    JSONObject photo = new JSONObject(true);
                    photo.put("photoId", photoId);
                    photo.put("photoUrl", img.getString("url"));
                    photo.put("width", img.getIntValue("w"));
                    photo.put("high", img.getIntValue("h"));
                    photo.put("userId", r.getString("userId"));
                    photo.put("updateTime", r.getLongValue("createTime"));
                    JSONArray praises = new JSONArray();
                    int flag = 0;
                    for (JSONObject praise : records("article/praiseInfo")) {
                        if (photoId.equals(praise.getString("infoId")) && "02".equals(praise.getString("targetType"))) {
                            praises.add(praise);
                            flag = user.userId.equals(praise.getString("userId")) ? 1 : flag;
                        }
                    }
                    photo.put("praiseList", praises);
                    photo.put("praiseFlag", flag);
                    photo.put("commentList", commentsOn(photoId));
                    return Reply.ok(photo.toJSONString());
                }
            }
            return api.endsWith("delPhotos") ? Reply.ok("") : Reply.error(CHECK_DATA_ERROR, "照片不存在");
        }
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
                r.put("status", "2"); // opened = passed review
                JSONObject own = roleInfos.get(user.userId + ":" + r.getString("moduleNumber"));
                if (own != null) {
                    r.putAll(own);
                }
                if (r.getString("moduleNumber").equals(p.get("moduleNumber"))) {
                    return Reply.ok(r.toJSONString());
                }
            }
            if (api.endsWith("getUserRoleInfo")) {
                return Reply.error(CHECK_DATA_ERROR, "角色未开通");
            }
            for (String number : pendingRoles(user)) {
                // applied for with user/module/addMedia, not yet reviewed
                JSONObject r = new JSONObject(true);
                r.put("userModuleId", user.userId + number);
                r.put("moduleNumber", number);
                r.put("moduleName", roleName(number));
                r.put("nickName", user.nickName());
                r.put("headPhoto", user.info.get("headPhoto"));
                r.put("isOpen", "0");
                r.put("status", "1");
                roles.add(r);
            }
            o.put("roles", roles);
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("user/module/updateUserRole") && user.roles.contains(p.get("moduleNumber"))) {
            String key = user.userId + ":" + p.get("moduleNumber");
            roleInfos.putIfAbsent(key, new JSONObject(true));
            for (String field : new String[]{"description", "nickName", "headPhoto", "cover"}) {
                if (!isEmpty(p.get(field))) { // the client sends the fields it does not change empty
                    roleInfos.get(key).put(field, p.get(field));
                }
            }
            return Reply.ok("");
        }
        if (api.equals("user/module/delUserRole") && user.roles.contains(p.get("moduleNumber"))) {
            user.roles.remove(p.get("moduleNumber"));
            roleInfos.remove(user.userId + ":" + p.get("moduleNumber"));
            return Reply.ok("");
        }
        if (api.equals("user/module/listNotOpenAndNotAuditModule")) {
            JSONArray roles = new JSONArray();
            for (int i = 1; i <= ROLE_NAMES.length; i++) {
                String number = "0" + i;
                if (!user.roles.contains(number) && !pendingRoles(user).contains(number)) {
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

    /** The album entry (AlbumPictrueListBlock) of picture i of an upPhotos record, its photoId "<record id>-<i>". */
    private static JSONObject albumPhoto(JSONObject r, int i) {
        JSONObject img = JSON.parseArray(r.getString("imgsJson")).getJSONObject(i);
        JSONObject photo = new JSONObject(true);
        photo.put("photoId", r.getString("id") + "-" + i);
        photo.put("photoUrl", img.getString("url"));
        photo.put("photoWidth", img.getIntValue("w"));
        photo.put("photoHigh", img.getIntValue("h"));
        photo.put("photoPlace", img.getString("photoPlace"));
        photo.put("updateTime", r.getLongValue("createTime"));
        photo.put("userId", r.getString("userId"));
        return photo;
    }

    /** Role numbers the user applied for (user/module/addMedia records) that are not open. */
    private List<String> pendingRoles(Account user) {
        List<String> numbers = new ArrayList<String>();
        for (JSONObject r : records("user/module")) {
            String number = r.getString("moduleNumber");
            if (user.userId.equals(r.getString("userId")) && number != null && !user.roles.contains(number)
                    && !numbers.contains(number)) {
                numbers.add(number);
            }
        }
        return numbers;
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
        if (api.equals("pay/booking/getBookingList") || api.equals("pay/award/getAwardList")
                || api.equals("pay/redBag/queryRedBags") || api.equals("pay/redOrder/queryRedOrder")) {
            return walletPages(api, p, user);
        }
        if (api.equals("pay/userAccount/getUserAccount")) {
            if (user == null) {
                return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
            }
            // the balances from the user's ledger, the cards they bound; no frozen money, revenue or gone
            o.put("userId", user.userId);
            for (String k : new String[]{"useMoney", "useGcoin", "inMoney", "outMoney", "iceMoney", "revenueMoney",
                    "countMoney", "goneMoney"}) {
                o.put(k, k.startsWith("use") ? balance(user.userId, k) : BigDecimal.ZERO);
            }
            int cards = 0;
            for (JSONObject card : records("pay/userCard")) {
                cards += user.userId.equals(card.getString("userId")) ? 1 : 0;
            }
            o.put("cardNum", cards);
            o.put("gone", 0);
            return Reply.ok(o.toJSONString());
        }
        if (api.equals("visitingCard/visitingCard/getVisitingCardList")
                || api.equals("visitingCard/visitingCard/searchVisitingCard")) {
            // the search: others' cards whose name or organisation holds the keyword (sent as userName), one page
            String key = api.endsWith("searchVisitingCard") && p.get("userName") != null ? p.get("userName").trim() : "";
            List<JSONObject> cards = new ArrayList<JSONObject>();
            for (JSONObject card : records("visitingCard/visitingCard")) {
                boolean mine = user != null && user.userId.equals(card.getString("userId"));
                if (api.endsWith("getVisitingCardList") == mine
                        && (user == null || !cardBoxRemoved.contains(user.userId + ":" + card.getString("cardId")))
                        && (String.valueOf(card.getString("userName")).contains(key)
                        || String.valueOf(card.getString("organization")).contains(key))) {
                    cards.add(card);
                }
            }
            JSONObject page = pageOf(cards, intParam(p, 1, "pageIndex"), intParam(p, Math.max(1, cards.size()), "pageSize"),
                    "cards", "totalCount");
            o.put("totalCount", cards.size());
            o.put("cards", page.getJSONArray("cards"));
            return Reply.ok(o.toJSONString());
        }
        return null;
    }

    /**
     * The wallet's pages of the records the money paths wrote (or a test put in with addRecord): the ledger
     * ("pay/booking", the user's own, fundType/status as bookingType/bookingStatus ask), awards ("pay/award": fundType
     * "1" those to the user by toUserId, "0" those from the user), envelopes sent ("pay/redBag") and grabbed
     * ("pay/redOrder"); one page (pageNo, pageSize) with the totals the list headers show.
     */
    private Reply walletPages(String api, Map<String, String> p, Account user) {
        if (user == null) {
            return Reply.error(TOKEN_TIME_OUT, "token过期或无效");
        }
        boolean award = api.startsWith("pay/award/");
        boolean received = "1".equals(p.get("fundType"));
        String moneyKey = award ? "awardMoney" : api.startsWith("pay/redBag/") ? "countMoney" : "money";
        List<JSONObject> own = new ArrayList<JSONObject>();
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        Set<String> people = new HashSet<String>();
        for (JSONObject r : records(api.substring(0, api.lastIndexOf('/')))) {
            if (!user.userId.equals(r.getString(award && received ? "toUserId" : "userId"))
                    || !isEmpty(p.get("bookingType")) && !p.get("bookingType").equals(r.getString("fundType"))
                    || !isEmpty(p.get("bookingStatus")) && !p.get("bookingStatus").equals(r.getString("status"))) {
                continue;
            }
            own.add(r);
            if (!isEmpty(r.getString(moneyKey))) {
                sum = sum.add(new java.math.BigDecimal(r.getString(moneyKey)));
            }
            people.add(r.getString(received ? "userId" : "toUserId"));
        }
        int size = intParam(p, api.startsWith("pay/red") ? 10 : 20, "pageSize");
        int pageNo = Math.max(1, intParam(p, 1, "pageNo"));
        JSONArray one = new JSONArray();
        for (int i = (pageNo - 1) * size; i < own.size() && one.size() < size; i++) {
            JSONObject r = own.get(i);
            if (r.containsKey("toNickName") && user.userId.equals(r.getString("userId"))) {
                // an award sent or an envelope share grabbed shows the other side (the receiver, the sender)
                r = r.clone();
                r.put("nickName", r.get("toNickName"));
                r.put("headPhoto", r.get("toHeadPhoto"));
            }
            one.add(r);
        }
        JSONObject o = new JSONObject(true);
        o.put(award ? "awardList" : "listData", one);
        o.put("nextPage", own.size() > pageNo * size);
        o.put(award ? "countAward" : "countMoney", sum.toPlainString());
        o.put(award ? "countAwardPeople" : "countNum", String.valueOf(award ? people.size() : own.size()));
        return Reply.ok(o.toJSONString());
    }

    /**
     * A user's balance on one account of UserAccount ("useMoney", or "useGcoin" for G币): the sum of the user's
     * ledger rows (pay/booking) on it, "+" rows in and "-" rows out; a row naming no account is money.
     */
    private BigDecimal balance(String userId, String account) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject r : records("pay/booking")) {
            if (userId.equals(r.getString("userId")) && !isEmpty(r.getString("money"))
                    && account.equals(r.containsKey("account") ? r.getString("account") : "useMoney")) {
                BigDecimal m = new BigDecimal(r.getString("money"));
                sum = "-".equals(r.getString("fundTypeTag")) ? sum.subtract(m) : sum.add(m);
            }
        }
        return sum;
    }

    /**
     * Writes a ledger row (pay/booking, as the ledger list shows it: fundType as the type filter numbers them,
     * "01" 充值 ... "08" 红包, "09" 供养 for awards) for userId, done unless the caller marks it otherwise.
     */
    private JSONObject book(String userId, String account, String fundType, String orderName, String tag,
                            BigDecimal money, String otherName) {
        JSONObject r = new JSONObject(true);
        r.put("userId", userId);
        r.put("account", account);
        r.put("fundType", fundType);
        r.put("orderName", orderName);
        r.put("fundTypeTag", tag);
        r.put("money", money.toPlainString());
        r.put("userName", otherName);
        r.put("status", "02");
        r.put("statusName", "已完成");
        r.put("updateTime", System.currentTimeMillis());
        r.put("orderId", String.valueOf(ids.incrementAndGet()));
        return addRecord("pay/booking", r);
    }

    /** A notice pushed as GNotify: data (a payment notice's title, or the JSON a group push's handler reads), message. */
    private void notice(String userId, int code, String data, String text) {
        pushBusiness(userId, code, notice(data, text));
    }

    private static String notice(String data, String text) {
        JSONObject n = new JSONObject(true);
        n.put("data", data);
        n.put("message", text);
        n.put("display", 1);
        return n.toJSONString();
    }

    /**
     * Stands for the payment service's notice that a recharge order the app created (pay/accountGlide/insertAccount,
     * bookingType "01" cash or "13" G币) was paid: credits its user once, G币 by the package (pay/userGcoin) of that
     * price. Only a test calls it; nothing else credits money.
     */
    public synchronized void confirmRecharge(String accountGlideId) {
        JSONObject order = recordOf("pay/accountGlide", "accountGlideId", accountGlideId);
        if (order == null || order.containsKey("paid") || !Arrays.asList("01", "13").contains(order.getString("bookingType"))) {
            throw new IllegalStateException("no unpaid recharge order " + accountGlideId);
        }
        BigDecimal amount = new BigDecimal(order.getString("money"));
        boolean gcoin = "13".equals(order.getString("bookingType"));
        if (gcoin) {
            BigDecimal price = amount;
            amount = null;
            for (JSONObject pack : records("pay/userGcoin")) {
                if (!isEmpty(pack.getString("money")) && price.compareTo(new BigDecimal(pack.getString("money"))) == 0) {
                    amount = new BigDecimal(pack.getString("gcoinNum"));
                }
            }
            if (amount == null) {
                throw new IllegalStateException("no G币 package costs " + price);
            }
        }
        order.put("paid", System.currentTimeMillis());
        String userId = order.getString("userId");
        book(userId, gcoin ? "useGcoin" : "useMoney", "01", gcoin ? "G币充值" : "充值", "+", amount,
                String.valueOf(order.get("nickName")));
        notice(userId, 310, "充值", "充值" + amount.toPlainString() + (gcoin ? "G币" : "元") + "已到账");
    }

    /**
     * A money path after the pay password check: the amount the app sent (an envelope's total: a normal one, type
     * "2", sends each share's money) against the payer's balance, "余额不足" only when it is short; else the money
     * moves and the ledger rows both sides see are written: a transfer (toUserId) and an award (getUserId, kept in
     * pay/award with the receiver's slogan, which the answer carries) to the other user, a withdrawal out to the
     * caller's bound card (userCardId, in progress), an envelope or chat red packet out into the envelope (pay/redBag,
     * answered), the card case's package (priced in G币) out of the G币. A call that sends no amount (no screen makes
     * cashier, luckRed or normalRed) is refused as such.
     */
    private synchronized Reply money(String api, Map<String, String> p, Account user) {
        if (api.equals("pay/redOrder/grabRedOrder")) {
            return grab(p, user);
        }
        boolean envelope = api.equals("pay/redBag/insertRedBag");
        String account = api.equals("pay/visitingCard/exchange") ? "useGcoin" : "useMoney";
        int shares = envelope ? intParam(p, 0, "redBagNum") : 1;
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get(envelope ? "redBagMoney" : "money"));
        } catch (RuntimeException e) {
            return Reply.error(PARAMETER_ERROR, "金额错误");
        }
        if (envelope && "2".equals(p.get("redBagType"))) {
            amount = amount.multiply(BigDecimal.valueOf(shares));
        }
        if (amount.signum() <= 0 || shares < 1) {
            return Reply.error(PARAMETER_ERROR, "金额错误");
        }
        boolean transfer = api.equals("pay/booking/transferAccounts");
        Account payee = accountsById.get(String.valueOf(p.get(transfer ? "toUserId" : "getUserId")));
        if ((transfer || api.equals("pay/award/insertAward")) && payee == null) {
            return Reply.error(UNKNOWN_ACCOUNT, "用户不存在");
        }
        JSONObject card = recordOf("pay/userCard", "userCardId", p.get("userCardId"));
        if (card != null && !user.userId.equals(card.getString("userId"))) {
            card = null; // only the caller's own card
        }
        if (api.equals("pay/booking/getMyMoney") && card == null) {
            return Reply.error(CHECK_DATA_ERROR, "银行卡不存在");
        }
        if (balance(user.userId, account).compareTo(amount) < 0) {
            return Reply.error(NO_BALANCE, "余额不足");
        }
        String money = amount.toPlainString();
        JSONObject o = new JSONObject(true);
        if (payee != null) {
            String name = transfer ? "转帐" : "打赏";
            book(user.userId, account, transfer ? "03" : "09", name, "-", amount, payee.nickName());
            book(payee.userId, account, transfer ? "03" : "09", name, "+", amount, user.nickName());
            notice(user.userId, transfer ? 311 : 305, name, "你向" + payee.nickName() + name + money + "元");
            notice(payee.userId, transfer ? 312 : 306, name, user.nickName() + "向你" + name + money + "元");
            if (!transfer) {
                JSONObject award = between(user, payee);
                award.put("awardMoney", money);
                award.put("remark", sentences.containsKey(payee.userId) ? sentences.get(payee.userId) : "");
                award.put("updateTime", System.currentTimeMillis());
                addRecord("pay/award", award);
                o.put("sentenceOther", award.getString("remark"));
            }
        } else if (card != null) {
            String bank = isEmpty(card.getString("bankName")) ? bankName(card.getString("bankClassId")) : card.getString("bankName");
            JSONObject row = book(user.userId, account, "05", "提现", "-", amount, bank);
            row.put("status", "01");
            row.put("statusName", "处理中");
            notice(user.userId, 309, "提现", "提现" + money + "元到" + bank + "，处理中");
            o.put("money", money);
            o.put("exTime", String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L)); // a day to reach the card
        } else if (envelope) {
            o.putAll(p);
            o.remove("payPassword");
            o.remove("accessToken");
            o.put("redBagId", String.valueOf(ids.incrementAndGet()));
            o.put("id", o.getString("redBagId"));
            o.put("userId", user.userId);
            o.put("nickName", user.nickName());
            o.put("headPhoto", user.info.get("headPhoto"));
            o.put("countMoney", money);
            o.put("redBagNum", shares);
            o.put("getNum", 0);
            o.put("time", 0L);
            o.put("createTime", System.currentTimeMillis());
            o.put("updateTime", System.currentTimeMillis());
            recordList("pay/redBag").add(0, o);
            book(user.userId, account, "08", "红包", "-", amount, "");
            JSONObject packet = o.clone();
            packet.put("roleId", "3".equals(p.get("orderType")) ? p.get("roleType") : "");
            pushChat(o, false, 333, packet); // a chat red packet reaches the chat it was sent in
        } else {
            book(user.userId, account, "02", account.equals("useGcoin") ? "名片充值" : "交易", "-", amount, "");
        }
        return Reply.ok(o.toJSONString());
    }

    /**
     * A push about a chat red packet (orderType "3": to the friend orderId, "2": into the crowd orderId): to the friend
     * or the crowd's other members, or (toSender) to its sender or all the crowd's members.
     */
    private void pushChat(JSONObject bag, boolean toSender, int code, JSONObject body) {
        JSONObject crowd = "2".equals(bag.getString("orderType")) ? crowd(bag.getString("orderId")) : null;
        if (crowd != null) {
            pushMembers(crowd, toSender ? "" : bag.getString("userId"), code, body.toJSONString());
        } else if ("3".equals(bag.getString("orderType"))) {
            pushBusiness(toSender ? bag.getString("userId") : bag.getString("orderId"), code, body.toJSONString());
        }
    }

    /** A record from one user (userId, nickName, headPhoto) to another (toUserId, toNickName, toHeadPhoto). */
    private static JSONObject between(Account from, Account to) {
        JSONObject r = new JSONObject(true);
        r.put("userId", from.userId);
        r.put("nickName", from.nickName());
        r.put("headPhoto", from.info.get("headPhoto"));
        r.put("toUserId", to.userId);
        r.put("toNickName", to.nickName());
        r.put("toHeadPhoto", to.info.get("headPhoto"));
        return r;
    }

    /**
     * pay/redOrder/grabRedOrder: a user who has not grabbed the envelope yet takes a share of its remainder (a normal
     * envelope's share is its redBagMoney, a luck one's the remainder split evenly, the last share all that is left)
     * into their balance; the answer is the envelope (RedEnvelope) with its grabs, the caller's own first, so an
     * envelope grabbed before or emptied shows as such. A missing envelope answers "红包不存在".
     */
    private Reply grab(Map<String, String> p, Account user) {
        JSONObject bag = recordOf("pay/redBag", "redBagId", p.get("redBagId"));
        if (bag == null) {
            return Reply.error(CHECK_DATA_ERROR, "红包不存在");
        }
        JSONObject mine = null;
        JSONArray grabs = new JSONArray();
        BigDecimal left = new BigDecimal(bag.getString("countMoney"));
        for (JSONObject o : records("pay/redOrder")) {
            if (bag.getString("redBagId").equals(o.getString("redBagId"))) {
                left = left.subtract(new BigDecimal(o.getString("money")));
                if (user.userId.equals(o.getString("userId"))) {
                    mine = o;
                } else {
                    grabs.add(o);
                }
            }
        }
        int num = bag.getIntValue("redBagNum");
        int remaining = num - grabs.size() - (mine == null ? 0 : 1);
        if (mine == null && remaining > 0) {
            BigDecimal share = remaining == 1 ? left : "2".equals(bag.getString("redBagType"))
                    ? new BigDecimal(bag.getString("redBagMoney"))
                    : left.divide(BigDecimal.valueOf(remaining), 2, java.math.RoundingMode.DOWN);
            mine = between(user, accountsById.get(bag.getString("userId")));
            mine.put("redOrderId", String.valueOf(ids.incrementAndGet()));
            mine.put("redBagId", bag.getString("redBagId"));
            mine.put("redBagType", bag.getString("redBagType"));
            mine.put("money", share.toPlainString());
            mine.put("updateTime", System.currentTimeMillis());
            addRecord("pay/redOrder", mine);
            bag.put("getNum", num - remaining + 1);
            if (remaining == 1) {
                bag.put("time", System.currentTimeMillis() - bag.getLongValue("createTime")); // how long it took
            }
            book(user.userId, "useMoney", "08", "红包", "+", share, bag.getString("nickName"));
            JSONObject grabbed = new JSONObject(true);
            grabbed.put("roleId", "3".equals(bag.getString("orderType")) ? bag.getString("roleType") : "");
            grabbed.put("userId", bag.getString("userId"));
            grabbed.put("nickName", bag.getString("nickName"));
            grabbed.put("getUserId", user.userId);
            grabbed.put("getNickName", user.nickName());
            grabbed.put("orderId", bag.getString("orderId"));
            grabbed.put("redBagNum", remaining - 1);
            grabbed.put("grabTotalTime", bag.getLongValue("time"));
            pushChat(bag, true, 334, grabbed); // the grab is told to the sender (a crowd's: to all its members)
        }
        if (mine != null) {
            grabs.add(0, mine);
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(bag);
        answer.put("redOrderList", grabs);
        return Reply.ok(answer.toJSONString());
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
            notice(user.userId, 302, "支付密码", "支付密码设置成功");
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
            notice(user.userId, 307, "支付密码", "支付密码修改成功");
            return Reply.ok("");
        }
        if (api.equals("pay/user/getUserPayPassword")) {
            return user.payPasswordMd5.equals(p.get("newPassword")) ? Reply.ok("")
                    : Reply.error(CHECK_DATA_ERROR, "支付密码错误");
        }
        if (api.equals("pay/user/forgetPayPassword")) {
            verifyCodes.put("PAYPASSWORD:" + user.phone, StubCrypto.randomDigits(6));
            notice(user.userId, 308, "支付密码", "支付校验码已发送到" + user.phone);
            return Reply.ok("");
        }
        if (api.equals("pay/user/resetPassword")) {
            String code = verifyCodes.get("PAYPASSWORD:" + user.phone);
            if (code == null || !code.equals(p.get("checkNo"))) {
                return Reply.error(WRONG_VERIFY_CODE, "验证码错误");
            }
            user.payPasswordMd5 = p.get("newPassword");
            notice(user.userId, 301, "支付密码", "支付密码重置成功");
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
                || a.equals("invite") || a.equals("makefriend") || a.equals("sign")
                || a.equals("forward")) { // forward: a favourite sent on as a letter (backroom/backmsg|circlemsg)
            JSONObject r = new JSONObject(true);
            r.putAll(p);
            r.remove("accessToken");
            if (api.equals("article/articleInfo/addforward")) {
                // a forward is a post of its own: the original's id is kept as forwardArticleInfoId, and the title and
                // pictures the forward card shows (ArticleItemForward) are the original's
                JSONObject original = recordOf(resource, idKey, p.get(idKey));
                r.put("forwardArticleInfoId", r.remove(idKey));
                r.put("title", original == null ? "" : original.getString("title"));
                r.put("imgsJson", original == null ? "" : original.getString("imgsJson"));
            }
            if (api.equals("article/articleInfo/addvoice")) {
                r.put("imgsJson", "[" + p.get("coverImgUrl") + "]"); // a voice's cover (one picture's JSON) is its picture
            }
            if (resource.equals("article/articleInfo")) {
                r.putIfAbsent("title", ""); // a talk is sent without a title
                r.putIfAbsent("content", "");
            }
            if (api.equals("article/commentInfo/add") && user != null) {
                // a comment also under the names CommentData reads: its author, its target, and for a reply (parentId
                // names a comment) level 2 with the parent comment's author as the one replied to
                JSONObject parent = recordOf(resource, idKey, p.get("parentId"));
                r.put("fromUserId", user.userId);
                r.put("fromUserNickname", user.nickName());
                r.put("fromUserHeadPhoto", user.info.get("headPhoto"));
                r.put("targetId", p.get("infoId"));
                r.put("pcommentId", p.get("parentId"));
                r.put("level", parent == null ? 1 : 2);
                if (parent != null) {
                    r.put("toUserId", parent.getString("fromUserId"));
                    r.put("toUserNickname", parent.getString("fromUserNickname"));
                    r.put("toUserHeadPhoto", parent.getString("fromUserHeadPhoto"));
                }
            }
            String id = String.valueOf(ids.incrementAndGet());
            r.put("id", id);
            if (!r.containsKey(idKey)) {
                r.put(idKey, id);
            }
            r.put("createTime", now());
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
            pushAdded(api, r, user);
            if (api.equals("album/photo/upPhotos")) {
                JSONArray imgs = JSON.parseArray(r.getString("imgsJson"));
                JSONArray photos = new JSONArray(); // the album entry of each picture sent
                for (int i = 0; imgs != null && i < imgs.size(); i++) {
                    photos.add(albumPhoto(r, i));
                }
                return Reply.ok(photos.toJSONString());
            }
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
            JSONArray rows = page(list, p);
            return Reply.ok((resource.equals("article/articleInfo") ? marked(rows, user) : rows).toJSONString());
        }
        if (a.startsWith("get") || a.equals("open") || a.endsWith("info") || a.endsWith("detail")) {
            synchronized (list) {
                for (JSONObject r : list) {
                    if (hasIdParam(p) && matches(r, p, idKey)) {
                        return Reply.ok((resource.equals("article/articleInfo")
                                ? marked(Collections.singletonList(r), user).getJSONObject(0) : r).toJSONString());
                    }
                }
            }
        }
        return Reply.ok("{}");
    }

    /** Comments and praises (praiseType "01" praise, "03" pity) keep the article's commentNum/praiseNum/pityNum. */
    private void countOnArticle(String api, JSONObject r, int delta) {
        String field;
        if (api.startsWith("article/commentInfo/")) {
            field = "commentNum";
        } else if (api.startsWith("article/praiseInfo/")) {
            field = "03".equals(r.getString("praiseType")) ? "pityNum" : "praiseNum";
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
     * Articles as answered (copies, the records stay as they are): each with its praises (praiseType "03" in pityList,
     * else praiseList) and comments, praiseFlag / pityFlag 1 where the caller gave one.
     */
    private JSONArray marked(List<?> articles, Account user) {
        JSONArray out = new JSONArray();
        for (Object o : articles) {
            JSONObject a = new JSONObject(true);
            a.putAll((JSONObject) o);
            String infoId = String.valueOf(a.getString("articleInfoId"));
            JSONArray praises = new JSONArray();
            JSONArray pities = new JSONArray();
            for (JSONObject praise : records("article/praiseInfo")) {
                if (infoId.equals(praise.getString("infoId"))) {
                    boolean pity = "03".equals(praise.getString("praiseType"));
                    (pity ? pities : praises).add(praise);
                    if (user != null && user.userId.equals(praise.getString("userId"))) {
                        a.put(pity ? "pityFlag" : "praiseFlag", 1);
                    }
                }
            }
            a.put("praiseList", praises);
            a.put("pityList", pities);
            a.put("commentList", commentsOn(infoId));
            out.add(a);
        }
        return out;
    }

    /** The comments (article/commentInfo records) on an article or album photo. */
    private JSONArray commentsOn(String infoId) {
        JSONArray comments = new JSONArray();
        for (JSONObject comment : records("article/commentInfo")) {
            if (infoId.equals(comment.getString("infoId"))) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /**
     * The pushes a new record causes: another user's comment (501), praise (502, praiseType "01") or forward (503) of
     * an article to its author, read as a notify-centre entry (NexusNotifyCenter); a letter to the other side of the
     * secret room (710) or to the circle's members (715); a comment or mood on a letter to the other of the two
     * (711 / 712) or to the circle's members (716 / 717), read as SecretMessagePush; a bound bank card (303).
     */
    private void pushAdded(String api, JSONObject r, Account user) {
        if (user == null) {
            return;
        }
        int code = Arrays.asList("article/commentInfo/add", "article/praiseInfo/add", "article/articleInfo/addforward")
                .indexOf(api) + 501;
        if (code > 500 && !"03".equals(r.getString("praiseType"))) {
            String target = code == 503 ? r.getString("forwardArticleInfoId") : r.getString("infoId");
            JSONObject article = recordOf("article/articleInfo", "articleInfoId", target);
            if (article == null || user.userId.equals(article.getString("userId"))) {
                return;
            }
            JSONObject n = new JSONObject(true);
            n.put("targetId", target);
            n.put("targetType", r.getString("targetType"));
            n.put("fromUserId", user.userId);
            n.put("fromUserNickname", user.nickName());
            n.put("fromUserHeadPhoto", user.info.get("headPhoto"));
            n.put("content", new String[]{"评论了", "赞了", "转发了"}[code - 501] + "你的文章");
            n.put("commentInfoId", r.getString("commentInfoId"));
            n.put("commentContent", r.getString("commentContent"));
            n.put("createTime", String.valueOf(r.getLongValue("createTime")));
            n.put("coverUrl", articleImage(article));
            n.put("modelType", article.getString("modelType"));
            n.put("infoType", article.getString("infoType"));
            n.put("roleType", article.getString("roleType"));
            n.put("display", 1);
            pushBusiness(article.getString("userId"), code, n.toJSONString());
        } else if (api.startsWith("backroom/")) {
            int kind = api.equals("backroom/comment/add") ? 1 : api.equals("backroom/praise/add") ? 2 : 0;
            JSONObject letter = kind == 0 ? r : recordOf("backroom/backmsg", "msgId", r.getString("msgId"));
            if (letter == null) {
                letter = recordOf("backroom/circlemsg", "msgId", r.getString("msgId"));
            }
            if (letter == null) {
                return;
            }
            JSONObject crowd = crowd(letter.getString("crowdId")); // a circle letter
            String to = user.userId.equals(letter.getString("userId")) ? letter.getString("toId") : letter.getString("userId");
            JSONObject n = secretData(user, to, null,
                    user.nickName() + new String[]{"写了一封密信", "评论了密信", "对密信表达了心情"}[kind]);
            n.put("msgId", r.getString("msgId"));
            if (kind > 0) {
                // the comment (Comment) or mood (Praise) as SecretHistoryActivity shows it
                String idKey = kind == 1 ? "commentId" : "praiseId";
                JSONObject said = new JSONObject(true);
                said.put(idKey, r.getString(idKey));
                said.put("msgId", r.getString("msgId"));
                said.put("userId", user.userId);
                said.put("content", r.getString("content"));
                said.put("nickname", user.nickName());
                said.put("headPhoto", user.info.get("headPhoto"));
                said.put("createTime", String.valueOf(r.getLongValue("createTime")));
                n.put(idKey, r.getString(idKey));
                n.put(kind == 1 ? "comment" : "praise", said);
            }
            if (crowd != null) {
                n.put("crowdId", crowd.getString("crowdId"));
                pushMembers(crowd, user.userId, 715 + kind, n.toJSONString());
            } else if (to != null && !to.equals(user.userId)) {
                pushBusiness(to, 710 + kind, n.toJSONString());
            }
        } else if (api.equals("pay/userCard/insertUserCard")) {
            notice(user.userId, 303, "银行卡", "银行卡绑定成功");
        }
    }

    /** The first record of the resource whose field key is value, or null. */
    private JSONObject recordOf(String resource, String key, String value) {
        for (JSONObject r : records(resource)) {
            if (value != null && value.equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    /** SecretMessage.SecretData / SecretMessagePush as the secret-room pushes (701-712) carry them. */
    private static JSONObject secretData(Account from, String to, String applyId, String text) {
        JSONObject d = new JSONObject(true);
        d.put("applyId", applyId == null ? "" : applyId);
        d.put("fromUserId", from.userId);
        d.put("toUserId", to == null ? "" : to);
        d.put("message", text);
        d.put("display", "1");
        return d;
    }

    /**
     * A list answer: the records whose fields agree with the request's id-like parameters (infoId, crowdId, userId...)
     * and its roleType / moduleNumber / praiseType,
     * then one page: after the record named by "id" (the client's paging cursor; before it for a pull-down refresh,
     * orientation 1) or by pageNo/pageIndex, at most pageSize (or rows/length) of them.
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
                if (!k.equals("id") && (isIdParam(k) || k.equals("roleType") || k.equals("moduleNumber") || k.equals("praiseType"))
                        && e.getValue() != null && !e.getValue().isEmpty()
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
        if (from > 0 && "1".equals(p.get("orientation")) && p.containsKey("time")) {
            // a pull-down refresh (paging orientation 1) asks for what is newer than the cursor: the records before it
            picked = picked.subList(0, from - 1);
            from = 0;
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
