/*
 * Builds request bodies and URLs and parses replies; nothing here performs network I/O. Catalogue
 * builders all go through request(), and user-centre values go through encrypt() or a direct Gson
 * dump. Every URL starts from getServerUrl(), which is read again on each call, so a changed
 * preference applies to the next request. Parsers never throw on bad input: they leave the list as
 * it was or return "" or null.
 */
package com.nornezo.nongken.request;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.sdk.models.item.Folder;
import com.nornezo.sdk.models.item.Schedule;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import it.sauronsoftware.SecurityUtil;

/**
 * 请求构造与解析。
 * Catalogue requests are XML documents (&lt;request command="..."&gt; with one child per
 * parameter) that DataTaskUtils POSTs to SERVER/wasu_catalog/catalog; user-centre and update
 * requests are URLs that it fetches with GET. User-centre values are JSON encrypted with
 * SecurityUtil and the verification timestamp. The parsers fill lists from the catalogue's
 * schedule and folder replies.
 */
public class RequestAndParserXml {

    /**
     * 服务器地址: the preference "server_url" when set, otherwise the string resource server_url.
     */
    public static String getServerUrl() {
        Context context = MyApplication.context;
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("server_url", null);
        // An empty preference counts as unset, so clearing it falls back to the resource.
        return TextUtils.isEmpty(url) ? context.getString(R.string.server_url) : url;
    }

    /*************************************** 目录请求 ***************************************/

    public static String requestRelativeContent(String site, String folderCode, String country, String onlineTime,
                                                String orderType, String largeItem, String secondItem,
                                                String page, String pageSize) {
        // The parameters are written in this order, which fixes the element order of the XML; a
        // null value still gives an empty element such as <country></country>.
        return request("RELATIVE_CONTENT_QUERY", "site", site, "folder_code", folderCode, "country", country,
                "online_time", onlineTime, "order_type", orderType, "large_item", largeItem,
                "second_item", secondItem, "page", page, "page_size", pageSize);
    }

    public static String requestContent(String code, String opt1, String folderCode, String opt2) {
        // The signature takes opt1 before folderCode, but the document carries folder_code before
        // opt1; reordering the parameters here would silently swap values at call sites.
        return request("CONTENT_DETAIL_QUERY", "code", code, "folder_code", folderCode, "opt1", opt1, "opt2", opt2);
    }

    public static String requestNewsDetail(String code, String opt1, String folderCode) {
        return request("CONTENT_DETAIL_QUERY", "code", code, "folder_code", folderCode, "opt1", opt1);
    }

    public static String requestFolder(String folderCode) {
        return request("FOLDER_QUERY", "folder_code", folderCode);
    }

    public static String requestRelativeFolder(String folderCode) {
        return request("RELATIVE_FOLDER_QUERY", "folder_code", folderCode);
    }

    public static String requestChannel(String channel, String beginDate, String endDate) {
        return request("SCHEDULE_QUERY", "channel", channel, "begin_date", beginDate, "end_date", endDate);
    }

    public static String requestSearch(String keyword, String type, String page, String pageSize) {
        return request("SEARCH_QUERY", "keyword", keyword, "type", type, "page", page, "page_size", pageSize);
    }

    public static String requestInternallyIP(String mac) {
        return request("INTRANET_QUERY", "mac", mac);
    }

    public static String requestUpdata() {
        // Unlike the other builders this returns a URL, not a document, and takes no parameters.
        return getServerUrl() + "/update/check";
    }

    /** 一个命令及其参数 (名, 值, 名, 值...) 组成的请求文档; null 值为空元素 */
    private static String request(String command, String... params) {
        // Command and element names are written as given, unescaped; only values pass through
        // htmlEncode. For request("FOLDER_QUERY", "folder_code", "a&b") the result is <request
        // command="FOLDER_QUERY"><folder_code>a&amp;b</folder_code></request>.
        StringBuilder sb = new StringBuilder("<request command=\"").append(command).append("\">");
        // The i + 1 bound drops a trailing name that has no value, so an odd count never reads
        // past the array.
        for (int i = 0; i + 1 < params.length; i += 2) {
            sb.append('<').append(params[i]).append('>');
            if (params[i + 1] != null) {
                sb.append(TextUtils.htmlEncode(params[i + 1]));
            }
            sb.append("</").append(params[i]).append('>');
        }
        return sb.append("</request>").toString();
    }

    /*************************************** 用户中心 ***************************************/

