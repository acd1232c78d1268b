/*
 * Turns one dictation result into plain text; for example
 * {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab".
 */
package com.nornezo.nongken.iflytekutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音听写结果解析：{"ws":[{"cw":[{"w":"词"}]}, ...]} 中每段取第一个候选词，依次拼接。
 */
public class JsonParser {

    /**
     * Returns the joined words, or what was joined before a malformed part ("" at worst).
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // Only index 0 is read; an empty cw array or a missing w throws JSONException,
                // which ends the loop and keeps the words joined so far.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
