// Plain stand-in (test side) for the store and supplier servers the app names by fixed outside addresses
// (GAddress: http://www.store.example/..., http://store.example/..., http://oa.store.example/ and the supplier API
// http://203.0.113.10:9099/myapp/web/...), which cannot be had here. It listens on 127.0.0.1 and is the HTTP proxy
// that testsupport.StubServers' ProxySelector sends those hosts to, so requests arrive in absolute form
// ("POST http://www.store.example/api/... HTTP/1.1") and are routed by host and path.
// - It holds no content of its own: every list answers the records a test added (addRecord(url, fields)) for that
//   url, else an empty list, in the shape its caller parses: a bare array, {total, rows} (paged by page/rows) or
//   {totalCount, totalPageCount, pageSize, listData} (paged by pageNo/pageSize). Rows are filtered by the
//   parameters the caller sends as filters when the record has that field (storeName/goodsName: "contains");
//   suppliers/distanceRangeQuery answers each supplier's distance in metres from the caller (lat/lon to the record's
//   latitude/longitude), nearest first, without those farther than "to".
// - Records the app adds are kept: orders/add (the order JSON sent as paramList, given an ordersId), praise/add and
//   praise/delete, comment/add (given a commentId and createTime, answered as the comment), listed newest first by
//   comment/query for its modualType/modualId, comment/delete by commentId; comment/detail answers a comment as
//   CommentItem holds it: {comment, attachinfo} with the replies to it (modualType "9", modualId = its commentId)
//   and its praises of type 1 and 2 (praise1List / praise2List) with their counts. Comments and praises carry their
//   author (userId, nickname, headPhoto: the user of the call's accessToken, asked of ApiServer); a praise is taken
//   back only by its author.
// - Envelopes: store hosts answer the Gmall envelope (code "0", message, data as a string; GResult also takes
//   code "0" as success and reads msg, so msg is sent too); the supplier API answers GResult (code "9999999").
//   Unknown calls answer an error ("0000040"); GETs (web pages, pictures) answer 404.
package com.zennorix.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StoreServer extends LoopbackHttpServer {

    /** The hosts this stand-in answers for (on port 80; the supplier API's host on 9099 only). */
    public static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList(
            "www.store.example", "store.example", "oa.store.example"));

    /** Whether HTTP to host:port (port -1 = default) belongs to this stand-in. */
    public static boolean answers(String host, int port) {
        String h = host.toLowerCase();
        return HOSTS.contains(h) && (port == -1 || port == 80) || h.equals("203.0.113.10") && port == 9099;
    }

    private static final String SUPPLIER = "203.0.113.10:9099/myapp/web/";
    private static final String WWW = "www.store.example/api/";

    private static final String ARRAY = "array";
    private static final String ROWS = "rows";
    private static final String LIST_DATA = "listData";

    /** List calls: url key -> {shape, filter parameters...}. */
    private static final Map<String, String[]> LISTS = new HashMap<String, String[]>();

    static {
        LISTS.put(WWW + "GXinProduct/getBusinessList", new String[]{ARRAY});
        LISTS.put(WWW + "GXinProduct/getBusinessFashion", new String[]{ARRAY});
        LISTS.put(WWW + "GXinProduct/getProductList", new String[]{ARRAY, "busiType"});
        LISTS.put(WWW + "GXinProduct/getListByBusiness", new String[]{ROWS, "busiType"});
        LISTS.put(WWW + "GXinProduct/getListByStore", new String[]{ROWS, "storeId", "type"});
        LISTS.put(WWW + "business/getBusinessList", new String[]{ROWS, "parentId"});
        LISTS.put("store.example/api/GxinStore/getSPStoreList", new String[]{ROWS, "storeName"});
        LISTS.put(SUPPLIER + "suppliers/searchByCategoryLocation", new String[]{ARRAY});
        LISTS.put(SUPPLIER + "suppliers/distanceRangeQuery", new String[]{LIST_DATA, "suppliersCategoryId"});
        LISTS.put(SUPPLIER + "goodsCategory/list", new String[]{LIST_DATA, "suppliersId"});
        LISTS.put(SUPPLIER + "goods/list", new String[]{LIST_DATA, "suppliersId", "goodsCategoryId", "goodsName", "status"});
        LISTS.put(SUPPLIER + "comment/query", new String[]{LIST_DATA, "modualType", "modualId"});
    }

    private static final List<String> CONTAINS = Arrays.asList("storeName", "goodsName");

    private final Map<String, List<JSONObject>> records = new ConcurrentHashMap<String, List<JSONObject>>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** The backend stand-in, whose access tokens name the user of a supplier call (its accessToken header). */
    private final ApiServer api;

    public StoreServer(ApiServer api) {
        this.api = api;
    }

    /** Starts on 127.0.0.1, port 0 = any free port. */
    public synchronized StoreServer start(int port) throws IOException {
        listen(port, "stub-store");
        return this;
    }

    // ------------------------------------------------------------------ test hooks

    /** Forgets every record: each test starts from an empty store. */
    public void reset() {
        records.clear();
    }

    /** Adds a record that the list call at url (as GAddress names it, e.g. WORLD_LEFT_SHOPPING) answers. */
    public JSONObject addRecord(String url, Map<String, ?> fields) {
        JSONObject record = new JSONObject(true);
        record.putAll(fields);
        list(key(URI.create(url))).add(record);
        return record;
    }

    /** The records kept for url (e.g. GAddress COMMENT_ADD for the comments, SUPPLIERS_ORDER_ADD for orders). */
    public List<JSONObject> records(String url) {
        String key = key(URI.create(url));
        if (key.equals(SUPPLIER + "comment/add")) {
            key = SUPPLIER + "comment/query";
        }
        return new ArrayList<JSONObject>(list(key));
    }

    // ------------------------------------------------------------------ http

    private List<JSONObject> list(String key) {
        List<JSONObject> l = records.get(key);
        if (l == null) {
            records.putIfAbsent(key, Collections.synchronizedList(new ArrayList<JSONObject>()));
            l = records.get(key);
        }
        return l;
    }

    private static String key(URI uri) {
        String host = uri.getHost() == null ? "" : uri.getHost();
        int port = uri.getPort();
        return host + (port > 0 && port != 80 ? ":" + port : "") + (uri.getPath() == null ? "" : uri.getPath());
    }

    @Override
    protected void dispatch(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        if (uri.getHost() == null) {
            String host = ex.getRequestHeaders().getFirst("Host");
            uri = URI.create("http://" + (host == null ? "" : host) + uri.getRawPath());
        }
        String key = key(uri);
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(uri.getRawQuery(), params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        boolean supplier = key.startsWith(SUPPLIER);
        String data = answer(key, params, api.byAccessToken(ex.getRequestHeaders().getFirst("accessToken")));
        JSONObject json = new JSONObject(true);
        if (data == null) {
            json.put("code", "0000040");
            json.put("msg", "不支持的请求");
            json.put("message", "不支持的请求");
            json.put("data", "");
        } else {
            json.put("code", supplier ? "9999999" : "0");
            json.put("msg", "");
            json.put("message", "");
            json.put("data", data);
        }
        json.put("secret", 0);
        json.put("time", System.currentTimeMillis());
        send(ex, 200, "application/json;charset=UTF-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The data string of the answer, or null for a call this stand-in does not know. */
    private String answer(String key, Map<String, String> params, ApiServer.Account user) {
        String[] list = LISTS.get(key);
        if (list != null) {
            return listAnswer(key, list, params);
        }
        if (key.equals(SUPPLIER + "orders/add")) {
            JSONObject order = JSONObject.parseObject(params.get("paramList"));
            order.put("ordersId", String.valueOf(ids.incrementAndGet()));
            list(key).add(order);
            return "";
        }
        if (key.equals(SUPPLIER + "praise/add")) {
            JSONObject praise = new JSONObject(true);
            praise.putAll(params);
            author(praise, user);
            list(SUPPLIER + "praise/add").add(praise);
            return "";
        }
        if (key.equals(SUPPLIER + "praise/delete")) {
            synchronized (list(SUPPLIER + "praise/add")) {
                for (java.util.Iterator<JSONObject> it = list(SUPPLIER + "praise/add").iterator(); it.hasNext(); ) {
                    JSONObject p = it.next();
                    if (eq(p, "praiseType", params) && eq(p, "modualId", params)
                            && (user == null || user.userId.equals(p.getString("userId")))) {
                        it.remove();
                        break;
                    }
                }
            }
            return "";
        }
        if (key.equals(SUPPLIER + "comment/add")) {
            JSONObject comment = new JSONObject(true);
            comment.putAll(params);
            author(comment, user);
            comment.put("commentId", String.valueOf(ids.incrementAndGet()));
            comment.put("createTime", System.currentTimeMillis());
            list(SUPPLIER + "comment/query").add(comment);
            return comment.toJSONString();
        }
        if (key.equals(SUPPLIER + "comment/detail") || key.equals(SUPPLIER + "comment/delete")) {
            List<JSONObject> comments = list(SUPPLIER + "comment/query");
            synchronized (comments) {
                for (JSONObject c : comments) {
                    if (eq(c, "commentId", params)) {
                        if (key.endsWith("delete")) {
                            comments.remove(c);
                            return "";
                        }
                        return commentItem(c, user);
                    }
                }
            }
            return "";
        }
        return null;
    }

    /** Who wrote a comment or praise: the user its accessToken names. */
    private static void author(JSONObject record, ApiServer.Account user) {
        if (user != null) {
            record.put("userId", user.userId);
            record.put("nickname", user.nickName());
            record.put("headPhoto", user.info.get("headPhoto"));
        }
    }

    /** {comment, attachinfo}: the replies to the comment and its praises by type, with their counts and the caller's. */
    private String commentItem(JSONObject comment, ApiServer.Account user) {
        String id = comment.getString("commentId");
        JSONArray replies = new JSONArray();
        for (JSONObject c : new ArrayList<JSONObject>(list(SUPPLIER + "comment/query"))) {
            if ("9".equals(c.getString("modualType")) && id.equals(c.getString("modualId"))) {
                replies.add(c);
            }
        }
        JSONObject attach = new JSONObject(true);
        attach.put("commentNum", replies.size());
        attach.put("commentList", replies);
        for (String type : new String[]{"1", "2"}) {
            JSONArray praises = new JSONArray();
            for (JSONObject praise : new ArrayList<JSONObject>(list(SUPPLIER + "praise/add"))) {
                if (type.equals(praise.getString("praiseType")) && id.equals(praise.getString("modualId"))) {
                    praises.add(praise);
                }
            }
            int mine = 0;
            for (int i = 0; i < praises.size(); i++) {
                mine = user != null && user.userId.equals(praises.getJSONObject(i).getString("userId")) ? 1 : mine;
            }
            attach.put("praise" + type + "Flag", mine);
            attach.put("praise" + type + "Num", praises.size());
            attach.put("praise" + type + "List", praises);
        }
        JSONObject item = new JSONObject(true);
        item.put("comment", comment);
        item.put("attachinfo", attach);
        return item.toJSONString();
    }

    private static boolean eq(JSONObject record, String field, Map<String, String> params) {
        return String.valueOf(params.get(field)).equals(record.getString(field));
    }

    private String listAnswer(String key, String[] spec, Map<String, String> params) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        List<JSONObject> kept = list(key);
        synchronized (kept) {
            for (JSONObject r : kept) {
                if (matches(r, spec, params)) {
                    all.add(r);
                }
            }
        }
        if (key.endsWith("comment/query")) {
            Collections.reverse(all);
        }
        if (key.endsWith("suppliers/distanceRangeQuery")) {
            all = withinDistance(all, params);
        }
        String shape = spec[0];
        if (shape.equals(ARRAY)) {
            return new JSONArray(new ArrayList<Object>(all)).toJSONString();
        }
        boolean rows = shape.equals(ROWS);
        int page = number(params.get(rows ? "page" : "pageNo"), 1);
        int size = number(params.get(rows ? "rows" : "pageSize"), 10);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        List<Object> pageRows = new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
        JSONObject out = new JSONObject(true);
        if (rows) {
            out.put("total", all.size());
            out.put("rows", pageRows);
        } else {
            out.put("totalCount", String.valueOf(all.size()));
            out.put("totalPageCount", String.valueOf((all.size() + size - 1) / size));
            out.put("pageSize", String.valueOf(size));
            out.put("listData", pageRows);
        }
        return out.toJSONString();
    }

    /** Copies of the suppliers with their distance (metres) from lat/lon, nearest first, none farther than "to". */
    private static List<JSONObject> withinDistance(List<JSONObject> suppliers, Map<String, String> params) {
        double lat = Double.parseDouble(params.get("lat"));
        double lon = Double.parseDouble(params.get("lon"));
        double to = number(params.get("to"), Integer.MAX_VALUE);
        List<JSONObject> near = new ArrayList<JSONObject>();
        for (JSONObject s : suppliers) {
            long metres = Math.round(ApiServer.distanceMetres(lat, lon, s.getDoubleValue("latitude"), s.getDoubleValue("longitude")));
            if (metres <= to) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(s);
                copy.put("distance", String.valueOf(metres));
                near.add(copy);
            }
        }
        ApiServer.nearestFirst(near);
        return near;
    }

    private static boolean matches(JSONObject record, String[] spec, Map<String, String> params) {
        for (int i = 1; i < spec.length; i++) {
            String value = params.get(spec[i]);
            if (value == null || value.isEmpty() || !record.containsKey(spec[i])) {
                continue;
            }
            String field = record.getString(spec[i]);
            if (CONTAINS.contains(spec[i]) ? field == null || !field.contains(value) : !value.equals(field)) {
                return false;
            }
        }
        return true;
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }




}