    public static String postString(String cmd, String verification, String value) {
        // Both parts are URL-encoded as UTF-8, so the encrypted text survives the query string; a
        // null verification or value throws inside the try and yields null instead of a URL.
        try {
            return getServerUrl() + "/usercenter/" + cmd + "?verification=" + URLEncoder.encode(verification, "UTF-8")
                    + "&value=" + URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String postUserString(String cmd, String verification, String value) {
        return postString(cmd, verification, value);
    }

    public static String userSetValue(String phone, int type, String timestamp) {
        // type is an int, so Gson writes it as a JSON number: phone "p" and type 1 give
        // {"phone":"p","type":1} before encryption.
        return encrypt(timestamp, "phone", phone, "type", type);
    }

    public static String oneLoginValue(String phone, String smsCode, String timestamp) {
        return encrypt(timestamp, "phone", phone, "code", smsCode);
    }

    public static String collectionListValue(int page, int pageSize, String timestamp) {
        // For example, page 2 and pageSize 20 give {"page":2,"page_size":20} before encryption.
        return encrypt(timestamp, "page", page, "page_size", pageSize);
    }

    public static String addCollectionValue(CollectionJsonObj obj, String timestamp) {
        // The whole record is serialized, so which keys are sent depends on which fields the
        // caller set.
        return SecurityUtil.encrypt(timestamp, new Gson().toJson(obj));
    }

    public static String identificationCollection(String[] ids, String timestamp) {
        // ids needs at least two entries, the content id and then the parent content id; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        return encrypt(timestamp, "content_id", ids[0], "parent_content_id", ids[1]);
    }

    public static String addHistoryValue(CollectionJsonObj obj, String timestamp) {
        return SecurityUtil.encrypt(timestamp, new Gson().toJson(obj));
    }

    public static String identificationHistory(String[] ids, String timestamp) {
        return encrypt(timestamp, "content_id", ids[0], "parent_content_id", ids[1]);
    }

    public static String modifyHistory(CollectionJsonObj obj, String timestamp) {
        return SecurityUtil.encrypt(timestamp, new Gson().toJson(obj));
    }

    public static String addDownLoadValue(CollectionJsonObj obj, String timestamp) {
        return SecurityUtil.encrypt(timestamp, new Gson().toJson(obj));
    }

    /** 键值对 (键, 值, 键, 值...) 组成的 JSON, 用时间戳加密 */
    private static String encrypt(String timestamp, Object... keyValues) {
        // LinkedHashMap keeps keys in argument order, so the JSON text, and with it the encrypted
        // string, always has the same key order; a repeated key keeps its first position but takes
        // the last value.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Each key must be a String, or the cast throws ClassCastException.
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return SecurityUtil.encrypt(timestamp, new Gson().toJson(map));
    }

    /*************************************** 解析 ***************************************/

    /** &lt;schedules&gt;&lt;schedule&gt;...&lt;/schedule&gt;&lt;/schedules&gt; */
    public static void parserSchedualXml(String xml, List<Schedule> list) {
        // A null or malformed reply gives a null root and leaves the list unchanged.
        Element root = parse(xml);
        if (root == null) {
            return;
        }
        // Only direct children named schedule are read; nested or differently named elements are
        // skipped.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "schedule".equals(n.getNodeName())) {
                Element e = (Element) n;
                Schedule schedule = new Schedule();
                schedule.setBegin_date(text(e, "begin_date"));
                schedule.setBegin_time(text(e, "begin_time"));
                schedule.setDuration(text(e, "duration"));
                schedule.setName(text(e, "name"));
                schedule.setDescrition(text(e, "description"));
                // Missing child elements give "" through text(), so every added schedule has no
                // null fields.
                list.add(schedule);
            }
        }
    }

    /** &lt;folders&gt;&lt;folder&gt;...&lt;/folder&gt;&lt;/folders&gt;: each folder is read by Folder.toXml */
    public static void parserFolderXml(String xml, List<Folder> list) {
        if (xml == null) {
            return;
        }
        // The folders are cut out by plain text search rather than DOM parsing, so the opening tag
        // must be exactly <folder> with no attributes, and a last folder without a closing tag is
        // skipped.
        int start = xml.indexOf("<folder>");
        while (start >= 0) {
            int end = xml.indexOf("</folder>", start);
            if (end < 0) {
                break;
            }
            Folder folder = new Folder();
            // Each slice includes both tags; for "<folders><folder>x</folder></folders>"
            // Folder.toXml receives "<folder>x</folder>".
            folder.toXml(xml.substring(start, end + "</folder>".length()));
            list.add(folder);
            start = xml.indexOf("<folder>", end);
        }
    }

    /** &lt;intranet&gt;&lt;result&gt;1&lt;/result&gt;&lt;/intranet&gt;: the result text, "" when unreadable */
    public static String parserIP(String body) {
        Element root = parse(body);
        // Also "" when the root has no result child, so callers cannot tell a missing result from
        // an unreadable reply.
        return root == null ? "" : text(root, "result");
    }

    public static <T> T JsonToBean(String json, Class<T> cls) {
        try {
            // Any parse failure, such as malformed JSON or a type mismatch, yields null; Gson also
            // returns null for null or empty input.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    private static Element parse(String xml) {
        try {
            // A factory with default settings is built on each call; null input fails inside the
            // try, just like malformed input.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** 直接子元素的文本, 没有时为 "" */
    private static String text(Element parent, String name) {
        // Only direct children count, and the first match wins; getTextContent joins all nested
        // text of that element.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return n.getTextContent();
            }
        }
        return "";
    }
}
