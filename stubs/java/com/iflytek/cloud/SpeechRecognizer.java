// Stand-in for the iFlytek speech SDK (microphone and cloud recogniser), written from this app's callers; not the vendor's code.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek speech SDK's recogniser (the microphone and the cloud recogniser),
 * written from this app's callers; not the vendor's code. It records no sound and asks no
 * server. A test or run gives it the text of the next utterance with {@link #setNextSpeech};
 * startListening reports the begin of speech, stopListening the end of speech and then that text
 * as one last result in the recogniser's JSON form, or an error when no text was given. Every
 * callback runs on the main looper, after the call that causes it has returned.
 */
public class SpeechRecognizer {
    /** Error code this stand-in reports when it was given no speech. */
    public static final int ERROR_NO_SPEECH = 1;

    private static String sNextSpeech;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener mListener;

    private SpeechRecognizer() {
    }

    /** Sets the text that the next listening session "hears"; null for silence. Used once. */
    public static synchronized void setNextSpeech(String text) {
        sNextSpeech = text;
    }

    private static synchronized String takeNextSpeech() {
        String text = sNextSpeech;
        sNextSpeech = null;
        return text;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        // Always a new recognizer, and the init listener is ignored; the iFlytek SDK gives null
        // here when SpeechUtility was not created first.
        return new SpeechRecognizer();
    }

    /** Accepts every parameter; this stand-in has no engine for them to tune. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Starts a session; returns 0 (no error). */
    public int startListening(final RecognizerListener listener) {
        mListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                // One volume report of 0 with empty data; the SDK keeps reporting the volume while
                // it records.
                listener.onVolumeChanged(0, new byte[0]);
            }
        });
        return 0;
    }

    /** Ends the session: end of speech, then the given text as the last result, or an error. */
    public void stopListening() {
        final RecognizerListener listener = mListener;
        mListener = null;
        if (listener == null) {
            return;
        }
        final String text = takeNextSpeech();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEndOfSpeech();
                if (text == null || text.length() == 0) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech was given to the recogniser stand-in"));
                } else {
                    // The whole text comes as one last result, never as partial results with
                    // isLast false, as the SDK can send.
                    listener.onResult(new RecognizerResult(toResultJson(text)), true);
                }
            }
        });
    }

    /** {"ws":[{"cw":[{"w":word}]},...]}: the words keep their trailing spaces, so joining them gives the text back. */
    static String toResultJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : text.split("(?<=\\s)(?=\\S)")) {
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", word));
                ws.put(new JSONObject().put("cw", cw));
            }
            return new JSONObject().put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
