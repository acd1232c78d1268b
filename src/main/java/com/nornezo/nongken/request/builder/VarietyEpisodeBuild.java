/*
 * Turns one JSON object from a response into an RDJJDO and reports it to the Handler given at
 * construction. getRequestUrl returns the caller's "url" parameter unchanged. parseParam copies
 * eleven string fields from the JSON, stamps the object with the response's Date header, and posts
 * a message. Success posts what 56 and arg1 10001 with the object, any exception posts what 57 and
 * arg1 10002 with a null obj, and parseParam returns true either way.
 */
package com.nornezo.nongken.request.builder;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornezo.nongken.model.RDJJDO;
import com.nornezo.nongken.request.BaseBuild;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.TimeTools;

import java.util.Map;

import org.apache.http.impl.cookie.DateUtils;

public class VarietyEpisodeBuild extends BaseBuild {

    /**
     * Fully qualified class name, used as the log tag when parsing throws.
     */
    private final String TAG = VarietyEpisodeBuild.class.getName();

    public VarietyEpisodeBuild(Handler handler) {
        super(handler);
    }

    @Override
    public String getRequestUrl(Map<String, Object> param) {
        // Returns the "url" entry cast to String; a null map or missing entry yields an empty
        // string, and a non-String value throws ClassCastException from the cast.
        if(param != null && param.get("url") != null) {
            return (String) param.get("url");
        }
        return "";
    }

    @Override
    public boolean parseParam(JsonElement element, Map<String, String> header) {
        try {
            MyLog.Loge("RDJJBuild pareseData", element.toString());
            RDJJDO obj = null;
            // getAsJsonObject throws for anything but a JSON object, which sends control to the
            // failure message in the catch block.
            JsonObject jo = element.getAsJsonObject();
            if (jo != null && !jo.isJsonNull()) {
                obj = new RDJJDO();
                // Each field follows the same pattern: a key that is absent or JSON null becomes
                // an empty string, so none of these fields is left null; note that the JSON key
                // abstract is stored in desc.
                if(jo.get("director") != null && !jo.get("director").isJsonNull()) {
                    obj.director = jo.get("director").getAsString();
                }else{
                    obj.director = "";
                }

                if(jo.get("name") != null && !jo.get("name").isJsonNull()) {
                    obj.name = jo.get("name").getAsString();
                }else{
                    obj.name = "";
                }

                if(jo.get("abstract") != null && !jo.get("abstract").isJsonNull()) {
                    obj.desc = jo.get("abstract").getAsString();
                }else{
                    obj.desc = "";
                }

                if(jo.get("actor") != null && !jo.get("actor").isJsonNull()) {
                    obj.actor = jo.get("actor").getAsString();
                }else{
                    obj.actor = "";
                }

                if(jo.get("area") != null && !jo.get("area").isJsonNull()) {
                    obj.area = jo.get("area").getAsString();
                }else{
                    obj.area = "";
                }

                if(jo.get("type") != null && !jo.get("type").isJsonNull()) {
                    obj.type = jo.get("type").getAsString();
                }else{
                    obj.type = "";
                }

                if(jo.get("hits") != null && !jo.get("hits").isJsonNull()) {
                    obj.hits = jo.get("hits").getAsString();
                }else{
                    obj.hits = "";
                }

                if(jo.get("dramadata") != null && !jo.get("dramadata").isJsonNull()) {
                    obj.dramadata = jo.get("dramadata").getAsString();
                }else{
                    obj.dramadata = "";
                }

                if(jo.get("playurl") != null && !jo.get("playurl").isJsonNull()) {
                    obj.playurl = jo.get("playurl").getAsString();
                }else{
                    obj.playurl = "";
                }
                if(jo.get("intropic") != null && !jo.get("intropic").isJsonNull()) {
                    obj.intropic = jo.get("intropic").getAsString();
                }else{
                    obj.intropic = "";
                }
                if(jo.get("related") != null && !jo.get("related").isJsonNull()) {
                    obj.related = jo.get("related").getAsString();
                }else{
                    obj.related = "";
                }
                // Parses the HTTP Date header with DateUtils, takes its epoch milliseconds and
                // formats them with TimeTools; a header that cannot be parsed throws, so the
                // failure message is sent instead of the success one.
                obj.timestamp = TimeTools.getDateCompleteStr(DateUtils.parseDate(header.get("Date")).getTime());
            }
            Message message = Message.obtain();
            // The success pair is what 56 with arg1 10001, matched on the failure path by what 57
            // with arg1 10002.
            message.what = 56;
            message.arg1 = 10001;
            message.obj = obj;
            // Without a handler the object is still built but nobody receives it.
            if(handler != null) {
                handler.sendMessage(message);
            }
        }catch(Exception e) {
            e.printStackTrace();
            MyLog.Loge(TAG, e.getMessage());
            Message msg = Message.obtain();
            msg.what = 57;
            msg.arg1 = 10002;
            msg.obj = null;
            if(handler != null) {
                handler.sendMessage(msg);
            }
        }
        // The return value is true on both paths, so only the posted message tells success from
        // failure.
        return true;
    }
}
