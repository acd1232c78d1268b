/*
 * Replacement server for the app's catalogue, user centre, update check and media files, with
 * plain stand-ins for the SMS-code sign-in and the order/billing server. Written for this project
 * from the app's request layer (request.RequestAndParserXml, utils.OrderUtil); it is not any
 * vendor's server. Every answer is computed from data/catalog.json, the files under data/ and the
 * request. Plain JDK (com.sun.net.httpserver), no dependencies, Java 8 syntax.
 *
 *   java stubs/server/src/com/nornezo/stubserver/StubServer.java [port] [dataDir]
 *   in-process: StubServer s = StubServer.start(8080); ... s.stop();
 */
package com.nornezo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {

    private static final List<String> COUNTRIES = Arrays.asList("内地", "欧美", "韩日");

    private final HttpServer http;
    private final File dataDir;
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> contents = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> folders = new LinkedHashMap<>();
    /** playable codes (contents and episodes) that have a playlist */
    private final Set<String> playable = new LinkedHashSet<>();

    // user centre: phone -> issued code, openId -> phone, openId + ":" + store -> records
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private long nextId = 1;
    private final Random random = new Random();

    // billing stand-in: unpaid unless a test says otherwise
    private volatile boolean subscribed;
    private volatile boolean checkPriceAccepted;
    // media: how many segments of a playlist are served (later ones 404: a transfer that fails part way), -1 all
    private volatile int segmentLimit = -1;

    /** codes whose playlist was served, in order (test hook: what the players opened) */
    private final List<String> playlistsServed = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, dir);
        System.out.println("[stub] listening on http://127.0.0.1:" + port + " data " + dir.getAbsolutePath());
    }

    /** Starts on 127.0.0.1:port with the data in stubs/server/data (relative to the working dir). */
    public static StubServer start(int port) throws IOException {
        return start(port, new File("stubs/server/data"));
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()), StandardCharsets.UTF_8));
        for (Object o : (List<Object>) data.get("contents")) {
            Map<String, Object> c = (Map<String, Object>) o;
            contents.put(s(c, "code"), c);
            playable.add(s(c, "code"));
            for (int i = 1; i <= episodes(c); i++) {
                playable.add(s(c, "code") + "-" + i);
            }
        }
        for (Object o : (List<Object>) data.get("folders")) {
            folders.put(s((Map<String, Object>) o, "code"), (Map<String, Object>) o);
        }
        // a topic's titles are the content list of the (hidden) folder with the topic's code
        for (Map<String, Object> c : contents.values()) {
            for (Object o : c.get("topics") == null ? Collections.emptyList() : (List<Object>) c.get("topics")) {
                Map<String, Object> f = new LinkedHashMap<>((Map<String, Object>) o);
                f.put("parent", s(c, "code"));
                f.put("visible", "0");
                folders.put(s(f, "code"), f);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Test hook: GetSubscription lists every product of the data as subscribed. */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /** Test hook: CheckPrice (and OrderSmsCode) answer resultCode "0". */
    public void setCheckPriceAccepted(boolean accepted) {
        this.checkPriceAccepted = accepted;
    }

    /** Test hook: the update check publishes this value of a field of the data's "update". */
    public synchronized void setUpdate(String field, Object value) {
        map(data, "update").put(field, value);
    }

    /** Test hook: the codes whose playlist a player fetched, oldest first. */
    public synchronized List<String> playlistsServed() {
        return new ArrayList<>(playlistsServed);
    }

    /** Test hook: only the first n segments of each playlist are served, later ones 404; -1 all. */
    public void setSegmentLimit(int n) {
        segmentLimit = n;
    }

    /** The user centre's records of a user in a store ("collection", "history", "download"). */
    public synchronized List<Map<String, Object>> records(String openId, String store) {
        List<Map<String, Object>> list = records.get(openId + ":" + store);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The SMS code last issued for a phone (also written to the log), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /*********************************** dispatch ***********************************/

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply xml(String s) {
            return new Reply(200, "application/xml; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", new byte[0]);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply r;
        String path = ex.getRequestURI().getPath();
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals("/wasu_catalog/catalog")) {
                r = catalog(body, host);
            } else if (path.startsWith("/usercenter/")) {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(body));
                r = userCentre(path.substring("/usercenter/".length()), p);
            } else if (path.equals("/update/check")) {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("code", 0L);
                u.putAll(map(data, "update"));
                u.put("url", abs(host, s(u, "url")));
                r = Reply.json(u);
            } else if (path.startsWith("/test/") || path.equals("/wsvas/orderProductHn")) {
                r = billing(path, body);
            } else if (path.startsWith("/hls/")) {
                r = hls(path);
            } else {
                r = file(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", new byte[0]);
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> " + r.status);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(r.body);
        out.close();
    }

    /*********************************** catalogue ***********************************/

    private Reply catalog(String body, String host) throws Exception {
        Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(body))).getDocumentElement();
        Map<String, String> p = new HashMap<>();
        for (Node n = req.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                p.put(n.getNodeName(), n.getTextContent().trim());
            }
        }
        String command = req.getAttribute("command");
        String code = p.containsKey("folder_code") ? p.get("folder_code") : "";
        if (command.equals("RELATIVE_CONTENT_QUERY")) {
            if (!folders.containsKey(code)) {
                return Reply.notFound();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : folderContents(code)) {
                if (matches(c, p)) {
                    list.add(c);
                }
            }
            sort(list, p.get("order_type"));
            return contentList(list, p, host);
        } else if (command.equals("SEARCH_QUERY")) {
            String key = nz(p.get("keyword")).toLowerCase();
            String type = nz(p.get("type"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : contents.values()) {
                String t = type(c);
                boolean typeOk = type.isEmpty() || (type.equals("1") && t.equals("电影")) || (type.equals("2") && t.equals("电视剧"))
                        || (type.equals("4") && (t.equals("电视专栏档") || t.equals("专题"))) || (type.equals("6") && t.equals("新闻/资讯"));
                boolean keyOk = (s(c, "name") + "\n" + s(c, "actors")).toLowerCase().contains(key);
                if (!s(c, "kind").equals("ad") && typeOk && keyOk) {
                    list.add(c);
                }
            }
            return contentList(list, p, host);
        } else if (command.equals("CONTENT_DETAIL_QUERY")) {
            Map<String, Object> c = contents.get(nz(p.get("code")));
            return c == null ? Reply.notFound() : Reply.xml(detail(c, host));
        } else if (command.equals("FOLDER_QUERY")) {
            Map<String, Object> f = folders.get(code);
            return f == null ? Reply.notFound() : Reply.xml(folderXml(new StringBuilder(), f, host).toString());
        } else if (command.equals("RELATIVE_FOLDER_QUERY")) {
            if (!folders.containsKey(code)) {
                return Reply.notFound();
            }
            StringBuilder sb = new StringBuilder("<folders>");
            for (Map<String, Object> f : folders.values()) {
                if (code.equals(s(f, "parent"))) {
                    folderXml(sb, f, host);
                }
            }
            return Reply.xml(sb.append("</folders>").toString());
        } else if (command.equals("SCHEDULE_QUERY")) {
            return schedule(nz(p.get("channel")), nz(p.get("begin_date")), nz(p.get("end_date")));
        } else if (command.equals("INTRANET_QUERY")) {
            return Reply.xml("<intranet><result>1</result></intranet>");
        }
        return Reply.notFound();
    }

    /** The folder's own items ("@kind" = every content of that kind), else those of its visible subfolders. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> folderContents(String code) {
        Set<Map<String, Object>> out = new LinkedHashSet<>();
        List<Object> items = (List<Object>) folders.get(code).get("items");
        if (items != null) {
            for (Object item : items) {
                String i = (String) item;
                for (Map<String, Object> c : contents.values()) {
                    if (i.startsWith("@") ? s(c, "kind").equals(i.substring(1)) : s(c, "code").equals(i)) {
                        out.add(c);
                    }
                }
            }
        } else {
            for (Map<String, Object> f : folders.values()) {
                if (code.equals(s(f, "parent")) && !s(f, "visible").equals("0")) {
                    out.addAll(folderContents(s(f, "code")));
                }
            }
        }
        return new ArrayList<>(out);
    }

    /** FilterActivity's filters: country, online_time (year), large_item (type), second_item (genre). */
    private boolean matches(Map<String, Object> c, Map<String, String> p) {
        String country = nz(p.get("country")), year = nz(p.get("online_time"));
        String type = nz(p.get("large_item")), genre = nz(p.get("second_item"));
        if (country.equals("其他") ? COUNTRIES.contains(s(c, "country")) : !country.isEmpty() && !country.equals(s(c, "country"))) {
            return false;
        }
        if (year.equals("其他")) {
            int oldest = Calendar.getInstance().get(Calendar.YEAR) - 4;
            if (toLong(s(c, "year"), 0) >= oldest) {
                return false;
            }
        } else if (!year.isEmpty() && !year.equals(s(c, "year"))) {
            return false;
        }
        return (type.isEmpty() || type.equals(type(c))) && (genre.isEmpty() || genre.equals(s(c, "genre")));
    }

    /** order_type "0" newest first, "1" most watched first, otherwise the folder's order. */
    private void sort(List<Map<String, Object>> list, String order) {
        if ("0".equals(order)) {
            Collections.sort(list, (a, b) -> s(b, "created").compareTo(s(a, "created")));
        } else if ("1".equals(order)) {
            Collections.sort(list, (a, b) -> Long.compare(toLong(s(b, "hits"), 0), toLong(s(a, "hits"), 0)));
        }
    }

    private Reply contentList(List<Map<String, Object>> list, Map<String, String> p, String host) {
        long page = Math.max(1, toLong(p.get("page"), 1)), size = Math.max(1, toLong(p.get("page_size"), 10));
        long from = Math.min(list.size(), (page - 1) * size), to = Math.min(list.size(), from + size);
        StringBuilder sb = new StringBuilder("<contents>");
        el(sb, "items", String.valueOf(list.size()));
        for (Map<String, Object> c : list.subList((int) from, (int) to)) {
            contentXml(sb, c, host);
        }
        return Reply.xml(sb.append("</contents>").toString());
    }

    private void contentXml(StringBuilder sb, Map<String, Object> c, String host) {
        String code = s(c, "code");
        int n = episodes(c);
        sb.append("<content>");
        el(sb, "code", code);
        el(sb, "name", s(c, "name"));
        el(sb, "type", type(c));
        el(sb, "folder_code", home(c));
        el(sb, "tags", s(c, "tags"));
        el(sb, "thumbnail", image(host, "land.png", code));
        el(sb, "items", n > 0 ? s(c, "total", String.valueOf(n)) : "");
        el(sb, "update_items", n > 0 ? String.valueOf(n) : "");
        el(sb, "viewpoints", s(c, "viewpoints"));
        el(sb, "actors", s(c, "actors"));
        el(sb, "produced_year", s(c, "year"));
        el(sb, "original_country", s(c, "country"));
        el(sb, "create_time", s(c, "created"));
        el(sb, "activity", s(c, "activity", "0"));
        el(sb, "static_url", abs(host, s(c, "static_url")));
        el(sb, "category", type(c));
        el(sb, "sub_category", s(c, "genre"));
        imageFiles(sb, c, host);
        sb.append("</content>");
    }

    /** Image types the app picks by: 1/2 poster, 3/7 landscape, 4/5 banner, 8 channel logo, 9 vertical topic. */
    private void imageFiles(StringBuilder sb, Map<String, Object> c, String host) {
        String code = s(c, "code");
        String[][] images = {{"1", "poster.png"}, {"2", "poster.png"}, {"3", "land.png"}, {"7", "land.png"},
                {"4", "banner.png"}, {"5", "banner.png"}, {"8", "logo.png"}, {"9", "poster.png"}};
        sb.append("<image_files>");
        for (String[] i : images) {
            if ((!i[0].equals("8") || s(c, "kind").equals("live")) && (!i[0].equals("9") || Boolean.TRUE.equals(c.get("vertical")))) {
                sb.append("<image_file>");
                el(sb, "type", i[0]);
                el(sb, "url", image(host, i[1], code));
                sb.append("</image_file>");
            }
        }
        sb.append("</image_files>");
    }

    @SuppressWarnings("unchecked")
    private String detail(Map<String, Object> c, String host) {
        String code = s(c, "code");
        StringBuilder sb = new StringBuilder("<content_detail>");
        el(sb, "code", code);
        el(sb, "name", s(c, "name"));
        el(sb, "type", type(c));
        el(sb, "description", s(c, "description"));
        el(sb, "director", s(c, "director"));
        el(sb, "actors", s(c, "actors"));
        el(sb, "original_country", s(c, "country"));
        el(sb, "viewpoints", s(c, "viewpoints"));
        el(sb, "publish_time", s(c, "created"));
        el(sb, "folder_codes", home(c));
        el(sb, "ref_code", "0");
        el(sb, "picture_url", image(host, "land.png", code));
        el(sb, "activity", s(c, "activity", "0"));
        el(sb, "static_url", abs(host, s(c, "static_url")));
        imageFiles(sb, c, host);
        boolean live = s(c, "kind").equals("live");
        int n = episodes(c);
        sb.append("<media_files>");
        if (!live && n == 0 && !s(c, "kind").equals("topic")) {
            mediaFile(sb, host, code);
        }
        sb.append("</media_files><series_items>");
        for (int i = 1; i <= n; i++) {
            sb.append("<series_item>");
            el(sb, "code", code + "-" + i);
            el(sb, "index", String.valueOf(i));
            el(sb, "item_name", "第" + i + "集");
            sb.append("<media_files>");
            mediaFile(sb, host, code + "-" + i);
            sb.append("</media_files></series_item>");
        }
        sb.append("</series_items><channels>");
        if (live) {
            sb.append("<channel>");
            el(sb, "play_url", host + "/hls/" + code + "/index.m3u8");
            sb.append("</channel>");
        }
        sb.append("</channels><topics>");
        List<Object> topics = (List<Object>) c.get("topics");
        for (Object o : topics == null ? Collections.emptyList() : topics) {
            Map<String, Object> t = (Map<String, Object>) o;
            sb.append("<topic>");
            el(sb, "topic_code", s(t, "code"));
            el(sb, "topic_name", s(t, "name"));
            sb.append("<contents>");
            for (Object item : (List<Object>) t.get("items")) {
                contentXml(sb, contents.get((String) item), host);
            }
            sb.append("</contents></topic>");
        }
        return sb.append("</topics></content_detail>").toString();
    }

    private void mediaFile(StringBuilder sb, String host, String code) {
        sb.append("<media_file>");
        el(sb, "type", "IOS");
        el(sb, "url", host + "/hls/" + code + "/index.m3u8");
        sb.append("</media_file>");
    }

    private StringBuilder folderXml(StringBuilder sb, Map<String, Object> f, String host) {
        sb.append("<folder>");
        el(sb, "code", s(f, "code"));
        el(sb, "name", s(f, "name"));
        el(sb, "parent_folder_code", s(f, "parent"));
        el(sb, "url", abs(host, s(f, "url")));
        el(sb, "icon_url", host + "/img/icon.png?f=" + s(f, "code"));
        el(sb, "visible", s(f, "visible", "1"));
        return sb.append("</folder>");
    }

    /**
     * Programmes of a channel from its day template, for each day from begin_date (default today)
     * while the yyyyMMdd number is below end_date (compared as integers; end may be no real date).
     */
    @SuppressWarnings("unchecked")
    private Reply schedule(String channel, String begin, String end) throws Exception {
        // Every day repeats the same channel template, where a real programme guide lists each
        // day's own programmes.
        List<Object> day = (List<Object>) map(data, "schedules").get(channel);
        if (day == null) {
            return Reply.notFound();
        }
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        if (begin.matches("\\d{8}")) {
            cal.setTime(ymd.parse(begin));
        }
        long last = toLong(end, toLong(ymd.format(cal.getTime()), 0) + 1);
        StringBuilder sb = new StringBuilder("<schedules>");
        for (int d = 0; d < 14 && toLong(ymd.format(cal.getTime()), 0) < last; d++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
            for (Object o : day) {
                List<Object> e = (List<Object>) o;
                sb.append("<schedule>");
                el(sb, "begin_date", ymd.format(cal.getTime()));
                el(sb, "begin_time", e.get(0) + "00");
                el(sb, "duration", String.valueOf(((Number) e.get(1)).longValue() * 60));
                el(sb, "name", (String) e.get(2));
                el(sb, "description", (String) e.get(3));
                sb.append("</schedule>");
            }
        }
        return Reply.xml(sb.append("</schedules>").toString());
    }

    /*********************************** user centre ***********************************/

    private static Map<String, Object> uc(String code, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("result", result);
        return m;
    }

    @SuppressWarnings("unchecked")
    private Reply userCentre(String cmd, Map<String, String> p) {
        Map<String, Object> v;
        Map<String, Object> value;
        try {
            v = (Map<String, Object>) Json.parse(p.get("verification"));
            String ts = s(v, "timestamp");
            Map<String, Object> app = map(data, "app");
            if (!s(app, "app_key").equals(s(v, "app_key")) || !md5Hex(s(app, "app_key") + s(app, "app_secret") + ts).equals(s(v, "hashcode"))) {
                return Reply.json(uc("1003", "校验失败"));
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(ts.getBytes(StandardCharsets.UTF_8)), "AES"));
            value = (Map<String, Object>) Json.parse(new String(cipher.doFinal(Base64.getDecoder().decode(p.get("value"))), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return Reply.json(uc("1003", "参数解密失败"));
        }
        if (cmd.equals("sendSmsCode")) {
            String phone = s(value, "phone");
            if (phone.isEmpty()) {
                return Reply.json(uc("1001", "手机号码为空"));
            }
            // The code is only kept in smsCodes and printed to the log here; a real SMS sign-in
            // sends it to the phone as a text message.
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[stub] SMS code for " + phone + ": " + code);
            return Reply.json(uc("1000", "验证码已发送"));
        } else if (cmd.equals("oneLogin")) {
            String phone = s(value, "phone");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(s(value, "code"))) {
                return Reply.json(uc("1001", "验证码错误"));
            }
            String openId = "oid" + md5Hex("openId:" + phone).substring(0, 16);
            users.put(openId, phone);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("openId", openId);
            return Reply.json(uc("1000", r));
        }
        String openId = s(v, "openId");
        if (!users.containsKey(openId)) {
            return Reply.json(uc("1002", "用户未登录"));
        }
        String store = cmd.toLowerCase().contains("collection") ? "collection" : cmd.toLowerCase().contains("history") ? "history" : "download";
        String idKey = store.equals("collection") ? "collection_id" : store.equals("history") ? "history_id" : "downLoad_id";
        List<Map<String, Object>> list = records.get(openId + ":" + store);
        if (list == null) {
            records.put(openId + ":" + store, list = new ArrayList<>());
        }
        // a favourite is one per programme; history and downloads one per episode
        String matchKey = store.equals("collection") ? "parent_content_id" : "content_id";
        if (cmd.equals("collectionList") || cmd.equals("historyList")) {
            return Reply.json(uc("1000", page(list, toLong(s(value, "page"), 1), toLong(s(value, "page_size"), 10))));
        } else if (cmd.startsWith("add")) {
            Map<String, Object> rec = find(list, matchKey, s(value, matchKey));
            if (rec == null) {
                rec = new LinkedHashMap<>();
                rec.put(idKey, String.valueOf(nextId++));
                list.add(rec);
            }
            update(rec, value);
            return Reply.json(uc("1000", rec.get(idKey)));
        } else if (cmd.equals("modifyHistory")) {
            Map<String, Object> rec = find(list, idKey, s(value, idKey));
            if (rec == null) {
                return Reply.json(uc("1001", "记录不存在"));
            }
            update(rec, value);
            return Reply.json(uc("1000", null));
        } else if (cmd.startsWith("delete") || cmd.equals("modifyDownload")) {
            List<Object> ids = (List<Object>) value.get("ids");
            List<String> keys = new ArrayList<>();
            for (Object id : ids == null ? Collections.emptyList() : ids) {
                keys.add(Json.text(id));
            }
            for (Map<String, Object> rec : new ArrayList<>(list)) {
                if (keys.contains(s(rec, idKey))) {
                    if (cmd.startsWith("delete")) {
                        list.remove(rec);
                    } else {
                        rec.put("createtime", String.valueOf(System.currentTimeMillis()));
                    }
                }
            }
            return Reply.json(uc("1000", null));
        } else if (cmd.startsWith("identification")) {
            Map<String, Object> rec = find(list, matchKey, s(value, matchKey));
            return Reply.json(uc("1000", rec));
        }
        return Reply.json(uc("1001", "未知命令"));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> rec : list) {
            if (s(rec, key).equals(value)) {
                return rec;
            }
        }
        return null;
    }

    /** Copies the sent fields (not the record's id) and stamps the time in epoch ms. */
    private static void update(Map<String, Object> rec, Map<String, Object> value) {
        for (Map.Entry<String, Object> e : value.entrySet()) {
            if (!e.getKey().endsWith("_id") || e.getKey().endsWith("content_id") || e.getKey().equals("column_id")) {
                rec.put(e.getKey(), e.getValue());
            }
        }
        rec.put("createtime", String.valueOf(System.currentTimeMillis()));
    }

    /** Newest first, then one page with its totals. */
    private static Map<String, Object> page(List<Map<String, Object>> list, long page, long size) {
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> Long.compare(toLong(s(b, "createtime"), 0), toLong(s(a, "createtime"), 0)));
        page = Math.max(1, page);
        size = Math.max(1, size);
        int from = (int) Math.min(sorted.size(), (page - 1) * size), to = (int) Math.min(sorted.size(), from + size);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("page", page);
        info.put("page_size", size);
        info.put("total", (long) sorted.size());
        info.put("total_page", (sorted.size() + size - 1) / size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<Object>(sorted.subList(from, to)));
        m.put("page", info);
        return m;
    }

    /*********************************** billing stand-in ***********************************/

    @SuppressWarnings("unchecked")
    private Reply billing(String path, String body) {
        System.out.println("[stub] billing " + path + " " + body);
        Map<String, Object> b = map(data, "billing");
        Map<String, Object> m = new LinkedHashMap<>();
        if (path.equals("/wsvas/orderProductHn")) {
            m.put("code", "0");
            m.put("data", s(b, "province"));
            return Reply.json(m);
        }
        // Nothing is ordered or charged here: no state changes, and the answer depends only on the
        // path and the two test hooks, where a real billing server records the order.
        boolean ok = path.equals("/test/getProductList") || path.equals("/test/GetSubscription") || checkPriceAccepted;
        m.put("resultCode", ok ? "0" : "1");
        m.put("resultMsg", ok ? "成功" : "未开通计费");
        if (path.equals("/test/getProductList")) {
            m.put("productInfo", b.get("products"));
        } else if (path.equals("/test/GetSubscription")) {
            List<Object> subs = new ArrayList<>();
            for (Object o : subscribed ? (List<Object>) b.get("products") : Collections.emptyList()) {
                Map<String, Object> sub = new LinkedHashMap<>((Map<String, Object>) o);
                sub.remove("status");
                sub.put("unsubscribe", 0L);
                subs.add(sub);
            }
            m.put("resultMsg", subscribed ? "成功" : "无订购关系");
            m.put("subInfo", subs);
        } else if (path.equals("/test/orderSmsCode")) {
            m.put("waterNum", ok ? "W" + System.currentTimeMillis() : "");
        } else if (!path.equals("/test/checkPrice")) {
            return Reply.notFound();
        }
        return Reply.json(m);
    }

    /*********************************** media and files ***********************************/

    /**
     * /hls/CODE/index.m3u8: a VOD playlist of 3 ten-second segments (live: a sliding window
     * without end), segment lines "/hls/CODE/seg@INDEX.ts"; /hls/CODE/seg@INDEX.ts: data/media/segment.ts.
     */
    private Reply hls(String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 4 || !playable.contains(parts[2])) {
            return Reply.notFound();
        }
        String code = parts[2];
        if (parts[3].matches("seg@\\d+\\.ts")) {
            if (segmentLimit >= 0 && Long.parseLong(parts[3].replaceAll("\\D", "")) >= segmentLimit) {
                return Reply.notFound();
            }
            // Every segment of every code is the same file, data/media/segment.ts, where a real
            // media server serves each programme's own video.
            return new Reply(200, "video/mp2t", Files.readAllBytes(new File(dataDir, "media/segment.ts").toPath()));
        } else if (!parts[3].equals("index.m3u8")) {
            return Reply.notFound();
        }
        Map<String, Object> c = contents.get(code);
        boolean live = c != null && s(c, "kind").equals("live");
        long first = live ? System.currentTimeMillis() / 10000 : 0;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long i = first; i < first + 3; i++) {
            sb.append("#EXTINF:10.0,\n/hls/").append(code).append("/seg@").append(i).append(".ts\n");
        }
        if (!live) {
            sb.append("#EXT-X-ENDLIST\n");
        }
        playlistsServed.add(code);
        return new Reply(200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** /img/, /apk/ and /web/ files from the data directory. */
    private Reply file(String path) throws IOException {
        if (!(path.startsWith("/img/") || path.startsWith("/apk/") || path.startsWith("/web/")) || path.contains("..")) {
            return Reply.notFound();
        }
        File f = new File(dataDir, path.substring(1));
        if (!f.isFile()) {
            return Reply.notFound();
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=UTF-8"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    /*********************************** helpers ***********************************/

    private String type(Map<String, Object> c) {
        return s(map(map(data, "kinds"), s(c, "kind")), "type");
    }

    private String home(Map<String, Object> c) {
        return s(map(map(data, "kinds"), s(c, "kind")), "home");
    }

    private static int episodes(Map<String, Object> c) {
        return (int) toLong(s(c, "episodes"), 0);
    }

    /** Image URLs carry a query, because the app appends "&screenKey=...". */
    private static String image(String host, String file, String code) {
        // Every content shares the same few image files and only the query names the code, where a
        // real catalogue gives each content its own picture.
        return host + "/img/" + file + "?code=" + code;
    }

    private static String abs(String host, String url) {
        return url.startsWith("/") ? host + url : url;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String key) {
        Object o = m == null ? null : m.get(key);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    private static String s(Map<String, Object> m, String key) {
        return s(m, key, "");
    }

    private static String s(Map<String, Object> m, String key, String def) {
        Object o = m.get(key);
        return o == null ? def : Json.text(o);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static long toLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static void el(StringBuilder sb, String name, String text) {
        sb.append('<').append(name).append('>');
        for (char ch : text.toCharArray()) {
            sb.append(ch == '<' ? "&lt;" : ch == '>' ? "&gt;" : ch == '&' ? "&amp;" : String.valueOf(ch));
        }
        sb.append("</").append(name).append('>');
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty() || raw.startsWith("<") || raw.startsWith("{")) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    /** Minimal lenient JSON: objects (quoted or bare keys), arrays, strings, numbers (Long/Double), true/false/null. */
    static final class Json {
        private final String s;
        private int p;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private Object value() {
            skip();
            char c = s.charAt(p);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                p++;
                skip();
                if (s.charAt(p) == '}') {
                    p++;
                    return m;
                }
                while (true) {
                    skip();
                    String key = s.charAt(p) == '"' ? string() : word();
                    skip();
                    p++; // ':'
                    m.put(key, value());
                    skip();
                    if (s.charAt(p++) == '}') {
                        return m;
                    }
                }
            } else if (c == '[') {
                List<Object> l = new ArrayList<>();
                p++;
                skip();
                if (s.charAt(p) == ']') {
                    p++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(p++) == ']') {
                        return l;
                    }
                }
            } else if (c == '"') {
                return string();
            }
            String w = word();
            if (w.equals("true") || w.equals("false")) {
                return Boolean.valueOf(w);
            } else if (w.equals("null")) {
                return null;
            }
            return w.matches("-?\\d+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
        }

        private void skip() {
            while (Character.isWhitespace(s.charAt(p))) {
                p++;
            }
        }

        private String word() {
            int start = p;
            while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || "+-._$".indexOf(s.charAt(p)) >= 0)) {
                p++;
            }
            return s.substring(start, p);
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            p++;
            for (char c; (c = s.charAt(p++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(p++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(p, p + 4), 16);
                        p += 4;
                    } else {
                        c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        /** A scalar as text (whole numbers without ".0"). */
        static String text(Object o) {
            if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
                return String.valueOf(((Double) o).longValue());
            }
            return String.valueOf(o);
        }

        @SuppressWarnings("unchecked")
        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            if (o == null || o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else if (o instanceof Map) {
                sb.append('{');
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                for (Object e : (List<Object>) o) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(e));
                }
                sb.append(']');
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    sb.append(c == '"' ? "\\\"" : c == '\\' ? "\\\\" : c == '\n' ? "\\n" : c == '\r' ? "\\r" : c == '\t' ? "\\t"
                            : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                sb.append('"');
            }
            return sb.toString();
        }
    }
}
