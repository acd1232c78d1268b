/*
 * String helpers: md5 delegates to Tools.MD5 and getFlipName to Download.getFlipName, while
 * splitting and stream conversion are done here.
 */
package com.nornezo.nongken.utils;

import com.nornezo.nongken.model.Download;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 字符串工具：MD5、按符号拆分、转输入流、取 ts 片段名。
 */
public class StringUtils {

    public static String md5(String s) {
        return Tools.MD5(s);
    }

    /**
     * Splits on the literal symbol and keeps every piece, so the result always has a [0].
     */
    public static String[] splitStringBySymbol(String src, String symbol) {
        // Pattern.quote makes "." or "|" match literally, and limit -1 keeps trailing empty
        // pieces. For example, "a|b|" split on "|" gives ["a","b",""], and "" gives [""].
        return src.split(Pattern.quote(symbol), -1);
    }

    /**
     * Encoded with the platform charset, the one an InputStreamReader without a charset reads.
     */
    public static InputStream string2inputStream(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    public static String getFlipName(String line) {
        return Download.getFlipName(line);
    }
}
