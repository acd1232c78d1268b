/*
 * Plain holder for one programme guide entry. All fields start as "" and change only through the
 * setters. Gson maps the JSON by field name, so the keys match these snake_case fields.
 */
package com.nornezo.sdk.models.item;

/**
 * 节目单: one entry of a live channel's programme guide. begin_date is yyyyMMdd, begin_time
 * HHmmss, duration seconds as text. Also sent through Intents as Gson JSON.
 */
public class Schedule {
    private String begin_date = "";
    private String begin_time = "";
    /**
     * Seconds as text; for example "1800" is a half-hour programme. Callers must parse it
     * themselves, and an empty value means none was given.
     */
    private String duration = "";
    private String name = "";
    /**
     * Gson uses the field name, so JSON carries the key "description" even though the accessors
     * are spelled getDescrition and setDescrition.
     */
    private String description = "";

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The programme description (accessor spelled as its callers use it). */
    public String getDescrition() {
        return description;
    }

    public void setDescrition(String description) {
        this.description = description;
    }
}
